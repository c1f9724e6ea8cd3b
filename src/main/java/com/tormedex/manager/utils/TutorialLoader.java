/*
 * Fetches the tutorial list in the background and opens each entry whose code is a suffix of the
 * requested tutorialCode. Video entries start PlayerActivity; PDF entries are downloaded first and
 * then shown in PreviewPDFActivity. The constructor shows a loading message, builds the Task with
 * loadTutorialList and submits it through MyApplication.getAppCache(), so loadTutorialList must
 * run before the submit. deliverResult dismisses the loader and, if nothing matched, posts the
 * whole list with tag USING_TUTORIALS.
 */
package com.tormedex.manager.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.sysinfo.StringUtils;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.PlayerActivity;
import com.tormedex.manager.activitys.insuranceServices.PreviewPDFActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.model.VideoTutorialBean;
import com.tormedex.manager.model.VideoTutorialList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;

import app.task.Task;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

public class TutorialLoader {
    private Task<VideoTutorialBean> tutorialDataSource;
    private String tutorialCode;

    private Context context;

    /**
     * context must be a BaseActivity. Creating an instance is enough to start the request and
     * everything that follows it.
     */
    public TutorialLoader(Context context, String tutorialCode) {
        this.tutorialCode = tutorialCode;
        this.context = context;
        ((BaseActivity) context).showLoadingMessage("");
        loadTutorialList();
        MyApplication.getAppCache().submit(tutorialDataSource);
    }

    private void downloadTutorialPdf(String name, String fileUrl) {
        ((BaseActivity) context).showLoadingMessage("下载中...");
        // The file is saved as name.pdf in a fixed tutorial folder, so a later download with the
        // same name targets the same path.
        String folderPath = StorageUtils.PathHelper.getDirPath("myapp/教程");
        String filePath = StorageUtils.PathHelper.getDirPath("myapp/教程/") + name+".pdf";
        // Both callbacks switch to the UI thread before touching dialogs or starting an activity.
        // The savedPath string is passed on as the file path to preview.
        FileDownloader.download(fileUrl, filePath, folderPath, new MessageView() {
            @Override
            public void showMessage(String savedPath) {
                ((BaseActivity) context).runOnUiThread(() -> {
                    ((BaseActivity) context).dismissLoadingSafe();
                    ((BaseActivity) context).showMessage("下载成功！");
                    context.startActivity(new Intent(context, PreviewPDFActivity.class)
                            .putExtra("filePath", savedPath)
                            .putExtra("fileName",name)
                            .putExtra("title", name)
                            .putExtra("isShow", false));
                });
            }

            @Override
            public void dismiss() {
                ((BaseActivity) context).runOnUiThread(() -> {
                    ((BaseActivity) context).dismissLoadingSafe();
                    ((BaseActivity) context).showMessage("下载失败！");
                });
            }
        });
    }

    public void loadTutorialList() {
        // Each call replaces tutorialDataSource, but only the constructor submits it, so calling
        // this method again by itself starts nothing.
        tutorialDataSource = new Task<VideoTutorialBean>() {
            @Override
            public VideoTutorialBean compute() {
                VideoTutorialBean responseBean;
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    responseBean = ModelUtils.buildModel(VideoTutorialBean.class);
                } else {
                    SecureRequest requestor = new SecureRequest(VideoTutorialBean.class);
                    HashMap<String, String> params = new HashMap<>();
                    // The request sends only the tutorialList URL and the DES token from
                    // UserPrefs. The result is cast to VideoTutorialBean, the class handed to
                    // SecureRequest.
                    responseBean = (VideoTutorialBean) requestor.execute(ApiUrls.tutorialList, null, UserPrefs.getDesToken());
                }
                return responseBean;
            }

            @Override
            public void deliverResult(VideoTutorialBean tutorial) {
                ((BaseActivity) context).dismissLoadingSafe();
                boolean notExist = true;
                // A failed response only dismisses the loader, and no event is posted.
                if (tutorial.isSuccess()) {
                    List<VideoTutorialList> tutorials = tutorial.getList();
                    for (VideoTutorialList tl : tutorials) {
                        String code = tl.getCode();
                        String fileUrl = tl.getFileUrl();
                        String name = tl.getName();
                        // Matching is by suffix. For example, tutorialCode abc12 matches entries
                        // coded 12, c12 or 2, and an empty code matches any tutorialCode. Every
                        // matching entry is opened.
                        if (TutorialLoader.this.tutorialCode.endsWith(code)) {
                            notExist = false;
                            // The URL is wrapped in a File only so its extension can be read.
                            File file = new File(fileUrl);
                            String suffix = MediaFileUtils.getFileExtension(file);
                            Log.i("aaaaa","后缀: "+suffix);
                            // Only exact .mp4/.MP4 and .pdf/.PDF are handled. A matching entry
                            // ending in .Mp4 still sets notExist to false, yet nothing opens for
                            // it.
                            if (suffix.equals(".mp4") || suffix.equals(".MP4")) {
                                context.startActivity(new Intent(context, PlayerActivity.class)
                                        .putExtra("videoAddress", tl.getFileUrl())
                                        .putExtra("videoTitle", tl.getName()));

                            } else if (suffix.equals(".pdf") || suffix.equals(".PDF")) {
                                downloadTutorialPdf(name,fileUrl);
                            }
                        }
                    }
                    // The event fires only when the response succeeded and no code matched.
                    if (notExist) {
                        EventBus.getDefault().post(tutorials, "USING_TUTORIALS");
                    }
                }
            }
        };
    }
}
