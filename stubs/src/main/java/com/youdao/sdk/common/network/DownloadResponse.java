// Replacement of the Youdao SDK's DownloadResponse for this project: the status, headers and
// body stream of one answer.
package com.youdao.sdk.common.network;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class DownloadResponse {
    private final InputStream inputStream;
    private final int statusCode;
    private final Map<String, List<String>> headers;

    public DownloadResponse(InputStream inputStream, int statusCode, Map<String, List<String>> headers) {
        this.inputStream = inputStream;
        this.statusCode = statusCode;
        this.headers = headers;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
