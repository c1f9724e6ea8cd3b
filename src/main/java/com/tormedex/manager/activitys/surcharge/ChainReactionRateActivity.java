/*
 * Shows, for one year and one hospital or a company-wide total, a list of month rows that expand
 * to reveal six figures per month: current, mom and yoy order counts and amounts. The rows are
 * ChainReactionRateBean objects in rateBeans, which the adapter displays. toggleMonth either opens
 * or closes a row from memory or asks ReportPresenter for that month, and showChainRate writes the
 * answer back into the row at selectedIndex. Choosing a year from the toolbar menu, or a hospital
 * from the title dialog or the NUR_CHOSE_HOSPITAL event, rebuilds the month rows and opens the
 * latest one. The presenter and EventBus registrations made in initView are undone in onDestroy.
 */
package com.tormedex.manager.activitys.surcharge;

import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.ChainReactionRateAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.ChainRateActions;
import com.tormedex.manager.contract.ChainRateView;
import com.tormedex.manager.contract.HospitalListView;
import com.tormedex.manager.model.ChainReactionRateBean;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.TransactionDetailList;
import com.tormedex.manager.presenter.HospitalPresenter;
import com.tormedex.manager.presenter.ReportPresenter;
import com.tormedex.manager.utils.ChineseNumbers;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.DrawableUtils;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(2131492943)
public class ChainReactionRateActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, ChainRateView, HospitalListView {

    private ChainReactionRateAdapter rateAdapter;
    private HospitalPresenter hospitalPresenter;
    private HospitalSearchDialog hospitalDialog;
    /**
     * Index into rateBeans of the row last passed to toggleMonth; showChainRate stores the
     * presenter's answer at whatever index this holds when the answer arrives.
     */
    private int selectedIndex;
    /**
     * Backing list for the hospital search dialog, filled by showHospitalList with the
     * company-wide entry first; clHospital hands this same list object to each new dialog.
     */
    List<Hospital> hospitals = new ArrayList<>();
    /**
     * Hospital id sent with every month query; it is empty until a hospital is chosen, which
     * matches the id of the company-wide entry.
     */
    String hospitalId = "";
    /**
     * Read once in initView; the number of months shown for the current year and every same-year
     * check use this instant, not a fresh clock reading.
     */
    private long currentTime;
    /**
     * Current year in the Chinese year pattern; showHospital compares the toolbar's more text with
     * it to tell whether the year on screen is the current one.
     */
    private String yearText;
    /**
     * Year sent with month queries; it starts at the current year and changes only when one is
     * picked in tv_year.
     */
    private int year;

    @BindView
    View shadows;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;

    private List<ChainReactionRateBean> rateBeans = new ArrayList<>();


