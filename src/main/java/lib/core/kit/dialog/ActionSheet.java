/*
 * Builds a dialog once in the constructor from plain views: text rows for the title and message,
 * and clickable rows for the items and cancel. Each clickable row carries its index; a tap
 * dismisses the dialog, then reports the index and this sheet to the listener. show, dismiss and
 * isShowing pass straight to the dialog.
 */
package lib.core.kit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list of choices over the screen: at the bottom as an action sheet, or centred as an alert.
 * It shows an optional title and message, the destructive items (in red), the other items and a
 * cancel button. Tapping an item or cancel closes it and reports the choice.
 */
public class ActionSheet {

    public enum Style {
        ActionSheet, Alert
    }

    private final Dialog dialog;
    private final ViewHolderListener listener;

    /**
     * Any text or array may be null and its rows are then left out; with a null cancel there is no
     * cancel row.
     */
    public ActionSheet(String title, String message, String cancel, String[] destructive, String[] others,
                       Context context, Style style, ViewHolderListener listener,
                       DialogInterface.OnDismissListener onDismissListener) {
        this.listener = listener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (title != null) {
            content.addView(row(context, title, Color.BLACK, false));
        }
        if (message != null) {
            content.addView(row(context, message, Color.DKGRAY, false));
        }
        // One counter runs over both loops, so with 2 destructive and 3 other items the others get
        // indexes 2, 3 and 4.
        int index = 0;
        if (destructive != null) {
            for (String item : destructive) {
                content.addView(item(context, item, Color.RED, index++));
            }
        }
        if (others != null) {
            for (String item : others) {
                content.addView(item(context, item, Color.BLACK, index++));
            }
        }
        if (cancel != null) {
            content.addView(item(context, cancel, Color.GRAY, -1));
        }
        dialog.setContentView(content);
        // Because every item tap dismisses the dialog, this listener also runs after each tap, not
        // only on outside touches or back.
        dialog.setOnDismissListener(onDismissListener);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background leaves the white content layout as the only
            // visible surface.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(style == Style.Alert ? Gravity.CENTER : Gravity.BOTTOM);
            // Full screen width, with the height fitted to the rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView row(Context context, String text, int color, boolean clickable) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 14 dp converted for this screen's density, e.g. 28 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        // Title and message rows pass false here, so only item and cancel rows take taps.
        view.setClickable(clickable);
        return view;
    }

    private TextView item(Context context, String text, int color, final int index) {
        TextView view = row(context, text, color, true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports, so a listener may safely open another sheet.
                dialog.dismiss();
                if (listener != null) {
                    listener.onActionSheetClick(ActionSheet.this, index);
                }
            }
        });
        return view;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
