/*
 * Binds Certificate items into a list with two row types, chosen per item through the item type
 * that BaseMultiItemQuickAdapter requires: type 1 shows the certificate picture loaded with Glide
 * plus a delete badge, and type 2 shows an add button. Taps are not handled here. They are
 * registered as child clicks so the host's item-child-click listener receives them.
 * setSourceActivity decides whether the delete badge appears, so it must be called before rows are
 * bound.
 */
package com.tormedex.manager.adapter.nurse;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.model.Certificate;

import java.util.List;

public class CertificateAdapter extends BaseMultiItemQuickAdapter<Certificate, BaseViewHolder> {

    /**
     * Defaults to empty, so the delete badge is shown until a caller names a source.
     */
    String sourceActivity = "";

    public CertificateAdapter(List<Certificate> data) {
        super(data);
        // Item type 1 maps to the picture layout and type 2 to the add layout; any other type gets
        // no layout registered here.
        addItemType(1, R.layout.item_image_for_set);
        addItemType(2, R.layout.item_add_for_set);
    }

    @Override
    protected void convert(BaseViewHolder helper, Certificate item) {
        switch (helper.getItemViewType()) {
            case 1:
                Glide.with(mContext)
                        .load(item.getPicture())
                        .into((ImageView) helper.getView(R.id.health_care_icon));

                // Only this exact name hides the badge; every other value, including the default
                // empty string, shows it.
                if (sourceActivity.equals("NursePersonalInformationActivity")) {
                    helper.getView(R.id.is_delete).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.is_delete).setVisibility(View.VISIBLE);
                }
                // Both ids are registered so the host can tell a delete tap from a tap on the
                // picture itself.
                helper.addOnClickListener(R.id.is_delete, R.id.health_care_icon);
                break;
            case 2:
                helper.addOnClickListener(R.id.header_add);
                break;
            default:
                break;
        }
    }

    public void setSourceActivity(String sourceActivity) {
        this.sourceActivity = sourceActivity;
    }
}
