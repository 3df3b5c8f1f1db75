// Replacement of the Youdao SDK's OcrTranslateListener for this project: answers of the image
// translator, called on the translator's thread.
package com.youdao.sdk.ydonlinetranslate;

public interface OcrTranslateListener {
    void onError(SpeechTranslateHelper.TranslateErrorCode errorCode, String requestId);

    void onResult(OCRTranslateResult result, String imageBase64Data, String requestId);
}
