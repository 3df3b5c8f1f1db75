// Replacement of the Youdao SDK's Language for this project: the languages the app offers, by
// the Chinese names of R.array.lang, each with the code the translation service takes.
package com.youdao.sdk.app;

/**
 * A language the translators accept: its Chinese name as the app shows it and its code.
 */
public enum Language {
    CHINESE("中文", "zh-CHS"),
    ENGLISH("英文", "en"),
    JAPANESE("日文", "ja"),
    KOREAN("韩文", "ko"),
    FRENCH("法文", "fr"),
    GERMAN("德文", "de"),
    RUSSIAN("俄文", "ru"),
    SPANISH("西班牙文", "es"),
    PORTUGUESE("葡萄牙文", "pt"),
    ITALIAN("意大利文", "it"),
    VIETNAMESE("越南文", "vi"),
    THAI("泰文", "th"),
    ARABIC("阿拉伯文", "ar"),
    INDONESIAN("印尼文", "id"),
    DUTCH("荷兰文", "nl"),
    TURKISH("土耳其文", "tr"),
    POLISH("波兰文", "pl"),
    SWEDISH("瑞典文", "sv"),
    GREEK("希腊文", "el"),
    HINDI("印地文", "hi"),
    MALAY("马来文", "ms");

    private final String name;
    private final String code;

    Language(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * The language shown under this name, or null for a name the app does not offer.
     */
    public static Language getLanguageByName(String name) {
        for (Language language : values()) {
            if (language.name.equals(name)) {
                return language;
            }
        }
        return null;
    }
}
