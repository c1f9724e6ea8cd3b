/*
 * Keeps the caregivers chosen for insurance, lists them, and lets the user pick the coverage
 * length and start date, edit tags one at a time or all at once, and remove caregivers. nurseList
 * and escorterData are parallel lists kept in the same order, so each index means the same
 * caregiver in both. getSelectNurse builds them: it runs once with the saved list when the view is
 * created, and again on each "INSURANCE_CHOICE_CAREGIVER" event. After every change,
 * notifyDataChanged posts the caregivers, month count and start time under
 * "RETURNED_INSURANCE_NURSE_NUM". initViews uses fields that initView assigns, so the content view
 * must be created first.
 */
package com.tormedex.manager.insurance.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.sysinfo.DateUtil2;

import com.gcssloop.widget.RCRelativeLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.insuranceServices.SelectPolicyholderActivity;
import com.tormedex.manager.application.BaseFragment;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.IdCardUtils;
import com.tormedex.manager.utils.JsonMap;
import com.tormedex.manager.utils.SharedPrefList;
import com.tormedex.manager.view.dialog.LabelEditDialog;
import com.tormedex.manager.view.dialogs.insurance.MonthPickerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CaregiverListFragment extends BaseFragment {
    /**
     * Start time sent with every broadcast. It begins equal to selectedDate and is replaced by
     * each date picked in the time picker.
     */
    private long startTime;//保障起期
    private Button confirmButton; //下一步
    private RecyclerView recyclerView;
    private RadioGroup radioGroup;
    private RadioButton monthRadio; //选择保险期限
    private TextView dateView;//选择生效开始日期
    /**
     * Set once in initView and never changed afterwards. It is both the time picker's default and
     * the earliest date the picker allows.
     */
    private long selectedDate; //选择生效开始日期

    /**
     * Parallel to escorterData. Deleting a caregiver or editing a tag changes both lists at the
     * same position, so they stay aligned.
     */
    private List<Nur> nurseList = new ArrayList<>(); //保存所有护工信息
    private BaseQuickAdapter<JsonMap, BaseViewHolder> escorterAdapter;//护工列表
    List<JsonMap> escorterData = new ArrayList<>();
    private LabelEditDialog tagDialog;//标签弹窗
    private RCRelativeLayout tagLayout; //批量改标签

    private MonthPickerDialog dateDialog; //选择日期数量
    /**
     * Defaults to 12 (the year option). Checking the month radio sets 1, and the month picker can
     * set any value it returns.
     */
    private int dateNum = 12;//保障月数

    /**
     * Registration here is undone in onDestroyView.
     */
    private void initView(View view) {
        EventBus.getDefault().register(this);

        monthRadio = (RadioButton) view.findViewById(R.id.month_rb);
        dateView = (TextView) view.findViewById(R.id.tv_select_date);
        // The first start date is computed by DateUtil2.addDays with 1 and the ClockTimer time,
        // not the device clock.
        selectedDate = DateUtil2.addDays(1, ClockTimer.getInstance().getTime());
        startTime = selectedDate;
        dateView.setText(DateUtil2.formatDateTime(selectedDate, DateUtil2.datePattern));
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);

        recyclerView = (RecyclerView) view.findViewById(R.id.escorter_recycler_view);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_radio_group);
        tagLayout = (RCRelativeLayout) view.findViewById(R.id.more_tag_rl);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        escorterAdapter = new BaseQuickAdapter<JsonMap, BaseViewHolder>(R.layout.item_escorter, escorterData) {
            @Override
            protected void convert(BaseViewHolder helper, JsonMap item) {
                // Label numbers start at 1: the row at layout position 0 shows "护工1".
                helper.setText(R.id.tv_escorter, "护工" + (helper.getLayoutPosition() + 1));
                helper.setText(R.id.tv_name_and_idcard, item.getString("escorterName") + "      " + item.getString("idCardNum"));

                TextView tagView = helper.getView(R.id.tv_tag);
                // With no tag the row shows the "+ 标签" placeholder and hides the icon. Otherwise
                // it clears the text's compound drawables and shows the icon next to the tag name.
                if (TextUtils.isEmpty(item.getString("tagName"))) {
                    helper.setText(R.id.tv_tag, "+ 标签");
                    helper.getView(R.id.iv_tag_icon).setVisibility(View.GONE);
                } else {
                    tagView.setCompoundDrawables(null, null, null, null);
                    helper.getView(R.id.iv_tag_icon).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_tag, item.getString("tagName"));
                }

                // Both age checks read the ID card number. If both returned true, the under-18
                // text would replace the over-65 text because it is set second.
                String idCardNum = item.getString("idCardNum");
                boolean isSenior = IdCardUtils.isSenior(idCardNum);
                if (isSenior) helper.setText(R.id.tv_prompt, "该员工已超过65岁，不能购保。");
                boolean isMinor = IdCardUtils.isMinor(idCardNum);
                if (isMinor) helper.setText(R.id.tv_prompt, "该员工不满18岁，不能购保。");
                // The prompt is hidden in the else branch because rows are recycled: without this,
                // a valid caregiver could show a warning left over from an earlier row.
                if (isSenior || isMinor) {
                    helper.getView(R.id.tv_prompt).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tv_prompt).setVisibility(View.GONE);
                }
                // Clicks on the delete icon and the tag area go to the child-click listener set in
                // initViews.
                helper.addOnClickListener(R.id.iv_delete, R.id.more_tag_rl);
            }
        };
        recyclerView.setAdapter(escorterAdapter);

        // This local list hides the field of the same name. getSelectNurse merges it into the
        // field.
        List<Nur> nurseList = new SharedPrefList(getContext(), "nurseList").getList("nurse_bx", Nur.class);
        // An empty saved list skips the merge, so no broadcast is sent at creation time.
        if (!nurseList.isEmpty()) getSelectNurse(nurseList);
    }

    /**
     * Called after every change. The posted JsonMap holds the live escorterData list, not a copy.
     */
    private void notifyDataChanged() {
        HashMap<String, Object> params = new JsonMap();
        params.put("escorterNum", escorterData.size());//护工数量
        params.put("dateNum", dateNum);//保障月数
        params.put("escorterList", escorterData);//护工列表
        params.put("startTime", startTime);
        EventBus.getDefault().post(params, "RETURNED_INSURANCE_NURSE_NUM");

        // The batch-tag control appears only when at least one caregiver is listed.
        if (escorterData.size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.fragment_caregiver_list, viewGroup, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the fragment would keep receiving caregiver events after its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // month_rb always sets 1, even if the month picker chose another count before.
                // year_rb sets 12 and puts the month label back to "1个月". Any other id leaves
                // dateNum unchanged, but the state is still broadcast.
                switch (checkedId) {
                    case R.id.month_rb:
                        dateNum = 1;
                        break;
                    case R.id.year_rb:
                        dateNum = 12;
                        monthRadio.setText("1个月");
                        break;
                }
                notifyDataChanged();
            }
        });

        monthRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one month picker is kept: an earlier one that is still showing is closed
                // first.
                if (dateDialog != null && dateDialog.isShowing()) dateDialog.dismiss();
                dateDialog = new MonthPickerDialog(getContext());
                dateDialog.displayDialog();
                // The picker result holds "dateStr" for the radio label and "dateNum" for the
                // month count.
                dateDialog.setOnSelectListener(data -> {
                    monthRadio.setText(data.getString("dateStr"));
                    dateNum = data.getInteger("dateNum");
                    notifyDataChanged();
                });
            }
        });

        // The range is computed once, when initViews runs. It starts at selectedDate and ends on
        // the last day of the year two years ahead of the device clock: if the current year is Y,
        // the range ends on 31 December of Y+2.
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(selectedDate);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 2);
        // DAY_OF_YEAR is set to the year's actual maximum (365 or 366), which moves the date to
        // the last day of that year and keeps the time of day.
        endDate.set(Calendar.DAY_OF_YEAR, endDate.getActualMaximum(Calendar.DAY_OF_YEAR));

        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //时间选择器
                com.bigkoo.pickerview.builder.TimePickerBuilder timePickerBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(getContext(), new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        dateView.setText(DateUtil2.formatDateTime(date.getTime(), DateUtil2.datePattern));
                        // Only startTime and the label change here. Reopening the picker still
                        // defaults to selectedDate, not to the last pick.
                        startTime = date.getTime();
                        notifyDataChanged();
                    }
                });
                timePickerBuilder.setDate(startDate);
                timePickerBuilder.setRangDate(startDate, endDate);
                timePickerBuilder.build().show();
            }
        });

        confirmButton.setOnClickListener(v -> {
            // Passes the field nurseList, deduplicated and with current tags. The cast works
            // because the field is an ArrayList.
            startActivity(new Intent(getActivity(), SelectPolicyholderActivity.class).putExtra("saveNurseList", (Serializable) nurseList));
        });

        // position indexes both parallel lists, so removing at the same index keeps them aligned.
        // setNewData is given the same list object so the adapter redraws it.
        escorterAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_delete:
                    nurseList.remove(position);
                    escorterData.remove(position);
                    escorterAdapter.setNewData(escorterData);
                    notifyDataChanged();
                    break;
                case R.id.more_tag_rl:
                    //标签
                    InsuranceOrderList order = new InsuranceOrderList();
                    order.setTagName(escorterData.get(position).getString("tagName"));
                    if (tagDialog != null && tagDialog.isShowing()) tagDialog.dismiss();
                    tagDialog = new LabelEditDialog(getContext(), order, "NeedInsuranceFragment");
                    tagDialog.showDialog();
                    // The callback keeps the position from when the dialog opened. It writes the
                    // new tag to both lists so the row and the later broadcast agree.
                    tagDialog.setListener(tagName -> {
                        nurseList.get(position).setTagName(tagName);
                        escorterData.get(position).put("tagName", tagName);
                        escorterAdapter.setNewData(escorterData);
                        notifyDataChanged();
                    });
                    break;
            }
        });

        //批量改标签
        tagLayout.setOnClickListener(view -> {

            // Batch edit: the dialog gets an empty order, and the chosen tag is written to every
            // caregiver in both lists.
            InsuranceOrderList order = new InsuranceOrderList();
            if (tagDialog != null && tagDialog.isShowing()) tagDialog.dismiss();
            tagDialog = new LabelEditDialog(getContext(), order, "NeedInsuranceFragment");
            tagDialog.showDialog();
            tagDialog.setListener(tagName -> {
                for (JsonMap data : escorterData) {
                    data.put("tagName", tagName);
                }
                for (Nur nurse : nurseList) {
                    nurse.setTagName(tagName);
                }
                escorterAdapter.setNewData(escorterData);
                notifyDataChanged();
            });
        });
    }

    @Override
    public void loadData() {
    }

    /**
     * Adds the incoming caregivers to nurseList, then keeps the first of any duplicates. A
     * caregiver is dropped if one already kept has the same ID card number or the same cId.
     * Example: kept A(card 1, id c1), then B(card 1, id c2): B is dropped because the card numbers
     * match.
     */
    @Subscriber(tag = "INSURANCE_CHOICE_CAREGIVER")
    void getSelectNurse(List<Nur> nurses) {
        nurseList.addAll(nurses);
        List<Nur> result = new ArrayList<>();
        for (Nur nurse : nurseList) {
            boolean isRepeated = false;
            for (Nur item : result) {
                //身份证号或ID相同则视为重复
                if (nurse.getIdCardNum().equals(item.getIdCardNum()) || nurse.getcId().equals(item.getcId())) {
                    isRepeated = true;
                    break;
                }
            }
            if (!isRepeated) {
                result.add(nurse);
            }
        }
        // Refills the field in place rather than replacing it, because the delete and tag handlers
        // work on this same list.
        nurseList.clear();
        nurseList.addAll(result);

        // escorterData is rebuilt from the merged list. Tags survive because each row takes
        // tagName from its Nur.
        escorterData.clear();
        for (Nur nurse : nurseList) {
            JsonMap data = new JsonMap();
            data.put("escorterId", nurse.getcId());
            data.put("escorterName", nurse.getName());
            data.put("idCardNum", nurse.getIdCardNum());
            data.put("isCert", nurse.isCert());
            data.put("tagName", nurse.getTagName());
            escorterData.add(data);
        }
        escorterAdapter.setNewData(escorterData);
        notifyDataChanged();
    }
}
