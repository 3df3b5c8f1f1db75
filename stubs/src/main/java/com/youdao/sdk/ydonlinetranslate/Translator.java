// Replacement of the Youdao SDK's Translator for this project: text translation through the
// translation service.
package com.youdao.sdk.ydonlinetranslate;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Translator {
    private static final int TIMEOUT = 10 * 1000;
    private final SpeechTranslateHelper.TranslateParameters parameters;

    private Translator(SpeechTranslateHelper.TranslateParameters parameters) {
        this.parameters = parameters;
    }

    public static Translator getInstance(SpeechTranslateHelper.TranslateParameters parameters) {
        return new Translator(parameters);
    }

    /**
     * Translates input off the calling thread; the listener is called on the request's thread.
     */
    public void lookup(final String input, final String requestId, final SpeechTranslateHelper.TranslateListener listener,
                       TranslateHelper.DomainType domainType) {
        Map<String, String> params = new HashMap<>();
        params.put("q", input);
        params.put("from", OnlineRequest.code(parameters.from));
        params.put("to", OnlineRequest.code(parameters.to));
        params.put("source", String.valueOf(parameters.source));
        params.put("strict", String.valueOf(parameters.strict));
        params.put("ttsVoiceStrict", String.valueOf(parameters.ttsVoiceStrict));
        params.put("domain", domainType.name().toLowerCase(Locale.ROOT));
        OnlineRequest.post("/api", params, TIMEOUT, new OnlineRequest.Callback() {
            @Override
            public void onJson(org.json.JSONObject json) throws org.json.JSONException {
                listener.onResult(OnlineRequest.translate(json), input, requestId);
            }

            @Override
            public void onError(SpeechTranslateHelper.TranslateErrorCode errorCode) {
                listener.onError(errorCode, requestId);
            }
        });
    }
}
