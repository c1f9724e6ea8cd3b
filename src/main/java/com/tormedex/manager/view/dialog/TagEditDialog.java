/*
 * Dialog pinned to the top of the screen at a dp offset, without dimming what is behind it, that
 * lists tags as wrapping chips for a single choice. showDialog sizes and shows the window, then
 * builds the RecyclerView and the listeners from the views it found. A tap marks exactly one tag
 * selected, redraws, reports the index and tag to the TagSelectListener and closes. The close icon
 * reports -1 and null instead.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.sysinfo.DisplayUtils;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.tormedex.manager.R;
import com.tormedex.manager.model.insuranceServices.TagList;

import java.util.List;
import java.util.Objects;

/**
 * 标签编辑弹窗
 */
public class TagEditDialog extends Dialog {

    /**
     * The constructor always replaces this with its offset argument, which showDialog converts to
     * pixels and uses as the window's y offset from the top.
     */
    private float offsetDp = 105; //距顶部偏移量,单位dp
    private final Context context;
    private RecyclerView recyclerView;
    /**
     * The caller's list is kept as passed, so the selection flags set on a tap change the caller's
     * TagList objects.
     */
    private List<TagList> tags;
    private BaseQuickAdapter<TagList, BaseViewHolder> tagAdapter;
    private TagSelectListener listener;
    private ImageView closeButton;

    public TagEditDialog(Context context, List<TagList> tagList, float offset) {
        super(context, R.style.dialog_bottom_full_screen);
        this.context = context;
        this.offsetDp = offset;
        this.getWindow().setGravity(Gravity.TOP);
        this.tags = tagList;
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    private void setupRecyclerView() {

        // With WRAP, chips are laid out in rows and continue on a new row when the width runs out.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(4);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        tagAdapter = new BaseQuickAdapter<TagList, BaseViewHolder>(R.layout.item_text_agent_tag_item, tags) {
            @Override
            protected void convert(BaseViewHolder helper, TagList item) {
                helper.setText(R.id.item_title, item.getTagName());
                // Selected tags get the selected background and white text, others the plain
                // background and color666666 text; this is recomputed from isSelected on every
                // bind.
                if (item.isSelected()) {
                    helper.setBackgroundRes(R.id.item_title, R.drawable.bg_tag_selected);
                    helper.setTextColor(R.id.item_title, ContextCompat.getColor(mContext, R.color.colorWhite));
                } else {
                    helper.setBackgroundRes(R.id.item_title, R.drawable.bg_tag);
                    helper.setTextColor(R.id.item_title, ContextCompat.getColor(mContext, R.color.color666666));
                }
            }
        };
        recyclerView.setAdapter(tagAdapter);
    }

    private void bindEvents() {
        tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clearing every flag before setting the tapped one keeps at most one tag selected;
            // tapping position 2 after position 0 leaves only index 2 selected.
            for (TagList tag : tags) {
                tag.setSelected(false);
            }
            tags.get(position).setSelected(true);
            tagAdapter.setNewData(tags);
            if (listener != null) {
                listener.onSelected(position, tags.get(position));
            }
            dismiss();
        });
        closeButton.setOnClickListener(view -> {
            if (listener != null) {
                // -1 and null tell the listener that the dialog was closed without a choice.
                listener.onSelected(-1, null);
            }
            dismiss();
        });
    }

    public void setListener(TagSelectListener listener) {
        this.listener = listener;
    }

    public interface TagSelectListener {
        void onSelected(int index, TagList tagList);
    }


    public void showDialog() {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_tag_edit, null);
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
        closeButton = (ImageView) dialogView.findViewById(R.id.iv_tag_close);
        setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(this.getWindow()).getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.y = (int) DisplayUtils.dpToPx(context, offsetDp);
        layoutParams.alpha = 1;
        this.getWindow().setAttributes(layoutParams);
        this.show();

        setupRecyclerView();
        bindEvents();

    }

}
