/*
 * Shows a SimpleModel's name with a check image that is the chose icon when isChose is true and
 * the not_chose icon otherwise, set on every bind so recycled rows carry no stale image.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.BaseHolder;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.model.SimpleModel;

import java.util.Map;

@LayoutRes(R.layout.node_item_simple)
public class SimpleHolder extends BaseHolder {


    @BindView
    TextView mName;
    @BindView
    ImageView mCheck;

    @Override
    protected void bindPosition(Context context, Object object, Map extras, int position, int max) {
        super.bindPosition(context, object, extras, position, max);
        SimpleModel model = (SimpleModel) object;
        mName.setText(model.getName());
        if (model.isChose()) mCheck.setImageResource(R.mipmap.chose);
        else mCheck.setImageResource(R.mipmap.not_chose);
    }
}
