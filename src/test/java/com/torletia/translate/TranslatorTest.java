/*
 * Tests the Youdao SDK's text translation, its HttpHelper posts and its activation under
 * Robolectric, using the service address in the system property torletia.translate. The lookup
 * helper turns the SDK's listener into a blocking call. Single results and error codes both go
 * into one queue, and the caller takes the first entry, which is a Translate or an Integer code.
 * The first test checks a translation built from the text, codes 101 and 102, and code 1 when
 * nothing listens at the address. The second posts one form with a callback and also
 * synchronously. The third checks that activation is refused because the native library is
 * missing.
 */
package com.torletia.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.youdao.sdk.app.HttpErrorCode;
import com.youdao.sdk.app.Language;
import com.youdao.sdk.common.network.DownloadResponse;
import com.youdao.sdk.common.network.HttpHelper;
import com.youdao.sdk.common.network.HttpResponses;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The text translator through the SDK's HttpHelper (HTTPS) against the translation server: a
 * translation computed from the text, the service's error codes, code 1 when the network failed;
 * HttpHelper's other posts handing on the answer's body; and the SDK's activation, refused while its native library is absent.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

    /**
     * Returns a Translate on success, the Integer code on error, or null if nothing arrives within
     * 10 s; the batch onResult overload adds nothing, so a single lookup is read only through the
     * single-result overload.
     */
    private Object lookup(String text, String to) throws InterruptedException {
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        // Languages are looked up by display name; the source is always 中文 and the target is the
        // name passed in.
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
        // poll with a timeout, rather than take, turns a lost callback into null and a failed
        // assertion instead of a test that hangs.
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void translatesOrReportsTheErrorCode() throws Exception {
        TestServers.start();
        // The cast only works if the success overload fired; an error code here would throw
        // ClassCastException.
        SpeechTranslateHelper.Translate translate = (SpeechTranslateHelper.Translate) lookup("你好", "日文");
        assertEquals("你好", translate.getQuery());
        // The server answers with the target language code in brackets before the source text, so
        // 日文 gives "[ja] 你好", together with a speech URL ending in .wav.
        assertEquals(Collections.singletonList("[ja] 你好"), translate.getTranslations());
        assertTrue(translate.getResultSpeakUrl(), translate.getResultSpeakUrl().endsWith(".wav"));
        // Empty text and an unknown language name come back through onError as boxed Integers, so
        // assertEquals compares them by value with 101 and 102.
        assertEquals(101, lookup("", "英文"));
        assertEquals(102, lookup("你好", "火星文"));

        // the service unreachable: HttpHelper's request error, told apart as code 1
        String address = System.getProperty("torletia.translate");
        // Binding port 0 and closing the socket at once gives a local port with no listener, so
        // the request fails to connect and reaches no server.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // The test relies on the property being read when each lookup is made; the finally block
        // restores the saved address so later lookups reach the server again.
        System.setProperty("torletia.translate", "https://localhost:" + closed.getLocalPort());
        try {
            // A failed connection is reported as code 1, which is distinct from the service's own
            // codes above.
            assertEquals(1, lookup("你好", "英文"));
        } finally {
            System.setProperty("torletia.translate", address);
        }
    }

    @Test
    public void httpHelperHandsOnTheAnswer() throws Exception {
        TestServers.start();
        // The form carries the text and the language pair as q, from and to, with zh-CHS and fr as
        // the language codes.
        String url = System.getProperty("torletia.translate") + "/api";
        Map<String, String> form = new HashMap<>();
        form.put("q", "谢谢");
        form.put("from", "zh-CHS");
        form.put("to", "fr");
        String[] answer = new String[1];
        // String.valueOf turns a null response into the text "null", so answer[0] still becomes
        // non-null and await stops; errors are stored as text so the contains assertion prints
        // them.
        HttpHelper.postRequest(url, 5000, form, new HttpHelper.HttpJsonListener() {
            @Override
            public void onResult(String response) {
                answer[0] = String.valueOf(response);
            }

            @Override
            public void onError(HttpErrorCode errorCode, Exception exception) {
                answer[0] = errorCode + ": " + exception;
            }
        });
        // await idles the main looper between checks, so a callback posted there gets to run.
        assertTrue(TestServers.await(() -> answer[0] != null));
        assertTrue(answer[0], answer[0].contains("[fr] 谢谢"));

        // the variant without a callback returns an answer whose body can still be read
        DownloadResponse response = HttpHelper.postRequestSync(url, form, 5000);
        // postRequestSync blocks and returns the raw DownloadResponse;
        // HttpResponses.asResponseString then reads its body as text.
        assertEquals(200, response.getStatusCode());
        assertTrue(HttpResponses.asResponseString(response).contains("[fr] 谢谢"));
    }

    @Test
    public void activationReportsTheNativeLibraryNotLoaded() {
        // error[0] is read right after activateEnglish returns with no waiting, so the test relies
        // on the callback running before the call returns, with ok false and ERROR_SO_NOT_LOADED.
        OnlineAuth.OnlineAuthError[] error = new OnlineAuth.OnlineAuthError[1];
        YoudaoAuthApplication.activateEnglish(RuntimeEnvironment.getApplication(), "key", "secret",
                FingerSource.ANDROID_ID, (ok, e) -> {
                    assertFalse(ok);
                    error[0] = e;
                });
        assertEquals(OnlineAuth.ERROR_SO_NOT_LOADED, error[0].getCode());
    }
}
