package com.torletia.stubserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The TLS side of the translation stand-in: the SDK's HttpHelper speaks HTTPS only, so the
 * service also listens on an HTTPS port with a certificate made here (by the JDK's keytool) for
 * the server's address, and this JVM's trust store (the JDK's CA certificates plus that one)
 * trusts it.
 */
final class TranslationTls {
    private static final char[] PASSWORD = "translation".toCharArray();

    private TranslationTls() {
    }

    /** An HTTPS server on a free port of the given address, its certificate trusted here. */
    static HttpsServer start(InetAddress address) throws Exception {
        // One certificate per JVM, made once and trusted once, so every server started here
        // (also from other class loaders) is trusted by every client.
        String made = System.getProperty("torletia.translate.keys");
        File keys = made != null ? new File(made) : make(address.getHostAddress());
        KeyStore keyStore = load(keys, PASSWORD);
        if (made == null) {
            trust(keyStore, new File(keys.getParentFile(), "trust.p12"));
            System.setProperty("torletia.translate.keys", keys.getPath());
        }

        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address, 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "translation-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    /** A key store with a new key and self-signed certificate for the address (and localhost). */
    private static File make(String ip) throws Exception {
        File keys = new File(Files.createTempDirectory("translation-tls").toFile(), "server.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650",
                "-dname", "CN=" + ip, "-ext", "san=ip:" + ip + ",dns:localhost",
                "-keystore", keys.getPath(), "-storetype", "PKCS12",
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        return keys;
    }

    /** Makes the JVM's default trust store the current one plus the server's certificate. */
    private static void trust(KeyStore keyStore, File file) throws Exception {
        String current = System.getProperty("javax.net.ssl.trustStore",
                new File(System.getProperty("java.home"), "lib/security/cacerts").getPath());
        String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
        KeyStore trust = load(new File(current), password.toCharArray());
        trust.setCertificateEntry("torletia-translation", keyStore.getCertificate("server"));
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static KeyStore load(File file, char[] password) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        return keyStore;
    }
}
