/*
 * Persists a server list and an update-info string as JSON in the private netplay preferences,
 * with Gson serializing on save and deserializing on read. Both getters return null when nothing
 * has been saved yet. Writes use apply, so the in-memory preferences change at once while the disk
 * write is queued asynchronously.
 */
package com.torvotra.netplay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvotra.netplay.models.Server;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PrefsHelper {
    private static final String PREFS_NAME = "netplay";
    
    private static final String KEY_SERVER_LIST = "server_list";
    private static final String KEY_UPDATE_INFO = "update_info";

    public static void saveServerList(Context context, List<Server> serverList) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(serverList);
        prefs.edit().putString(KEY_SERVER_LIST, json).apply();
    }

    public static List<Server> getServerList(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(KEY_SERVER_LIST, null);
        if (json != null) {
            Gson gson = new Gson();
            // TypeToken keeps the generic List<Server> type, which a plain class literal would
            // erase, so Gson builds Server objects rather than maps.
            java.lang.reflect.Type listType = new TypeToken<List<Server>>() {}.getType();
            return gson.fromJson(json, listType);
        }
        return null;
    }
    
    public static void saveUpdateInfo(Context context, String updateInfo) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The string is stored JSON-encoded, with quotes and escapes, so getUpdateInfo decodes it
        // through Gson instead of reading it raw.
        String json = gson.toJson(updateInfo);
        prefs.edit().putString(KEY_UPDATE_INFO, json).apply();
    }
    
    public static String getUpdateInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = prefs.getString(KEY_UPDATE_INFO, null);
        if (json != null) {
            Gson gson = new Gson();
            return gson.fromJson(json, String.class);
        }
        return null;
    }
}
