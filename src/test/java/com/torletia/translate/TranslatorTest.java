package com.torletia.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.youdao.sdk.app.Language;
import com.youdao.sdk.ydonlinetranslate.SpeechTranslateHelper;
import com.youdao.sdk.ydonlinetranslate.TranslateHelper;
import com.youdao.sdk.ydonlinetranslate.Translator;
import com.youdao.zhiyun.sdk.online_auth.FingerSource;
import com.youdao.zhiyun.sdk.online_auth.OnlineAuth;
import com.youdao.zhiyun.sdk.online_auth.YoudaoAuthApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The text translator through the SDK's HttpHelper (HTTPS) against the translation server: a
 * translation computed from the text, the service's error codes, code 1 when the network failed;
 * and the SDK's activation, refused while its native library is absent.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

    private Object lookup(String text, String to) throws InterruptedException {
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        SpeechTranslateHelper.TranslateParameters parameters = new SpeechTranslateHelper.TranslateParameters.Builder()
                .from(Language.getLanguageByName("中文")).to(Language.getLanguageByName(to)).build();
        Translator.getInstance(parameters).lookup(text, "id", new SpeechTranslateHelper.TranslateListener() {
            @Override
            public void onResult(SpeechTranslateHelper.Translate result, String input, String requestId) {
                answers.add(result);
            }

            @Override
            public void onResult(List<SpeechTranslateHelper.Translate> translations, List<String> notTrans,
                                 List<SpeechTranslateHelper.TranslateErrorCode> errorCodes, String requestId) {
            }

            @Override
            public void onError(SpeechTranslateHelper.TranslateErrorCode errorCode, String requestId) {
                answers.add(errorCode.getCode());
            }
        }, TranslateHelper.DomainType.GENERAL);
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void translatesOrReportsTheErrorCode() throws Exception {
        TestServers.start();
        SpeechTranslateHelper.Translate translate = (SpeechTranslateHelper.Translate) lookup("你好", "日文");
        assertEquals("你好", translate.getQuery());
        assertEquals(Collections.singletonList("[ja] 你好"), translate.getTranslations());
        assertTrue(translate.getResultSpeakUrl(), translate.getResultSpeakUrl().endsWith(".wav"));
        assertEquals(101, lookup("", "英文"));
        assertEquals(102, lookup("你好", "火星文"));

        // the service unreachable: HttpHelper's request error, told apart as code 1
        String address = System.getProperty("torletia.translate");
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("torletia.translate", "https://localhost:" + closed.getLocalPort());
        try {
            assertEquals(1, lookup("你好", "英文"));
        } finally {
            System.setProperty("torletia.translate", address);
        }
    }

    @Test
    public void activationReportsTheNativeLibraryNotLoaded() {
        OnlineAuth.OnlineAuthError[] error = new OnlineAuth.OnlineAuthError[1];
        YoudaoAuthApplication.activateEnglish(RuntimeEnvironment.getApplication(), "key", "secret",
                FingerSource.ANDROID_ID, (ok, e) -> {
                    assertFalse(ok);
                    error[0] = e;
                });
        assertEquals(OnlineAuth.ERROR_SO_NOT_LOADED, error[0].getCode());
    }
}
