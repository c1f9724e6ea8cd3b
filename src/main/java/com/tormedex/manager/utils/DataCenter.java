/*
 * Static wrapper around one private SharedPreferences file that stores plain values plus per-user
 * voice switches. init must run before any other call, since every method reaches the prefs field.
 * Each voice key holds a JSON array of objects pairing voiceUserId with voiceAllVoice. The is…
 * getters read the current user's entry through readVoiceFlag, and the set… methods update or add
 * it through saveVoiceFlag, which rewrites the whole array.
 */
package com.tormedex.manager.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataCenter {
	/**
	 * Null until init; later init calls keep the first instance.
	 */
	private static SharedPreferences prefs;
	public static void init(Application context){
		if(prefs==null){
            prefs = context.getSharedPreferences("DATA_CENTER_SHAREPEREFRENCE", context.MODE_PRIVATE);
		}
	}
	
    /**
     * Each is…/set… pair shares one key. For example, setAllVoice(false) makes isAllVoice() return
     * false for that user, while a user with no entry still gets true.
     */
    public static boolean isAllVoice(){
	    return readVoiceFlag("AllVoiceNew");
    }

    public static boolean isBeSpeak(){
	    return readVoiceFlag("BeSpeakNew");
    }
	
    public static boolean getBoolean(String key,boolean defValue){
    	return prefs.getBoolean(key, defValue);
    }

    public static boolean isCancelOrder(){
	    return readVoiceFlag("CancelOrderNew");
    }

    public static boolean isComplaint(){
	    return readVoiceFlag("ComplaintNew");
    }

    public static boolean isEvaluate(){
	    return readVoiceFlag("EvaluteNew");
    }

    public static long getLong(String key,long defValue){
    	return prefs.getLong(key, defValue);
    }

    public static boolean isPayOnline(){
	    return readVoiceFlag("PayOnlineNew");
    }

    /**
     * Missing keys read as an empty string.
     */
    public static String getString(String key){
    	return prefs.getString(key, "");
    }
    public static String getStringOrDefault(String key, String defaultValue){
        return prefs.getString(key, defaultValue);
    }
    
    /**
     * Each put and remove writes with commit, which blocks until the write finishes and returns
     * whether it succeeded.
     */
    public static boolean putBoolean(String key,boolean value){
    	SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putBoolean(key, value);
    	return prefsPrivateEditor.commit();
    }

    public static boolean putLong(String key,long value){
    	SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putLong(key, value);
    	return prefsPrivateEditor.commit();
    }


    public static boolean putString(String key,String value){
    	SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.putString(key, value);
    	return prefsPrivateEditor.commit();
    	
    }
    
    public static boolean remove( String key){
    	SharedPreferences.Editor prefsPrivateEditor = prefs.edit();
		prefsPrivateEditor.remove(key);
    	return prefsPrivateEditor.commit();
    }

    public static void setAllVoice(boolean flag){
        saveVoiceFlag("AllVoiceNew", flag);
    }

    public static void setBeSpeak(boolean flag){
        saveVoiceFlag("BeSpeakNew", flag);
    }

    public static void setCancelOrder(boolean flag){
        saveVoiceFlag("CancelOrderNew", flag);
    }
	
    public static void setComplaint(boolean flag){
        saveVoiceFlag("ComplaintNew", flag);
    }

    public static void setEvaluate(boolean flag){
        saveVoiceFlag("EvaluteNew", flag);
    }

    public static void setPayOnline(boolean flag){
        saveVoiceFlag("PayOnlineNew", flag);
    }

    /**
     * Defaults to true when the key is empty or has no entry for the current user; if several
     * entries match, the last one wins.
     */
    public static boolean readVoiceFlag(String key){
        String userId = UserPrefs.getUserId();

        String json = DataCenter.getStringOrDefault(key, "");
        Boolean flag = Boolean.valueOf(true);

        if(!TextUtils.isEmpty(json)){
            // The anonymous TypeToken subclass keeps the List<JsonMap> element type for Gson.
            List<JsonMap> list = new Gson().fromJson(json, new TypeToken<List<JsonMap>>() {
            }.getType());
            for(JsonMap map : list){
                if(userId.equals(map.getString("voiceUserId"))){
                    flag = map.getBoolean("voiceAllVoice");
                }
            }
        }

        return flag;
    }

    /**
     * Reads the array, sets voiceAllVoice on the current user's entry or appends a new entry, then
     * stores the whole array back under the same key.
     */
    public static void saveVoiceFlag(String key, boolean flag){
        String userId = UserPrefs.getUserId();
        List<JsonMap> list = null;
        String json = DataCenter.getStringOrDefault(key, "");
        if(!TextUtils.isEmpty(json)) {
            list = new Gson().fromJson(json, new TypeToken<List<JsonMap>>() {}.getType());
            boolean found = false;
            int index = 0;
            for (JsonMap map : list) {
                if (userId.equals(map.getString("voiceUserId"))) {
                    found = true;

                    // The index of the last matching entry is kept, so only that entry is updated.
                    index = list.indexOf(map);
                }
            }

            if (found) {
                JsonMap map = list.get(index);
                map.put("voiceAllVoice", flag);
            } else {
                // 添加
                JsonMap addMap = new JsonMap();
                addMap.put("voiceUserId", userId);
                addMap.put("voiceAllVoice", flag);
                list.add(addMap);
            }
        }else{
            // An empty or missing value starts a fresh one-element list for this user.
            JsonMap addMap = new JsonMap();
            addMap.put("voiceUserId", userId);
            addMap.put("voiceAllVoice", flag);

            list = new ArrayList<>();
            list.add(addMap);
        }

        String jsonString =  new Gson().toJson(list);
        DataCenter.putString(key, jsonString);
    }
}
