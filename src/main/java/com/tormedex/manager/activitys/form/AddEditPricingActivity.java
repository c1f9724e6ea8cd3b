/*
 * Form for adding or editing an escort price: a type, a half-day or all-day time, lowest and
 * highest amounts, an optional applicable text and, in add mode, a set of hospitals. The isEdit
 * extra picks the mode: edit mode needs the hospital and escortId extras, loads the stored price
 * through priceLoadTask and shows only that hospital, while add mode fetches the hospital list
 * through hospitalsTask and starts from a PriceRes with type and time 0. The radio and text
 * handlers write into the shared priceRes, mSave validates the amounts and runs saveTask, and a
 * successful save or an expired record posts the ADD_EDIT_PRICING event before closing.
 */
package com.tormedex.manager.activitys.form;

import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.DisplayUtils;
import app.sysinfo.StringValidator;
import app.ui.ByteLimitWatcher;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnCheckedChange;
import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.OnTextChanged;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.HospitalViewHolder;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.res.PriceRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.single.AutoHightGridView;
import com.tormedex.widget.single.NOPasteEditText;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_edit_pricing)
public class AddEditPricingActivity extends BaseActivity implements ToolBarBackListener, OnItemClickListener {
    @Extra
    Hospital hospital;
    @Extra
    boolean isEdit;
    @Extra
    String escortId;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RadioButton mAllDay;
    @BindView
    RadioButton mHalfDay;
    @BindView
    NOPasteEditText mTarget;
    @BindView
    NOPasteEditText mLow;
    @BindView
    NOPasteEditText mHeight;
    @BindView
    RadioButton mSpell;
    @BindView
    RadioButton mSpecially;
    @BindView
    TextView mRemind;
    @BindView
    LinearLayout mSave;
    /**
     * Hospitals shown in the grid; each item's chosen flag is the selection state that saveTask
     * reads in add mode.
     */
    List<Hospital> hospitals = new ArrayList<>();
    BaseAdapter hospitalAdapter;
    Task<PriceRes> priceLoadTask;
    PriceRes priceRes;
    @BindView
    AutoHightGridView mHospitals;
    Task<BaseResponse> saveTask;
    /**
     * Number of hospitals currently chosen, kept in step by toggleHospital so mSave can require at
     * least one without scanning the list.
     */
    int selectedCount;
    Task<HospitalsRes> hospitalsTask;

    private void fillForm() {
        // Type 0 checks mSpell and 1 checks mSpecially; time 0 checks the half-day button and 1
        // the all-day button. Any other value leaves the radios as they are.
        switch (priceRes.getType()) {
            case 0:
                mSpell.setChecked(true);
                break;
            case 1:
                mSpecially.setChecked(true);
                break;
        }

        switch (priceRes.getTime()) {
            case 0:
                mHalfDay.setChecked(true);
                break;
            case 1:
                mAllDay.setChecked(true);
                break;
        }

        mLow.setText(priceRes.getLowest());
        // Places the cursor after the loaded lowest amount.
        mLow.setSelection(priceRes.getLowest().length());
        mHeight.setText(priceRes.getHighest());
        mTarget.setText(priceRes.getApplicable());
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);

        Map<Object, Object> variables = new HashMap<>();
        // The mode reaches the adapter through this map under the key isEdit; this activity is
        // passed as well and is the OnItemClickListener that provides toggleHospital.
        variables.put("isEdit", isEdit);

        hospitalAdapter = new HolderAdapter<>(
                hospitals,
                HospitalViewHolder.class,
                variables, this);

        mHospitals.setAdapter(hospitalAdapter);


        if (isEdit) {

            mRemind.setVisibility(View.GONE);
            mSimpleToolBar.setTitleText("编辑定价");

            // Both extras are needed by the detail request and the save; without either the
            // activity shows an error and closes at once.
            if (hospital == null || TextUtils.isEmpty(escortId)) {
                showMessage("数据异常，请稍后重试");
                finish();
            } else {
                showLoadingDialog();
                executeTasks(priceLoadTask);

                // Edit mode lists just the hospital being edited; its chosen flag plays no part in
                // saving, which sends this hospital's id directly.
                hospitals.add(hospital);
                hospitalAdapter.notifyDataSetChanged();
            }


        } else {
            mRemind.setVisibility(View.VISIBLE);
            mSimpleToolBar.setTitleText("新增定价");
            showLoadingDialog();
            executeTasks(hospitalsTask);

            // Add mode starts from type 0 and time 0, the values fillForm maps to mSpell and
            // mHalfDay.
            priceRes = new PriceRes();
            priceRes.setTime(0);
            priceRes.setType(0);
        }

