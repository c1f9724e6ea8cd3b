/*
 * Shows a help image for one of two WeChat Pay settings, chosen by the tags extra. The value 商户号
 * selects the merchant-number title and image, and any other value selects the APIv2 key guide.
 * initView sets the toolbar title and image, and tapping the image opens BigImageActivity with the
 * same drawable. The tags extra must be present, since both methods call equals on it.
 */
package com.tormedex.manager.activitys.weChatDirectPayment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

@ContentView(R.layout.activity_how_get_key)
public class HowGetKeyActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    ImageView ivImage;
    @BindView
    SimpleToolBar mSimpleToolBar;

    @Extra("tags")
    String tags;

    @Override
    public void BackClick(View view) {
        finish();
    }

    //打开大图
    private void showBigImage(int bigImage){
        startActivity(new Intent(this, BigImageActivity.class)
                .putExtra("bigImage", bigImage));
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // Compares against the exact extra text; OpenWeChatDirectPaymentActivity sends 商户号 or 密钥,
        // so 密钥 falls through to the key guide.
        if (tags.equals("商户号")){
            mSimpleToolBar.setTitleText("如何获取商户号");
            ivImage.setImageResource(R.drawable.how_get_wx_number);
        }else{
            mSimpleToolBar.setTitleText("如何获取APIv2密钥");
            ivImage.setImageResource(R.drawable.how_get_key);
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick
    void ivImage(){
        // Uses the same tags test as initView, so the enlarged image matches the one shown.
        if (tags.equals("商户号")){
            showBigImage(R.drawable.how_get_wx_number);
        }else{
            showBigImage(R.drawable.how_get_key);
        }
    }
}
