/*
 * Bottom dialog that shows a banner carousel of drawable resource IDs above a confirm button;
 * create() builds it, fills the banner through BannerHolder and stores the callback. The
 * constructor itself inflates the layout, sizes the window and calls show(), so the dialog is
 * already visible when create() sets the pages and the callback. Confirm dismisses the dialog and,
 * if a callback is set, calls onConfirm.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import app.sysinfo.DisplayUtils;

import com.tormedex.manager.R;
import app.sysinfo.ScreenUtils;
import com.tormedex.manager.view.MZBannerView;

import java.util.List;
import java.util.Objects;

/**
 * 底部图片轮播弹窗
 */
public class ItemSelectDialog extends Dialog {

    MZBannerView bannerView;
    Button confirmButton;
    Callback callback;

    public interface Callback {
        /**
         * The default onConfirm calls the four hooks in the order written, so an implementation
         * can override any of them; overriding onConfirm itself bypasses all four.
         */
        default void onConfirm() { onPurchaseClick(); openFlagshipPurchase(); onBuyFlagshipClick(); onBuyFlagship(); }

        default void onPurchaseClick() { }

        default void openFlagshipPurchase() { }

        default void onBuyFlagshipClick() { }

        default void onBuyFlagship() { }
    }

    public ItemSelectDialog(Context context) {
        super(context, R.style.dialog_bottom_full_screen);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.component_item_select, null);

        bannerView = (MZBannerView) dialogView.findViewById(R.id.banner);
        confirmButton = (Button) dialogView.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (null != callback) {
                    callback.onConfirm();
                }
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(this.getWindow()).getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is the screen height, taken from the second element of getScreenSize, minus 100dp
        // converted to pixels, which leaves that gap above the bottom-aligned dialog.
        layoutParams.height = ScreenUtils.getScreenSize(context)[1] - ((int) DisplayUtils.dpToPx(context, 100));
        layoutParams.alpha = 1;
        this.getWindow().setAttributes(layoutParams);
        this.show();
        Objects.requireNonNull(this.getWindow()).setGravity(Gravity.BOTTOM);
    }

    public static class BannerHolder implements com.zhouwei.mzbanner.holder.MZViewHolder<Integer> {

        /**
         * Each holder serves one page: createView stores the ImageView that onBind later fills, so
         * onBind relies on createView having run first on the same instance.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_image, null);
            imageView = (ImageView) view.findViewById(R.id.img_view);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }

    public static ItemSelectDialog create(Context context, List<Integer> data, Callback callback) {
        ItemSelectDialog dialog = new ItemSelectDialog(context);
        dialog.bannerView.setPages(data, BannerHolder::new);
        dialog.callback = callback;
        return dialog;
    }
}