        //监听到大小超出byte时，进行提醒
        mTarget.addTextChangedListener(new ByteLimitWatcher(this, mTarget, 400, "最多输入200个文字"));
        mTarget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //限制EditText内容滑动显示
                if (DisplayUtils.canScroll(mTarget)) {
                    // While the text field can still scroll its content, the parent is told not to
                    // intercept, so drags scroll the text rather than the page; when the field
                    // cannot scroll, the parent gets interception back on finger up.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the touch to the EditText's own handling, such as placing
                // the cursor.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

        priceLoadTask = new Task<PriceRes>() {
            @Override
            public PriceRes compute() {

                Map<String, Object> par = new HashMap<>();
                par.put("cId", hospital.getcId());
                par.put("escortId", escortId);

                return new SecureRequest<>(PriceRes.class).execute(ApiUrls.escortPriceManagerDetail, par, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(PriceRes data) {
                dismissLoadingSafe();

                // On success the response replaces priceRes and fills the form; code 203 posts
                // ADD_EDIT_PRICING so listeners can refresh and closes the page; any other failure
                // only clears the loading dialog.
                if (data.isSuccess()) {
                    priceRes = data;
                    fillForm();
                } else if (data.getCode().equals("203")) {
                    showMessage("数据已过期");
                    EventBus.getDefault().post(new Object(), "ADD_EDIT_PRICING");
                    finish();
                }
            }
        };

        saveTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> par = new HashMap<>();

                par.put("type", priceRes.getType());
                par.put("time", priceRes.getTime());
                par.put("lowest", priceRes.getLowest());
                par.put("highest", priceRes.getHighest());

                // applicable is sent only when it has text, so an empty value adds no key.
                if (!TextUtils.isEmpty(priceRes.getApplicable())) {
                    par.put("applicable", priceRes.getApplicable());
                }

                if (isEdit) {
                    par.put("escortId", escortId);
                    // Edit mode sends the escort id and a one-element hospital array, for example
                    // ["h1"] for the hospital passed in.
                    par.put("relatHospitals", new String[]{hospital.getcId()});
                } else {
                    List<String> hospitalIds = new ArrayList<>();
                    // Add mode sends the ids of chosen hospitals in list order; with A and C
                    // chosen out of A, B and C the array is [A's id, C's id].
                    for (Hospital item : hospitals) {
                        if (item.isChose()) {
                            hospitalIds.add(item.getcId());
                        }
                    }

                    par.put("relatHospitals", hospitalIds.toArray(new String[hospitalIds.size()]));
                }
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.saveEscortPriceManager, par, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse data) {
                dismissLoadingSafe();
                if (data.isSuccess()) {
                    showMessage("保存成功");
                    EventBus.getDefault().post(new Object(), "ADD_EDIT_PRICING");
                    finish();
                } else showMessage(data.getMessage());
            }
        };

        hospitalsTask = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                return new SecureRequest<>(HospitalsRes.class).execute(ApiUrls.hospitalList, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes data) {
                dismissLoadingSafe();
                if (data.isSuccess()) {
                    hospitals.clear();

                    for (Hospital item : data.getHospitals()) {
                        // Only hospitals whose isType flag is set are offered.
                        if (item.isType()) {
                            hospitals.add(item);
                        }
                    }

                    // Longer names come first, because a longer lhs returns -1. Equal lengths
                    // compare as 0, and Collections.sort is stable, so they keep the server's
                    // order; name lengths 4, 6, 4 become 6, 4, 4.
                    Collections.sort(hospitals, new Comparator<Hospital>() {
                        @Override
                        public int compare(Hospital lhs, Hospital rhs) {
                            int i = lhs.getName().length() - rhs.getName().length();
                            if (i == 0) {
                                return 0;
                            } else if (i > 0) {
                                return -1;
                            } else return 1;
                        }
                    });

                    hospitalAdapter.notifyDataSetChanged();
                }
            }
        };

    }

    @Override
    public void toggleHospital(int position) {
        // Flips the tapped hospital's chosen flag and moves selectedCount by one in the same
        // direction, then redraws the grid.
        Hospital item = hospitals.get(position);

        if (item.isChose()) {
            item.setChose(false);
            selectedCount--;
        } else {
            item.setChose(true);
            selectedCount++;
        }

        hospitalAdapter.notifyDataSetChanged();
    }

    @OnCheckedChange
    void mAllDay(boolean isChecked) {
        // Only the checked event writes priceRes, since a compound button also reports a change
        // with isChecked false when it loses its check.
        if (isChecked)
            priceRes.setTime(1);
    }

    @OnCheckedChange
    void mHalfDay(boolean isChecked) {
        if (isChecked)
            priceRes.setTime(0);
    }

    @OnTextChanged
    void mHeight() {
        Editable editable = mHeight.getEditableText();
        String text = editable.toString();
        // Caps the amount at two decimals: for "12.345" the dot is at index 2 and three digits
        // follow, so the character at index 5 is deleted, leaving "12.34". Text without a dot or
        // starting with one is left alone, as posDot is then -1 or 0.
        int posDot = text.indexOf(".");

        if (posDot <= 0) return;
        if (text.length() - posDot - 1 > 2) {
            editable.delete(posDot + 3, posDot + 4);
        }
    }

    @OnTextChanged
    void mLow() {
        Editable editable = mLow.getEditableText();
        String text = editable.toString();
        int posDot = text.indexOf(".");

        if (posDot <= 0) return;
        // Same two-decimal cap as mHeight, applied to the lowest amount.
        if (text.length() - posDot - 1 > 2) {
            editable.delete(posDot + 3, posDot + 4);
        }
    }

    @OnClick
    void mSave() {
        // In edit mode the form state exists only after the detail load has succeeded.
        if (priceRes == null) {
            showMessage("数据异常，请稍后重试");
            return;
        }
        String low = mLow.getText().toString().trim();
        String high = mHeight.getText().toString().trim();

        // The checks run left to right and stop at the first failure, so Float.valueOf only sees
        // text that is non-empty and passed the format check. Accepted values lie above 0 and up
        // to 9999.99: "0.01" passes, "0" and "10000" are rejected.
        if (TextUtils.isEmpty(low) ||
                !StringValidator.isDecimalWithTwoPlaces(low) ||
                Float.valueOf(low) <= 0 ||
                Float.valueOf(low) > 9999.99f) {
            showMessage("最低金额只能输入0-10000的金额！");
            return;
        }

        if (TextUtils.isEmpty(high) ||
                !StringValidator.isDecimalWithTwoPlaces(high) ||
                Float.valueOf(high) <= 0 ||
                Float.valueOf(high) > 9999.99f) {
            showMessage("最高金额只能输入0-10000的金额！");
            return;
        }

        // Equal amounts are allowed; only a lowest above the highest, such as 50 against 30, is
        // refused.
        if (Float.valueOf(low) > Float.valueOf(high)) {
            showMessage("最低金额需小于或者等于最高金额");
            return;
        }

        // The validated amounts go into priceRes because saveTask reads every field from it rather
        // than from the views.
        priceRes.setLowest(low);
        priceRes.setHighest(high);

        String target = mTarget.getText().toString().trim();

        if (!TextUtils.isEmpty(target)) {
            priceRes.setApplicable(target);
        }

        //新建的时候必须选择至少一个医院
        if (!isEdit && selectedCount <= 0) {
            showMessage("请选择需要新增该组合定价的医院");
            return;
        }

        showLoadingDialog();
        executeTasks(saveTask);
    }

    @OnCheckedChange
    void mSpecially(boolean isChecked) {
        // Same checked-only rule as the time buttons: mSpecially sets type 1 and mSpell type 0.
        if (isChecked)
            priceRes.setType(1);
    }

    @OnCheckedChange
    void mSpell(boolean checked) {
        if (checked)
            priceRes.setType(0);
    }


}
