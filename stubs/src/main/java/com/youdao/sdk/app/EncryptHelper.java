// Replacement of the Youdao SDK's EncryptHelper for this project: Base64 of the data the
// translators send.
package com.youdao.sdk.app;

import java.util.Base64;

public class EncryptHelper {

    /**
     * Standard Base64 without line breaks.
     */
    public static String getBase64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
