/*
 * Menu screen offering two ticket types as a list: tapping one opens the matching print preview
 * screen. Each list tap and the screen's start pass a fixed code to EscortSession.initTask. A
 * tutorial entry loads the tutorial list for code "018".
 */
package com.tormedex.manager.activitys.Print;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.ProtocolManagement.ProtocolPrintActivity;
import com.tormedex.manager.adapter.misc.NoteTypeAdapter;
import com.tormedex.manager.model.Print.NoteTypeBean;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.TutorialLoader;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_select_ticket_type)
public class SelectTicketTypeActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;

    private List<NoteTypeBean> noteTypes = new ArrayList<>();

    private NoteTypeAdapter adapter;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);

        // The list order matters: setItemClickListener chooses the target screen by position, so
        // position 0 must be the service ticket and position 1 the agreement ticket.
        NoteTypeBean serviceType = new NoteTypeBean(R.drawable.service, "服务票据", "service");
        NoteTypeBean agreementType = new NoteTypeBean(R.drawable.agreement, "协议票据", "agreement");
        noteTypes.add(serviceType);
        noteTypes.add(agreementType);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoteTypeAdapter(noteTypes);
        mRecyclerView.setAdapter(adapter);

        setItemClickListener();
        // Runs once when the screen is set up, with its own fixed code.
        new EscortSession("tfmz68").initTask();
    }

    @Override
    protected void initData() {

    }

    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any position other than 0 or 1 does nothing, which cannot happen while the list
                // holds exactly these two entries.
                switch (position) {
                    case 0:
                        startActivity(new Intent(SelectTicketTypeActivity.this, NotePreviewActivity.class));
                        new EscortSession("kd16jl").initTask();
                        break;
                    case 1:
                        // 查看协议票据打印模板
                        startActivity(new Intent(SelectTicketTypeActivity.this, ProtocolPrintActivity.class));
                        new EscortSession("ija9q5").initTask();
                        break;
                }

            }
        });
    }

    @OnClick
    void rlTutorial() {
        // Passes this activity and the code "018" to TutorialLoader, which loads the tutorial
        // list.
        new TutorialLoader(this, "018").loadTutorialList();
    }
}
