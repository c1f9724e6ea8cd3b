package com.tormedex.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Drives the app under Robolectric as a user would: starts activities the way the app starts them, lets the
 * background tasks and the main looper run, taps views by id name or text, types into views, goes back, and
 * shows what is on the screen (texts, and a PNG). Used by the start command (AppRun) and by the tests.
 */
public class AppDriver {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    private String lastToast;
    private int shots;

    public <A extends Activity> A launch(Class<A> activityClass, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(activityClass, intent).setup();
        stack.push(controller);
        requestCodes.push(-1);
        settle();
        return activityClass.cast(current());
    }

    /** The activity on top of the app's stack. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the main looper and waits for background work until the app is quiet, following started activities. */
    public void settle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 8 && System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            busy |= followActivities();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private boolean followActivities() {
        boolean changed = false;
        Activity top = current();
        if (top == null) {
            return false;
        }
        ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
        if (next != null) {
            Intent intent = next.intent;
            if (intent.getComponent() == null) {
                System.out.println("(leaves the app: " + intent + ")");
            } else {
                try {
                    Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    stack.push(Robolectric.buildActivity(cls, intent).setup());
                    requestCodes.push(next.requestCode);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            changed = true;
        }
        // finished activities leave the stack; the one below gets the result and comes back
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            int requestCode = requestCodes.pop();
            ShadowActivity finished = shadowOf(done.get());
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                Activity below = stack.peek().get();
                if (requestCode >= 0) {
                    shadowOf(below).receiveResult(done.get().getIntent(), finished.getResultCode(),
                            finished.getResultIntent());
                }
                if (below.isFinishing()) {
                    continue;
                }
                stack.peek().restart().resume();
            }
            changed = true;
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            System.out.println("Toast: " + toast);
        }
        return changed;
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
            for (View view : (List<View>) field.get(instance)) {
                if (!views.contains(view) && view.isShown() && activityOf(view.getContext()) == activity) {
                    views.add(view);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return views;
    }

    private static Activity activityOf(android.content.Context context) {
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
            View byId = id == 0 ? null : root.findViewById(id);
            if (byId != null && byId.isShown()) {
                return byId;
            }
            View byText = findText(root, target);
            if (byText != null) {
                return byText;
            }
        }
        throw new AssertionError("no view '" + target + "' on " + describe());
    }

    private View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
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

    public void tap(String target) {
        View view = find(target);
        if (!view.performClick() && view instanceof TextView) {
            view.callOnClick();
        }
        settle();
    }

    public void type(String target, String text) {
        View view = find(target);
        if (!(view instanceof EditText)) {
            throw new AssertionError("'" + target + "' is not a text field: " + view);
        }
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
    }

    public void back() {
        List<View> windows = windows();
        View top = windows.get(windows.size() - 1);
        if (current() != null && top != current().getWindow().getDecorView()) {
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle();
    }

    /** All texts shown now, top window last: "Type#id: text". */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) {
            collect(root, out);
        }
        return out;
    }

    /** Whether a shown view holds this text (or contains it). */
    public boolean shows(String text) {
        for (String line : texts()) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString();
            if (text.isEmpty() && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty() || view instanceof EditText) {
                out.add(view.getClass().getSimpleName() + idName(view) + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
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

    /** Prints the screen (activity and texts) and writes it as a PNG into dir. */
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
