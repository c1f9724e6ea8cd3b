/*
 * Lazily loads and caches the signed-in user and a reduced permission list from stored JSON, using
 * one Gson that parses dates as "yyyy-MM-dd HH:mm:ss". getSavePermissions and getUser read their
 * preference entry only while the matching field is still null. If nothing usable was stored, each
 * falls back to a new empty bean instead of null. savePermissions keeps just the code and has flag
 * of each incoming permission, writes them to the "PermissionData" file and replaces the cache, so
 * later reads skip storage.
 */
package com.tormedex.manager.application;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tormedex.manager.model.User;
import com.tormedex.manager.model.permission.CurrentLoginInfoBean;
import com.tormedex.manager.model.permission.GetPermissionList;
import com.tormedex.manager.model.permission.SavePermissionBean;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static SessionManager instance;
    private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private CurrentLoginInfoBean loginInfo;
    private User user;

    private SessionManager() {
        new Handler(Looper.getMainLooper());
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public List<SavePermissionBean> getSavePermissions() {
        // Storage is read only while nothing is cached; after savePermissions the saved bean is
        // returned directly.
        if (loginInfo == null) {
            String json = UserPrefs.getString("PermissionData", "SessionService_permissionKey", "");
            loginInfo = gson.fromJson(json, CurrentLoginInfoBean.class);
            // Gson returns null for empty input such as the "" default, so an empty bean is cached
            // in its place.
            if (loginInfo == null) {
                loginInfo = new CurrentLoginInfoBean();
            }
        }
        return loginInfo.getSaveList();
    }


    public User getUser() {
        if (user == null) {
            String json = UserPrefs.getString("SessionService_userInfoKey");
            user = gson.fromJson(json, User.class);
            if (user == null) {
                user = new User();
            }
        }
        return user;
    }

    public void savePermissions(CurrentLoginInfoBean loginInfo) {
        List<SavePermissionBean> saveList = new ArrayList<>();
        // loginInfo.getList() must be non-null or this loop throws; fields other than code and has
        // are dropped.
        for (GetPermissionList getPermissionList : loginInfo.getList()) {
            SavePermissionBean savePermissionBean = new SavePermissionBean();
            savePermissionBean.setCode(getPermissionList.getCode());
            savePermissionBean.setHas(getPermissionList.isHas());
            saveList.add(savePermissionBean);
        }
        CurrentLoginInfoBean saveBean = new CurrentLoginInfoBean();
        saveBean.setSaveList(saveList);
        String json = gson.toJson(saveBean);
        UserPrefs.putStringInFile("PermissionData", "SessionService_permissionKey", json);
        // Replacing the cache keeps getSavePermissions consistent with what was just written.
        this.loginInfo = saveBean;
    }

}
