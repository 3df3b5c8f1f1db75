// Replacement of the Youdao SDK's SpeechTranslate for this project: speech translation of a WAV
// recording through the translation service.
package com.youdao.sdk.ydonlinetranslate;

import java.util.HashMap;
import java.util.Map;

public class SpeechTranslate {
    private final SpeechTranslateParameters parameters;

    private SpeechTranslate(SpeechTranslateParameters parameters) {
        this.parameters = parameters;
    }

    public static SpeechTranslate getInstance(SpeechTranslateParameters parameters) {
        return new SpeechTranslate(parameters);
    }

    /**
     * Translates the Base64 WAV audio off the calling thread; the listener gets the recognised
     * text as the query ("" for no speech) on the request's thread.
     */
    public void lookup(final String audioBase64, final String requestId, final SpeechTranslateHelper.TranslateListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("q", audioBase64);
        params.put("from", OnlineRequest.code(parameters.from));
        params.put("to", OnlineRequest.code(parameters.to));
        params.put("rate", String.valueOf(parameters.rate));
        params.put("format", "wav");
        params.put("channel", "1");
        params.put("source", String.valueOf(parameters.source));
        if (parameters.voice != null) {
            params.put("voice", parameters.voice);
        }
        OnlineRequest.post("/speechtransapi", params, parameters.timeout, new OnlineRequest.Callback() {
            @Override
            public void onJson(org.json.JSONObject json) throws org.json.JSONException {
                listener.onResult(OnlineRequest.translate(json), audioBase64, requestId);
            }

            @Override
            public void onError(SpeechTranslateHelper.TranslateErrorCode errorCode) {
                listener.onError(errorCode, requestId);
            }
        });
    }
}
