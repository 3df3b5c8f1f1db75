// Replacement of the Youdao SDK's SpeechTranslateHelper for this project: the text translator's
// parameters, its listener, a translation and an error code.
package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.app.Language;

import java.util.List;

public class SpeechTranslateHelper {

    /** Parameters of the text translator. */
    public static class TranslateParameters {
        String source;
        Language from;
        Language to;
        boolean ttsVoiceStrict;
        String strict;

        public static class Builder {
            private final TranslateParameters parameters = new TranslateParameters();

            /** The calling app's name. */
            public Builder source(String source) {
                parameters.source = source;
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

            /** Whether the speech file must be in the target language strictly. */
            public Builder ttsVoiceStrict(boolean ttsVoiceStrict) {
                parameters.ttsVoiceStrict = ttsVoiceStrict;
                return this;
            }

            /** "true": translate only from and to the given languages. */
            public Builder strict(String strict) {
                parameters.strict = strict;
                return this;
            }

            public TranslateParameters build() {
                return parameters;
            }
        }
    }

    /** Answers of a translator, called on the translator's thread. */
    public interface TranslateListener {
        void onResult(Translate result, String input, String requestId);

        void onResult(List<Translate> translations, List<String> notTrans, List<TranslateErrorCode> errorCodes, String requestId);

        void onError(TranslateErrorCode errorCode, String requestId);
    }

    /** One translation: the query (recognised text for speech), its translations, its speech URL. */
    public static class Translate {
        private final String query;
        private final List<String> translations;
        private final String resultSpeakUrl;

        Translate(String query, List<String> translations, String resultSpeakUrl) {
            this.query = query;
            this.translations = translations;
            this.resultSpeakUrl = resultSpeakUrl;
        }

        public String getQuery() {
            return query;
        }

        public List<String> getTranslations() {
            return translations;
        }

        public String getResultSpeakUrl() {
            return resultSpeakUrl;
        }

        @Override
        public String toString() {
            return "Translate{query=" + query + ", translations=" + translations + ", speakUrl=" + resultSpeakUrl + "}";
        }
    }

    /** Why a translation failed: 1 when the network failed, else the service's error code. */
    public static class TranslateErrorCode {
        private final int code;
        private final String message;

        TranslateErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String toString() {
            return code + " " + message;
        }
    }
}
