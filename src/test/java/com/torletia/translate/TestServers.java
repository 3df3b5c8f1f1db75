package com.torletia.translate;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.sun.net.httpserver.HttpServer;
import com.torletia.stubserver.BackendServer;
import com.torletia.translate.entity.LoginUser;
import com.torletia.translate.entity.msg.BaseMsg;

import java.io.IOException;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in servers once per class loader (port 0, plans of kind "period") and points
 * the app at them through the system property "torletia.server". Call {@link #start()} before
 * the app's ConstVal is loaded (static block or @BeforeClass).
 */
public final class TestServers {

    private static HttpServer server;
    private static String baseUrl;

    private TestServers() {
    }

    public static synchronized String start() {
        if (server == null) {
            server = BackendServer.start(0, "period");
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("torletia.server", baseUrl);
        }
        return baseUrl;
    }

    /**
     * The backend's state: members, phone codes, orders (confirmPayment), plan kind
     * (setVipKind), app version.
     */
    public static BackendServer backend() {
        start();
        return BackendServer.of(server);
    }

    /**
     * Logs a new device in as MainAct does: token as common header, user in MyApp.
     */
    public static LoginUser login() throws IOException {
        Request request = new Request.Builder().url(start() + "/api/fy/member/loginByDeviceCode")
                .post(new FormBody.Builder().add("deviceCode", UUID.randomUUID().toString()).build()).build();
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            BaseMsg<LoginUser> msg = new Gson().fromJson(response.body().string(),
                    new TypeToken<BaseMsg<LoginUser>>() { }.getType());
            HttpHeaders headers = new HttpHeaders();
            headers.put("Authorization", msg.getData().getToken());
            OkGo.getInstance().addCommonHeaders(headers);
            MyApp.getInstance().setmLoginInfo(msg.getData());
            return msg.getData();
        }
    }

    /**
     * Runs the main looper until the condition holds (server answers arrive off the main thread);
     * false after about 4 s.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
