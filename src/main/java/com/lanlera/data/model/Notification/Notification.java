/*
 * A backend reply whose "data" key is a list of Item, read through getData beside the inherited
 * envelope fields.
 */
package com.lanlera.data.model.Notification;

import com.google.gson.annotations.SerializedName;
import com.lanlera.data.model.BaseClass;

import java.util.List;

public class Notification extends BaseClass {

    @SerializedName("data")
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }
}
