/*
 * Answers translation requests with computed results instead of real translations. Each HTTPS
 * handler parses the URL-encoded form, checks the two languages and the query, then builds JSON.
 * Text and speech answers can add a URL to a generated tone WAV, which is kept in memory and
 * served over plain HTTP. A shared counter numbers the audio files, and none is ever removed.
 */
package com.torletia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Youdao translation service: text ("/api"), speech ("/speechtransapi") and
 * image ("/ocrtransapi") translation computed from what is sent, in the service's JSON form
 * (errorCode "0" or the error) on an HTTPS server started beside the given one (the SDK speaks
 * HTTPS only), whose address goes into the system property "torletia.translate"; the speech
 * files it makes are served by the given server ("/translate/audio/").
 */
public class TranslationServer {
    private static final String MISSING_PARAM = "101";
    private static final String BAD_LANGUAGE = "102";
    private static final String BAD_DATA = "103";
    private static final Set<String> LANGUAGES = new HashSet<>(Arrays.asList("zh-CHS", "en", "ja", "ko", "fr",
            "de", "ru", "es", "pt", "it", "vi", "th", "ar", "id", "nl", "tr", "pl", "sv", "el", "hi", "ms"));
    /** Peak sample (16 bit) below which audio counts as silent. */
    private static final int SILENCE = 1000;
    private static final int AUDIO_RATE = 8000;
    private static final Map<String, byte[]> AUDIO = new ConcurrentHashMap<>();
    private static final AtomicInteger AUDIO_IDS = new AtomicInteger();

