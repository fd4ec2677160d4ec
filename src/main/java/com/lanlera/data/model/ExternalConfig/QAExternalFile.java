/*
 * Gson model for an external configuration document whose upper-case JSON keys fill a nested
 * ServerUrls object and four plain strings for environment, registration bypass, username and
 * password. Every value is kept exactly as parsed, and nothing here checks or converts it, so
 * callers must handle missing keys, which leave the matching field null.
 */
package com.lanlera.data.model.ExternalConfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QAExternalFile {

    @SerializedName("SERVER_URL")
    @Expose
    private ServerUrls serverUrls;
    @SerializedName("ENVIRONMENT")
    @Expose
    private String environment;
    /**
     * Held as a string, not a boolean, so callers decide how to read it; no parsing to true or
     * false happens here.
     */
    @SerializedName("BYPASS_REGISTRATION")
    @Expose
    private String bypassRegistration;
    @SerializedName("USERNAME")
    @Expose
    private String username;
    @SerializedName("PASSWORD")
    @Expose
    private String password;

    public ServerUrls getServerUrls() {
        return serverUrls;
    }

    public void setServerUrls(ServerUrls serverUrls) {
        this.serverUrls = serverUrls;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getBypassRegistration() {
        return bypassRegistration;
    }

    public void setBypassRegistration(String bypassRegistration) {
        this.bypassRegistration = bypassRegistration;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
