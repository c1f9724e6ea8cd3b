package com.tormedex.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;
import backend.Records;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.view.PrinterManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Drives the app under Robolectric as a user would: starts it as the launcher does, starts the
 * activities it starts (back stack, results, finishing), lets the background tasks and the main
 * looper run until the app is quiet, taps views by id name or text, types into views, goes back,
 * and shows what is on the screen (texts, toasts, and a PNG). Used by the start command (AppRun)
 * and by the tests (AppTest).
 */
public class AppDriver {

    /** Longest real time one settle waits for the app. */
    private static final long SETTLE_LIMIT_MS = 20000;
    /** Most app time one settle moves the clock on for delayed messages (timers, animations). */
    private static final long CLOCK_LIMIT_MS = 3000;
    private static final long CLOCK_STEP_MS = 1000;

    /** One activity of the back stack. */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    /** The activity that left the stack last. */
    private Activity lastClosed;
    private final List<String> toasts = new ArrayList<>();
    /** The files the user picks in the next other apps the app asks for a file (a gallery, a file picker, a camera), in turn. */
    private final Deque<File> picks = new ArrayDeque<>();
    /** The file picked last, for the crop that follows. */
    private File picked;
    /** The backend stand-in, whose SMS the phone receives. */
    private final BackendServer backend;
    /** The printer paired with the phone, and whether the Bluetooth search running now has found it. */
    private BluetoothDevice printer;
    private boolean printerFound;
    private int toastsSeen = ShadowToast.shownToastCount();
    private int shots;
    /** The AsyncTasks started (execute) and not yet done running: counted from their start on. */
    private final java.util.concurrent.atomic.AtomicInteger asyncTasks = new java.util.concurrent.atomic.AtomicInteger();

