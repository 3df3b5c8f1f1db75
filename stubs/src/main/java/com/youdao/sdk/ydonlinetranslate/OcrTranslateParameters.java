// Replacement of the Youdao SDK's OcrTranslateParameters for this project: the parameters of the
// image translator.
package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.app.Language;

public class OcrTranslateParameters {
    int timeout;
    Language from;
    Language to;

    public static class Builder {
        private final OcrTranslateParameters parameters = new OcrTranslateParameters();

        /** In milliseconds. */
        public Builder timeout(int timeout) {
            parameters.timeout = timeout;
            return this;
        }

        public Builder from(Language from) {
            parameters.from = from;
            return this;
        }

        public Builder to(Language to) {
            parameters.to = to;
            return this;
        }

        public OcrTranslateParameters build() {
            return parameters;
        }
    }
}
