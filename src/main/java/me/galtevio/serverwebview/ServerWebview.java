/*
 * Builds a ServerWebviewAsync task from the given context, base URL and activity class, then
 * starts it.
 */
package me.galtevio.serverwebview;

import android.content.Context;

public class ServerWebview {
    SuperApplication superApplication;

    public ServerWebview(Context c, String BASE_URL, Class<?> classActivity) {
        ServerWebviewAsync s = new ServerWebviewAsync(c, BASE_URL, classActivity);
        s.execute();
    }

}
