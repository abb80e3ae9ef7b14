package com.priletro.lab.cloud.model.result;

import com.priletro.lab.global.model.Result;

/**
 * The URL of an uploaded file (or a download path), under data.url.
 */
public class UrlResult extends Result {

    private UrlData data;

    public UrlData getData() {
        return data;
    }

    public class UrlData {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
