/*
 * A drop-down popup loads hospitals from a configurable URL as soon as it is constructed, lists
 * them and reports the choice through OnHospitalSelectedListener. setupView inflates the annotated
 * layout, attaches the adapter over hospitals, builds the task and submits it. deliverResult keeps
 * only entries whose isType is true, may prepend an all-hospitals entry, selects the first row and
 * sizes the list. showAsDropDown adds a tinted overlay to the activity's content view and dismiss
 * removes it, both only while dismissOverlay is true.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.sysinfo.DisplayUtils;
import app.task.Task;
import app.ui.inject.ViewInjector;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.network.HolderAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.HospitalHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

@LayoutRes(R.layout.view_hospital_popup)
public class HospitalPopup extends PopupWindow implements AdapterView.OnItemClickListener {

    @BindView
    ImageView icon;

    @BindView
    ListView mHospitalList;

    /**
     * This is cast to Activity and BaseActivity in several places, so it must be a BaseActivity.
     */
    Context context;

    @BindView
    LinearLayout mMain;

    List<Hospital> hospitals = new ArrayList<>();

    Task<HospitalsRes> hospitalLoader;

    OnHospitalSelectedListener selectListener;

    BaseAdapter adapter;

    private boolean singleHospital = false;

    /**
     * Holds the overlay added by the latest showAsDropDown so that dismiss can remove it.
     */
    View overlayView;

    /**
     * Defaults to the breakoff list URL. adjustWidth sizes the list to its text only for this URL.
     */
    String hospitalListUrl = ApiUrls.hospitalContainsBreakoffList;

    /**
     * Subclasses can clear this to skip both adding and removing the overlay.
     */
    protected boolean dismissOverlay = true;

    public interface OnHospitalSelectedListener{
        void onHospitalSelected(Hospital hospital);
    }

    /**
     * The overlay is a plain View added to the activity's android.R.id.content layout. It tints
     * the screen behind the popup with a translucent color.
     */
    private void showOverlay(View parent){
        overlayView = new View(context);
        overlayView.setBackgroundColor(Color.parseColor("#3391836F"));
        ((ViewGroup) ((Activity)parent.getContext()).getWindow().getDecorView().findViewById(android.R.id.content)).addView(overlayView);
    }

    /**
     * The request is submitted inside setupView, so the listener may be called at any later point.
     */
    public HospitalPopup(Context context,OnHospitalSelectedListener hospitalSelectedListener) {
        super(context);
        this.context = context;
        this.selectListener = hospitalSelectedListener;
        setupView();
    }

    /**
     * listUrl is the request URL for the list. Only hospitalContainsBreakoffList sizes the list to
     * its text; other URLs use full width.
     */
    public HospitalPopup(Context context,OnHospitalSelectedListener hospitalSelectedListener,boolean singleHospital,String listUrl) {
        // hospitalListUrl and singleHospital are set before setupView because it submits the
        // request that reads them. After setup the main container switches to full width with no
        // right margin and a white background, and the icon is hidden.
        super(context);
        this.context = context;
        this.selectListener = hospitalSelectedListener;
        this.singleHospital = singleHospital;
        this.hospitalListUrl = listUrl;
        setupView();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mMain.setBackgroundColor(context.getResources().getColor(R.color.whiteColor));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMain.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.rightMargin = 0;
        icon.setVisibility(View.GONE);
    }

    private void setupView(){
        // ViewInjector builds the layout from @LayoutRes and fills the @BindView fields, which
        // every later line here relies on.
        View view = ViewInjector.sharedInstance().createView(this,context);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        adapter = new HolderAdapter(hospitals, HospitalHolder.class);
        mHospitalList.setAdapter(adapter);
        mHospitalList.setOnItemClickListener(this);
        setAnimationStyle(R.style.PopupSelectTypeAnimation);
        // loadHospitals only builds the task. It must run before submit, which would otherwise
        // receive a null task.
        loadHospitals();
        ((BaseActivity) context).showLoadingDialog();
        MyApplication.getAppCache().submit(hospitalLoader);
        // Tapping the main container closes the popup.
        mMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Finds the longest name; the comparison is strict, so the first of equal lengths wins. The
     * caller guarantees hospitals is non-empty. For the breakoff URL the width is that name's
     * width at px33 text plus px103 on each side; any other URL gives full width.
     */
    private void adjustWidth(){
        int position = 0;
        int maxLength = hospitals.get(0).getName().length();
        for (int i = 0;i < hospitals.size();i++){
            if (hospitals.get(i).getName().length() > maxLength){
                maxLength = hospitals.get(i).getName().length();
                position = i;
            }
        }
        if (hospitalListUrl.equals(ApiUrls.hospitalContainsBreakoffList)) {
            float textLength = DisplayUtils.measureTextWidth(hospitals.get(position).getName(),
                    context.getResources().getDimensionPixelSize(R.dimen.px33));
            mHospitalList.getLayoutParams().width = (int) (textLength + context.getResources().getDimensionPixelOffset(R.dimen.px103)*2);
        }else{
            mHospitalList.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    private void loadHospitals() {
         hospitalLoader = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                SecureRequest<HospitalsRes> secureRequest = new SecureRequest<>(HospitalsRes.class);
                // No parameters are sent; the URL alone selects the list.
                return secureRequest.execute(hospitalListUrl,null,UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes hospitalsRes) {
                ((BaseActivity) context).dismissLoadingSafe();
                // A failure, an empty response, or a response with no isType entries returns
                // without touching the list, so the previous contents and selection remain.
                if (hospitalsRes.isSuccess() && hospitalsRes.getHospitals().size() > 0){
                    List list  = new ArrayList();
                    for (Hospital hospital: hospitalsRes.getHospitals()){
                        if(hospital.isType()){
                            list.add(hospital);
                        }
                    }
                    if (list.isEmpty()){
                        return;
                    }
                    hospitals.clear();
                    hospitals.addAll(list);
                    // When singleHospital is set, the first kept hospital is marked chosen and no
                    // all entry is added. Otherwise an all-hospitals entry with cId "" is
                    // prepended and chosen, but only when more than one hospital remains. Two kept
                    // hospitals give three rows; one gives a single row.
                    if (singleHospital){
                        hospitals.get(0).setChose(true);
                    }else{
                        if (list.size() > 1){
                            Hospital hospital = new Hospital();
                            hospital.setName("全部医院");
                            hospital.setcId("");
                            hospital.setChose(true);
                            hospitals.add(0,hospital);
                        }
                    }

                    //默认选择第一个
                    if (selectListener != null){
                        // The listener receives row 0 before the adapter refreshes. Row 0 is
                        // either the all entry or the first hospital.
                        selectListener.onHospitalSelected(hospitals.get(0));
                    }
                    adapter.notifyDataSetChanged();
                    adjustWidth();
                    // Sizing follows the department list: below four rows it is px90 per row,
                    // otherwise 2 × px120. Three hospitals plus the all entry make four rows and 2
                    // × px120.
                    if (hospitals.size() < 4){
                        mHospitalList.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.px90) * hospitals.size();
                    }else{
                        mHospitalList.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.px120) * 2;
                    }
                }
            }
        };
    }

    /**
     * The overlay is removed after the popup closes, through the popup's own context rather than
     * the anchor's.
     */
    public void dismiss() {
        super.dismiss();
        if (dismissOverlay){
            if (overlayView != null){
                ((ViewGroup) ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content)).removeView(overlayView);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows do nothing without a listener. With one, the tapped hospital is reported and the
        // popup closes.
        if (selectListener != null){
            selectListener.onHospitalSelected(hospitals.get(position));
            dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        if (dismissOverlay){
            showOverlay(anchor);
        }
    }
}
