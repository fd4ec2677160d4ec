/*
 * Gson model of the fields shared by backend replies: three strings, each read from the JSON key
 * of the same name and marked @Expose, so a Gson set to skip unexposed fields still maps them.
 */
package com.lanlera.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every backend reply: response "1" or status "SUCCESS" means it went through.
 */
public class BaseClass {

    /**
     * Stays null when the reply has no such key, because Gson leaves unmatched fields untouched.
     */
    @SerializedName("response")
    @Expose
    private String response;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
