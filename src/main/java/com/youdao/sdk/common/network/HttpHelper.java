/*
 * Sends form-encoded POST requests over HTTPS through either HttpsURLConnection or a shared
 * OkHttpClient that is built on first use, and both are wired to the one TLSv1.2 socket factory
 * made in the static initializer. Callers choose a synchronous path that refuses the main thread
 * (executePostRequest, postRequestSync) or an asynchronous path (postRequest,
 * postRequestByOkHttp). The asynchronous path runs the request on an executor taken from
 * ExecutorDispatcher and posts listener callbacks to the main looper. Responses travel as
 * DownloadResponse objects and are turned into strings by HttpResponses.asResponseString before
 * they reach listeners. The executor, dispatcher, OkHttpClient and socket factory are static and
 * shared by all calls.
 */
package com.youdao.sdk.common.network;

import android.os.Handler;
import android.os.Looper;

import com.youdao.sdk.app.HttpErrorCode;
import com.youdao.sdk.app.other.ExecutorDispatcher;
import com.youdao.sdk.app.other.ParamEncoder;
import com.youdao.sdk.app.other.ResponseCallback;
import com.youdao.sdk.app.other.TlsSocketFactory;
import com.youdao.sdk.common.util.YdLog;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {
    public static final int THREAD_ERROR = 222;
    /**
     * Assigned by postRequest or postRequestByOkHttp while still null; volatile so that a thread
     * sees an executor assigned by another thread.
     */
    public static volatile ExecutorService executorService;
    public static ExecutorDispatcher dispatcher;
    /**
     * Built once by initOKClientInstance, so the first builder's timeout and pool settings hold
     * for all later OkHttp requests; the arguments of later calls are ignored once it exists.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Set only by the static initializer, and it stays null if creating the TLSv1.2 context
     * throws.
     */
    private static SSLSocketFactory sslSocketFactory;
    // TLSv1.2 socket factory shared by HttpsURLConnection and OkHttp requests
    static {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            // Null key and trust managers make init fall back to the platform defaults; the
            // resulting factory is then wrapped by TlsSocketFactory.
            sslContext.init(null, null, new SecureRandom());
            sslSocketFactory = new TlsSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener for the untagged helpers: onResult gets the decoded body string, and onError gets
     * an error code and an exception that may be null, as with EMPTY_RESPONSE.
     */
    public interface HttpJsonListener {
        void onResult(String response);

        void onError(HttpErrorCode errorCode, Exception exception);
    }

    /**
     * Like HttpJsonListener, but each callback also carries the caller's tag string, echoed back
     * unchanged.
     */
    public interface ResultListener {
        void onResult2(String result, String tag);

        void onError2(HttpErrorCode errorCode, String tag, Exception exception);
    }

    /**
     * Runs the request on the calling thread and reports to the listener on that same thread. A
     * call made on the main looper is refused with THREAD_ERROR before any connection opens. A
     * null response maps to EMPTY_RESPONSE, and errors from postRequestSync pass through
     * unchanged.
     */
    public static void executePostRequest(String secureUrl, Map<String, String> params, final HttpJsonListener listener,
            final int timeout) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onError(HttpErrorCode.THREAD_ERROR, new Exception("main thread request  network"));
            return;
        }

        postRequestSync(secureUrl, params, timeout, new ResponseCallback() {
            @Override
            public void onResponse(DownloadResponse response) {
                if (response == null) {
                    listener.onError(HttpErrorCode.EMPTY_RESPONSE, null);
                } else {
                    // The body is read inside the callback because postRequestSync closes the
                    // input stream and disconnects as soon as the callback returns.
                    listener.onResult(HttpResponses.asResponseString(response));
                }
            }

            @Override
            public void onError(HttpErrorCode errorCode, Exception exception) {
                listener.onError(errorCode, exception);
            }
        });
    }

    /**
     * Returns the same connection after installing the shared TLSv1.2 factory, so every
     * HttpsURLConnection opened here uses it in place of the platform default.
     */
    private static HttpsURLConnection getSecurityHttpURLConnection(HttpsURLConnection urlConnection) {
        urlConnection.setSSLSocketFactory(sslSocketFactory);
        return urlConnection;
    }

    /**
     * Initializing with a null KeyStore loads the platform's default trust store. OkHttp's
     * sslSocketFactory overload needs the matching X509TrustManager, so any result other than
     * exactly one X509TrustManager is rejected with IllegalStateException.
     */
    public static X509TrustManager getX509TrustManager() throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory trustManagerFactory =TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore)null);
        TrustManager[] trustManagers =trustManagerFactory.getTrustManagers();
        if(trustManagers.length!=1 ||!(trustManagers[0] instanceof X509TrustManager)){
            throw new IllegalStateException("Unexpected default trust managers:"+Arrays.toString(trustManagers));
        }
        return (X509TrustManager)trustManagers[0];
    }

    /**
     * The synchronized lock and the null check together mean the client is built once even when
     * several workers race here. requestTimeout is applied in milliseconds to connect, read and
     * write; for example (10000, 5, 300000) gives 10 s timeouts and keeps up to 5 idle connections
     * for 5 minutes. With retries off, a failed connection is reported rather than retried.
     */
    public static synchronized void initOKClientInstance(int requestTimeout, int maxIdleConnections, long keepAliveDurationMs) throws KeyStoreException, NoSuchAlgorithmException {
        if (okHttpClient == null) {
            okHttpClient =
                    new OkHttpClient.Builder()
                            .connectTimeout(requestTimeout, TimeUnit.MILLISECONDS)
                            .readTimeout(requestTimeout, TimeUnit.MILLISECONDS)
                            .writeTimeout(requestTimeout, TimeUnit.MILLISECONDS)
                            .retryOnConnectionFailure(false)
                            .connectionPool(new ConnectionPool(maxIdleConnections, keepAliveDurationMs, TimeUnit.MILLISECONDS))
                            .sslSocketFactory(sslSocketFactory,getX509TrustManager())
                            .build();

            YdLog.e("OCR-PERF：OkHttpClient 创建成功；"
                    + "maxIdleConnections：" + maxIdleConnections
                    + ",keepAliveDurationMs:" + keepAliveDurationMs);
        }
    }

    /**
     * Builds a form POST from params, where null gives an empty form, and executes it
     * synchronously on the calling thread. Exceptions from building the client or making the call
     * are thrown to the caller and are not sent to responseCallback.
     */
    private static void postByOkHttp(String url, int timeout, int maxIdleConnections, long keepAliveDurationMs, Map<String, String> params, final ResponseCallback responseCallback) throws IOException, KeyStoreException, NoSuchAlgorithmException {

        //1.创建表单类
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            //2.遍历;取出Map中的数据
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs are added as given and FormBody.Builder form-encodes them; keys cannot
                // repeat because they come from a Map.
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        FormBody formBody = builder.build();

        //3.封装请求
        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();


        // The unsynchronized check is only a fast path, because initOKClientInstance checks again
        // under its lock; the settings used are this request's own.
        if (okHttpClient == null){
            initOKClientInstance(timeout, maxIdleConnections, keepAliveDurationMs);
        }

        long start = System.currentTimeMillis();
        // execute() blocks until the response headers arrive or a timeout fires, and network
        // failures are thrown here as IOException.
        Response response = okHttpClient.newCall(request).execute();
        YdLog.e("response : " + response);
        YdLog.e("okhttp : " + (System.currentTimeMillis() - start));
        // An error status goes to onError; otherwise the callback receives the live body stream.
        if (!response.isSuccessful()) {
            // Closing the response releases its connection before the error is reported.
            response.close();
            responseCallback.onError(HttpErrorCode.REQUEST_ERROR, new IOException("HTTP " + response.code()));
            return;
        }
        // The headers are converted to a multimap so that DownloadResponse gets the same shape
        // that getHeaderFields gives on the HttpsURLConnection path.
        responseCallback.onResponse(new DownloadResponse(response.body().byteStream(),response.code(),response.headers().toMultimap()));
    }

    /**
     * Queues the request on the shared executor and returns at once. The worker runs
     * postRequestSync and passes its results to the listener on the main thread through a Handler.
     * Unlike executePostRequest, a null response is reported as REQUEST_ERROR.
     */
    public static void postRequest(final String secureUrl, final int timeout, final Map<String, String> params, final HttpJsonListener listener) {

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Bound to the main looper rather than the current thread's looper, so listener
                // calls run on the main thread whichever worker executes this.
                final Handler handler = new Handler(Looper.getMainLooper());
                postRequestSync(secureUrl, params, timeout, new ResponseCallback() {
                    @Override
                    public void onResponse(final DownloadResponse response) {
                        // The body is read here, while postRequestSync still holds the stream open.
                        final String body = response == null ? null : HttpResponses.asResponseString(response);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (response == null) {
                                    listener.onError(HttpErrorCode.REQUEST_ERROR, new Exception("response is null"));
                                } else {
                                    listener.onResult(body);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final HttpErrorCode errorCode, final Exception exception) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(errorCode, exception);
                            }
                        });
                    }
                });
            }
        };
        // The executor is fetched from ExecutorDispatcher on first use and reused by later calls;
        // the executor itself is checked, as the dispatcher may be set before it.
        if (executorService == null) {
            dispatcher = ExecutorDispatcher.getInstance();
            executorService = dispatcher.getExecutorService();

        }
        executorService.execute(runnable);
    }

    /**
     * OkHttp version of postRequest. timeoutMs and the pool settings take effect only if this call
     * is the one that builds the shared client. Any Exception thrown by postByOkHttp, including
     * failures to build the client and I/O errors, is caught and posted to the listener as
     * REQUEST_ERROR.
     */
    public static void postRequestByOkHttp(final String url, final int timeoutMs, final int maxIdleConnections, final long keepAliveDurationMs, final Map<String, String> params, final HttpJsonListener listener) {

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final Handler handler = new Handler(Looper.getMainLooper());
                try {
                    postByOkHttp(url, timeoutMs, maxIdleConnections, keepAliveDurationMs, params, new ResponseCallback() {
                        @Override
                        public void onResponse(final DownloadResponse response) {
                            // The body is read here, on the worker thread, not on the main thread.
                            final String body = response == null ? null : HttpResponses.asResponseString(response);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (response == null) {
                                        listener.onError(HttpErrorCode.REQUEST_ERROR, new Exception("response is null"));
                                    } else {
                                        listener.onResult(body);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(final HttpErrorCode errorCode, final Exception exception) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(errorCode, exception);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    // The catch parameter is effectively final, so the posted Runnable can capture
                    // it.
                    YdLog.e("postRequestByOkHttp: " + e.getMessage());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(HttpErrorCode.REQUEST_ERROR, e);
                        }
                    });
                }
            }
        };
        // Same lazy executor lookup as postRequest, so both methods submit to the one static
        // executor.
        if (executorService == null) {
            dispatcher = ExecutorDispatcher.getInstance();
            executorService = dispatcher.getExecutorService();

        }
        executorService.execute(runnable);
    }

    /**
     * Performs a blocking POST on the calling thread. It reports onResponse with the open stream
     * on success and onError with REQUEST_ERROR for the caught I/O failures. The DownloadResponse
     * it returns wraps a stream that the finally block has already closed, so the body can only be
     * read inside onResponse.
     */
    public static DownloadResponse postRequestSync(String secureUrl, Map<String, String> params, int timeout,
            ResponseCallback responseCallback) {
        DownloadResponse downloadResponse = null;
        InputStream in = null;
        BufferedWriter writer = null;
        HttpsURLConnection urlConnection = null;

        try {
            URL url = new URL(secureUrl);
            // secureUrl must be an https URL: the cast throws ClassCastException for any other
            // connection type, and none of the catches below handles it.
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection = getSecurityHttpURLConnection(urlConnection);

            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);
            // setFollowRedirects is a static switch, so it sets the default for every
            // HttpURLConnection in the process, not just this one.
            HttpURLConnection.setFollowRedirects(true);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            urlConnection.setReadTimeout(timeout);

            // ParamEncoder turns the map into the body string, which is written as UTF-8 to match
            // the declared charset.
            String finalParams = ParamEncoder.encode(params);
            writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "utf-8"));
            writer.write(finalParams);
            // Closing the writer flushes the body; getResponseCode then completes the exchange and
            // reads the status line.
            writer.close();

            // getResponseCode returns normally for 4xx and 5xx codes, but getInputStream then
            // throws an IOException, so those statuses end in onError rather than onResponse.
            int responseCode = urlConnection.getResponseCode();

            YdLog.d("----HttpHelper responseCode:" + responseCode);

            in = urlConnection.getInputStream();
            downloadResponse = new DownloadResponse(in, responseCode, urlConnection.getHeaderFields());
            // The callback runs before the finally block, while the stream is still open.
            responseCallback.onResponse(downloadResponse);
        } catch (UnsupportedEncodingException e) {
            responseCallback.onError(HttpErrorCode.REQUEST_ERROR, e);
            YdLog.e("postRequest Exception = " + e.getMessage());
        } catch (MalformedURLException e) {
            responseCallback.onError(HttpErrorCode.REQUEST_ERROR, e);
            YdLog.e("postRequest Exception = " + e.getMessage());
        } catch (ProtocolException e) {
            responseCallback.onError(HttpErrorCode.REQUEST_ERROR, e);
            YdLog.e("postRequest Exception = " + e.getMessage());
        } catch (IOException e) {
            responseCallback.onError(HttpErrorCode.REQUEST_ERROR, e);
            YdLog.e("postRequest Exception = " + e.getMessage());
        } finally {
            // Close failures are ignored so that disconnect still runs; the writer was already
            // closed above, and closing it again does nothing.
            try {
                if (in != null) {
                    in.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return downloadResponse;
    }

    /**
     * Tagged version of the other executePostRequest, with the same main-thread refusal and
     * synchronous flow. Here a null response is reported as REQUEST_ERROR, and tag is passed back
     * unchanged in each callback.
     */
    public static void executePostRequest(final String secureUrl, Map<String, String> params, final String tag, final ResultListener listener,
            final int timeout) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onError2(HttpErrorCode.THREAD_ERROR, tag, new Exception("main thread request  network"));
            return;
        }

        postRequestSync(secureUrl, params, timeout, new ResponseCallback() {
            @Override
            public void onResponse(DownloadResponse response) {
                if (response == null) {
                    listener.onError2(HttpErrorCode.REQUEST_ERROR, tag, new Exception("response is null"));
                } else {
                    listener.onResult2(HttpResponses.asResponseString(response), tag);
                }

            }

            @Override
            public void onError(HttpErrorCode errorCode, Exception exception) {
                listener.onError2(errorCode, tag, exception);
            }
        });
    }

    /**
     * Returns a DownloadResponse that holds an in-memory copy of the body, or null when any I/O
     * step fails. Such a failure is only logged, so the caller sees null and nothing more. Unlike
     * the callback version it calls connect() explicitly before writing the body.
     */
    public static DownloadResponse postRequestSync(String secureUrl, Map<String, String> params, int timeout) {
        DownloadResponse downloadResponse = null;
        InputStream in = null;
        BufferedWriter writer = null;
        HttpsURLConnection urlConnection = null;
        try {
            URL url = new URL(secureUrl);
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection = getSecurityHttpURLConnection(urlConnection);

            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            HttpURLConnection.setFollowRedirects(true);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            urlConnection.setReadTimeout(timeout);
            // Opens the TLS connection up front; without this call, getOutputStream would connect
            // implicitly.
            urlConnection.connect();

            String finalParams = ParamEncoder.encode(params);
            writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "utf-8"));
            writer.write(finalParams);
            writer.close();

            YdLog.d("----HttpHelper responseCode:" + urlConnection.getResponseCode());

            in = urlConnection.getInputStream();
            // The body is copied before the finally block closes the stream, so the caller can
            // read it. A second getResponseCode call returns the code already read; it does not
            // send the request again.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4 KB chunks until read returns -1; an empty body gives a zero-length array,
            // not null.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            downloadResponse = new DownloadResponse(new ByteArrayInputStream(body.toByteArray()), urlConnection.getResponseCode(), urlConnection.getHeaderFields());

        } catch (UnsupportedEncodingException e) {
            YdLog.e("postRequest Exception = " + e.getMessage());
        } catch (MalformedURLException e) {
            YdLog.e("postRequest Exception = " + e.getMessage());
        } catch (ProtocolException e) {
            YdLog.e("postRequest Exception = " + e.getMessage());
        } catch (IOException e) {
            YdLog.e("postRequest Exception = " + e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return downloadResponse;
    }

}
