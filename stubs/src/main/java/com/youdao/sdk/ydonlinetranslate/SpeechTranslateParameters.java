// Replacement of the Youdao SDK's SpeechTranslateParameters for this project: the parameters of
// the speech translator.
package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.app.Language;

public class SpeechTranslateParameters {
    String source;
    Language from;
    Language to;
    int rate;
    String voice;
    int timeout;

    public static class Builder {
        private final SpeechTranslateParameters parameters = new SpeechTranslateParameters();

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

        /** Sample rate of the audio, in Hz. */
        public Builder rate(int rate) {
            parameters.rate = rate;
            return this;
        }

        /** Constants.VOICE_NEW asks for a speech file of the translation; null for none. */
        public Builder voice(String voice) {
            parameters.voice = voice;
            return this;
        }

        /** In milliseconds. */
        public Builder timeout(int timeout) {
            parameters.timeout = timeout;
            return this;
        }

        public SpeechTranslateParameters build() {
            return parameters;
        }
    }
}
