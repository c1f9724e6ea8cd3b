/*
 * Tests an order's care record from the order detail: the web page listing its diary events, the
 * empty state, and new room-patrol and service-record events added through NewEventActivity.
 * Orders come from OrderTest's addOrder and openDetail; events are written to and read back from
 * the backend's diaryEvents records. The web page is checked by finding the WebView, taking its
 * last loaded URL from Robolectric's shadow, and fetching that same page from the backend with
 * read. Media tests place files in the emulated DCIM folder and hand them to the pickers through
 * app.pick.
 */
package com.tormedex.manager.careplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormedex.manager.activitys.housePatrol.NewEventActivity;
import com.tormedex.manager.activitys.order.CarePlanManagementActivity;
import com.tormedex.manager.order.OrderTest;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** An order's care record: the web page of its events opened from the order detail, and a new event recorded there. */
public class CarePlanTest extends OrderTest {

    @Test
    public void managerOpensTheOrdersCareRecord() throws Exception {
        JsonObject order = addOrder(1, "赵六");
        // Event content is stored as a JSON string: a vital-signs reading of 36.8 ℃ with a remark.
        addEvent(order, "vitalSigns", "{\"detectionCategory\":1,\"unit\":\"℃\",\"testValue\":\"36.8\"}", "午后测量");
        signInAsManager();
        openDetail(order);
        app.tap("照护方案");
        assertShown(CarePlanManagementActivity.class, app.current());
        // llWeb is a container, so webView searches it for the WebView whose last loaded URL is
        // checked.
        String url = shadowOf(webView(app.find("llWeb"))).getLastLoadedUrl();
        // The page is named after the order id and carries a fragment starting with app?.
        assertTrue(url, url.startsWith("http://files.example/diary/care-" + order.get("id").getAsString() + ".html#app?"));
        // The host part and the fragment are cut off, leaving the path that read fetches from the
        // backend.
        String page = read(url.substring("http://files.example".length(), url.indexOf('#')));
        // The served page must contain the patient, the event's category, its value and its
        // remark.
        assertTrue(page, page.contains("赵六") && page.contains("生命体征检测") && page.contains("36.8") && page.contains("午后测量"));
    }

    @Test
    public void orderWithoutEventsShowsTheEmptyRecord() {
        JsonObject order = addOrder(1, "赵六");
        signInAsManager();
        openDetail(order);
        app.tap("照护方案");
        // With no events, the empty-record prompt is shown in place of the page.
        assertTrue(app.describe(), app.shows("暂无照护记录，前往新增吧！"));
    }

    /** An order that carer-1 took, and the company's patrol item 着装规范 (合格 or 不合格). */
    private JsonObject addPatrolOrder() {
        JsonObject order = addOrder(1, "赵六");
        // carer-1 is set as the order's taker, so that carer is offered as the patrolled staff.
        order.addProperty("takerId", "carer-1");
        JsonObject item = new JsonObject();
        item.addProperty("companyId", "company-1");
        item.addProperty("itemType", 0);
        item.addProperty("itemName", "着装规范");
        // The item's options are one comma-separated string; each becomes a choice on the patrol
        // form.
        item.addProperty("options", "合格,不合格");
        backend.records().add("patrolItems", item);
        return order;
    }

    @Test
    public void managerRecordsARoomPatrol() {
        JsonObject order = addPatrolOrder();
        signInAsManager();
        openDetail(order);
        app.tap("照护方案");
        app.tap("新增事件");
        assertShown(NewEventActivity.class, app.current());
        app.tap("巡房");
        // Storage and camera permissions are granted before the add tile is tapped, so the source
        // chooser opens without a prompt.
        app.allow("READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE", "CAMERA");
        app.tap("上传照片和视频");                       // the photo grid's add tile asks where the photos come from
        assertTrue(app.describe(), app.shows("从相册选择") && app.shows("拍照"));
        app.tap("取消");
        // Submitting before choosing the patrolled staff is refused with a toast.
        app.tap("提交");
        assertTrue(app.describe(), app.toasts().contains("请选择一项相关服务！"));
        app.tap("visitingEmployees");
        app.tap("李护工");
        assertEquals(app.describe(), "李护工", app.text("visitingEmployees"));
        // 不合格 is tapped to answer the 着装规范 item.
        app.tap("不合格");
        app.type("etRoomTourInstructions", "病房整洁，衣着不整");
        app.tap("提交");
        assertShown(CarePlanManagementActivity.class, app.current());
        List<JsonObject> events = backend.records().all("diaryEvents");
        assertEquals(1, events.size());
        assertEquals("roomPatrol", events.get(0).get("eventType").getAsString());
        assertEquals("病房整洁，衣着不整", events.get(0).get("remarks").getAsString());
        // content is stored as a JSON string and is parsed to check the chosen staff id and the
        // first item's answer.
        JsonObject content = JsonParser.parseString(events.get(0).get("content").getAsString()).getAsJsonObject();
        assertEquals("carer-1", content.get("patrolStaffId").getAsString());
        assertEquals("不合格", content.getAsJsonArray("list").get(0).getAsJsonObject().get("answer").getAsString());
    }

