package me.galtevio.superwallpaper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stub.SettingsServer;

/** The host's part in the tests: the stand-in server as the JVM's proxy, and time for the app's work. */
class Host {
    private static HttpServer server;

    static final String SERVER = "http://wallpaper-server.example/apk/";

    /** The settings that the stand-in server gives. */
    static String demoSettings() throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs/server/www/apk/json/index.json")));
    }

    /** Keeps settings where the splash keeps the server's answer. */
    static void settings(String json) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ServerWebview", 0).edit().putString("data", json).commit();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static void serve() throws IOException {
        if (server == null) server = SettingsServer.start(0, Paths.get("stubs/server/www"));
        proxy(server.getAddress().getPort());
    }

    static void proxy(int port) {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "" + port);
        }
    }

    /** Idles the main looper with time, while background fetches run, until done or 15 s have passed. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }
}
