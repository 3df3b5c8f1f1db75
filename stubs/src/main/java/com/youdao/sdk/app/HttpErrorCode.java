// Replacement of the Youdao SDK's HttpErrorCode for this project: why HttpHelper got no answer.
package com.youdao.sdk.app;

public enum HttpErrorCode {
    /** The request was made on the main thread and not sent. */
    THREAD_ERROR,
    /** The server answered nothing. */
    EMPTY_RESPONSE,
    /** The request failed: connection, protocol or I/O error. */
    REQUEST_ERROR
}
