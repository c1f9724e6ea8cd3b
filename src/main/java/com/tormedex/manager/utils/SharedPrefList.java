package com.tormedex.manager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps lists (search histories, chosen carers) in a SharedPreferences file of its own, each list
 * stored as JSON under its key.
 */
public class SharedPrefList {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public SharedPrefList(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    public <T> void putList(String key, List<T> list) {
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }

    /**
     * The list stored under key, or an empty list when there is none.
     */
    public <T> List<T> getList(String key, Class<T> itemClass) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<T> list = gson.fromJson(json, TypeToken.getParameterized(List.class, itemClass).getType());
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Removes the list stored under key; true when the change was written.
     */
    public boolean remove(String key) {
        return preferences.edit().remove(key).commit();
    }
}
