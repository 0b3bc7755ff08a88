/*
 * Fetches the settings text from BASE_URL off the main thread and stores a successful body in the
 * private "ServerWebview" preferences under "data". Then, on the main thread, it starts
 * classActivity and finishes the caller when that is an Activity, so the next screen opens after a
 * failed fetch too.
 */
package me.galtevio.serverwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ServerWebviewAsync extends AsyncTask<Void, Void, Void> {
    private Context c;
    private String BASE_URL;
    private Class<?> classActivity;

    public ServerWebviewAsync(Context c, String BASE_URL, Class<?> classActivity) {
        this.c = c;
        this.BASE_URL = BASE_URL;
        this.classActivity = classActivity;
    }

    // Keeps the server's answer where ServerWebviewData reads it; without one, what was kept stays.
    @Override
    protected Void doInBackground(Void... voids) {
        // commit() writes before doInBackground returns, so the stored text is in place by the
        // time onPostExecute opens the next screen.
        try (Response res = new OkHttpClient().newCall(new Request.Builder().url(BASE_URL).get().build()).execute()) {
            if (res.isSuccessful())
                c.getSharedPreferences("ServerWebview", Context.MODE_PRIVATE).edit().putString("data", res.body().string()).commit();
        } catch (IOException e) {
            Log.d("ServerWebview", "no answer from " + BASE_URL + ": " + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        c.startActivity(new Intent(c, classActivity));
        if (c instanceof Activity) ((Activity) c).finish();
    }
}
