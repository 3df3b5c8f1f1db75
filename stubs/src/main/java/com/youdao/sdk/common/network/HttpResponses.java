// Replacement of the Youdao SDK's HttpResponses for this project: reads an answer's body.
package com.youdao.sdk.common.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class HttpResponses {

    /**
     * The whole body as UTF-8 text, or null when it cannot be read.
     */
    public static String asResponseString(DownloadResponse response) {
        try {
            InputStream in = response.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
