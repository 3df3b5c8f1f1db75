package com.torletia.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Text helpers for prices and for HTML shown in a WebView.
 */
public class StringUtils {

    /**
     * A price with at most two decimals and no trailing zeros, e.g. 30.0 gives "30", 19.9 gives
     * "19.9" and 0.01 gives "0.01".
     */
    public static String formatPrice1(double price) {
        DecimalFormat format = new DecimalFormat("0.##");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(new BigDecimal(String.valueOf(price)));
    }

    /**
     * Wraps server HTML into a page sized for the phone: UTF-8, device width, images no wider
     * than the screen.
     */
    public static String convertHtml(String content) {
        return "<html><head>"
                + "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>body{margin:12px;font-size:15px;line-height:1.6;word-wrap:break-word;color:#333333;}"
                + "img{max-width:100%;height:auto;}</style>"
                + "</head><body>" + content + "</body></html>";
    }
}
