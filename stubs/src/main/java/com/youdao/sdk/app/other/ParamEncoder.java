// Replacement of the Youdao SDK's ParamEncoder for this project: a form body from the parameters.
package com.youdao.sdk.app.other;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ParamEncoder {

    /**
     * "k1=v1&k2=v2", names and values URL-encoded as UTF-8; a null map gives "".
     */
    public static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return builder.toString();
    }
}
