/*
 * Response model extending BaseClass whose JSON data object is parsed into a DataCount, so the
 * count is reached through getDataCount().getCount() when data is present.
 */
package com.lanlera.data.model.Notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanlera.data.model.BaseClass;

public class NotificationCount extends BaseClass {

    @SerializedName("data")
    @Expose
    DataCount dataCount;

    public DataCount getDataCount() {
        return dataCount;
    }

    public void setDataCount(DataCount dataCount) {
        this.dataCount = dataCount;
    }
}
