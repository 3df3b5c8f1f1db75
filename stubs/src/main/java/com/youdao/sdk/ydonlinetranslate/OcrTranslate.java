// Replacement of the Youdao SDK's OcrTranslate for this project: image translation through the
// translation service.
package com.youdao.sdk.ydonlinetranslate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OcrTranslate {
    private final OcrTranslateParameters parameters;

    private OcrTranslate(OcrTranslateParameters parameters) {
        this.parameters = parameters;
    }

    public static OcrTranslate getInstance(OcrTranslateParameters parameters) {
        return new OcrTranslate(parameters);
    }

    /**
     * Translates the text of the Base64 image off the calling thread; the listener is called on
     * the request's thread.
     */
    public void lookup(final String imageBase64, final String requestId, final OcrTranslateListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("q", imageBase64);
        params.put("from", OnlineRequest.code(parameters.from));
        params.put("to", OnlineRequest.code(parameters.to));
        params.put("render", "1");
        OnlineRequest.post("/ocrtransapi", params, parameters.timeout, new OnlineRequest.Callback() {
            @Override
            public void onJson(JSONObject json) throws org.json.JSONException {
                JSONArray array = json.getJSONArray("resRegions");
                List<Region> regions = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject region = array.getJSONObject(i);
                    regions.add(new Region(region.getString("context"), region.getString("tranContent")));
                }
                listener.onResult(new OCRTranslateResult(regions, json.getString("render_image")), imageBase64, requestId);
            }

            @Override
            public void onError(SpeechTranslateHelper.TranslateErrorCode errorCode) {
                listener.onError(errorCode, requestId);
            }
        });
    }
}
