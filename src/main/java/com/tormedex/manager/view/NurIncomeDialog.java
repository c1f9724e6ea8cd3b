/*
 * Shows a list of NurIncom rows and a month title in a dimmed popup that fills the screen, closed
 * by the mSure view. The HolderAdapter and the incomes list are built once in initViews.
 * updateIncomes later refills that same list in place, so the adapter picks up new rows without
 * being replaced. canScroll reports whether the list has more rows than it shows. When it does,
 * updateIncomes jumps down the list, and showAtLocation queues a smooth scroll back to the top one
 * second later. The touch listener and that delayed task share the touching flag, so a finger that
 * has just gone down stops the automatic scroll.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.item.NurIncomeHolder;
import com.tormedex.manager.model.NurIncom;
import com.tormedex.widget.single.DimmedPopupWindow;

import java.util.ArrayList;
import java.util.List;

@LayoutRes(R.layout.view_nur_income)
public class NurIncomeDialog extends DimmedPopupWindow {
    /**
     * Wraps the incomes list instance itself, so any change to incomes must be followed by
     * notifyDataSetChanged.
     */
    BaseAdapter adapter;
    List<NurIncom> incomes;
    @BindView
    RelativeLayout mMain;
    @BindView
    ListView mNurList;
    @BindView
    LinearLayout mSure;

    @BindView
    TextView mDayT;
    @BindView
    TextView mIncomeT;
    @BindView
    TextView mTitle;
    /**
     * Bound to the main looper, so the delayed scroll task runs on the UI thread where the
     * ListView may be touched.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set to true on ACTION_DOWN and back to false on any later touch event, including moves and
     * the lift.
     */
    boolean touching;

    public NurIncomeDialog(Context context) {
        super(context);
        // Runs after the superclass constructor because it reads the bound views and the inherited
        // context field.
        initViews();
    }

    private void initViews() {
        SpannableString spannableString = new SpannableString("服务天数(天)");
        // The first two characters use the sp15 size and the remaining five characters (indices 2
        // to 7) use sp13; the ranges must match the string's length of 7.
        spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.sp15)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.sp13)), 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDayT.setText(spannableString, TextView.BufferType.SPANNABLE);

        spannableString = new SpannableString("业绩(元)");
        // Same split for the second header: the first two characters use the larger size and
        // characters 2 to 5 use the smaller, over a 5-character string.
        spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.sp15)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.sp13)), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mIncomeT.setText(spannableString, TextView.BufferType.SPANNABLE);
        incomes = new ArrayList<>();
        adapter = new HolderAdapter<>(incomes, NurIncomeHolder.class);
        mNurList.setAdapter(adapter);
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mNurList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touching = true;
                    // Returning false in both branches lets the ListView still handle the touch
                    // and scroll normally.
                    return false;
                }
                touching = false;
                return false;
            }
        });
    }

    @Override
    protected void bindViews(Context context) {

        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.CenterScaleDialogAnim);

    }

    @Override
    protected void initData(Context context) {
    }

    public void updateIncomes(List<NurIncom> newIncomes, int month) {
        // Copies into the adapter's list; a null newIncomes throws.
        incomes.clear();
        incomes.addAll(newIncomes);
        adapter.notifyDataSetChanged();
        // For example, month 3 yields the title "汇总3月业绩".
        mTitle.setText("汇总" + month + "月业绩");
        // canScroll reads positions from the list's last layout, which may not yet include the
        // rows just added.
        if (canScroll()) {
            // Jumps so that the fifth row (index 4) is at the top.
            mNurList.setSelection(4);
        }
    }

    /**
     * Returns false only when the first visible row is 0 and the last visible row is the final
     * item, meaning every row is on screen. Example: with 6 rows, first 0 and last 5 gives false;
     * first 0 and last 3 gives true.
     */
    private boolean canScroll() {
        mNurList.getChildCount();
        int count = mNurList.getCount();
        int firstVisiblePosition = mNurList.getFirstVisiblePosition();
        int lastVisiblePosition = mNurList.getLastVisiblePosition();
        if (firstVisiblePosition == 0 && count == lastVisiblePosition + 1) {
            return false;
        }
        return true;
    }

    @Override
    public void showAtLocation(View view, int gravity, int x, int y) {
        super.showAtLocation(view, gravity, x, y);
        // The auto-scroll is scheduled only when some rows are off screen.
        if (canScroll()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If a touch has just started, the user's scroll position is left alone.
                    if (touching) {
                        return;
                    }
                    mNurList.smoothScrollToPosition(0);
                }
            }, 1000L);
        }
    }
}
