// Replacement of the Youdao SDK's Region for this project: one text region found in an image.
package com.youdao.sdk.ydonlinetranslate;

public class Region {
    private final String context;
    private final String tranContent;

    Region(String context, String tranContent) {
        this.context = context;
        this.tranContent = tranContent;
    }

    /** The region's text. */
    public String getContext() {
        return context;
    }

    /** Its translation. */
    public String getTranContent() {
        return tranContent;
    }
}
