/*
 * Shows the available poster templates as thumbnails in a two-column grid and opens the matching
 * editor activity when one is tapped. The template's zip URL is passed on as the "templateUrl"
 * extra. The list from the intent is reversed before display, and both the adapter and the click
 * handler read that same reversed list, so click positions match the shown order.
 */
package com.tormedex.manager.activitys.material;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import app.sysinfo.DisplayUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.material.TemplateList;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.Collections;
import java.util.List;

/**
 *选择模板展示页面
 */
@ContentView(R.layout.activity_select_template)
public class SelectTemplateActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;//最上边title

    /**
     * Supplied by the launching intent; initView reverses it in place.
     */
    @Extra(value = "templateList") List<TemplateList> templateList;

    @BindView
    RecyclerView mRecyclerView;//模板列表
    private BaseQuickAdapter adapter;
    //返回
    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        //设置每行展示2个
        GridLayoutManager layoutManager = new GridLayoutManager(this , 2);
        mRecyclerView.setLayoutManager(layoutManager);
        // Reversing before the adapter is built means that position N in onItemClick refers to the
        // item shown at N.
        Collections.reverse(templateList);
        adapter = new BaseQuickAdapter<TemplateList , BaseViewHolder>(R.layout.thumbnail_item_layout , templateList) {
            @Override
            protected void convert(BaseViewHolder helper , TemplateList templateList) {
                // Each cell only loads the template's thumbnail image; no other field is shown.
                Glide.with(mContext).load(templateList.getThumbnailUrl())
                        .into((ImageView) helper.getView(R.id.iv_thumbnail));
            }
        };
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect , View view , RecyclerView parent , RecyclerView.State state) {
                // Every item, including the first row, gets a 15dp top gap; no side spacing is
                // added.
                outRect.top = (int) DisplayUtils.dpToPx(SelectTemplateActivity.this , 15); // 上间距 15dp
            }
        });
        setupItemClickListener();
    }

    private void setupItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter , View view , int position) {
                String code = templateList.get(position).getCode();
                String templateUrl = templateList.get(position).getTemplateUrl();
                // The template code alone selects the editor activity; an unmatched code starts
                // nothing, but the session task below still runs.
                switch (code) {
                    case "ec_zp_001":
                        startActivity(new Intent(SelectTemplateActivity.this , MaterialTemplate1Activity.class).putExtra("templateUrl" , templateUrl));
                        break;
                    case "ec_zp_002":
                        startActivity(new Intent(SelectTemplateActivity.this , MaterialTemplate2Activity.class).putExtra("templateUrl" , templateUrl));
                        break;
                    case "ec_zp_003":
                        startActivity(new Intent(SelectTemplateActivity.this , MaterialTemplate3Activity.class).putExtra("templateUrl" , templateUrl));
                        break;
                    case "ec_zp_004":
                        startActivity(new Intent(SelectTemplateActivity.this , MaterialTemplate4Activity.class).putExtra("templateUrl" , templateUrl));
                        break;
                    case "ec_zp_005":
                        startActivity(new Intent(SelectTemplateActivity.this , MaterialTemplate5Activity.class).putExtra("templateUrl" , templateUrl));
                        break;
                }
                new EscortSession("75lv3p").initTask();
            }
        });
    }
}
