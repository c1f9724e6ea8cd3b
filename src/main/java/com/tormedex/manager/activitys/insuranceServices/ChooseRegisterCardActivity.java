/*
 * Shows the caregivers named in one hospital's insurance orders and returns the one the user taps
 * to whoever subscribes to "SELECT_REPORTING_CAREGIVER" on EventBus, then closes. initView asks
 * HospitalPresenter for hospitals, and showHospitalList keeps the usable ones, picks the first one
 * that is not overdue, stores its id in hospitalId and runs orderLoader. orderLoader reads
 * hospitalId only when it computes, so hospitalId must be set before each run. A successful result
 * replaces allNurses, the master copy, and shownNurses, the list the adapter draws. The search box
 * rebuilds shownNurses from allNurses, and picking another hospital in the dialog or through an
 * EventBus event reloads the list.
 */
package com.tormedex.manager.activitys.insuranceServices;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.task.Task;

import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.HospitalListView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderList;
import com.tormedex.manager.model.insuranceServices.InsuranceOrderNurse;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.HospitalPresenter;
import com.tormedex.manager.utils.SpanUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 选择报备的陪护人员：可按姓名搜索，可切换医院。
 */
@ContentView(R.layout.activity_choose_register_card)
public class ChooseRegisterCardActivity extends BaseActivity implements ToolBarBackListener,HospitalListView {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    EditText mSearch_tv_search;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    TextView mHospitalName;
    /**
     * Dimming overlay, made visible when the hospital dialog opens and hidden again on cancel, on
     * selection or when the dialog's popup opens.
     */
    @BindView
    View shadows;

    /**
     * One task object is reused for every load, the first one and each hospital switch, and each
     * run queries with whatever hospitalId holds at that moment.
     */
    Task<InsuranceOrderList> orderLoader;

    /**
     * The adapter is built on the shownNurses list itself, so clearing and refilling that list in
     * place and then notifying the adapter is enough to redraw the rows.
     */
    private BaseQuickAdapter<InsuranceOrderNurse, BaseViewHolder> nurseAdapter;
    private HospitalSearchDialog hospitalDialog; // 记录当前显示的弹窗
    private Activity activity;

    /**
     * allNurses keeps the full result of the last load, shownNurses is what the adapter shows and
     * what click positions index into, and filteredNurses is a scratch buffer that is rebuilt on
     * each search.
     */
    private List<InsuranceOrderNurse> allNurses = new ArrayList<>();
    private List<InsuranceOrderNurse> shownNurses = new ArrayList<>();
    private List<InsuranceOrderNurse> filteredNurses = new ArrayList<>();

    private HospitalPresenter presenter;
/**
 * Holds only the hospitals kept by showHospitalList, and is the list handed to the hospital
 * dialog.
 */
List<Hospital> hospitals=new ArrayList<>();
    /**
     * Stays empty until showHospitalList finds a hospital that is not overdue or selectHospital
     * accepts one; it is sent as the "hospitalId" request parameter.
     */
    private String hospitalId = "";