    @Override
    public void MenuClick(View v) {
        // The toolbar menu button opens the year picker.
        tv_year();
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Registered before anything else so events can reach the subscriber below; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        mSimpleToolBar.setListeners(this, this);

        currentTime = ClockTimer.getInstance().getTime();

        yearText = DateUtil2.formatDateOrZeros(currentTime, DateUtil2.chineseYearPattern);
        year = Integer.parseInt(DateUtil2.formatDateOrZeros(currentTime, DateUtil2.yearPattern));

        mSimpleToolBar.setMoreText(yearText);
        // Decorates the title view, which setListeners makes open the hospital dialog when tapped.
        DrawableUtils.setCompoundDrawable(this, mSimpleToolBar.getTitleView(), 9, "right", 2131624563);

        // one entry per month of the current year up to now
        int month = Integer.parseInt(DateUtil2.formatDateOrZeros(currentTime, DateUtil2.shortMonthPattern));
        // Example: a current month of 5 gives beans for months 1 to 5, each labelled with its
        // Chinese numeral followed by 月份.
        for (int i = 1; i <= month; i++) {
            ChainReactionRateBean rateBean = new ChainReactionRateBean();
            rateBean.setMonth(i);
            rateBean.setMonthStr(ChineseNumbers.toChinese(i) + "月份");
            rateBeans.add(rateBean);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives rateBeans itself, and every later setNewData passes that same list
        // back.
        rateAdapter = new ChainReactionRateAdapter(rateBeans);
        mRecyclerView.setAdapter(rateAdapter);

        // Registering with ReportPresenter before the first toggleMonth lets the answer to that
        // query reach showChainRate.
        ReportPresenter.getInstance().addView(this);

        // Opens the newest month: with months 1 to 5 this is index 4, which has no data yet, so it
        // queries month 5 of the current year with an empty hospital id. The month is at least 1,
        // so the list is never empty here.
        toggleMonth(rateBeans.size() - 1);

        setListeners();

        hospitalPresenter = new HospitalPresenter(this);
        hospitalPresenter.bindView(this);
        // hospitals stays empty until showHospitalList runs, so a dialog opened before that gets
        // an empty list.
        hospitalPresenter.loadHospitals();
    }

    private void setListeners() {
        // A child click inside a row toggles that row; position is its index in rateBeans.
        rateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                toggleMonth(position);
            }
        });
        mSimpleToolBar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clHospital();
            }
        });
    }

    void clHospital() {
        // Dismisses a dialog that is still showing before the reference is replaced by a new one.
        if (hospitalDialog != null && hospitalDialog.isShowing()) {
            hospitalDialog.dismiss();
        }
        hospitalDialog = new HospitalSearchDialog(this, hospitals, 50.0F);
        hospitalDialog.initView();
        // The shadow overlay is shown while the dialog is up and hidden on cancel, on selection
        // and when the dialog reports its popup opening.
        shadows.setVisibility(View.VISIBLE);
        hospitalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                shadows.setVisibility(View.GONE);
            }
        });
        hospitalDialog.setOnHospitalSelectListener(new HospitalSearchDialog.OnHospitalSelectListener() {
            @Override
            public void onHospitalSelected(Hospital data) {
                shadows.setVisibility(View.GONE);
                showHospital(data);
            }

            @Override
            public void onPopupOpen() {
                shadows.setVisibility(View.GONE);
            }
        });
    }

    private void showHospital(Hospital data) {
        // Names of ten or more characters are limited to one line of nine ems ending in an
        // ellipsis; shorter names leave whatever title settings were applied before.
        if (data.getName().length() >= 10) {
            mSimpleToolBar.getTitleView().setSingleLine(true);
            mSimpleToolBar.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
            mSimpleToolBar.getTitleView().setMaxEms(9);
        }
        mSimpleToolBar.setTitleText(data.getName());
        hospitalId = data.getcId();

        // If the toolbar shows a year other than the current one, all twelve months are built and
        // January is opened; otherwise months up to the current one are built and the latest is
        // opened. Example: current month 5 gives five rows and toggleMonth(4). Rebuilding drops
        // every loaded figure, so the opened month is queried again.
        if (!mSimpleToolBar.getMoreText().equals(yearText)) {
            buildMonths(12);
            toggleMonth(0);
        } else {
            int month = Integer.parseInt(DateUtil2.formatDateOrZeros(currentTime, DateUtil2.shortMonthPattern));
            buildMonths(month);
            toggleMonth(month - 1);
        }

    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportPresenter.getInstance().removeView(this);
        if (hospitalPresenter != null) {
            hospitalPresenter.unbindView(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object object) {
        // The event payload must be a Hospital; any other type makes this cast throw.
        Hospital hospital = (Hospital) object;
        showHospital(hospital);
    }

    void tv_year() {
        Calendar startDate = Calendar.getInstance();
        // The picker range runs from this moment moved back to 2016 up to now.
        startDate.set(Calendar.YEAR, 2016);
        Calendar endDate = Calendar.getInstance();

        // Only the year of the picked date is used: it updates the toolbar text and the query
        // year, then rebuilds the months the same way showHospital does.
        com.bigkoo.pickerview.builder.TimePickerBuilder pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {
            mSimpleToolBar.setMoreText(DateUtil2.formatDateOrZeros(date.getTime(), DateUtil2.chineseYearPattern));
            year = Integer.parseInt(DateUtil2.formatDateOrZeros(date.getTime(), DateUtil2.yearPattern));

            if (!DateUtil2.isSameYear(currentTime, date.getTime())) {
                buildMonths(12);
                toggleMonth(0);
            } else {
                int month = Integer.parseInt(DateUtil2.formatDateOrZeros(currentTime, DateUtil2.shortMonthPattern));
                buildMonths(month);
                toggleMonth(month - 1);
            }
        });


        // Only the first column, the year, is shown in the picker.
        pvTime.setType(new boolean[]{true, false, false, false, false, false});
        pvTime.setItemVisibleCount(7);
        pvTime.setContentTextSize(25);
        pvTime.setLineSpacingMultiplier(2.0F);
        pvTime.setRangDate(startDate, endDate);
        pvTime.setDate(endDate);
        pvTime.setSubCalSize(25);
        pvTime.build().show();
    }

    /**
     * This and the loading, error and empty callbacks below only hand the activity to static
     * helpers in ChainRateActions and BaseViewHelper.
     */
    @Override
    public void showTransactionDetails(List<TransactionDetailList> originals) {
        ChainRateActions.loadTransactionDetails(this, originals);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showHospitalList(List<Hospital> list) {
        // The list is cleared first, so a repeated load replaces entries instead of appending;
        // only entries whose isType is true are kept, and the one named 全部医院 is dropped.
        hospitals.clear();
        for (Hospital data : list) {
            if (!data.isType()) continue;
            if (!data.getName().equals("全部医院")) {
                hospitals.add(data);
            }
        }

        // the company-wide option is inserted as the first entry
        Hospital hospital = new Hospital();
        hospital.setName("按公司统计");
        hospital.setCanUse(true);
        // An empty cId means selecting this entry sets hospitalId back to "", the same value used
        // before any choice.
        hospital.setcId("");
        // Works with any number of kept entries, including none.
        hospitals.add(0, hospital);
    }

    @Override
    public void showChainRate(ChainReactionRateBean item) {
        ChainRateActions.saveChainRate(this, item);

        // The six figures are copied into the existing bean rather than replacing it, so the
        // month, label and expand flag set by toggleMonth stay; setting data to true makes later
        // toggles of this row skip the query.
        rateBeans.get(selectedIndex).setMomOrderNum(item.getMomOrderNum());
        rateBeans.get(selectedIndex).setCurrentOrderNum(item.getCurrentOrderNum());
        rateBeans.get(selectedIndex).setYoyOrderNum(item.getYoyOrderNum());
        rateBeans.get(selectedIndex).setMomAmount(item.getMomAmount());
        rateBeans.get(selectedIndex).setCurrentAmount(item.getCurrentAmount());
        rateBeans.get(selectedIndex).setYoyAmount(item.getYoyAmount());
        rateBeans.get(selectedIndex).setData(true);

        rateAdapter.setNewData(rateBeans);
    }

    @Override
    public void onAttendanceRecordsDeleted() {
        ChainRateActions.loadChainRate(this);
    }


    /**
     * Three cases, and the expand flag is flipped in each: an expanded row collapses; a collapsed
     * row that already has data expands from memory; a collapsed row without data is queried and
     * marked expanded at once, its figures arriving later through showChainRate. pos must be a
     * valid index into rateBeans.
     */
    private void toggleMonth(int pos) {
        selectedIndex = pos;

        int month = rateBeans.get(selectedIndex).getMonth();
        boolean expanded = rateBeans.get(selectedIndex).isExpand();
        boolean isData = rateBeans.get(selectedIndex).isData();

        // only query the month when it has no data yet and is being expanded
        if (expanded) {
            rateAdapter.setNewData(rateBeans);
        } else if (isData) {
            rateAdapter.setNewData(rateBeans);
        } else {
            ReportPresenter.getInstance().queryChainReactionRate(this, hospitalId, year, month);
        }

        rateBeans.get(selectedIndex).setExpand(!expanded);
    }

    /**
     * Replaces all rows with fresh beans for months 1 to month, dropping any loaded figures and
     * expand state. A month of 0 would leave the list empty, and the toggleMonth call that follows
     * would then throw on rateBeans.get.
     */
    private void buildMonths(int month) {
        rateBeans.clear();
        for (int i = 1; i <= month; i++) {
            ChainReactionRateBean rateBean = new ChainReactionRateBean();
            rateBean.setMonth(i);
            rateBean.setMonthStr(ChineseNumbers.toChinese(i) + "月份");
            rateBean.setExpand(false);
            rateBeans.add(rateBean);
        }
        rateAdapter.setNewData(rateBeans);
    }
}
