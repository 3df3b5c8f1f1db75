// Replacement of the Youdao SDK's TranslateHelper for this project: the text translator's domain.
package com.youdao.sdk.ydonlinetranslate;

public class TranslateHelper {

    /** The domain a text is translated in, sent as "domain". */
    public enum DomainType {
        GENERAL
    }
}
