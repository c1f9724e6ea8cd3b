/*
 * Shows the execution log of one order item for a chosen day. A week-mode calendar limited to the
 * current year picks the day. Each pick stores that day's time in dates and reruns detailRequest,
 * which fetches the entries for orderItemId and that date and refills logList for logAdapter. Each
 * log row renders text according to its itemType and gets its own horizontal image strip; tapping
 * an image opens a picture viewer at that position. initView runs detailRequest at its end, so it
 * relies on initData having built the task.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.sysinfo.DateUtil2;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.bumptech.glide.Glide;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.ExecutionLogDetailBean;
import com.tormedex.manager.model.ExecutionLogDetailList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.DrawableDecorator;
import com.tormedex.manager.view.SelectedDateDecorator;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.chad.library.adapter.base.BaseViewHolder;

@ContentView(R.layout.activity_execution_log_detail)
public class ExecutionLogDetailActivity extends BaseActivity implements OnDateSelectedListener, ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView rl_recycler;
    @BindView
    ImageView iv_time_icon;
    /**
     * orderItemId is sent with every request, and title is shown both in the toolbar and in
     * "normal" rows.
     */
    @Extra
    String orderItemId, title;
    /**
     * Epoch milliseconds of the day to show. Each calendar pick overwrites it, and it is sent as
     * the "date" parameter.
     */
    @Extra
    long dates;
    /**
     * This holds only the day the screen opened on; later picks are tracked by selectedDecorator.
     */
    private CalendarDay selectedDate;
    private SelectedDateDecorator selectedDecorator;
    private com.chad.library.adapter.base.BaseQuickAdapter<ExecutionLogDetailList, BaseViewHolder> logAdapter;
    private com.chad.library.adapter.base.BaseQuickAdapter<String, BaseViewHolder> imageAdapter;
    private Task<ExecutionLogDetailBean> detailRequest;

    /**
     * This list backs logAdapter. deliverResult changes it in place and then notifies the adapter,
     * so the adapter always keeps the same reference.
     */
    private List<ExecutionLogDetailList> logList = new ArrayList<ExecutionLogDetailList>();

    //记录日志数据
    private void setupLogList() {
        logAdapter = new com.chad.library.adapter.base.BaseQuickAdapter<ExecutionLogDetailList, BaseViewHolder>(R.layout
                .item_execution_log_detail, logList) {
            @Override
            protected void convert(BaseViewHolder helper,
                                     ExecutionLogDetailList item) {
                // Each row holds its own nested RecyclerView, which is looked up inside the row
                // view.
                RecyclerView imageList = (RecyclerView) helper.getView(R.id.rl_recycler);
                // A time that cannot be formatted is only logged, and the time text is left as it
                // was.
                try {
                    helper.setText(R.id.tv_log_time, DateUtil2.formatShortTime(item.getExcuteTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String itemType = item.getItemType();
                // "supervise" shows the description with its images. "vitalSignsMonitor" shows the
                // value and unit, so 36.5 and "℃" give "本次检测数值(36.5℃)". "normal" shows the screen
                // title plus fixed text. Any other type leaves the content text unchanged.
                if (itemType.equals("supervise")) {//文字
                    helper.setText(R.id.tx_content,item.getDescribes());
                    imageList.setVisibility(View.VISIBLE);
                    helper.setVisible(R.id.tx_content,true);
                } else if (itemType.equals("vitalSignsMonitor")) {//体征数值
                    imageList.setVisibility(View.GONE);
                    helper.setText(R.id.tx_content,"本次检测数值(" + item.getValue() + item.getUnit() + ")");
                } else if (itemType.equals("normal")) {//完成
                    imageList.setVisibility(View.GONE);
                    helper.setText(R.id.tx_content,title + " 常规项目已完成");
                }
                //图片集合
                String[] images = item.getImages();
                ArrayList<String> imageUrls = new ArrayList<String>();
                // An empty image array sets a null adapter, so a recycled row cannot keep showing
                // the previous row's images.
                if (images.length > 0) {
                    imageUrls.clear();
                    imageUrls.addAll(Arrays.asList(images));
                    LinearLayoutManager layoutManager = new LinearLayoutManager(ExecutionLogDetailActivity.this);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    imageList.setLayoutManager(layoutManager);
                    // createImageAdapter builds a new adapter into the shared field before it is
                    // attached, so each row keeps its own image list.
                    createImageAdapter(imageUrls);
                    imageList.setAdapter(imageAdapter);
                } else {
                    imageList.setAdapter(null);
                }
            }
        };
        rl_recycler.setAdapter(logAdapter);
    }

    /**
     * The click listener captures this same list and passes the full list plus the tapped index to
     * the viewer under "imagelist" and "position".
     */
    private void createImageAdapter(ArrayList<String> images) {
        imageAdapter = new com.chad.library.adapter.base.BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_theme_image, images) {
            @Override
            protected void convert(BaseViewHolder helper, String s) {
                Glide.with(ExecutionLogDetailActivity.this).load(s)
                        .into((ImageView) helper.getView(R.id.iv_image));
            }
        };
        imageAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(ExecutionLogDetailActivity.this, CircleShowPictureActivity.class);
                intent.putStringArrayListExtra("imagelist", images);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // The highlight is moved and the decorators are redrawn before dates is updated. dates
        // must be set before the task runs because compute reads it. The selected flag is not
        // checked, so every callback triggers a reload.
        selectedDecorator.setSelectedDay(date);
        widget.invalidateDecorators();
        dates = date.getDate().getTime();
        showLoadingDialog();
        executeTasks(detailRequest);
    }

    @Override
    public void BackClick(View v) {
        finish();
    }


    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        mSimpleToolBar.setTitleText(title);
        MaterialCalendarView widget = (MaterialCalendarView) findViewById(R.id.calendarView);
        widget.setWeekDayLabels(new String[]{"日", "一", "二", "三", "四", "五", "六"});
        //标题显示为年月
        widget.setTitleFormatter(new com.prolificinteractive.materialcalendarview.format.TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                StringBuffer buffer = new StringBuffer();
                int year = day.getYear();
                // CalendarDay months run from 0, so getMonth() 2 is shown as "3月".
                int month = day.getMonth() + 1;// 0~11
                buffer.append(year);
                buffer.append("年");
                buffer.append(month);
                buffer.append("月");
                return buffer;
            }
        });

        widget.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        widget.setArrowColor(getResources().getColor(R.color.green_color));
        widget.setWeekDayTextAppearance(R.style.month_header_textStyle);
        widget.setHeaderTextAppearance(R.style.header_center_textStyle);
        widget.setDateTextAppearance(R.style.month_header_textStyle);
        //左箭头
        widget.setLeftArrowMask(getResources().getDrawable(R.mipmap.ic_window_larrow));
        //右箭头
        widget.setRightArrowMask(getResources().getDrawable(R.mipmap.ic_window_rarrow));

        // The day passed in through dates becomes both the page the calendar shows and its
        // selected day.
        selectedDate = CalendarDay.from(new Date(dates));
        widget.setCurrentDate(selectedDate);
        widget.setSelectedDate(selectedDate);

        // The calendar is limited to the current year as reported by DateUtil2. It shows one week
        // at a time, and weeks start on Monday. None of these settings apply until commit.
        MaterialCalendarView.StateBuilder builder = widget.state().edit();
        builder.setFirstDayOfWeek(Calendar.MONDAY);
        builder.setMinimumDate(DateUtil2.getCurrentYearStart());
        builder.setMaximumDate(DateUtil2.getCurrentYearEnd());
        builder.setCalendarDisplayMode(com.prolificinteractive.materialcalendarview.CalendarMode.WEEKS);//日历样式
        builder.commit();

        // The decorator starts on the initial day, and onDateSelected moves it to each new pick.
        selectedDecorator = new SelectedDateDecorator(this, selectedDate);
        //日期装饰样式
        widget.addDecorators(new DrawableDecorator(this), selectedDecorator);
        widget.setOnDateChangedListener(this);

        rl_recycler.setLayoutManager(new LinearLayoutManager(this));
        setupLogList();

        showLoadingDialog();
        executeTasks(detailRequest);

    }

    @Override
    protected void initData() {
        detailRequest = new Task<ExecutionLogDetailBean>() {
            @Override
            public ExecutionLogDetailBean compute() {
                ExecutionLogDetailBean bean = null;
                if (TextUtils.isEmpty("http://service.example")) {
                    bean = ModelUtils.buildModel(ExecutionLogDetailBean.class);
                } else {
                    // Sends the currently chosen day in milliseconds and the order item id, so
                    // each date pick fetches a fresh list.
                    Map<String, Object> params = new HashMap<>();
                    params.put("date", dates);
                    params.put("orderItemId", orderItemId);
                    bean = new SecureRequest<>(ExecutionLogDetailBean.class)
                            .execute(ApiUrls.orderItemDiaryDetail, params, UserPrefs.getDesToken());
                }
                return bean;
            }

            @Override
            public void deliverResult(ExecutionLogDetailBean result) {
                // The list is replaced only on success, so after a failure the previous day's
                // entries stay on screen. The time icon is shown only when at least one entry came
                // back.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    iv_time_icon.setVisibility(result.getList().size() > 0 ? View.VISIBLE : View.GONE);
                    logList.clear();
                    logList.addAll(result.getList());
                    logAdapter.notifyDataSetChanged();
                }
            }
        };
    }

}
