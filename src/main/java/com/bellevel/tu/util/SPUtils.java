/*
 * Wraps the app's private preferences file tu_config behind a singleton tied to the application
 * context. getInstance rebuilds the singleton when a different application context arrives. The
 * scalar setters write with apply, so the disk write happens asynchronously. putList uses commit
 * instead and returns whether the write succeeded.
 */
package com.bellevel.tu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences of the app; lists are stored as JSON arrays.
 */
public class SPUtils {

    private static SPUtils mInstance;

    private final Context context;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("tu_config", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The check uses identity, so one instance lasts as long as the same application context
        // keeps coming in.
        if (mInstance == null || mInstance.context != app) {
            mInstance = new SPUtils(app);
        }
        return mInstance;
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public <T> boolean putList(String key, List<T> list) {
        // The list is written as a JSON array of its elements; an empty list stores "[]", and the
        // read side gives that back as an empty list.
        return sp.edit().putString(key, new Gson().toJson(list)).commit();
    }

    public <T> List<T> getList(String key, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        // A missing key gives an empty list, never null.
        String json = sp.getString(key, null);
        if (json != null) {
            Gson gson = new Gson();
            // Each element is decoded on its own with clazz because the List<T> type is erased at
            // runtime. A stored value that is not a JSON array makes getAsJsonArray throw.
            for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, clazz));
            }
        }
        return list;
    }
}
