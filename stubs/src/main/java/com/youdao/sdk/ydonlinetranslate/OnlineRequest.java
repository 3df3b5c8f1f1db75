// Part of the replacement of the Youdao SDK for this project: how the translators reach the
// translation service.
package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.app.HttpErrorCode;
import com.youdao.sdk.app.Language;
import com.youdao.sdk.app.other.ExecutorDispatcher;
import com.youdao.sdk.common.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Posts a translator's parameters through HttpHelper on the SDK's executor and hands the JSON
 * answer (errorCode "0") or the error to the callback on that thread.
 */
final class OnlineRequest {
    /** The request did not get through. */
    static final int NETWORK_ERROR = 1;
    /** The answer was no JSON of the service. */
    static final int BAD_RESPONSE = 2;

    interface Callback {
        void onJson(JSONObject json) throws JSONException;

        void onError(SpeechTranslateHelper.TranslateErrorCode errorCode);
    }

    private OnlineRequest() {
    }

    /**
     * The service's address: the system property "torletia.translate" or the service's own host.
     */
    static String url(String path) {
        return System.getProperty("torletia.translate", "https://openapi.youdao.com") + path;
    }

    /** A language's code, "" for none. */
    static String code(Language language) {
        return language == null ? "" : language.getCode();
    }

    static void post(final String path, final Map<String, String> params, final int timeout, final Callback callback) {
        ExecutorDispatcher.getInstance().getExecutorService().execute(() ->
                HttpHelper.executePostRequest(url(path), params, new HttpHelper.HttpJsonListener() {
                    @Override
                    public void onResult(String response) {
                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException | NullPointerException e) {
                            callback.onError(new SpeechTranslateHelper.TranslateErrorCode(BAD_RESPONSE, "bad response"));
                            return;
                        }
                        int code = json.optInt("errorCode", BAD_RESPONSE);
                        if (code != 0) {
                            callback.onError(new SpeechTranslateHelper.TranslateErrorCode(code, json.optString("msg")));
                            return;
                        }
                        try {
                            callback.onJson(json);
                        } catch (JSONException e) {
                            callback.onError(new SpeechTranslateHelper.TranslateErrorCode(BAD_RESPONSE, e.getMessage()));
                        }
                    }

                    @Override
                    public void onError(HttpErrorCode errorCode, Exception exception) {
                        callback.onError(new SpeechTranslateHelper.TranslateErrorCode(NETWORK_ERROR, errorCode + ": " + exception));
                    }
                }, timeout));
    }

    /** A translation from the answer's "query", "translation" and "tSpeakUrl". */
    static SpeechTranslateHelper.Translate translate(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray("translation");
        List<String> translations = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            translations.add(array.getString(i));
        }
        return new SpeechTranslateHelper.Translate(json.getString("query"), translations, json.optString("tSpeakUrl"));
    }
}
