/*
 * Shows tutorial entries in a vertical list. initData starts TutorialLoader, and the list is
 * filled by the EventBus subscriber tagged USING_TUTORIALS, which replaces the contents of the
 * shared tutorials list. A child-view tap on an entry opens PlayerActivity for an mp4 address, or
 * downloads a pdf under medcare/教程 and opens PreviewPDFActivity. Other extensions do nothing.
 * EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.tormedex.manager.activitys;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.insuranceServices.PreviewPDFActivity;
import com.tormedex.manager.adapter.VideoTutorialAdapter;
import com.tormedex.manager.contract.MessageView;
import com.tormedex.manager.model.VideoTutorialList;
import com.tormedex.manager.utils.FileDownloader;
import com.tormedex.manager.utils.MediaFileUtils;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.utils.TutorialLoader;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_using_tutorial)
public class UsingTutorialActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView recyclerView;

    List<VideoTutorialList> tutorials = new ArrayList<>();
    private VideoTutorialAdapter tutorialAdapter;


    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        // Registration makes the USING_TUTORIALS subscriber live until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);

        tutorialAdapter = new VideoTutorialAdapter(tutorials);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(tutorialAdapter);

        setItemClickListener();
    }

    @Override
    protected void initData() {
        // The return value is not used; the list reaches this screen only through the
        // using_tutorials subscriber.
        new TutorialLoader(this, "123456789").loadTutorialList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "USING_TUTORIALS")
    void using_tutorials(List<VideoTutorialList> tutorialList) {
        // Refills the list the adapter already holds, then hands that same instance to setNewData.
        tutorials.clear();
        tutorials.addAll(tutorialList);
        tutorialAdapter.setNewData(tutorials);
    }


    private void setItemClickListener() {
        tutorialAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            //视频教程跳转Player页，pdf下载到本地，跳转pdf页
            String type = tutorials.get(position).getCode();
            String videoAddress = tutorials.get(position).getFileUrl();
            String videoTitle = tutorials.get(position).getName();

            // The extension is taken from the URL treated as a file path. Only exact ".mp4"/".MP4"
            // or ".pdf"/".PDF" match, so a mixed-case suffix such as ".Mp4" does nothing.
            String suffix = MediaFileUtils.getFileExtension(new File(videoAddress));
            if (suffix.equals(".mp4") || suffix.equals(".MP4")) {
                startActivity(new Intent(UsingTutorialActivity.this, PlayerActivity.class)
                        .putExtra("videoAddress", tutorials.get(position).getFileUrl())
                        .putExtra("videoTitle", videoTitle));
            } else if (suffix.equals(".pdf") || suffix.equals(".PDF")) {
                downloadTutorial(videoTitle, videoAddress);
            }

        });


    }

    /**
     * Downloads the file into dirPath with the target path built from the title plus ".pdf". Both
     * callbacks switch to the UI thread before touching dialogs or starting activities.
     */
    private void downloadTutorial(String title, String fileUrl) {
        showLoadingMessage("下载中...");
        String dirPath = StorageUtils.PathHelper.getDirPath("medcare/教程");
        String filePath_Temp = StorageUtils.PathHelper.getDirPath("medcare/教程/") + title + ".pdf";
        FileDownloader.download(fileUrl, filePath_Temp, dirPath, new MessageView() {
            @Override
            public void onDownloaded(String filePath) {
                runOnUiThread(() -> {
                    dismissLoadingSafe();
                    UsingTutorialActivity.this.showMessage("下载成功！");
                    // Opens the path reported by the downloader, not filePath_Temp, and passes the
                    // title as both fileName and title.
                    startActivity(new Intent(UsingTutorialActivity.this, PreviewPDFActivity.class)
                            .putExtra("filePath", filePath)
                            .putExtra("fileName", title)
                            .putExtra("title", title)
                            .putExtra("isShow", false));
                });
            }

            @Override
            public void onDownloadFailed() {
                runOnUiThread(() -> {
                    dismissLoadingSafe();
                    UsingTutorialActivity.this.showMessage("下载失败！");
                });
            }
        });
    }
}