    @Override
    protected void initView() {
        // Kept for the dp-to-px conversion inside the focus listener, where this would refer to
        // the anonymous listener.
        activity = this;
        // Needed for the NUR_CHOSE_HOSPITAL subscriber below; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        nurseAdapter = new BaseQuickAdapter<InsuranceOrderNurse, BaseViewHolder>(R.layout.item_rv_reporting_caregiver,shownNurses) {
            @Override
            protected void convert(BaseViewHolder holder, InsuranceOrderNurse nurse) {
                // 显示陪护人员的头像、姓名等信息
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.defalutper);
                Glide.with(mContext)
                        .load(nurse.getHeadUrl())
                        .apply(options)
                        .into((ImageView) holder.getView(R.id.mGuardian_iv_headPortrait));
                holder.setText(R.id.guardian_item_tv_name, SpanUtils.truncate(nurse.getEscorterName(),4));
                holder.setText(R.id.item_idcard_number, nurse.getIdCardNum());
                holder.setText(R.id.item_policy_number, "保单号：" + nurse.getOrderNo());
                String packageName = "已购:" + nurse.getMealName();
                // The span runs from index 3 to the end, and "已购:" is three characters long, so
                // only the package name is coloured; for "已购:ABC" (length 6), characters 3 to 6
                // are blue at size 14.
                holder.setText(R.id.item_package_bought, SpanUtils.buildColoredSpan(ChooseRegisterCardActivity.this, packageName, R.color.blue, 3, packageName.length(), 14, false));
            }
        };
        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(nurseAdapter);

        // The hospital list comes back through showHospitalList, which triggers the first order
        // load; no caregivers are requested before then.
        presenter = new HospitalPresenter(this);
        presenter.bindView(this);

        presenter.loadHospitals();

        setupListeners();
    }

    @Override
    protected void initData() {
        // 请求保险订单中的陪护人员
        orderLoader = new Task<InsuranceOrderList>() {
            @Override
            public InsuranceOrderList compute() {
                InsuranceOrderList list;
                // When the URL is empty, a model is built locally by ModelUtils and no request is
                // made; otherwise the order list is fetched for the current hospitalId.
                if(TextUtils.isEmpty("http://api.example")){
                    list = ModelUtils.buildModel(InsuranceOrderList.class);
                }else{
                    Map<String,Object> params = new HashMap<>();
                    params.put("hospitalId",hospitalId);
                    // The request carries the DES token from UserPrefs, and the result is cast to
                    // the expected model class.
                    list = (InsuranceOrderList) new SecureRequest(InsuranceOrderList.class).execute("http://api.example", params, UserPrefs.getDesToken());
                }
                return list;
            }

            @Override
            public void deliverResult(InsuranceOrderList result) {
                // Runs before the success check, so the loading dialog closes on failure as well
                // as on success.
                dismissLoadingSafe();
                if(result.isSuccess()){
                    // Both lists are refilled from the same escorter list. The search text is not
                    // reapplied here; selectHospital empties the search box before it reloads.
                    shownNurses.clear();
                    allNurses.clear();
                    shownNurses.addAll(result.getEscorterList());
                    allNurses.addAll(result.getEscorterList());
                    nurseAdapter.setNewData(shownNurses);
                }else{
                    showMessage(result.getMessage());
                }
            }
        };
    }

    private void setupListeners() {
        mSearch_tv_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While it has focus, the search box takes the full row and the hospital name is
                // hidden.
                if(hasFocus) {
                    Log.i("debug","获得焦点: ");
                    mHospitalName.setVisibility(View.GONE);

                    ConstraintLayout.LayoutParams params =
                            (ConstraintLayout.LayoutParams) mSearch_tv_search.getLayoutParams();
                    // The focused search box widens into the space left by
                    // the hidden hospital name.
                    params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                    mSearch_tv_search.setLayoutParams(params);
                }else{
                    Log.i("debug","失去焦点: ");
                    mHospitalName.setVisibility(View.VISIBLE);

                    ConstraintLayout.LayoutParams params =
                            (ConstraintLayout.LayoutParams) mSearch_tv_search.getLayoutParams();
                    // On losing focus, the box shrinks back to 95 dp, the hospital name shows
                    // again and the keyboard is hidden.
                    params.width = (int) DisplayUtils.dpToPx(activity,95);;
                    mSearch_tv_search.setLayoutParams(params);
                    UiUtils.hideKeyboard(mSearch_tv_search);
                }
            }
        });

        //添加搜索框监听
        mSearch_tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 获取输入框的文字
                String keyword = mSearch_tv_search.getText().toString().trim();
                // A blank keyword shows everyone. Otherwise the match is a case-sensitive
                // substring test on the name, so the keyword "王" keeps both "王丽" and "小王".
                if (!StringUtils.isNullOrBlank(keyword)) {
                    filteredNurses.clear();
                    for(int i = 0; i < allNurses.size(); i ++){
                        InsuranceOrderNurse nurse = allNurses.get(i);
                        if (nurse.getEscorterName().contains(keyword)){
                            filteredNurses.add(nurse);
                        }
                    }
                    shownNurses.clear();
                    shownNurses.addAll(filteredNurses);
                } else {
                    shownNurses.clear();
                    shownNurses.addAll(allNurses);
                }

                // A full refresh is used because shownNurses was changed in place and its rows may
                // have been added or removed anywhere.
                nurseAdapter.notifyDataSetChanged();
            }
        });

        nurseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes shownNurses, the adapter's own data, so it picks the right
                // caregiver even while a filter is active.
                EventBus.getDefault().post(shownNurses.get(position),"SELECT_REPORTING_CAREGIVER");
                finish();
            }
        });
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    /* 医院列表回调：筛选可用医院，显示第一个未过期的医院并请求保险订单 */
    @Override
    public void showHospitalList(List<Hospital> hospitals) {
        // Keeps only hospitals whose isType() is true and drops the aggregate entry named "全部医院".
        this.hospitals.clear();
        for(Hospital hospital : hospitals) {
            if(hospital.isType() && !hospital.getName().equals("全部医院")) {
                this.hospitals.add(hospital);
            }
        }

        // 显示第一个未过期的医院
        for(Hospital item : this.hospitals) {
            if(!item.isOverdue()) {
                mHospitalName.setText(item.getName());
                hospitalId = item.getcId();
                break;
            }
        }

        // The order load runs even when no hospital was found, in which case it is sent with the
        // previous or empty hospitalId.
        showLoadingDialog();
        executeTasks(orderLoader);
    }

    private void selectHospital(Hospital hospital) {
        // A hospital that cannot be used only shows a message; the current hospital, its id and
        // the list all stay unchanged.
        if(!hospital.isCanUse()) {
            showMessage("当前医院已经到期，请前往续费吧！");
        }else{
            // Clearing the search first resets shownNurses to the old allNurses through the text
            // watcher, and the reload then replaces both lists.
            mSearch_tv_search.setText("");
            mHospitalName.setText(hospital.getName());
            hospitalId = hospital.getcId();
            showLoadingDialog();
            executeTasks(orderLoader);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. A touch outside the focused EditText clears the search
        // focus, and the focus listener then shrinks the box and hides the keyboard. The event is
        // always passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                mSearch_tv_search.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutside(View view, MotionEvent ev) {
        if (view instanceof EditText) {
            int[] loc = {0, 0};
            view.getLocationInWindow(loc);
            int left = loc[0];
            int top = loc[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();

            // The touch point is compared with the view's window-space bounds using strict
            // comparisons, so a touch exactly on an edge counts as outside. When the focused view
            // is not an EditText, or is null, the result is false.
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom
            );
        }
        return false;
    }

    @OnClick
    void mHospitalName(){
        // Any dialog still showing is dismissed first, so tapping the name twice never stacks two
        // dialogs.
        if (hospitalDialog != null && hospitalDialog.isShowing()) {
            hospitalDialog.dismiss();
        }

        hospitalDialog = new HospitalSearchDialog(this, hospitals, 105f);
        hospitalDialog.initView();
        shadows.setVisibility(View.VISIBLE);
        hospitalDialog.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));
        hospitalDialog.setOnHospitalSelectListener(new HospitalSearchDialog.OnHospitalSelectListener() {
                                                       @Override
                                                       public void onHospitalSelected(Hospital hospital) {
                                                           shadows.setVisibility(View.GONE);
                                                           selectHospital(hospital);
                                                       }

                                                       @Override
                                                       public void onPopupOpen() {
                                                           shadows.setVisibility(View.GONE);
                                                       }
                                                   });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (presenter != null) {
            presenter.unbindView(this);
        }
        /*$ 取消注册 $*/
        EventBus.getDefault().unregister(this);
    }

    /**
     * Another screen can switch the hospital by posting a Hospital with this tag; the object is
     * cast without a check and goes through the same expiry check as a dialog pick.
     */
    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")// 处理订阅方法
    void setChoseHospital(Object object){
        selectHospital((Hospital) object);
    }


    /**
     * These view callbacks delegate to BaseViewHelper under different names: showLoading calls
     * clearData and showEmpty calls loadData.
     */
    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }
}
