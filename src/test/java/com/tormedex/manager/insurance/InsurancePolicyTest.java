/*
 * Robolectric tests of the company's insurance policy screens, starting from the "我的" page of
 * insurance services. Each test seeds orders with Policies, opens the screens through the app
 * helper, and checks both what is shown and what the backend's records hold. Two tests point
 * HttpClient.BACKEND_PROPERTY at a local ServerSocket and put it back to backend.url() in a
 * finally block, so later requests reach the backend again. slowHost relays each connection to the
 * backend but holds each response until its latch opens, which lets a test decide whether the list
 * refresh or the file download answers first. idleUntil runs the main looper while the test waits
 * for that.
 */
package com.tormedex.manager.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.insuranceServices.InsuranceServiceActivity;
import com.tormedex.manager.activitys.insuranceServices.MyPolicyActivity;
import com.tormedex.manager.activitys.insuranceServices.MyPolicyDetailsActivity;
import com.tormedex.manager.activitys.insuranceServices.PendingOrderActivity;
import com.tormedex.manager.activitys.insuranceServices.PreviewPDFActivity;
import com.tormedex.manager.activitys.insuranceServices.ReplacementRecordActivity;
import com.tormedex.manager.network.HttpClient;

import backend.Records;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

/** The company's policies: lists by state, paying, the e-policy, the detail and replacing an insured carer. */
public class InsurancePolicyTest extends AppTest {

    /**
     * Every test calls this after seeding its orders, so the lists load with the seeded policies.
     */
    private void openMine() {
        signInAsManager();
        app.tap("rlInsuranceServices");
        app.tap("我的");
    }

    /**
     * Grants storage access to the Robolectric application; each test that opens a downloaded PDF
     * calls it before opening the screens.
     */
    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void dueSoonListOpensOnItsTabAndDownloadsTheEPolicy() {
        // Both are paid. TB000001 started 300 days ago and ends in 10 days, while TB000002 ends in
        // 300 days, so the due-soon count is expected to be "1" and only the first shows
        // "(剩余10天)".
        Policies.policy(backend.records(), "TB000001", true, -300, 10, "carer-1");
        Policies.policy(backend.records(), "TB000002", true, -10, 300, "carer-1");
        grantStorage();
        openMine();
        assertEquals(app.describe(), "1", app.text("dueOrderNum"));
        app.tap("clDueSoon");
        MyPolicyActivity policies = (MyPolicyActivity) assertShown(MyPolicyActivity.class, app.current());
        // Page index 2 of the ViewPager is the tab that tapping clDueSoon must select.
        assertEquals(2, ((ViewPager) policies.findViewById(R.id.mViewPager)).getCurrentItem());
        assertTrue(app.describe(), app.shows("保单号：BD000001") && app.shows("(剩余10天)"));
        app.tap("电子保单");
        assertShown(PreviewPDFActivity.class, app.current());
        // The preview screen receives the downloaded file's path as the filePath extra, and a
        // non-zero length shows that bytes were written.
        File pdf = new File(app.current().getIntent().getStringExtra("filePath"));
        assertTrue(pdf.getPath(), pdf.length() > 0);
    }

    @Test
    public void pendingOrderIsPaidOutsideThenRefreshedOutOfTheList() {
        // Unpaid, starting tomorrow and ending in 366 days. The reference is kept so the test can
        // later mark this very record as paid.
        JsonObject order = Policies.policy(backend.records(), "TB000003", false, 1, 366, "carer-1");
        openMine();
        app.tap("clWaitPay");
        assertShown(PendingOrderActivity.class, app.current());
        assertTrue(app.describe(), app.shows("等待付款") && app.shows("投保单号：TB000003"));
        app.tap("支付");
        // Tapping pay changes nothing in the records, so the test marks the payment itself on the
        // next line.
        assertFalse("the stand-in pays nothing itself", Records.flag(order, "payed"));
        order.addProperty("payed", true);
        // After the refresh the list is fetched again, and a paid order no longer belongs to the
        // waiting-for-payment list.
        app.tap("刷新");
        assertFalse(app.describe(), app.shows("投保单号：TB000003"));
    }

    @Test
    public void unpaidPolicyHasNoEPolicyYet() {
        Policies.policy(backend.records(), "TB000004", false, 1, 366, "carer-1");
        openMine();
        app.tap("clWaitPay");
        app.tap("投保单号：TB000004");
        assertShown(MyPolicyDetailsActivity.class, app.current());
        assertTrue(app.describe(), app.shows("待支付...") && app.shows("立即支付"));
        // Nothing changed in the records, so a refresh must keep the pending state.
        app.tap("刷新");
        assertTrue(app.describe(), app.shows("待支付..."));
    }

