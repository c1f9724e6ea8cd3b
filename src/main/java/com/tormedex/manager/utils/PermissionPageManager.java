/*
 * Opens a settings screen where the user can grant this app's permissions, chosen by the
 * lowercased Build.MANUFACTURER. getInstance keeps one shared instance and rebinds its context and
 * package name on every call. openPermissionPage then routes to a private opener. Each opener
 * either starts an explicit component with an Intent or launches a given package's launcher
 * activity. On failure an opener falls back to openAppDetailsSettings, the standard application
 * details screen, which is also the default for unlisted manufacturers.
 */
package com.tormedex.manager.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class PermissionPageManager {
    /**
     * Replaced on every getInstance call, so it holds the most recent caller's context, and the
     * static instance keeps that context referenced.
     */
    private Context context;
    private static PermissionPageManager instance;
    private String packageName;

    private PermissionPageManager(Context context) {
        this.context = context;
        packageName = context.getPackageName();
    }

    /**
     * Resolves the package's launcher activities and starts the first one through an explicit
     * ComponentName. An unknown package goes to app details, a package with no launcher activity
     * opens nothing, and a start failure falls back to app details.
     */
    private void launchPackageMainActivity(String packageName){
        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(packageInfo == null){
            openAppDetailsSettings();
            return;
        }

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageInfo.packageName);

        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        // Each resolved launcher activity is logged at error level before one is chosen.
        for(int i = 0 ; i < resolveInfoList.size(); i++){
            Log.e("PermissionPageManager", resolveInfoList.get(i).activityInfo.packageName + resolveInfoList.get(i).activityInfo.name);
        }
        // iterator().next() picks the same entry as index 0.
        ResolveInfo resolveInfo = resolveInfoList.isEmpty() ? null : resolveInfoList.iterator().next();
        if (resolveInfo != null) {
            String pkgName = resolveInfo.activityInfo.packageName;
            // 这个就是我们要找的该app的LAUNCHER的Activity[组织形式：packageName + 主access.name]
            String className = resolveInfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(pkgName, className);
            intent.setComponent(cn);
            try {
                context.startActivity(intent);
            }catch (Exception e){
                openAppDetailsSettings();
                e.printStackTrace();
            }
        }
    }
    /**
     * 获取miui版本号
     */
    private String getMiuiVersion() {
        // Runs getprop in a child process and returns the first output line. The result is null
        // when the command fails or prints nothing.
        String propName = "ro.miui.ui.version.name";
        String line = null;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            // The reader is closed here and again in finally; closing an already closed Closeable
            // has no effect.
            input.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return line;
        } finally {
            if (input != null)
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return line;
    }

    /**
     * 打开酷派权限设置页面
     */
    private void openCoolpadPage() {
        launchPackageMainActivity("com.yulong.android.security:remote");
    }

    /**
     * 打开华为权限设置页面
     */
    private void openHuaweiPage() {
        Intent intent = null;
        try {
            // The package name serves as the Intent action, but the explicit component decides
            // which activity starts. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
            intent = new Intent(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理,跳转到本软件权限页面
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from building or starting the Intent falls back to the app details
            // screen.
            openAppDetailsSettings();
        }
    }

    /**
     * 打开应用信息页面
     * 应用信息界面[可以申请和更改权限]
     */
    private void openAppDetailsSettings() {
        try {
        // This is the final fallback: it opens this app's entry in system settings through a
        // package: URI, and if it fails the error is only logged.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * 打开LG手机权限设置界面
     *
     */
    private void openLgPage() {
        Intent intent = null;
        try {
            intent = new Intent(packageName);
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");//LG手机管理
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings();
        }
    }

    /**
     * 打开乐视权限设置界面
     */
    private void openLetvPage() {
        Intent intent = new Intent();
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Here the package name goes into an extra rather than into the action.
            intent.putExtra("packageName", packageName);
            //乐视的
            ComponentName comp = new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings();
        }
    }


    /**
     * 打开魅族手机权限设置界面
     *
     */
    private void openMeizuPage() {
        Intent intent = null;
        try {
            // Only ActivityNotFoundException triggers the fallback. Any other exception from
            // startActivity propagates to the caller.
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", packageName);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openAppDetailsSettings();
        }
    }

    /**
     * 打开oppo手机进入权限设置界面
     */
    private void openOppoPage() {
        launchPackageMainActivity("com.coloros.safecenter");
    }

    /**
     * 打开三星手机 进入权限设置界面
     */
    private void openSamsungPage() {
        // Goes straight to the standard app details screen.
        openAppDetailsSettings();
    }

    /**
     * 打开索尼手机权限设置界面
     */
    private void openSonyPage() {
        Intent intent = null;
        try {
            intent = new Intent(packageName);
            ComponentName comp = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");//索尼权限管理
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings();
        }
    }

    /**
     * 打开vivo手机权限设置界面
     */
    private void openVivoPage() {
        launchPackageMainActivity("com.bairenkeji.icaller");
    }

    /**
     * 打开小米手机程序管理权限设置界面
     */
    private void openXiaomiPage() {
        // Chooses by the exact version string: V6 and V7 start AppPermissionsEditorActivity, V8
        // and V9 start PermissionsEditorActivity, and anything else, including null, uses app
        // details. These startActivity calls are not wrapped in try/catch.
        String miuiVersion = getMiuiVersion();
        Intent localIntent = new Intent();
            if ("V6".equals(miuiVersion) || "V7".equals(miuiVersion)) {
                localIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", packageName);
                context.startActivity(localIntent);
            } else if ("V8".equals(miuiVersion) || "V9".equals(miuiVersion)) {
                localIntent.setAction("miui.intent.action.APP_PERM_EDITOR");
                localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                localIntent.putExtra("extra_pkgname", packageName);
                context.startActivity(localIntent);
            } else {
                openAppDetailsSettings();
            }
    }


    /**
     * Creates the instance on first use. Every later call rebinds context and packageName to the
     * argument, so the next openPermissionPage uses the most recent context.
     */
    public static PermissionPageManager getInstance(Context context){
        if(instance == null) {
            instance = new PermissionPageManager(context);
        }else {
            instance.context = context;
            instance.packageName = context.getPackageName();
        }
        return instance;
    }
    /**
     *不同厂商手机可以有 不同的启动方式[展示所有权限， 展示应用信息页面] ， 这里针对市面上常见的品牌手机进行分类处理
     */
    public void openPermissionPage(){
        // The lowercased string must equal a case label exactly, and any other value falls to
        // default.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        switch (manufacturer){
            case "huawei":
                openHuaweiPage();
                break;
            case "vivo":
                openVivoPage();
                break;
            case "oppo":
                openOppoPage();
                break;
            case "coolpad":
                openCoolpadPage();
                break;
            case "meizu":
                openMeizuPage();
                break;
            case "xiaomi":
                openXiaomiPage();
                break;
            case "samsung":
                openSamsungPage();
                break;
            case "sony":
                openSonyPage();
                break;
            case "lg":
                openLgPage();
                break;
            case "smartisan":
                // Several labels call openAppDetailsSettings directly, which is the same result
                // default gives.
                openAppDetailsSettings();
                break;
            case "nubia ":
                openAppDetailsSettings();
                break;
            case "zte":
                openAppDetailsSettings();
                break;
            case "letv":
                openLetvPage();
                break;
            case "lenovo":
                openAppDetailsSettings();
                break;
            case "yulong":
                openAppDetailsSettings();
                break;
                default:
                    openAppDetailsSettings();
                    break;
        }
    }
}