    public AppDriver(BackendServer backend) {
        this.backend = backend;
        // the device has shared storage and knows the app's own uid (Environment.isExternalStorageManager)
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), context.getPackageName());
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // the device plays the app's sounds (a beep lasts a second)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // AsyncTasks run on the serial executor as before, counted from execute() on: the pool hands a
        // task to its idle worker unseen (no queue, no active worker) until that worker wakes
        countAsyncTasks();
    }

    private void countAsyncTasks() {
        java.util.concurrent.Executor serial = android.os.AsyncTask.SERIAL_EXECUTOR;
        java.util.concurrent.Executor counting = task -> {
            asyncTasks.incrementAndGet();
            serial.execute(() -> {
                try {
                    task.run();
                } finally {
                    asyncTasks.decrementAndGet();
                }
            });
        };
        try {
            android.os.AsyncTask.class.getMethod("setDefaultExecutor", java.util.concurrent.Executor.class).invoke(null, counting);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app as the launcher does (its launch intent) and returns the activity shown. */
    public Activity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch(classOf(launcher), launcher);
    }

    public <A extends Activity> A launch(Class<A> activityClass, Intent intent) {
        toasts.clear();
        push(activityClass, intent, -1);
        settle();
        // the activity, unless it has moved on to another (a launcher screen that routes on)
        return activityClass.isInstance(current()) ? activityClass.cast(current()) : null;
    }

    /** Starts an activity as the system does (a notification tap) and returns the activity shown then. */
    public Activity startFromSystem(Class<? extends Activity> activityClass, Intent intent) {
        toasts.clear();
        push(activityClass, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
        settle();
        return current();
    }

    /** The activity on top of the app's stack. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().activity();
    }

    /**
     * Runs the main looper and waits for the app's background work until the app is quiet:
     * nothing due on the main looper, no task of the app running, no activity to start or finish.
     * Delayed messages (timers, animations, delayed posts) run as the clock moves on, up to
     * CLOCK_LIMIT_MS of app time per settle.
     */
    public void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + SETTLE_LIMIT_MS;
        long clock = 0;
        int calm = 0;
        while (System.currentTimeMillis() < deadline) {
            main.idle();
            boolean changed = followActivities() | searchFindsPrinter();
            noteToasts();
            if (changed || !main.isIdle() || appBusy()) {
                calm = 0;
                pause(1);
                continue;
            }
            long next = main.getNextScheduledTaskTime().toMillis();
            if (next > 0 && clock < CLOCK_LIMIT_MS && next - SystemClock.uptimeMillis() <= CLOCK_LIMIT_MS - clock) {
                long step = Math.max(next - SystemClock.uptimeMillis(), CLOCK_STEP_MS);
                step = Math.min(step, CLOCK_LIMIT_MS - clock);
                main.idleFor(Duration.ofMillis(step));
                clock += step;
                calm = 0;
                continue;
            }
            if (animateScrolls(main)) {
                calm = 0;
                continue;
            }
            if (++calm >= 2) {
                return;
            }
            pause(5);
        }
        System.out.println("(the app is still busy after " + SETTLE_LIMIT_MS + " ms)");
    }

    /**
     * Runs the scroll animations that views drive from their draw (computeScroll: drawers, pagers,
     * scrollers), since nothing draws the windows here: the clock moves on a frame at a time while
     * the views still move.
     */
    private boolean animateScrolls(ShadowLooper main) {
        boolean moved = false;
        long last = positions();
        for (int frame = 0, still = 0; frame < 120 && still < 2; frame++) {
            main.idleFor(Duration.ofMillis(16));
            for (View root : windows()) {
                computeScrolls(root);
            }
            long now = positions();
            still = now == last ? still + 1 : 0;
            moved |= now != last;
            last = now;
        }
        return moved;
    }

    private static void computeScrolls(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                computeScrolls(group.getChildAt(i));
            }
        }
    }

    /** A digest of where the shown views are (their places, scroll offsets and visibility). */
    private long positions() {
        long digest = 0;
        for (View root : windows()) {
            digest = digest * 31 + positions(root);
        }
        return digest;
    }

    private static long positions(View view) {
        long digest = ((view.getLeft() * 31L + view.getTop()) * 31 + view.getScrollX()) * 31 + view.getScrollY();
        digest = digest * 31 + view.getVisibility() + (long) (view.getTranslationX() * 7 + view.getTranslationY() * 13);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                digest = digest * 17 + positions(group.getChildAt(i));
            }
        }
        return digest;
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Whether a task of the app is queued or running, or any thread is running the app's code. */
    private boolean appBusy() {
        if (asyncTasks.get() > 0) {
            return true;
        }
        List<ExecutorService> executors = appExecutors();
        // libraries run their work as AsyncTasks (AndPermission's permission checks)
        executors.add((ExecutorService) android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        // the OSS client queues its uploads on its own pool
        try {
            java.lang.reflect.Field oss = Class.forName("com.alibaba.sdk.android.oss.internal.InternalRequestOperation")
                    .getDeclaredField("executorServiceDefault");
            oss.setAccessible(true);
            if (oss.get(null) != null) {
                executors.add((ExecutorService) oss.get(null));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (ExecutorService executor : executors) {
            if (executor instanceof ThreadPoolExecutor) {
                ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
                if (pool.getTaskCount() != pool.getCompletedTaskCount()) {
                    return true;
                }
            }
        }
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = thread.getKey().getState();
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            if (state != Thread.State.RUNNABLE && state != Thread.State.BLOCKED) {
                // the app's upload queue waits on its lock while the OSS client's pool has the upload
                if (waitsOnAppLock(thread.getValue())) {
                    return true;
                }
                continue;
            }
            if (takesTask(thread.getKey(), thread.getValue())) {
                return true;
            }
            for (StackTraceElement frame : thread.getValue()) {
                String name = frame.getClassName();
                // (the OSS client's workers carry the app's uploads; core.lib compresses pictures on its own threads;
                // Glide's workers fetch and decode the pictures the app shows)
                if (name.startsWith("com.tormedex.") || name.startsWith("app.") || name.startsWith("backend.") || name.startsWith("core.")
                        || name.startsWith("com.alibaba.sdk.android.oss.") || name.startsWith("com.bumptech.glide.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the running thread is a pool's worker taking its next task, or a thread just started
     * (a pool's new worker): its pool counts the task neither as queued nor as running until the
     * worker holds it, and the task's own frames are not on the stack yet.
     */
    private static boolean takesTask(Thread thread, StackTraceElement[] frames) {
        if (frames.length == 0) {
            // (a thread just started shows no frames yet; real graphics' RenderThread never shows any)
            ThreadGroup group = thread.getThreadGroup();
            return group != null && !"system".equals(group.getName()) && !"RenderThread".equals(thread.getName());
        }
        for (int i = 0; i < frames.length; i++) {
            if ("java.util.concurrent.ThreadPoolExecutor".equals(frames[i].getClassName())
                    && "runWorker".equals(frames[i].getMethodName())) {
                return i == 0 || "getTask".equals(frames[i - 1].getMethodName())
                        || frames[i - 1].getClassName().equals("java.util.concurrent.ThreadPoolExecutor$Worker");
            }
        }
        return false;
    }

    /** Whether the thread waits in Object.wait() called by the app's own code (not idle in a queue's take). */
    private static boolean waitsOnAppLock(StackTraceElement[] frames) {
        for (int i = 0; i + 1 < frames.length && i < 3; i++) {
            if ("java.lang.Object".equals(frames[i].getClassName()) && "wait".equals(frames[i].getMethodName())
                    && !"java.lang.Object".equals(frames[i + 1].getClassName())) {
                return frames[i + 1].getClassName().startsWith("com.tormedex.");
            }
        }
        return false;
    }

    /** The executors of MyApplication.getAppCache(): the pool runner's and its serial runner's. */
    private static List<ExecutorService> appExecutors() {
        List<ExecutorService> executors = new ArrayList<>();
        try {
            Object runner = field(MyApplication.getAppCache(), "runner");
            executors.add((ExecutorService) field(runner, "executor"));
            Object serial = field(runner, "serialRunner");
            executors.add((ExecutorService) field(serial, "executor2"));
        } catch (RuntimeException e) {
            // no application task runner yet
        }
        return executors;
    }

    private static Object field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name + " in " + owner.getClass());
    }

    /**
     * Ends the run: the activities on the stack are destroyed (so they unregister from the app's
     * buses and presenters) and the app's task runners shut down (each test's application has its
     * own).
     */
    public void close() {
        while (!stack.isEmpty()) {
            Entry entry = stack.pop();
            try {
                if (!entry.stopped) {
                    entry.controller.pause().stop();
                }
                entry.controller.destroy();
            } catch (RuntimeException e) {
                System.out.println("(closing " + entry.activity().getClass().getSimpleName() + ": " + e + ")");
            }
        }
        for (ExecutorService executor : appExecutors()) {
            if (executor != null) {
                executor.shutdownNow();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void push(Class<? extends Activity> activityClass, Intent intent, int requestCode) {
        Entry below = stack.peek();
        if (below != null && !below.stopped) {
            below.controller.pause();
        }
        stack.push(new Entry(Robolectric.buildActivity(activityClass, intent).setup(), requestCode));
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** Starts the activities the app started and takes finished ones off the stack. */
    private boolean followActivities() {
        boolean changed = false;
        Activity top = current();
        // the starts are the app's, not one activity's: an activity may start another as it closes
        Activity any = top != null ? top : lastClosed;
        if (any == null) {
            return false;
        }
        ShadowActivity.IntentForResult next = shadowOf(any).getNextStartedActivityForResult();
        if (next != null) {
            Intent intent = next.intent;
            if (top == null && intent.getComponent() == null) {
                System.out.println("(leaves the app: " + intent + ")");
            } else if (intent.getComponent() == null) {
                // another app (settings, the permission dialog, ...): the user comes back at once, nothing done
                System.out.println("(leaves the app and comes back: " + intent + ")");
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                    // the user leaves the dialog having allowed nothing more: each permission answers as the device holds it
                    String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                    int[] results = new int[names == null ? 0 : names.length];
                    for (int i = 0; i < results.length; i++) {
                        results[i] = top.checkSelfPermission(names[i]);
                    }
                    Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
                    shadowOf(top).internalCallDispatchActivityResult("@android:requestPermissions:", next.requestCode,
                            Activity.RESULT_OK, answer);
                } else if (next.requestCode >= 0) {
                    Intent answer = answer(chosen(intent));
                    shadowOf(top).callOnActivityResult(next.requestCode, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
                }
            } else if (top != null && singleTop(intent, top)) {
                // a single-top activity already on top gets the intent as a new intent
                stack.peek().controller.newIntent(intent);
            } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && below(intent) != null) {
                // clear-top: the activities above the one of that class finish; a single-top one
                // gets the intent as a new intent, any other is started anew in its place
                Entry target = below(intent);
                for (Entry entry : stack) {
                    if (entry == target) {
                        break;
                    }
                    entry.activity().finish();
                }
                if (singleTop(intent, target.activity())) {
                    target.controller.newIntent(intent);
                } else {
                    target.activity().finish();
                    push(classOf(intent), intent, next.requestCode);
                }
            } else {
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (Entry entry : stack) {
                        entry.activity().finish();
                    }
                }
                push(classOf(intent), intent, next.requestCode);
            }
            changed = true;
        }
        // finished activities leave the stack; the one below the top gets the result and comes back
        for (Iterator<Entry> it = stack.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (entry != stack.peek() && entry.activity().isFinishing()) {
                it.remove();
                lastClosed = entry.activity();
                entry.controller.destroy();
                changed = true;
            }
        }
        while (!stack.isEmpty() && stack.peek().activity().isFinishing()) {
            Entry done = stack.pop();
            lastClosed = done.activity();
            ShadowActivity finished = shadowOf(done.activity());
            done.controller.pause().stop().destroy();
            if (!stack.isEmpty()) {
                Entry below = stack.peek();
                if (done.requestCode >= 0) {
                    shadowOf(below.activity()).callOnActivityResult(done.requestCode, finished.getResultCode(),
                            finished.getResultIntent());
                }
                if (!below.activity().isFinishing()) {
                    below.controller.restart().resume();
                    below.stopped = false;
                }
            }
            changed = true;
        }
        return changed;
    }

    /** The nearest activity of the stack below the top of the intent's class, or null. */
    private Entry below(Intent intent) {
        for (Entry entry : stack) {
            if (entry != stack.peek() && entry.activity().getClass().getName().equals(intent.getComponent().getClassName())
                    && !entry.activity().isFinishing()) {
                return entry;
            }
        }
        return null;
    }

    /** Whether the intent starts the top activity's class in single-top mode (flag or manifest). */
    private static boolean singleTop(Intent intent, Activity top) {
        if (!intent.getComponent().getClassName().equals(top.getClass().getName()) || top.isFinishing()) {
            return false;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            return true;
        }
        try {
            return top.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void noteToasts() {
        int count = ShadowToast.shownToastCount();
        if (count > toastsSeen) {
            toastsSeen = count;
            Toast toast = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && toast != null && toast.getView() != null) {
                List<String> lines = new ArrayList<>();
                collect(toast.getView(), lines, false);
                text = String.join(" ", lines);
            }
            if (text != null && !text.isEmpty()) {
                toasts.add(text);
                System.out.println("Toast: " + text);
            }
        }
    }

    /** The toasts shown since the last action (launch, tap, type, back). */
    public List<String> toasts() {
        return new ArrayList<>(toasts);
    }

    /** The windows the current activity shows, bottom first: its own, then its dialogs and popups. */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> views = new ArrayList<>();
        Activity activity = current();
        if (activity == null) {
            return views;
        }
        views.add(activity.getWindow().getDecorView());
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            for (View view : new ArrayList<>((List<View>) field.get(instance))) {
                if (!views.contains(view) && view.isShown() && activityOf(view.getContext()) == activity) {
                    views.add(view);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return views;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** A shown view with this id name, or else whose text is this text, top window first. */
    public View find(String target) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View root = windows.get(i);
            int id = root.getResources().getIdentifier(target, "id", root.getContext().getPackageName());
            View byId = id == 0 ? null : findShown(root, id);
            if (byId != null) {
                return byId;
            }
            View byText = findText(root, target);
            if (byText != null) {
                return byText;
            }
        }
        throw new AssertionError("no view '" + target + "' on " + describe());
    }

    /** The first shown view with the id (a hidden fragment may hold another with the same id). */
    private static View findShown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View
                    && !(clickable.getParent() instanceof android.widget.AdapterView)) {
                clickable = (View) clickable.getParent();
            }
            if (clickable.getParent() instanceof android.widget.AdapterView) {
                return clickable; // a row of a list: tapped as its item (or by its own listener)
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of a shown TextView found by id name or text. */
    public String text(String target) {
        View view = find(target);
        if (!(view instanceof TextView)) {
            throw new AssertionError("'" + target + "' shows no text: " + view);
        }
        return ((TextView) view).getText().toString();
    }

    /** Presses back while a dialog or popup is on top of the activity (at most a few times). */
    public void closeDialogs() {
        for (int i = 0; i < 5 && windows().size() > 1; i++) {
            back();
        }
    }

    public void tap(String target) {
        View view = findInSight(target);
        toasts.clear();
        if (view.getParent() instanceof android.widget.AdapterView && !view.hasOnClickListeners()) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else if (!view.performClick()) {
            // a touch on a view without a listener reaches the nearest ancestor that has one (a list row)
            for (android.view.ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                if (((View) parent).hasOnClickListeners()) {
                    ((View) parent).performClick();
                    break;
                }
            }
        }
        settle();
    }

    /** The view, scrolled into sight as the user would first; only what the window shows of it can be touched. */
    private View findInSight(String target) {
        View view = find(target);
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        settle();
        android.graphics.Rect seen = new android.graphics.Rect();
        if (!view.getGlobalVisibleRect(seen) || seen.isEmpty()) {
            throw new AssertionError("'" + target + "' is not on screen (" + view.getWidth() + "x" + view.getHeight() + "): " + describe());
        }
        return view;
    }

    public void type(String target, String text) {
        View view = findInSight(target);
        if (!(view instanceof EditText)) {
            throw new AssertionError("'" + target + "' is not a text field: " + view);
        }
        toasts.clear();
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
    }

    /** The user allows the app these permissions (names without "android.permission.") in the system settings. */
    public void allow(String... permissions) {
        String[] names = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            names[i] = permissions[i].contains(".") ? permissions[i] : "android.permission." + permissions[i];
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
    }

    /**
     * The device's position: a fresh GPS fix (its extras carry the place name, as the location client
     * reads them), the GPS provider switched on.
     */
    public void locate(double latitude, double longitude, String placeName) {
        android.location.LocationManager manager = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("aoiName", placeName);
        extras.putString("poiName", placeName);
        extras.putString("address", placeName);
        fix.setExtras(extras);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
    }

    /** The intent the user chooses an app for, when the app asks the system's chooser. */
    private static Intent chosen(Intent intent) {
        Intent inner = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : null;
        return inner == null ? intent : inner;
    }

    /** The user picks this file in the next other app the app asks for a file (a gallery, a file picker, a camera). */
    public void pick(File file) {
        picks.add(file);
        decode(file);
    }

    /**
     * The phone's video decoder reads a picked video (an MP4), by the path the app hands it: its
     * length (from the movie header, moov/mvhd) and its first frame, a plain grey picture of the
     * video track's size (moov/trak/tkhd), asked for at 1 µs as the app does.
     */
    private static void decode(File file) {
        byte[] mp4;
        try {
            mp4 = java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        int moov = box(mp4, 0, mp4.length, "moov");
        int mvhd = moov < 0 ? -1 : box(mp4, moov + 8, end(mp4, moov), "mvhd");
        if (mvhd < 0) {
            return;
        }
        String path = file.getAbsolutePath();
        boolean longTimes = mp4[mvhd + 8] == 1; // version 1: 64-bit times
        long timescale = readInt(mp4, mvhd + (longTimes ? 28 : 20));
        long duration = longTimes ? readInt(mp4, mvhd + 32) << 32 | readInt(mp4, mvhd + 36) : readInt(mp4, mvhd + 24);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path,
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration * 1000 / timescale));
        int width = 0;
        int height = 0;
        for (int trak = box(mp4, moov + 8, end(mp4, moov), "trak"); trak >= 0 && width == 0;
                trak = box(mp4, end(mp4, trak), end(mp4, moov), "trak")) {
            int tkhd = end(mp4, box(mp4, trak + 8, end(mp4, trak), "tkhd"));
            width = (int) (readInt(mp4, tkhd - 8) >> 16); // 16.16 fixed point, the header's last two fields
            height = (int) (readInt(mp4, tkhd - 4) >> 16);
        }
        Bitmap frame = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(path, 1, frame);
    }

    /** Where the first box of this type starts among the MP4 boxes (size, type, body) in data[from, to), or -1. */
    private static int box(byte[] data, int from, int to, String type) {
        for (int at = from; at + 8 <= to && readInt(data, at) >= 8 && readInt(data, at) <= to - at; at = end(data, at)) {
            if (type.equals(new String(data, at + 4, 4, java.nio.charset.StandardCharsets.ISO_8859_1))) {
                return at;
            }
        }
        return -1; // (not an MP4: a picture, a document)
    }

    /** Where the box starting here ends. */
    private static int end(byte[] data, int box) {
        return box + (int) readInt(data, box);
    }

    private static long readInt(byte[] data, int at) {
        return java.nio.ByteBuffer.wrap(data, at, 4).getInt() & 0xffffffffL;
    }

    /**
     * What another app the app opens for a result answers (null: the user comes back having done
     * nothing): a gallery, file picker or camera the file picked for it (a camera writes it where
     * the app asks); a crop that follows keeps that picture as it is.
     */
    private Intent answer(Intent request) {
        if ("com.android.camera.action.CROP".equals(request.getAction())) {
            Intent cropped = picked == null ? null : new Intent();
            picked = null;
            return cropped;
        }
        if (!java.util.Arrays.asList(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT,
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE).contains(request.getAction())) {
            return null;
        }
        picked = picks.poll();
        android.net.Uri output = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (picked == null || output == null) {
            return picked == null ? null : new Intent().setData(android.net.Uri.fromFile(picked));
        }
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            java.nio.file.Files.copy(picked.toPath(), out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new Intent();
    }

    /** The user types the code of the last SMS the backend stand-in sent into that field, as read on the phone. */
    public void sms(String target) {
        type(target, lastSms());
    }

    /** The code (or text) of the last SMS the backend stand-in sent. */
    public String lastSms() {
        List<com.google.gson.JsonObject> sent = backend.records().all("smsCodes");
        if (sent.isEmpty()) {
            throw new AssertionError("no SMS sent");
        }
        return Records.text(sent.get(sent.size() - 1), "code");
    }

    /** Bluetooth and GPS on, and a ticket printer of this name paired with the phone: the user pairing it in the system settings. */
    public void pair(String name) {
        PrinterManager.disconnect();          // a fresh process: no printer connected by an earlier test
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        printer = adapter.getRemoteDevice("DC:0D:30:00:00:01");
        shadowOf(printer).setName(name);
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(java.util.Collections.singleton(printer));
        android.location.LocationManager location = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
    }

    /** The phone's Bluetooth search finds the paired printer, once a search. */
    private boolean searchFindsPrinter() {
        boolean searching = printer != null && BluetoothAdapter.getDefaultAdapter().isDiscovering();
        if (!searching || printerFound) {
            printerFound = searching;
            return false;
        }
        printerFound = true;
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, printer);
        found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50);
        RuntimeEnvironment.getApplication().sendBroadcast(found);
        return true;
    }

    /** The back key, to the top window (a dialog's, or the activity's). */
    public void back() {
        toasts.clear();
        List<View> windows = windows();
        View top = windows.get(windows.size() - 1);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** All texts shown now, top window last: "Type#id: text", then the toasts of the last action. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) {
            collect(root, out, true);
        }
        for (String toast : toasts) {
            out.add("Toast: " + toast);
        }
        return out;
    }

    /** Whether a shown view or a toast of the last action holds this text (or contains it). */
    public boolean shows(String text) {
        for (String line : texts()) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void collect(View view, List<String> out, boolean named) {
        if (!view.isShown() && named) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString();
            if (text.isEmpty() && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty() || view instanceof EditText) {
                out.add(named ? view.getClass().getSimpleName() + idName(view) + ": " + text : text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, named);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getId() > 0 ? "#" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    public String describe() {
        Activity activity = current();
        return (activity == null ? "(no activity)" : activity.getClass().getName()) + " " + texts();
    }

    /** Prints the screen (activity, texts and toasts) and writes it as a PNG into dir. */
    public File show(File dir) {
        Activity activity = current();
        System.out.println("== " + (activity == null ? "(no activity)" : activity.getClass().getName()));
        for (String line : texts()) {
            System.out.println("   " + line);
        }
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shots,
                activity == null ? "none" : activity.getClass().getSimpleName()));
        View base = activity == null ? null : activity.getWindow().getDecorView();
        int width = base != null && base.getWidth() > 0 ? base.getWidth() : 720;
        int height = base != null && base.getHeight() > 0 ? base.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows()) {
            if (root != base) {
                canvas.drawColor(0x66000000);
            }
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(root == base ? 0 : Math.max(at[0], (width - root.getWidth()) / 2f),
                    root == base ? 0 : Math.max(at[1], (height - root.getHeight()) / 2f));
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("   (screen: " + png.getPath() + ")");
        return png;
    }
}
