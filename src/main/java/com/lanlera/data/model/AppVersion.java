/*
 * Version strings for iOS and Android, filled by Gson from "ios_version" and "android_version" and
 * storable in Realm. The public getters and setters go through the realmGet$/realmSet$ accessors,
 * so a managed proxy subclass can redirect reads and writes to the database.
 */
package com.lanlera.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_lanlera_data_model_AppVersionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class AppVersion extends RealmObject implements com_lanlera_data_model_AppVersionRealmProxyInterface {

    @SerializedName("ios_version")
    @Expose
    private String iosVersion;
    @SerializedName("android_version")
    @Expose
    private String androidVersion;

    /**
     * Only a Realm proxy instance binds itself to its Realm context here; a plain instance skips
     * this.
     */
    public AppVersion() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getIosVersion() {
        return realmGet$iosVersion();
    }

    public void setIosVersion(String iosVersion) {
        realmSet$iosVersion(iosVersion);
    }

    public String getAndroidVersion() {
        return realmGet$androidVersion();
    }

    public void setAndroidVersion(String androidVersion) {
        realmSet$androidVersion(androidVersion);
    }

    /**
     * On an unmanaged instance these accessors are the real storage and simply use the fields.
     */
    @Override
    public String realmGet$androidVersion() {
        return androidVersion;
    }

    @Override
    public String realmGet$iosVersion() {
        return iosVersion;
    }

    @Override
    public void realmSet$androidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    @Override
    public void realmSet$iosVersion(String iosVersion) {
        this.iosVersion = iosVersion;
    }
}