    @Test
    public void insuredCarerIsReplacedAndTheChangeIsRecorded() {
        // The replacement carer must exist before the screens load. The policy insures carer-1,
        // shown as 李护工.
        Policies.carer(backend.records(), "carer-2", "王护工", "440104199001010032");
        Policies.policy(backend.records(), "TB000005", true, -10, 300, "carer-1");
        grantStorage();
        openMine();
        app.tap("clUnderGuarantee");
        app.tap("投保单号：TB000005");
        assertShown(MyPolicyDetailsActivity.class, app.current());
        assertTrue(app.describe(), app.shows("保障中...") && app.shows("姓名：李护工"));
        app.tap("报案电话");
        // The number comes from the reportPhone that Policies puts on every order.
        assertTrue(app.describe(), app.shows("报案请拨打电话：4000000001"));
        app.tap("btn_close");
        // The substitution path: open substitution, pick the insured row's replace button, choose
        // the new carer, then confirm.
        app.tap("tvSubstitution");
        app.tap("img_btn_replacement");
        app.tap("王护工");
        app.tap("确认更换");
        app.back();

        // Policies builds ids as "insure-" plus the order number, and the first insured entry must
        // now point at carer-2.
        JsonObject order = backend.records().find("insuranceOrders", "id", "insure-TB000005");
        assertEquals("carer-2", Records.text(order.getAsJsonArray("escorterList").get(0).getAsJsonObject(), "escorterId"));
        // Exactly one change record is written for one substitution.
        assertEquals(1, backend.records().all("insuranceChanges").size());
        assertTrue(app.describe(), app.shows("姓名：王护工"));
        app.tap("tvReplacementRecord");
        assertShown(ReplacementRecordActivity.class, app.current());
        assertTrue(app.describe(), app.shows("李护工") && app.shows("王护工"));
        app.tap("iv_download");
        assertShown(PreviewPDFActivity.class, app.current());
        assertTrue(new File(app.current().getIntent().getStringExtra("filePath")).length() > 0);
    }

    @Test
    public void leavingWhileTheInvoiceDownloadsKeepsTheAppRunning() throws Exception {
        // Paid and under guarantee, with an invoice URL on the backend path, so the 电子发票 button
        // can start a download.
        Policies.policy(backend.records(), "TB000006", true, -10, 300, "carer-1").addProperty("invoiceUrl", backend.url() + "/insurance/invoice-TB000006.pdf");
        grantStorage();
        openMine();
        app.tap("clUnderGuarantee");
        // Port 0 takes any free port and the backlog is 50. Nothing ever calls accept, so the
        // connection waits in the backlog and gets no reply.
        try (ServerSocket slowHost = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {   // takes the download, answers nothing
            System.setProperty(HttpClient.BACKEND_PROPERTY, "http://127.0.0.1:" + slowHost.getLocalPort());
            // A direct click starts the download without the helper's own settling, and idleUntil
            // then waits for the progress dialog.
            app.find("电子发票").performClick();
            idleUntil(() -> app.shows("下载中..."));
            // After one second the socket is closed from another thread, so the pending download
            // fails only after the back press below has left the screen.
            new Thread(() -> {
                try {
                    Thread.sleep(1000);
                    slowHost.close();                     // the download fails after the user has left
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }).start();
            app.back();                                   // cancels 下载中..., which closes the policy list
        } finally {
            System.setProperty(HttpClient.BACKEND_PROPERTY, backend.url());
        }
        // The test passes only if the app is still running and back on the insurance services
        // screen after the failure.
        assertShown(InsuranceServiceActivity.class, app.current());
    }

    @Test
    public void theEPolicyDownloadedWhileTheListRefreshesKeepsItsOwnOrder() throws Exception {
        Policies.policy(backend.records(), "TB000008", true, -10, 300, "carer-1");
        // TB000007 gets a createTime one day in the future so that it sorts above TB000008. That
        // puts TB000008 at row index 1.
        JsonObject ending = Policies.policy(backend.records(), "TB000007", true, -10, 300, "carer-1");
        ending.addProperty("createTime", System.currentTimeMillis() + Policies.DAY);   // the first row
        grantStorage();
        openMine();
        app.tap("clUnderGuarantee");
        assertTrue(app.describe(), app.shows("保单号：BD000007") && app.shows("保单号：BD000008"));
        // The change is made only in the records; the screen still shows both rows until the
        // refresh answers.
        ending.addProperty("endTime", System.currentTimeMillis() - Policies.DAY);     // ends before the list is refreshed
        CountDownLatch listAnswer = new CountDownLatch(1);
        CountDownLatch fileAnswer = new CountDownLatch(1);
        try (ServerSocket slowHost = slowHost(listAnswer, fileAnswer)) {
            System.setProperty(HttpClient.BACKEND_PROPERTY, "http://127.0.0.1:" + slowHost.getLocalPort());
            // The refresh request reaches the backend, but slowHost holds its answer until
            // listAnswer opens.
            pullDown(app.find("refresh_layout"));
            ((RecyclerView) app.find("recycler_view")).getChildAt(1).findViewById(R.id.case_open).performClick();
            idleUntil(() -> app.shows("下载中..."));
            // Releasing the list first lets the rows shift while the download is still pending.
            listAnswer.countDown();                       // the refreshed list holds TB000008 alone
            idleUntil(() -> !app.shows("保单号：BD000007"));
            // The file is released only once BD000007 has left the list, so the refreshed rows are
            // in place before the preview opens.
            fileAnswer.countDown();
            idleUntil(() -> app.current() instanceof PreviewPDFActivity);
        } finally {
            System.setProperty(HttpClient.BACKEND_PROPERTY, backend.url());
        }
        app.settle();
        assertShown(PreviewPDFActivity.class, app.current());
        // The name must be that of the policy whose row was pressed, BD000008, even though the
        // rows moved in between.
        assertEquals("电子保单BD000008", app.current().getIntent().getStringExtra("fileName"));
    }

    /** A finger drawn down the list from its top: a pull to refresh. */
    private void pullDown(View layout) {
        // Starts at (10, 10) and moves down 40 px every 20 ms for ten steps, lifting at y = 410 at
        // t + 400. That is a 400 px pull from the top.
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, 10f, 10f + step * 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 10f, 410f, 0));
    }