    public static void register(HttpServer server) {
        InetAddress address = server.getAddress().getAddress();
        if (address.isAnyLocalAddress()) {
            address = InetAddress.getLoopbackAddress();
        }
        HttpsServer tls;
        try {
            tls = TranslationTls.start(address);
        } catch (Exception e) {
            throw new IllegalStateException("translation server: no TLS", e);
        }
        String audio = "http://" + address.getHostAddress() + ":" + server.getAddress().getPort() + "/translate/audio/";
        tls.createContext("/api", api(TranslationServer::text, audio));
        tls.createContext("/speechtransapi", api(TranslationServer::speech, audio));
        tls.createContext("/ocrtransapi", api(TranslationServer::image, audio));
        server.createContext("/translate/audio/", exchange -> {
            byte[] wav = AUDIO.get(exchange.getRequestURI().getPath().substring("/translate/audio/".length()));
            if (wav == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "audio/wav", wav);
            }
        });
        System.setProperty("torletia.translate", "https://" + address.getHostAddress() + ":" + tls.getAddress().getPort());
    }

    private interface Translation {
        /** The answer to the form; a speech file made for it is served under audio. */
        JsonObject answer(Map<String, String> params, String audio) throws IOException;
    }

    /** Reads the form, answers its JSON. */
    private static HttpHandler api(Translation translation, String audio) {
        return exchange -> {
            Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject answer;
            // No app key, salt or signature in the form is checked here, unlike the Youdao
            // service, which answers with an error when the signature does not match.
            if (!LANGUAGES.contains(params.get("from")) || !LANGUAGES.contains(params.get("to"))) {
                answer = error(BAD_LANGUAGE, "不支持的语言类型");
            } else if (params.getOrDefault("q", "").isEmpty()) {
                answer = error(MISSING_PARAM, "缺少必填的参数");
            } else {
                answer = translation.answer(params, audio);
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        };
    }

    /** The text marked with the target language, and its speech. */
    private static JsonObject text(Map<String, String> params, String audio) {
        return translated(params.get("q"), params.get("to"), audio);
    }

    /**
     * The query names the recording's length ("" for silence); its translation and speech as for
     * text, the speech only when "voice" asks for it.
     */
    private static JsonObject speech(Map<String, String> params, String audio) {
        ByteBuffer wav;
        try {
            wav = ByteBuffer.wrap(Base64.getDecoder().decode(params.get("q"))).order(ByteOrder.LITTLE_ENDIAN);
        } catch (IllegalArgumentException e) {
            return error(BAD_DATA, "无法解析的音频");
        }
        if (wav.remaining() < 12 || wav.getInt(0) != 0x46464952 || wav.getInt(8) != 0x45564157) {
            return error(BAD_DATA, "无法解析的音频");
        }
        int channels = 0;
        int rate = 0;
        int bits = 0;
        int data = -1;
        int size = 0;
        for (int pos = 12; pos + 8 <= wav.limit() && data < 0; pos += 8 + size + (size & 1)) {
            int id = wav.getInt(pos);
            size = Math.max(0, Math.min(wav.getInt(pos + 4), wav.limit() - pos - 8));
            if (id == 0x20746d66 && size >= 16) {        // "fmt "
                channels = wav.getShort(pos + 10);
                rate = wav.getInt(pos + 12);
                bits = wav.getShort(pos + 22);
            } else if (id == 0x61746164) {               // "data"
                data = pos + 8;
            }
        }
        if (data < 0 || bits != 16 || channels < 1 || rate <= 0) {
            return error(BAD_DATA, "无法解析的音频");
        }
        int peak = 0;
        for (int i = data; i + 1 < data + size; i += 2) {
            peak = Math.max(peak, Math.abs(wav.getShort(i)));
        }
        if (peak < SILENCE) {
            JsonObject answer = new JsonObject();
            answer.addProperty("errorCode", "0");
            answer.addProperty("query", "");
            answer.add("translation", new JsonArray());
            return answer;
        }
        // No speech is recognized, unlike the Youdao service. The query is the data length in
        // seconds: 32000 bytes of 16-bit mono at 8000 Hz gives 32000/(2·1·8000) = 2.0, so
        // "语音2.0秒".
        String query = String.format(Locale.ROOT, "语音%.1f秒", size / (2.0 * channels * rate));
        return translated(query, params.get("to"), params.containsKey("voice") ? audio : null);
    }

    /**
     * One region naming the image's size, with its translation; the render image is the picture
     * with that region shaded, as PNG.
     */
    private static JsonObject image(Map<String, String> params, String audio) throws IOException {
        BufferedImage picture;
        try {
            picture = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(params.get("q"))));
        } catch (IllegalArgumentException e) {
            picture = null;
        }
        if (picture == null) {
            return error(BAD_DATA, "无法解析的图片");
        }
        int w = picture.getWidth();
        int h = picture.getHeight();
        // No text is read from the picture, unlike the Youdao service; its size stands in. A
        // 200x100 image gives the context 图片200x100 and the box 20,10,160,80.
        String context = "图片" + w + "x" + h;
        BufferedImage render = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = render.createGraphics();
        g.drawImage(picture, 0, 0, null);
        g.setColor(new Color(255, 255, 255, 160));
        g.fillRect(w / 10, h / 10, w - w / 5, h - h / 5);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(render, "png", png);

        JsonObject region = new JsonObject();
        region.addProperty("context", context);
        region.addProperty("tranContent", mark(context, params.get("to")));
        region.addProperty("boundingBox", (w / 10) + "," + (h / 10) + "," + (w - w / 5) + "," + (h - h / 5));
        JsonArray regions = new JsonArray();
        regions.add(region);
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", "0");
        answer.add("resRegions", regions);
        answer.addProperty("render_image", Base64.getEncoder().encodeToString(png.toByteArray()));
        return answer;
    }

    private static String mark(String text, String to) {
        // Stands in for translation: the text comes back unchanged behind a tag, so "hello" to
        // "fr" gives "[fr] hello", where the Youdao service returns a real translation.
        return "[" + to + "] " + text;
    }

    /** The query and its translation, with the URL of its speech when audio is given. */
    private static JsonObject translated(String query, String to, String audio) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", "0");
        answer.addProperty("query", query);
        JsonArray translation = new JsonArray();
        translation.add(mark(query, to));
        answer.add("translation", translation);
        if (audio != null) {
            answer.addProperty("tSpeakUrl", audio + speak(mark(query, to)));
        }
        return answer;
    }

    private static JsonObject error(String code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** Makes a WAV (8 kHz, 16 bit mono tone) of 150 ms per character of text; gives its name. */
    private static String speak(String text) {
        int samples = AUDIO_RATE * 150 / 1000 * text.codePointCount(0, text.length());
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.putInt(0x46464952).putInt(36 + samples * 2).putInt(0x45564157)
                .putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(AUDIO_RATE).putInt(AUDIO_RATE * 2).putShort((short) 2).putShort((short) 16)
                .putInt(0x61746164).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / AUDIO_RATE)));
        }
        String name = AUDIO_IDS.incrementAndGet() + ".wav";
        AUDIO.put(name, wav.array());
        return name;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
