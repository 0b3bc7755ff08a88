/*
 * Reads ad settings from a JSON string cached in the "ServerWebview" preferences under "data". The
 * review flag stays true unless the JSON parses and "new" is an integer other than 1. Any missing
 * or unparsable value becomes an empty string.
 */
package me.galtevio.serverwebview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerWebviewData {
    private SharedPreferences sp;
    private JSONObject json = new JSONObject();
    public Boolean REVIEW = true;
    public String ADMOB_INT = "", ADMOB_BAN1 = "", ADMOB_BAN2 = "", STARTAPP = "", ADCOLONY = "", ADCOLONY_ZONE = "";
    public Boolean USE_STARTAPP = false, USE_ADCOLONY = false;

    public ServerWebviewData(Context c) {
        sp = c.getSharedPreferences("ServerWebview", Context.MODE_PRIVATE);
        try {
            // A missing or empty stored string throws here, leaving json empty and REVIEW true, so
            // every ad ID below comes back empty.
            json = new JSONObject(sp.getString("data", ""));
            Log.d("jsonfile", json.toString());
            // A missing "new" key also throws, so REVIEW stays true.
            if (json.getInt("new") != 1) REVIEW = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ADMOB_INT = getAds("admob_interstitial");
        ADMOB_BAN1 = getAds("admob_banner1");
        ADMOB_BAN2 = getAds("admob_banner2");
        STARTAPP = getAds("startapp");
        ADCOLONY = getAds("adcolony");
        ADCOLONY_ZONE = getAds("adcolony_zone");
        // Each flag depends only on whether its ID is non-empty; ADCOLONY_ZONE is not checked.
        USE_STARTAPP = !STARTAPP.isEmpty();
        USE_ADCOLONY = !ADCOLONY.isEmpty();
    }

    public String getString(String s) {
        String r = "";
        try {
            r = json.getString(s);
        } catch (JSONException e) {
        }
        return r;
    }

    private String getAds(String s) {
        String r = "";
        try {
            JSONObject jo = json.getJSONObject("ads");
            r = jo.getString(s);
        } catch (JSONException e) {
        }
        return r;
    }
}
