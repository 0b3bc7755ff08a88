package me.galtevio.superwallpaper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.SettingsServer;

/** The host's part in the tests: the stand-in server as the JVM's proxy, and time for the app's work. */
class Host {
    private static HttpServer server;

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
