/*
 * A vertical layout that lets the user pick an end day from a month grid, confirm it in a dialog,
 * and then run a looping check animation with a dial timer until stopCheck is called. The
 * constructor builds it in a fixed order: views first, then the adapter, the date list and every
 * animation, then the day-click handler. Date state lives in todayMillis, selectedMonthMillis and
 * dateItems, and updateNavigation rebuilds the grid whenever the month changes. Outcomes go out
 * through an OrderCheckCallback, and the toolbar back press goes out as an event-bus post.
 */
package com.tormedex.manager.view.timeWindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.DateUtil2;

import com.gcssloop.widget.RCRelativeLayout;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.DateTimeAdapter;
import com.tormedex.manager.model.DateTimeBean;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.TutorialLoader;
import com.tormedex.manager.view.CustomFlexboxLayoutManager;
import com.tormedex.manager.view.SimpleConfirmDialog;
import com.tormedex.manager.view.TopAnimatedToast;
import com.tormedex.widget.pickerview.PickerView;
import com.tormedex.widget.single.DegreeView;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;

public class OrderCheckWindow extends LinearLayout implements View.OnClickListener, ToolBarBackListener {
    /**
     * Created in setupAnimations, so it stays null until that step has run; bindDateClick depends
     * on it.
     */
    private DateTimeAdapter dateAdapter;

