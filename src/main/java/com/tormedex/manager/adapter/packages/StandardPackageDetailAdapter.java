/*
 * Shows standard service packages grouped by type, with each group listing its packages with a
 * cover, name, price range and description. Each bind creates an inner vertical adapter over the
 * group's list. Child-button taps and whole-row taps are routed to a single optional
 * OnPackageActionListener, which is read when a click happens and so can be set after the rows are
 * bound. The price range is built from the two care prices, with the lower value first.
 */
package com.tormedex.manager.adapter.packages;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.packageManagement.StandardPackageBean;
import com.tormedex.manager.model.packageManagement.StandardPackageList;

import java.util.List;

import app.sysinfo.NumberFormats;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @ClassName: StandardPackageDetailAdapter
 * @Description: 标准服务包对应适配器
 */

public class StandardPackageDetailAdapter extends BaseQuickAdapter<StandardPackageBean, BaseViewHolder> {

    private OnPackageActionListener listener;

    public StandardPackageDetailAdapter(List<StandardPackageBean> list) {
        super(R.layout.item_standard_packages, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, StandardPackageBean item) {
        holder.setText(R.id.tv_parentName, item.getType());

        RecyclerView inner = holder.getView(R.id.recyclerChild);
        inner.setLayoutManager(new LinearLayoutManager(mContext));

        BaseQuickAdapter<StandardPackageList, BaseViewHolder> itemAdapter = new BaseQuickAdapter<StandardPackageList, BaseViewHolder>(R.layout.item_nursing_category_quota, item.getList()) {
            @Override
            protected void convert(BaseViewHolder helper, StandardPackageList item) {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.mipmap.default_icon);
                // The default_icon placeholder is shown until Glide has loaded the cover into
                // iv_icon.
                Glide.with(mContext).load(item.getCoverUrl()).apply(options).into((ImageView) helper.getView(R.id.iv_icon));

                helper.setText(R.id.tv_name, item.getName());

                // The raw floats are used only to compare the two prices; the text shown comes
                // from NumberFormats.formatFloatSimple.
                float priceTurn = item.getTurnCarePrice();
                float priceOne2One = item.getOneToOneCarePrice();

                String strPriceTurn = NumberFormats.formatFloatSimple(item.getTurnCarePrice());
                String strPriceOne2One = NumberFormats.formatFloatSimple(item.getOneToOneCarePrice());

                // Puts the lower price first: turn 150 with one-to-one 100 gives "100-150", and
                // turn 80 with one-to-one 120 gives "80-120"; equal prices take the second branch
                // and show the same figure twice.
                String price = priceTurn > priceOne2One ? strPriceOne2One + "-" + strPriceTurn :
                        strPriceTurn + "-" + strPriceOne2One;

                helper.setText(R.id.tv_price, price);

                helper.setText(R.id.tv_desc, item.getDes());

                // Only these two child views are registered, so only their taps reach the
                // child-click handler.
                helper.addOnClickListener(R.id.tv_detail, R.id.tv_select);
            }
        };

        inner.setAdapter(itemAdapter);

        //操作点击事件
        itemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Here item is the outer group, so the package is taken from its list at the
                // tapped index; tv_detail goes to onDeleteClick and tv_select goes to onEditClick.
                switch (view.getId()) {
                    case R.id.tv_detail:
                        if (listener != null) {
                            listener.onDeleteClick(item.getList().get(position));
                        }
                        break;
                    case R.id.tv_select:
                        if (listener != null) {
                            listener.onEditClick(item.getList().get(position));
                        }
                        break;
                }
            }
        });

        // A tap anywhere else on a package row goes to onItemClick with that package.
        itemAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (listener != null) {
                listener.onItemClick(item.getList().get(position));
            }
        });
    }


    public void setListener(OnPackageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback receives the package object rather than its position.
     */
    public interface OnPackageActionListener {

        void onEditClick(StandardPackageList model); //选择按钮

        void onItemClick(StandardPackageList model); //整条点击

        void onDeleteClick(StandardPackageList model);
    }
}
