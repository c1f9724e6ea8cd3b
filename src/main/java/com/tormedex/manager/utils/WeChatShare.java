package com.tormedex.manager.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tormedex.manager.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sign-in with and sharing to WeChat through the WeChat OpenSDK. The scene is the SDK's:
 * 0 a chat (WXSceneSession), 1 Moments (WXSceneTimeline). WXEntryActivity receives the answers.
 */
public class WeChatShare {

    private static final String TAG = "WeChatShare";

    /** Thumbnails are at most this many pixels a side (the SDK takes at most 64 KB, 128 KB for mini programs). */
    private static final int THUMB_SIZE = 150;

    private static WeChatShare instance;

    private final Context context;
    private final IWXAPI api;

    private WeChatShare(Context context) {
        this.context = context;
        this.api = WXAPIFactory.createWXAPI(context, MyApplication.WECHAT_APP_ID, true);
        this.api.registerApp(MyApplication.WECHAT_APP_ID);
    }

    public static synchronized WeChatShare getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShare(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Whether WeChat is installed to share to or sign in with.
     */
    public boolean checkWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * Asks WeChat for a sign-in code; WXEntryActivity posts it as "WECHAT_LOGIN_CODE".
     */
    public void requestLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }

    /**
     * Shares the picture at imagePath.
     */
    public void shareImage(Context context, String imagePath, int scene) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            Log.w(TAG, "no picture at " + imagePath);
            return;
        }
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(imagePath);
        WXMediaMessage message = new WXMediaMessage(imageObject);
        message.thumbData = thumbnail(bitmap);
        send("img", message, scene);
    }

    /**
     * Shares the file at filePath into a chat under title (files cannot go to Moments).
     */
    public void shareFile(String filePath, String title) {
        if (!new File(filePath).isFile()) {
            Log.w(TAG, "no file at " + filePath);
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXFileObject(filePath));
        message.title = title;
        send("file", message, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Shares a web page with the app's icon iconRes as its thumbnail.
     */
    public void shareWebpage(Context context, int iconRes, String url, String title, String description, int scene) {
        WXMediaMessage message = webpageMessage(url, title, description);
        if (iconRes != 0) {
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), iconRes);
            if (icon != null) {
                message.thumbData = thumbnail(icon);
            }
        }
        send("webpage", message, scene);
    }

    /**
     * As shareWebpage, with the thumbnail loaded from iconUrl off the main thread (iconRes when
     * the address gives no picture).
     */
    public void shareWebpageAsync(Context context, int iconRes, String url, String title, String description, String iconUrl, int scene) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Bitmap icon = download(iconUrl);
            if (icon == null && iconRes != 0) {
                icon = BitmapFactory.decodeResource(context.getResources(), iconRes);
            }
            final Bitmap thumb = icon;
            mainHandler.post(() -> {
                WXMediaMessage message = webpageMessage(url, title, description);
                if (thumb != null) {
                    message.thumbData = thumbnail(thumb);
                }
                send("webpage", message, scene);
            });
        }).start();
    }

    /**
     * Invites name (when given) to open a document in the mini program: the card reads
     * "name，请sign title", e.g. "张三，请签字【员工手册】". docType is the kind of document the path
     * opens.
     */
    public void shareMiniProgram(Context context, String name, int docType, String sign, String miniProgramId,
                                 String path, String webpageUrl, String title) {
        String text = (name == null || name.isEmpty() ? "" : name + "，") + "请" + sign + title;
        Log.i(TAG, "mini program share of document type " + docType + ": " + path);
        send("miniProgram", miniProgramMessage(miniProgramId, path, webpageUrl, text), SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Shares the mini-program page where the customer reads and signs the service agreement.
     */
    public void shareAgreementMiniProgram(Context context, String miniProgramId, String path, String webpageUrl) {
        send("miniProgram", miniProgramMessage(miniProgramId, path, webpageUrl, "服务协议"), SendMessageToWX.Req.WXSceneSession);
    }

    private static WXMediaMessage webpageMessage(String url, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        return message;
    }

    private static WXMediaMessage miniProgramMessage(String miniProgramId, String path, String webpageUrl, String title) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl;
        miniProgram.userName = miniProgramId;
        miniProgram.path = path;
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = title;
        message.description = title;
        return message;
    }

    private void send(String type, WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        if (!api.sendReq(req)) {
            Log.w(TAG, "WeChat did not take the " + type + " share");
        }
    }

    private static byte[] thumbnail(Bitmap bitmap) {
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    private static Bitmap download(String address) {
        if (address == null || address.isEmpty()) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.w(TAG, "no thumbnail from " + address, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