    public OrderCheckWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initViews must come first because setupAnimations uses the views it finds, and
        // bindDateClick must come last because it needs the adapter that setupAnimations creates.
        initViews();
        setupAnimations();
        bindDateClick();
    }

    private void setupAnimations() {
        todayMillis = ClockTimer.getInstance().getTime();
        // Before eight in the morning the base day is the previous day, so at 07:30 on the 1st the
        // base falls in the previous month, inCurrentMonth becomes false and every day of that
        // month is clickable.
        if (DateUtil2.isBeforeEightAm(todayMillis)) {
            selectedMonthMillis = DateUtil2.minusDaysMillis(todayMillis, 1);
        } else {
            selectedMonthMillis = todayMillis;
        }
        String month = DateUtil2.formatDateOrZeros(todayMillis, DateUtil2.chineseYearMonthPattern);
        monthText.setText(month);
        // The adapter holds the same list object as dateItems, which fillDates clears and refills
        // in place before every refresh.
        dateAdapter = new DateTimeAdapter(dateItems);
        FlexboxLayoutManager layoutManager = new CustomFlexboxLayoutManager(context);
        // Wrapping flex layout lays the day cells out as a grid that breaks onto new rows.
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        dateList.setLayoutManager(layoutManager);
        dateList.setAdapter(dateAdapter);
        updateNavigation();

        // Last step of the closing chain: SlideEndListener gets this animation, and
        // ReplayAnimationTask plays it on the window, whose end hides the window and reports
        // onWindowClosed.
        final Animation fadeOut = new AlphaAnimation(1,0);
        fadeOut.setDuration(800);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                OrderCheckWindow.this.setVisibility(GONE);
                if (listener != null) {
                    listener.onWindowClosed();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        degreeView.setDegreeRange(-90,0);
        degreeView.setPaintColor(context.getResources().getColor(R.color.grey_color));
        // Played on the icon when a check starts; fill-after keeps its final state, and its end
        // reports onFlipFinished.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.check_rotate_half);
        rotateAnimation.setDuration(800);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onFlipFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rotateAnimation.setFillAfter(true);

        float transY = context.getResources().getDimension(R.dimen.qb_px_56);
        // Moves the slide layout up by one dimension resource with an overshoot; stopCheck starts
        // it, and its end is handled by SlideEndListener.
        slideAnimation = new TranslateAnimation(0,0,0, -transY);
        slideAnimation.setDuration(800);
        slideAnimation.setInterpolator(new OvershootInterpolator());
        slideAnimation.setFillAfter(true);
        slideAnimation.setAnimationListener(new SlideEndListener(this, fadeOut));

        // Shrinks the time-select area to 0.694 of its size; the timer starts only in this set's
        // end listener, after the tip and confirm views are hidden and the result view is shown.
        shrinkSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(timeSelectLayout, "scaleX", 1,0.694f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(timeSelectLayout, "scaleY", 1,0.694f);
        shrinkSet.setDuration(600);
        shrinkSet.setInterpolator(new BounceInterpolator());
        shrinkSet.play(scaleX).with(scaleY);
        shrinkSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tipText.setVisibility(GONE);
                confirmLayout.setVisibility(GONE);
                resultLayout.setVisibility(VISIBLE);
                countDownTimer.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Reverse of shrinkSet, taking the area from 0.694 back to full size; stopCheck runs it.
        expandSet = new AnimatorSet();
        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(timeSelectLayout, "scaleX", 0.694f,1 );
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(timeSelectLayout, "scaleY", 0.694f,1 );
        expandSet.setDuration(800);
        expandSet.setInterpolator(new LinearInterpolator());
        expandSet.play(scaleX2).with(scaleY2);
        expandSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Grows the spinning icon to 1.431 times its size when the check stops.
        iconScaleSet = new AnimatorSet();
        ObjectAnimator scaleXIcon = ObjectAnimator.ofFloat(spinIcon, "scaleX", 1, 1.431f);
        ObjectAnimator scaleYIcon = ObjectAnimator.ofFloat(spinIcon, "scaleY", 1, 1.431f);
        iconScaleSet.setDuration(800);
        iconScaleSet.setInterpolator(new DecelerateInterpolator());
        iconScaleSet.play(scaleXIcon).with(scaleYIcon);
        iconScaleSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // One pass lasts 5400 ms and degree is elapsed time divided by 15, so the dial sweeps 0 to
        // 360: with 2700 ms left it shows (5400 - 2700) / 15 = 180.
        countDownTimer = new CountDownTimer(5400,15) {
            @Override
            public void onTick(long millisUntilFinished) {
                int degree = (int) ((5400-millisUntilFinished)/15);
                degreeView.setDegree(degree);
            }

            @Override
            public void onFinish() {
                // Until stopped is set, each finished pass starts another, so the sweep loops;
                // once stopped, the dial is pinned at 360 instead.
                if (!stopped) {
                    countDownTimer.start();
                } else {
                    degreeView.setDegree(360);
                }

            }
        };

        // Turns the icon 0 to 270 and back to 0 every 1600 ms, forever, until stopCheck ends it.
        rotationAnimator = ObjectAnimator.ofFloat(spinIcon, "rotationY", 0, 270,0);
        rotationAnimator.setDuration(1600);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    private void bindDateClick() {
        dateAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps on days marked not clickable are ignored; an accepted tap clears every
            // selection first, so at most one day stays selected.
            if (dateItems.get(position).isClick()){
                for (DateTimeBean bean : dateItems) {
                    bean.setSelect(false);
                }
                dateItems.get(position).setSelect(true);
                adapter.setNewData(dateItems);
            }
        });
    }

    /**
     * Returns the time of the last selected day, or 0 when none is selected; onClick treats 0 as
     * "nothing chosen", and getTime turns it into the epoch.
     */
    private long getSelectedMillis() {
        long selectedMillis = 0;
        for (DateTimeBean item : dateItems) {
            if (item.isSelect()) {
                selectedMillis = item.getTimes();
            }
        }
        return selectedMillis;
    }

    private void initViews() {
        // Inflated with no parent, so the layout's root params are not applied; addView below
        // supplies match-parent params instead.
        rootView = LayoutInflater.from(context).inflate(2131493949, null);
        // The cast requires the context to be an Activity and throws otherwise.
        new PickerView((Activity) context);
        calendarLayout = (RelativeLayout) rootView.findViewById(2131298298);
        resultLayout = (LinearLayout) rootView.findViewById(2131297815);
        infoText = (TextView) rootView.findViewById(2131298304);
        slideLayout = (RelativeLayout) rootView.findViewById(2131297813);
        degreeView = (DegreeView) rootView.findViewById(2131297810);
        timeSelectLayout = (RelativeLayout) rootView.findViewById(R.id.slide_layout);
        hintText = (TextView) rootView.findViewById(2131297814);
        spinIcon = (ImageView) rootView.findViewById(2131297812);
        tipText = (TextView) rootView.findViewById(2131297811);
        confirmLayout = (RCRelativeLayout) rootView.findViewById(R.id.apply_auth_layout);
        closeText = (TextView) rootView.findViewById(R.id.close_button);
        openOrderLayout = (RelativeLayout) rootView.findViewById(2131298911);
        applyCloseText = (TextView) rootView.findViewById(2131300224);
        toolBar = (SimpleToolBar) rootView.findViewById(2131298265);
        monthText = (TextView) rootView.findViewById(2131299995);
        prevMonthButton = (ImageView) rootView.findViewById(R.id.prev_month_button);
        nextMonthButton = (ImageView) rootView.findViewById(R.id.next_month_button);
        dateList = (RecyclerView) rootView.findViewById(2131298173);
        setOrientation(VERTICAL);
        addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Each of these clicks is routed through onClick, which dispatches on the view id.
        timeSelectLayout.setOnClickListener(this);
        closeText.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        toolBar.setBackListener(this);
        prevMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
    }

    @Override
    public void BackClick(View v) {
        // Posts an empty object under the tag BACK_CLICK on the default event bus; only
        // subscribers registered for that tag receive it.
        EventBus.getDefault().post(new Object(),"BACK_CLICK");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only notifies the listener; this branch does not change the window's own visibility.
            case R.id.close_button:
                if (listener != null) {
                    listener.onWindowClosed();
                }
                break;
            case R.id.slide_layout:
                long selectedMillis = getSelectedMillis();
                // With no day selected, shows a message and returns without opening the dialog.
                if (selectedMillis == 0L) {
                    ((BaseActivity) context).showMessage("请选择订单结束时间！");
                    return;
                }
                String timeStr = DateUtil2.formatDateOrZeros(selectedMillis, DateUtil2.chineseDatePattern);
                // Any dialog still showing is dismissed before a new one replaces it, so only one
                // is ever open.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                confirmDialog = new SimpleConfirmDialog(context, timeStr);
                confirmDialog.initView();
                confirmDialog.setOnConfirmListener(() -> {
                    // 对比选择的日期与当前日期，不晚于当前日期时才开始
                    int daysCompare = DateUtil2.daysBetween(getTime().getTime(), ClockTimer.getInstance().getTime());
                    if (daysCompare <= 0) {
                        // Start sequence: hide the calendar, flip and show the icon, start the
                        // spin, then shrink, whose end starts the timer; clicks are disabled last
                        // so a second check cannot start.
                        calendarLayout.setVisibility(GONE);
                        spinIcon.startAnimation(rotateAnimation);
                        hintText.setVisibility(GONE);
                        spinIcon.setVisibility(VISIBLE);
                        rotationAnimator.start();
                        shrinkSet.start();
                        if (listener != null) {
                            listener.onTimerStarted();
                        }
                        timeSelectLayout.setClickable(false);
                    } else if (daysCompare > 0){
                        TopAnimatedToast.create(context)
                                .setMessage("选择的时间不能在当前日期之后")
                                .show();
                    }
                    // Runs after either branch, so the session task starts even when the chosen
                    // date is rejected.
                    EscortSession escortSession = new EscortSession("wrk2ck");
                    escortSession.initTask();
                });
                break;
            case R.id.apply_auth_layout:
                new TutorialLoader(context, "004").loadTutorialList();
                break;
            case R.id.prev_month_button:
                // Moves the base back one month with no lower limit; the base keeps its time of
                // day, and fillDates derives the grid from the month start.
                Date preDate = DateUtil2.addMonths(new Date(selectedMonthMillis), -1);
                selectedMonthMillis = preDate.getTime();
                String preMonth = DateUtil2.formatDateOrZeros(preDate.getTime(), DateUtil2.chineseYearMonthPattern);
                Log.i("aaaaa", "上一月：" + preMonth);
                monthText.setText(preMonth);
                updateNavigation();
                break;
            case R.id.next_month_button:
                // Forward moves are possible only while the button is visible, which
                // updateNavigation allows just outside the current month.
                Date nextDate = DateUtil2.addMonths(new Date(selectedMonthMillis), 1);
                selectedMonthMillis = nextDate.getTime();
                String nextMonth = DateUtil2.formatDateOrZeros(nextDate.getTime(), DateUtil2.chineseYearMonthPattern);
                Log.i("aaaaa", "下一月：" + nextMonth);
                monthText.setText(nextMonth);
                updateNavigation();
                break;
            default:
                break;
        }
    }

    private void updateNavigation() {
        // inCurrentMonth must be updated before fillDates, which reads it to decide which days are
        // clickable.
        this.inCurrentMonth = DateUtil2.isSameMonth(selectedMonthMillis, todayMillis);
        if (inCurrentMonth) {
            nextMonthButton.setVisibility(View.GONE);
        } else {
            nextMonthButton.setVisibility(View.VISIBLE);
        }
        fillDates(selectedMonthMillis);
    }

    /**
     * The parameter shadows the field of the same name; every call here passes that field.
     */
    private void fillDates(long selectedMonthMillis) {
        long monthStart = DateUtil2.getMonthStart(selectedMonthMillis);
        int daysInMonth = DateUtil2.getDaysInMonth(selectedMonthMillis);
        Log.i("aaaaa", "本月几天：" + daysInMonth);
        // Clearing drops any selection the user made, so after a month change getSelectedMillis
        // returns 0 until a day is tapped or the base day is preselected again.
        dateItems.clear();
        for (int i = 0; i < daysInMonth; i++) {
            long dayStart = DateUtil2.getDayStartOffset(i, monthStart);
            // True for every day whose start is at or before the base moment, the base day
            // included; with the base on the 15th of a 30-day month, days 1 to 15 are clickable
            // and 16 to 30 are not.
            boolean upToBaseDate = DateUtil2.isAfterOrEqual(new Date(selectedMonthMillis), new Date(dayStart));
            boolean sameDay = DateUtil2.isSameDay(selectedMonthMillis, dayStart);
            DateTimeBean dateTimeBean = new DateTimeBean((i + 1) + "号", dayStart);
            // Outside the current month every day is clickable and none is preselected; inside it,
            // the base day is preselected.
            if (!inCurrentMonth) {
                dateTimeBean.setClick(true);
            } else {
                dateTimeBean.setClick(upToBaseDate);
                dateTimeBean.setSelect(sameDay);
            }
            dateItems.add(dateTimeBean);
        }
        dateAdapter.setNewData(dateItems);
        Log.i("aaaaa", "本月日期：" + dateItems);
    }

    public Date getTime() {
        return new Date(getSelectedMillis());
    }

    public void setListener(OrderCheckCallback listener) {
        this.listener = listener;
    }

    /**
     * stopped must be set before ending shrinkSet: ending it runs its end listener, which shows
     * the result view and starts the timer, so the result view is hidden only afterwards. Calling
     * onFinish directly while stopped is true pins the dial at 360 rather than restarting it.
     */
    public void stopCheck() {
        stopped = true;
        if (shrinkSet.isRunning()) {
            shrinkSet.end();
        }
        resultLayout.setVisibility(GONE);
        expandSet.start();
        iconScaleSet.start();
        // The slide's end leads through SlideEndListener and ReplayAnimationTask to the fade-out,
        // which closes the window.
        slideLayout.startAnimation(slideAnimation);
        rotationAnimator.end();
        countDownTimer.onFinish();
    }

    public void setOrderInfo(Order orderInfo) {
        // A null order is ignored and the layout keeps its current visibility.
        if (orderInfo != null) {
            if (orderInfo.isOpenOrder() && orderInfo.isToBeProcessed()) {
                this.openOrderLayout.setVisibility(VISIBLE);
                long finishApplyTime = orderInfo.getFinishApplyTime();
                // A zero finish time skips the label text; a value of 0 from isApplyCloseOrder
                // selects the first label, any other value the second.
                if (finishApplyTime != 0) {
                    try {
                        String closeDate = DateUtil2.formatDateTime(finishApplyTime, DateUtil2.isoDatePattern);
                        applyCloseText.setText(orderInfo.isApplyCloseOrder() == 0 ? "护工申请结束订单  结束时间:" + closeDate : "客户申请结束订单  结束时间:" + closeDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs even when the finish time is 0, passing the epoch.
                setTime(new Date(finishApplyTime));
            } else {
                this.openOrderLayout.setVisibility(GONE);
            }
        }
    }

    public void setTime(Date date) {
    }

    /**
     * Package-private because SlideEndListener reads context, closeText and handler directly.
     */
    Context context;
    private View rootView;
    RelativeLayout calendarLayout;
    LinearLayout resultLayout;
    TextView infoText;
    RelativeLayout slideLayout;
    DegreeView degreeView;
    RelativeLayout timeSelectLayout;
    TextView hintText;
    ImageView spinIcon;
    TextView tipText;
    RCRelativeLayout confirmLayout;
    TextView closeText;
    RelativeLayout openOrderLayout;
    TextView applyCloseText;
    SimpleConfirmDialog confirmDialog;
    OrderCheckCallback listener;
    /**
     * Bound to the main looper; SlideEndListener posts the delayed ReplayAnimationTask on it.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Animation rotateAnimation;
    private long todayMillis;
    private long selectedMonthMillis;
    TranslateAnimation slideAnimation;
    AnimatorSet shrinkSet;
    AnimatorSet expandSet;
    ObjectAnimator rotationAnimator;
    AnimatorSet iconScaleSet;
    CountDownTimer countDownTimer;
    /**
     * Written only by stopCheck, and nothing here sets it back to false, so after a stop the timer
     * no longer loops.
     */
    boolean stopped = false;
    SimpleToolBar toolBar;
    TextView monthText;
    ImageView prevMonthButton;
    ImageView nextMonthButton;
    private RecyclerView dateList;
    private List<DateTimeBean> dateItems = new ArrayList<>();
    private boolean inCurrentMonth;
}
