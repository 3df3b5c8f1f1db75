// Replacement of the Youdao SDK's ResponseCallback for this project: the answer of one request.
package com.youdao.sdk.app.other;

import com.youdao.sdk.app.HttpErrorCode;
import com.youdao.sdk.common.network.DownloadResponse;

public interface ResponseCallback {
    void onResponse(DownloadResponse response);

    void onError(HttpErrorCode errorCode, Exception exception);
}
