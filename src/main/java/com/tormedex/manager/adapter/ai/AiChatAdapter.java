/*
 * Renders a chat list with three row kinds registered in the constructor. Type 1 uses the
 * right-side layout and shows either an image or markdown text. Type 2 uses the left-side layout
 * and shows markdown, with copy and custom rows once the item is finished. Type 3 shows a loading
 * text. Each ChatBean's own item type picks the layout, and convert branches on the same number.
 * Copy taps in both message kinds go through copyText, which writes to the system clipboard and
 * confirms through the hosting BaseActivity.
 */
package com.tormedex.manager.adapter.ai;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.manager.model.ai.ChatBean;

import java.util.List;

import ru.noties.markwon.Markwon;

/**
 * The switch in convert handles exactly view types 1, 2 and 3. An item of any other type binds nothing.
 */
public class AiChatAdapter extends BaseMultiItemQuickAdapter<ChatBean, BaseViewHolder> {
    public AiChatAdapter(List<ChatBean> data) {
        super(data);
        // These numbers must match both the values ChatBean returns as its item type and the cases
        // in convert.
        addItemType(1, R.layout.recycle_item_ai_chat_right);
        addItemType(2, R.layout.recycle_item_ai_chat_left);
        addItemType(3, R.layout.recycle_item_ai_chat_load);
    }

    /**
     * The cast requires mContext to be a BaseActivity. Otherwise it throws ClassCastException after the
     * text is already copied.
     */
    private void copyText(String content) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(content);
        ((BaseActivity) mContext).showMessage("复制成功！");
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                // Visibility is set in both branches because rows are recycled. A content type
                // other than these two leaves whatever visibility the reused view already had.
                if (item.getContentType().equals("image_url")) {
                    helper.getView(R.id.iv_image).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_text).setVisibility(View.GONE);
                    Glide.with(mContext).load(item.getContent()).into((ImageView) helper.getView(R.id.iv_image));
                } else if (item.getContentType().equals("text")) {
                    helper.getView(R.id.iv_image).setVisibility(View.GONE);
                    helper.getView(R.id.ll_text).setVisibility(View.VISIBLE);
                    Markwon.setMarkdown((TextView) helper.getView(R.id.tv_text_s), item.getContent());
                }

                // On tap the content is decoded as Base64 and written to a new cache file, named
                // with the current time so each tap makes a separate file. BigImageActivity is
                // then opened with that file's path under "bigImagePath". Decoding or writing
                // errors are only logged, so a failed tap opens nothing.
                helper.getView(R.id.iv_image).setOnClickListener(v -> {
                    String imageData = item.getContent();
                    if (imageData != null && !imageData.isEmpty()) {
                        try {
                            // 解码 Base64 数据
                            byte[] imageBytes;
                            // indexOf(",") + 1 skips everything through the first comma of a data
                            // URI. If there were no comma, indexOf gives -1 and the whole string
                            // would be decoded.
                            if (imageData.startsWith("data:image")) {
                                imageBytes = android.util.Base64.decode(
                                        imageData.substring(imageData.indexOf(",") + 1),
                                        android.util.Base64.DEFAULT
                                );
                            } else {
                                imageBytes = android.util.Base64.decode(imageData, android.util.Base64.DEFAULT);
                            }

                            // 保存到临时文件
                            java.io.File tempFile = new java.io.File(
                                    mContext.getCacheDir(),
                                    "temp_image_" + System.currentTimeMillis() + ".jpg"
                            );

                            java.io.FileOutputStream fos = new java.io.FileOutputStream(tempFile);
                            fos.write(imageBytes);
                            fos.close();

                            // 跳转到大图界面
                            android.content.Intent intent = new android.content.Intent(mContext, BigImageActivity.class);
                            intent.putExtra("bigImagePath", tempFile.getAbsolutePath());
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            Log.e("aaaaa", "保存临时文件失败: " + e.getMessage());
                        }
                    }
                });

                // Listeners are reassigned on every bind, so a recycled view copies the content of
                // the item now bound rather than an earlier one.
                helper.getView(R.id.tv_copy_s).setOnClickListener(v -> {
                    copyText(item.getContent());
                });
                break;
            case 2:
                // Null content is replaced by an empty string so Markwon receives text rather than
                // null.
                Markwon.setMarkdown((TextView) helper.getView(R.id.tv_text), item.getContent() != null ? item.getContent() : "");

                // The copy and custom rows appear only when isFinished() is true. The copy
                // listener is attached either way but can only be tapped while its row is visible.
                if (item.isFinished()) {
                    helper.getView(R.id.ll_copy).setVisibility(View.VISIBLE);
                    helper.getView(R.id.ll_custom).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.ll_copy).setVisibility(View.GONE);
                    helper.getView(R.id.ll_custom).setVisibility(View.GONE);
                }

                helper.getView(R.id.ll_copy).setOnClickListener(v -> {
                    copyText(item.getContent());
                });
                break;
            case 3:
                // Loading rows take their text from getLoadingText, not getContent.
                helper.setText(R.id.tv, item.getLoadingText());
                break;
        }


    }
}
