/*
 * Gson model for the SERVER_URL object: a list of Url entries, each carrying two strings read from
 * the JSON keys "0" and "1".
 */
package com.lanlera.data.model.ExternalConfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerUrls {

    @SerializedName("urls")
    @Expose
    private List<Url> urls = null;

    public List<Url> getUrls() {
        return urls;
    }

    public void setUrls(List<Url> urls) {
        this.urls = urls;
    }

    public class Url {

        @SerializedName("0")
        @Expose
        private String _0;
        @SerializedName("1")
        @Expose
        private String _1;

        public String get0() {
            return _0;
        }

        public void set0(String _0) {
            this._0 = _0;
        }

        public String get1() {
            return _1;
        }

        public void set1(String _1) {
            this._1 = _1;
        }

    }

}
