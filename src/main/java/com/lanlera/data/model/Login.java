/*
 * Response body whose JSON "data" object is parsed into UserData, next to whatever fields
 * BaseClass declares.
 */
package com.lanlera.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Login extends BaseClass {

    @SerializedName("data")
    @Expose
    private UserData userData;

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

}