    private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of idle plus a 10 ms sleep, so about five seconds or more. If
        // the condition never holds it returns silently and the caller's next assert fails
        // instead. The sleep gives relay and network threads time to run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Passes each request to the stand-in; the list's answer waits for listAnswer, a PDF's for fileAnswer. */
    private ServerSocket slowHost(CountDownLatch listAnswer, CountDownLatch fileAnswer) throws Exception {
        // Listens on a free loopback port; the caller closes it through try-with-resources, which
        // ends the accept loop below.
        ServerSocket host = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        URL target = new URL(backend.url());
        Thread accepting = new Thread(() -> {
            try {
                while (true) {
                    Socket app = host.accept();
                    // Each app connection gets its own connection to the backend's host and port.
                    Socket stand = new Socket(target.getHost(), target.getPort());
                    byte[] first = new byte[8192];
                    // Only the first chunk, up to 8192 bytes, is read here. Math.max turns a read
                    // of -1 (closed before sending) into an empty line.
                    int read = app.getInputStream().read(first);
                    String line = new String(first, 0, Math.max(read, 0), "UTF-8").split("\r\n", 2)[0];
                    // A request line with "page/list" waits on listAnswer and one with ".pdf"
                    // waits on fileAnswer. The list test comes first, so a line with both waits on
                    // listAnswer. Any other request gets a latch of count zero, which passes at
                    // once.
                    CountDownLatch gate = line.contains("page/list") ? listAnswer : line.contains(".pdf") ? fileAnswer : new CountDownLatch(0);
                    // The bytes already read must be forwarded before the rest of the request, or
                    // the backend would receive it cut.
                    stand.getOutputStream().write(first, 0, Math.max(read, 0));
                    pipe(app.getInputStream(), stand.getOutputStream(), new CountDownLatch(0));
                    // Only the response is held by the gate. The request has already gone through,
                    // so the backend has answered by the time the latch opens.
                    pipe(stand.getInputStream(), app.getOutputStream(), gate);
                }
            } catch (Exception closed) {
                // the test is done with the host
            }
        });
        // A daemon thread does not keep the JVM alive after the tests end.
        accepting.setDaemon(true);
        accepting.start();
        return host;
    }

    private static void pipe(InputStream from, OutputStream to, CountDownLatch gate) {
        Thread piping = new Thread(() -> {
            try {
                // A latch of count zero returns at once. Otherwise the copy does not start until
                // the test counts the latch down.
                gate.await();
                byte[] buffer = new byte[8192];
                // Copies chunk by chunk, flushing each one, until read returns -1 at end of
                // stream. An exception from either side ends the thread quietly.
                for (int read; (read = from.read(buffer)) != -1; ) {
                    to.write(buffer, 0, read);
                    to.flush();
                }
            } catch (Exception closed) {
                // either side closed
            }
        });
        piping.setDaemon(true);
        piping.start();
    }
}