    @Test
    public void managerRecordsTheServicesGiven() throws InterruptedException {
        JsonObject order = addOrder(1, "赵六");
        signInAsManager();
        openDetail(order);
        app.tap("照护方案");
        app.tap("新增事件");
        // Submitting with no service chosen is refused with a toast.
        app.tap("提交");
        assertTrue(app.describe(), app.toasts().contains("请选择服务项目！"));
        app.tap("tvPleaseSelect");
        app.tap("翻身");
        app.tap("喂饭");
        app.tap("确定");
        assertTrue(app.describe(), app.shows("翻身") && app.shows("喂饭"));
        app.tap("提交");
        // Two loops of 600 ms each, with a settle after each, give both half-second-spaced records
        // time to post before the checks.
        for (int service = 0; service < 2; service++) {  // one record per service, half a second apart
            Thread.sleep(600);
            app.settle();
        }
        assertShown(CarePlanManagementActivity.class, app.current());
        List<JsonObject> events = backend.records().all("diaryEvents");
        // Each chosen service becomes its own serviceRecord event.
        assertEquals(2, events.size());
        assertEquals("serviceRecord", events.get(0).get("eventType").getAsString());
        assertTrue(events.toString(), events.toString().contains("翻身") && events.toString().contains("喂饭"));
    }

    @Test
    public void photoTakenAfterAVideoIsKeptAsAPhoto() throws Exception {
        JsonObject order = addPatrolOrder();
        // The DCIM directory is created if absent, so both files can be written there.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File video = new File(dir, "ward.mp4");
        Files.copy(Paths.get("stubs/backend/files/tutorials/order-entry.mp4"), video.toPath());
        File photo = new File(dir, "ward.png");
        // A 40 × 30 single-colour bitmap saved as PNG serves as the photo file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        signInAsManager();
        openDetail(order);
        app.tap("照护方案");
        app.tap("新增事件");
        app.tap("巡房");
        app.allow("READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE", "CAMERA");
        // pick is called before each tap that opens a chooser, so the file is set when the album
        // or camera returns.
        app.pick(video);
        app.tap("上传照片和视频");
        app.tap("从相册选择");                          // the ward video first
        app.pick(photo);
        app.tap("上传照片和视频");
        app.tap("拍照");                                // then a photo with the camera
        app.tap("visitingEmployees");
        app.tap("李护工");
        app.tap("不合格");
        app.type("etRoomTourInstructions", "病房整洁");
        app.tap("提交");
        assertShown(CarePlanManagementActivity.class, app.current());
        List<JsonObject> events = backend.records().all("diaryEvents");
        assertEquals(1, events.size());
        // mediaAddress is one comma-separated string; splitting it must give exactly two URLs.
        String[] media = events.get(0).get("mediaAddress").getAsString().split(",");
        assertEquals(Arrays.toString(media), 2, media.length);
        for (String url : media) {                      // the video in the video bucket, the photo in the image bucket
            assertTrue(url, url.endsWith(".mp4") ? url.contains("mediaapp-vedio") : url.contains("mediaapp-image"));
        }
    }

    /** An event of the order as the diary keeps it. */
    private JsonObject addEvent(JsonObject order, String eventType, String content, String remarks) {
        JsonObject event = new JsonObject();
        event.addProperty("companyId", "company-1");
        event.addProperty("orderId", order.get("id").getAsString());
        event.addProperty("eventType", eventType);
        event.addProperty("executionTime", System.currentTimeMillis());
        event.addProperty("content", content);
        event.addProperty("remarks", remarks);
        event.addProperty("mediaAddress", "");
        return backend.records().add("diaryEvents", event);
    }

    /**
     * Depth-first search of the view tree; returns the first WebView found, or null if there is
     * none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A file the stand-in serves. */
    private String read(String path) throws Exception {
        // The path is appended to backend.url() and the body is read whole as UTF-8.
        try (InputStream in = new URL(backend.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
