/*
 * Fullscreen player that reports viewing progress for a course to a server.
 * startFullscreenDirectly stores the course id and completion listener in static fields, then
 * attaches a new player to the window decor view. Each seek-bar progress change and each tap on
 * the back button submits the same background task, which sends courseId and lastSeeSecond to the
 * progress endpoint. On success the task keeps the returned study record id and broadcasts it over
 * EventBus. When playback finishes, the static listener is called after a short delay.
 */
package com.tormedex.manager.view.JiaoZiVideoPlayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import app.task.Task;
import com.tormedex.manager.R;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.studyPlan.OwnStudyDetailList;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class UploadFullScreenVideo extends JzvdStd {
    /*
     * 返回按钮
     *
     * */
    private ImageView back;


    /**
     * Playback position in whole seconds, refreshed on every progress change.
     */
    private int lastSeeSecond;

    private String studyRecordId;

    /**
     * Static, so every instance shares the course set by the latest startFullscreenDirectly call;
     * while it is null no progress is sent.
     */
    private static String courseId ;


    private  Context context;

    Task<OwnStudyDetailList> ownStudyDetailTask;

    public UploadFullScreenVideo(Context context) {
        super(context);
        this.context = context;
    }

    public UploadFullScreenVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_fullvideo;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        this.context = context;
        // The layout must contain a view with id back, and this player handles its clicks.
        back = findViewById(R.id.back);

        back.setOnClickListener(this);

        initTask();
    }

    private void initTask() {
        ownStudyDetailTask = new Task<OwnStudyDetailList>() {
            @Override
            public OwnStudyDetailList compute() {

                final String baseUrl = "http://api.example";
                OwnStudyDetailList ownStudyDetailModel;

                if (TextUtils.isEmpty(baseUrl)) {
                    ownStudyDetailModel = ModelUtils
                            .buildModel(OwnStudyDetailList.class);
                } else {

                    Map<String, Object> map = new HashMap<>();
                    // Fields are read at compute time, so the request carries the values current
                    // when the task runs, not when it was submitted.
                    map.put("courseId", courseId);
                    map.put("lastSeeSecond", lastSeeSecond);
                    SecureRequest<OwnStudyDetailList> dataRequest =
                            new SecureRequest<OwnStudyDetailList>(OwnStudyDetailList.class);
                    ownStudyDetailModel = dataRequest
                            .execute(
                                    "http://api.example" + "/api/escorter/study/update/progress",
                                    map, UserPrefs.getDesToken());
                }
                return ownStudyDetailModel;
            }

            @Override
            public void deliverResult(OwnStudyDetailList result) {
                // Only a successful response updates studyRecordId and posts it under the
                // RETURN_STUDY_RECORDID tag; other responses are dropped without notice.
                if (result.isSuccess()) {
                    studyRecordId = result.getStudyRecordId();
                    Log.i("dev","学习记录id: " + studyRecordId);

                    EventBus.getDefault().post(studyRecordId, "RETURN_STUDY_RECORDID");
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs first; the back view only adds a final progress upload
        // and a LIST_STUDY_DETAILS event, and does neither when no course is set.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back) {
            if (courseId != null) {
                MyApplication.getAppCache().submit(ownStudyDetailTask);

                EventBus.getDefault().post(new Object() , "LIST_STUDY_DETAILS");
            }
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();

        if (completionListener != null) {
            // new Handler() binds to the calling thread's looper, so the listener runs on that
            // thread 300 ms after completion.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    completionListener.onCompleted();
                }
            }, 300);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        // progress is a percentage of getDuration() in milliseconds; for example progress 50 of a
        // 120000 ms video gives 60000 ms, stored as 60 seconds.
        lastSeeSecond = secondsForTime(progress * getDuration() / 100);
        if (courseId != null) {
            MyApplication.getAppCache().submit(ownStudyDetailTask);
        }
    }

    public static void startFullscreenDirectly(Context context, Class JZVideoPlayerClass, String videoUrl, String courseId, CompletionListener completionListener) {
            UploadFullScreenVideo.courseId = courseId;
            // The course id is stored before the player is created and started; the listener is
            // assigned only after this call returns.
            startFullscreenDirectly(context, JZVideoPlayerClass, new JZDataSource(videoUrl, "title"));
            UploadFullScreenVideo.completionListener = completionListener;
    }

    private static CompletionListener completionListener;

    public static int secondsForTime(long timeMs) {
        // Times at or below zero, or of a full day or more (86,400,000 ms), yield 0; otherwise
        // milliseconds are truncated to whole seconds, so 59999 gives 59.
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return 0;
        }

        return (int) (timeMs / 1000);
    }

    public static void startFullscreenDirectly(Context context, Class _class, JZDataSource jzDataSource) {
        JZUtils.hideStatusBar(context);
        JZUtils.setRequestedOrientation(context, Jzvd.FULLSCREEN_ORIENTATION);
        JZUtils.hideSystemUI(context);
        ViewGroup vg = (ViewGroup) JZUtils.scanForActivity(context).getWindow().getDecorView();
        try {
            // The class needs a public constructor taking only a Context, and any failure here is
            // only printed.
            Constructor<Jzvd> constructor = _class.getConstructor(Context.class);
            Jzvd jzvdStd = constructor.newInstance(context);
            vg.addView(jzvdStd, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            jzvdStd.setUp(jzDataSource, Jzvd.SCREEN_FULLSCREEN, JZMediaExo.class);
            jzvdStd.startVideo();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
        // Records the video shape in the shared fullscreen orientation, which the next
        // startFullscreenDirectly call reads.
        if (height > 0 && width > 0) {
            if (height > width) {
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }

    public interface CompletionListener {
        void onCompleted();
    }
}
