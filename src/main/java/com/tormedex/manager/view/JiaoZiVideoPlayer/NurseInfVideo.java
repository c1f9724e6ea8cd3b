/*
 * Adds a delete control to the standard player. A click stops all players, reads the carer from
 * the host activity's intent and builds a Task. The Task sends the update request with the stored
 * token and handles the response by hiding the loading dialog, then either telling the listener or
 * showing the server's message. The view must sit in an Activity, since deleteVideo dereferences
 * the activity it finds.
 */
package com.tormedex.manager.view.JiaoZiVideoPlayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.task.Task;

import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.LoadingDialogHelper;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.HashMap;
import java.util.Map;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * The player of a carer's introduction video on the personal-information screen, with a "删除"
 * button. Deleting stops playback and clears the video on the server (an empty video URL for the
 * carer the screen was opened with, its "Nur" extra); on success the listener is told.
 */
public class NurseInfVideo extends JzvdStd {

    public interface DeleteSuccessListener {
        void onDeleteSuccess();
    }

    private DeleteSuccessListener deleteSuccessListener;

    public NurseInfVideo(Context context) {
        super(context);
    }

    public NurseInfVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // super.init runs first so the standard controls exist. The button, added last with
        // top-end gravity, then sits above them in the corner.
        super.init(context);
        TextView deleteButton = new TextView(context);
        deleteButton.setText("删除");
        deleteButton.setPadding(24, 12, 24, 12);
        deleteButton.setOnClickListener(v -> deleteVideo());
        addView(deleteButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setDeleteSuccessListener(DeleteSuccessListener listener) {
        this.deleteSuccessListener = listener;
    }

    private void deleteVideo() {
        // Stops every player before the video is cleared, so nothing keeps playing a video that is
        // being deleted.
        Jzvd.releaseAllVideos();
        Activity activity = JZUtils.scanForActivity(getContext());
        Nur nurse = (Nur) activity.getIntent().getSerializableExtra("Nur");
        // Without a "Nur" extra the id is null and is sent as null in the request.
        final String nurseId = nurse == null ? null : nurse.getcId();
        Task<BaseResponse> deleteTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("nurId", nurseId);
                // An empty video URL is what marks the carer as having no introduction video.
                params.put("videoUrl", "");
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.escorterUpdateVedioIntroduce, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                // Closes the loading dialog shown before submit, whatever the outcome.
                LoadingDialogHelper.dismissDialog();
                if (result.isSuccess()) {
                    if (deleteSuccessListener != null) {
                        deleteSuccessListener.onDeleteSuccess();
                    }
                } else {
                    // On failure the server's message is shown and the listener is not called.
                    TopAnimatedToast.create(getContext()).setMessage(result.getMessage()).show();
                }
            }
        };
        // The dialog is shown before the task is submitted, so it is already up when deliverResult
        // dismisses it.
        LoadingDialogHelper.showMessage(getContext(), "");
        MyApplication.getAppCache().submit(deleteTask);
    }
}
