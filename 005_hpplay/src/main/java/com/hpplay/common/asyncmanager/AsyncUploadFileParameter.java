package com.hpplay.common.asyncmanager;

import java.util.Map;

/** An upload of files to a URL with extra request headers; out holds the answer once it is done. */
public class AsyncUploadFileParameter {
    public final String url;
    public final String[] paths;
    public final Map<String, String> headers;
    public Out out;

    public AsyncUploadFileParameter(String url, String[] paths, Map<String, String> headers) {
        this.url = url;
        this.paths = paths;
        this.headers = headers;
    }

    public static class Out {
        /** 0 when the server accepted the upload (HTTP 200), 1 otherwise. */
        public int resultType;
        public String result;
    }
}
