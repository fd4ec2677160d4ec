/*
 * Translated text for a look or category in one locale, with name, title, content and tags, parsed
 * by Gson and storable in Realm. Each public getter and setter goes through the matching
 * realmGet$/realmSet$ accessor rather than the field. That lets a managed proxy subclass send the
 * call to the database, while an unmanaged instance reads and writes the fields below.
 */
package com.lanlera.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_lanlera_data_model_TranslationRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Translation extends RealmObject implements com_lanlera_data_model_TranslationRealmProxyInterface {

    /**
     * The ids are boxed Integer, so a missing JSON key leaves them null; assigning one to an int
     * then throws NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("look_id")
    @Expose
    private Integer lookId;
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;
    /**
     * Kept as the raw string from JSON; nothing in this class checks or parses it.
     */
    @SerializedName("locale")
    @Expose
    private String locale;
    /**
     * A single string; any splitting into separate tags happens outside this class.
     */
    @SerializedName("tags")
    @Expose
    private String tags;

    /**
     * Only a Realm proxy instance injects its Realm context here, so it is bound before any
     * accessor runs.
     */
    public Translation() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer getLookId() {
        return realmGet$lookId();
    }

    public void setLookId(Integer lookId) {
        realmSet$lookId(lookId);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public String getTags() {
        return realmGet$tags();
    }

    public void setTags(String tags) {
        realmSet$tags(tags);
    }

    public Integer getId() {
        return realmGet$id();
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    public Integer getCategoryId() {
        return realmGet$categoryId();
    }

    public void setCategoryId(Integer categoryId) {
        realmSet$categoryId(categoryId);
    }

    public String getLocale() {
        return realmGet$locale();
    }

    public void setLocale(String locale) {
        realmSet$locale(locale);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * These field-backed accessors are the storage for unmanaged objects. Calling the fields
     * directly instead of the public methods would skip a proxy's override and return stale values
     * on a managed object.
     */
    @Override
    public Integer realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$locale() {
        return locale;
    }

    @Override
    public Integer realmGet$lookId() {
        return lookId;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$tags() {
        return tags;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$categoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public void realmSet$locale(String locale) {
        this.locale = locale;
    }

    @Override
    public void realmSet$lookId(Integer lookId) {
        this.lookId = lookId;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$tags(String tags) {
        this.tags = tags;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
