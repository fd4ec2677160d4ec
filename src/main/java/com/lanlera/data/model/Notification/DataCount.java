/*
 * Realm-persistable Gson model for one count read from the JSON key count; a missing key leaves
 * the primitive at 0.
 */
package com.lanlera.data.model.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class DataCount extends RealmObject {
    @SerializedName("count")
    @Expose
    int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
