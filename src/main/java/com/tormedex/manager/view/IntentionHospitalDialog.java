/*
 * Shows a bottom sheet-style dialog for picking up to three preferred hospitals, listed in a
 * RecyclerView with a remove action on each row. The dialog registers with EventBus when it is
 * constructed and unregisters in dismiss. An event tagged "NURSE_INTENTION_HOSPITAL", sent after
 * the user picks in IntentionHospitalListActivity, appends a row. Confirm joins the chosen ids
 * with commas and posts them in a background Task behind a loading dialog. On success it closes
 * and hands the chosen list to the listener. chosenHospitals is the one list shared by the
 * adapter, the title count, the event handler and the submit path.
 */
package com.tormedex.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.task.Task;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.nurs.IntentionHospitalListActivity;
import com.tormedex.manager.adapter.nurse.HospitalChosenAdapter;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.nursr.HospitalList;
import com.tormedex.manager.model.nursr.IntentionHospitalChosenBean;
import com.tormedex.manager.utils.UserPrefs;
import app.sysinfo.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class IntentionHospitalDialog extends Dialog {
    private Context context;

    /**
     * The list passed in by the caller is copied into chosenHospitals. Edits made in the dialog
     * therefore do not change it.
     */
    private List<IntentionHospitalChosenBean> initialHospitals;
    /**
     * The adapter holds this same list instance, so every add or remove here must be followed by
     * the matching adapter notify call.
     */
    private List<IntentionHospitalChosenBean> chosenHospitals;

    private OnHospitalsChosenListener listener;

    private TextView titleView;
    private TextView confirmButton;
    private RecyclerView recyclerView;
    private TextView addHospitalButton;
    private HospitalChosenAdapter hospitalAdapter;

    public interface OnHospitalsChosenListener {
        void onHospitalsChosen(List<IntentionHospitalChosenBean> hospitals);
    }

    /**
     * Registering here means events can arrive before inflateAndShow. The event handler relies on
     * chosenHospitals and the adapter, which only exist after inflateAndShow.
     */
    public IntentionHospitalDialog(Context context, List<IntentionHospitalChosenBean> initialHospitals) {
        super(context, R.style.MyDialogStyle);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.initialHospitals = initialHospitals;

        EventBus.getDefault().register(this);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Unregisters from EventBus so this dialog stops receiving hospital events once it is closed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    public void setOnHospitalsChosenListener(OnHospitalsChosenListener listener) {
        this.listener = listener;
    }

    private void bindListeners() {
        // A child click on a row removes that hospital. For example, if three rows exist and index
        // 0 is removed, the size becomes 2 and rows 0 to 1 are rebound. This keeps their stored
        // positions current for later clicks.
        hospitalAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                chosenHospitals.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, chosenHospitals.size() - position);

                // Refreshes the count and shows the add button again once the list drops below
                // three.
                updateTitle();
            }
        });
        addHospitalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list screen. The picked hospital comes back through the tagged
                // EventBus event, not through an activity result.
                Intent intent = new Intent(context , IntentionHospitalListActivity.class);
                context.startActivity(intent);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every id is followed by a comma, and the last comma is then cut off. For
                // example, ids 5 and 8 give "5,8," and then "5,8".
                StringBuilder hospitalIds = new StringBuilder();
                for (IntentionHospitalChosenBean item: chosenHospitals) {
                    hospitalIds.append(item.getHospitalId());
                    hospitalIds.append(",");
                }

                // An empty list leaves the builder empty, so nothing is sent and a toast is shown
                // instead.
                if (hospitalIds.length() > 0){
                    hospitalIds = new StringBuilder(hospitalIds.substring(0, hospitalIds.length() - 1));
                    submitHospitals(hospitalIds.toString());
                } else {
                    TopAnimatedToast.create(context)
                            .setMessage("请选择一个医院！")
                            .show();
                }

            }
        });

    }

    private Task<BaseResponse> submitTask;

    /**
     * Sends the comma-joined ids as "intentionHospital" with the stored token. The loading dialog
     * is shown before the task is submitted and is closed first in deliverResult on both outcomes.
     */
    private void submitHospitals(String hospitalIds) {
        submitTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (TextUtils.isEmpty("http://api.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("intentionHospital", hospitalIds);
                    return new SecureRequest<>(BaseResponse.class).execute("http://api.example/api/escorter/submit/intent/hospital", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse response) {
                LoadingDialogHelper.dismissDialog();
                if (response.isSuccess()) {
                    // On success the dialog closes, which also unregisters it from EventBus. The
                    // listener then receives the live chosenHospitals list, not a copy.
                    IntentionHospitalDialog.this.dismiss();
                    if (listener != null) {
                        listener.onHospitalsChosen(chosenHospitals);
                    }
                } else {
                    // On failure the dialog stays open and shows the server's message.
                    TopAnimatedToast.create(context)
                            .setMessage(response.getMessage())
                            .show();
                }
            }
        };
        LoadingDialogHelper.showMessage(context, "");
        MyApplication.getAppCache().submit(submitTask);
    }

    /**
     * Must run before bindListeners and updateTitle, because it creates the list and the adapter
     * that they use.
     */
    private void initRecyclerView() {
        chosenHospitals = new ArrayList<>();
        chosenHospitals.addAll(initialHospitals);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        hospitalAdapter = new HospitalChosenAdapter(R.layout.dialog_nurs_selected_hosp_item, chosenHospitals);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a 20dp gap below every row.
                outRect.bottom = (int) DisplayUtils.dpToPx(view.getContext() , 20);
            }
        });
        recyclerView.setAdapter(hospitalAdapter);


    }

    /**
     * The title shows the count out of three, for example "(2/3)". The add button is hidden once
     * three hospitals are chosen, which is the only limit on additions made through this dialog.
     */
    private void updateTitle() {
        titleView.setText("意向接单医院(" + chosenHospitals.size() + "/3）");
        addHospitalButton.setVisibility(chosenHospitals.size() < 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Views are looked up, the list is built and the title is set before the content is attached.
     * Listeners are bound last, because they need both the adapter and the buttons.
     */
    public void inflateAndShow() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_nurs_choseonhosp, null);

        titleView = (TextView) rootView.findViewById(R.id.title);
        confirmButton = (TextView) rootView.findViewById(R.id.btn_confirm);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_hospital);
        addHospitalButton = (TextView) rootView.findViewById(R.id.btn_add_hospital);

        initRecyclerView();
        updateTitle();

        setContentView(rootView);
        // Unlike the other dialogs, this one can be closed by an outside tap, which calls dismiss
        // and unregisters it.
        setCanceledOnTouchOutside(true);

        bindListeners();

        // 设置窗口统一宽度
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha=1.0f;
        getWindow().setAttributes(params);

        show();
    }

    /**
     * Takes the event payload as a HospitalList, copies its id and name into a new row, appends it
     * and refreshes the count. The cast throws if a different type is posted under this tag.
     */
    @Subscriber(tag = "NURSE_INTENTION_HOSPITAL")
    void nurse_intention_hospital_one(Object object) {
        IntentionHospitalChosenBean hospitalChosenBean = new IntentionHospitalChosenBean();
        HospitalList hospitalList = (HospitalList) object;
        hospitalChosenBean.setHospitalId(hospitalList.getcId());
        hospitalChosenBean.setHospitalName(hospitalList.getName());

        chosenHospitals.add(hospitalChosenBean);
        hospitalAdapter.notifyItemInserted(chosenHospitals.size()-1);
        updateTitle();
    }

}
