/*
 * Presents a dimmed popup of actions for one diary entry. The caller constructs it with a delete
 * callback, calls bindDiary to attach the entry, then shows it. About and Edit open activities
 * with the diary's data and close the popup themselves, Delete hands off to the listener without
 * closing it, and Cancel closes it.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.ScreenUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.quality.AboutRecordsActivity;
import com.tormedex.manager.activitys.quality.AddEidtDiaryActivity;
import com.tormedex.manager.model.Diary;
import com.tormedex.widget.single.DimmedPopupWindow;

@LayoutRes(R.layout.dialog_diary_menulist)
public class DiaryMenuDialog extends DimmedPopupWindow implements View.OnClickListener{
    @BindView
    TextView
            mFriend,
            mSpace,
            mEdit,
            mDelete,
            mCancel,
            mAbout;

    Diary diary;

    DiaryMenuListener listener;

    /**
     * Only the delete listener is kept from the arguments.
     */
    public DiaryMenuDialog(Context context, DiaryMenuListener listener, com.tencent.tauth.IUiListener shareListener) {
        super(context);
        this.listener=listener;
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void bindViews(Context context) {
        // The height is 40.6% of the screen height, e.g. 1920 px gives 779 px after truncation;
        // the context must be an Activity for the cast.
        setHeight((int) (ScreenUtils.getScreenSize((Activity) context)[1]*0.406));


        mFriend.setOnClickListener(this);
        mSpace.setOnClickListener(this);
        mEdit.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mAbout.setOnClickListener(this);
    }

    /**
     * Must run before About or Edit is tapped, since both read the stored diary. A finished diary
     * (isOver) hides Edit and Delete, otherwise both are shown again, so a reused popup is reset
     * for each entry.
     */
    public void bindDiary(Diary diary){
        this.diary = diary;
        if(diary.isOver()){
            mEdit.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);
        }else{
            mEdit.setVisibility(View.VISIBLE);
            mDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Views with no matching case are ignored.
        switch (v.getId()) {
            case R.id.mAbout:
                // The order id and patient name travel as extras keyed "orderId" and "name".
                Intent intent = new Intent(context, AboutRecordsActivity.class);
                intent.putExtra("orderId", diary.getOrderId());
                intent.putExtra("name", diary.getPatientName());
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.mDelete:
                // The popup stays open here; closing it is left to the listener.
                listener.onDelete();
                break;
            case R.id.mEdit:
                Intent editIntent = new Intent(context, AddEidtDiaryActivity.class);
                // The whole diary is passed along with its order id under "orderNum".
                editIntent.putExtra("diary", diary);
                editIntent.putExtra("orderNum", diary.getOrderId());
                context.startActivity(editIntent);
                dismiss();
                break;
            case R.id.mCancel:
                dismiss();
                break;
        }
    }

    public interface DiaryMenuListener{
        void onDelete();
    }
}
