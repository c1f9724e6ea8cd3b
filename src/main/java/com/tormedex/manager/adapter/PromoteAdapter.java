/*
 * A RecyclerView adapter listing promotable services. Each row shows a cover, title, description
 * and commission rate, and its behavior depends on whether the user already promotes the service.
 * Promoted services show a color cover with the whole row tappable and routed to the item
 * listener. Others show a grayscale cover, the commission block and an active button routed to the
 * share listener. Both listeners are optional and are set from outside.
 */
package com.tormedex.manager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.PromoteList;
import com.tormedex.manager.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广适配器
 */

public class PromoteAdapter extends RecyclerView.Adapter<PromoteAdapter.PromoteViewHolder> {
    private ItemClickListener itemListener;
    private ShareClickListener shareListener;
    /**
     * The adapter owns this list. setItems copies into it, so later changes to the caller's list
     * do not reach the adapter.
     */
    private List<PromoteList> items = new ArrayList<>();

    @Override
    public PromoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promote_list, parent, false);
        return new PromoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PromoteViewHolder holder, int position) {
        // The view fields are checked for null because findViewById may not find them in the
        // layout. actionButton and container are used without a check, so the layout must contain
        // both.
        final PromoteList item = items.get(position);
        if (holder.cover != null)
            Glide.with(MyApplication.getAppContext()).load(item.getCover())
                    .into(holder.cover);
        if (holder.title != null)
            holder.title.setText(item.getTitle());
        if (holder.description != null)
            holder.description.setText(item.getDescription());
        if (holder.commission != null)
            holder.commission.setText(item.getCommissionRate() + "%佣金率");

        //设置按钮背景
        holder.actionButton.setBackgroundResource(item.isAgented() ? R.drawable.btn_gray : R.drawable.btn_orange);
        holder.actionButton.setText(item.isAgented() ? "生成推广码" : "我要推广此业务");
        holder.actionButton.setTextColor(MyApplication.getAppContext().getResources().getColor(item.isAgented() ? R.color.white : R.color.orange));
        if (item.isAgented()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so the reported index follows any
                    // moves since the bind.
                    if (itemListener != null) itemListener.onItemClick(holder.getAdapterPosition());
                }
            });

            //按钮不能点击
            holder.actionButton.setClickable(false);
            UiUtils.setImageGrayscale(holder.cover, false);
            holder.container.setVisibility(View.GONE);

        } else {
            // Clears the row listener a previous agented bind may have set on this recycled
            // holder.
            holder.itemView.setOnClickListener(null);
            holder.actionButton.setClickable(true);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareListener != null) shareListener.onShareClick(holder.getAdapterPosition());
                }
            });

            // true renders the cover in grayscale, and false in the branch above restores color.
            UiUtils.setImageGrayscale(holder.cover, true);//黑白色
            holder.container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setShareListener(ShareClickListener listener) {
        shareListener = listener;
    }

    public void setItems(List<PromoteList> items) {
        if(items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        // A null argument leaves the current items in place, but the list is still told to redraw.
        notifyDataSetChanged();
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ShareClickListener {
        void onShareClick(int position);
    }

    public class PromoteViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView commission;
        TextView description;
        TextView actionButton;
        RelativeLayout container;

        /**
         * Looks up all six views once here, so onBindViewHolder only reads the fields.
         */
        public PromoteViewHolder(View itemView) {
            super(itemView);

            cover = (ImageView) itemView.findViewById(R.id.service_picture);
            title = (TextView) itemView.findViewById(R.id.service_name);
            commission = (TextView) itemView.findViewById(R.id.commission);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            actionButton = (TextView) itemView.findViewById(R.id.promote_action);
            container = (RelativeLayout) itemView.findViewById(R.id.commission_container);
        }

    }
}
