// Replacement of the Youdao SDK's OCRTranslateResult for this project: the regions of an image
// with their translations and the image rendered with them.
package com.youdao.sdk.ydonlinetranslate;

import java.util.List;

public class OCRTranslateResult {
    private final List<Region> regions;
    private final String renderImage;

    OCRTranslateResult(List<Region> regions, String renderImage) {
        this.regions = regions;
        this.renderImage = renderImage;
    }

    public List<Region> getRegions() {
        return regions;
    }

    /** The rendered image, Base64. */
    public String getRenderImage() {
        return renderImage;
    }
}
