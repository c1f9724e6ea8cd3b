/*
 * Collects a positive price for a gift in a bottom sheet whose title is the mode string it was
 * opened with. buildView inflates and shows the sheet, fillData then loads the cover, prefills the
 * current price in one mode and opens the keyboard, and bindClicks wires validation. A valid entry
 * is handed to the registered PriceListener together with the mode, so setListener must be called
 * before confirming for anything to happen.
 */
package com.tormedex.manager.view.gift;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sysinfo.NumberFormats;
import app.sysinfo.ScreenUtils;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.gift.GiftItem;
import com.tormedex.manager.utils.EditTextUtils;

import java.util.Objects;

public class GiftPriceDialog extends Dialog {

    private final Context context;
    private ImageView closeButton,coverImage;
    private TextView titleText;
    private EditText priceInput;
    private LinearLayout confirmButton;
    private GiftItem gift;
    /**
     * Serves both as the title text and as the switch for prefilling the current price.
     */
    private String mode;
    private PriceListener listener;

    public GiftPriceDialog(Context context, GiftItem gift, String mode) {
        super(context, R.style.DimmedDialog);
        this.context = context;
        this.gift=gift;
        this.mode=mode;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    private void bindClicks() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty input shows one prompt, a value that parses to zero
                // or less (e.g. "0" or "0.00") shows another, and only a positive value reaches
                // the listener. Without a listener the dialog stays open and nothing is reported.
                String price = priceInput.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    ((BaseActivity) context).showMessage("请输入定价！");
                } else if(Float.parseFloat(price) <= 0) {
                    ((BaseActivity) context).showMessage("定价需大于0！");
                }else{
                    if (listener != null) {
                        dismiss();
                        // The listener receives the trimmed text as typed, not the parsed float.
                        listener.onPriceConfirmed(price, mode);
                    }
                }
            }
        });
    }
    private void fillData() {
        titleText.setText(mode);
        String cover=gift.getCover();
        Glide.with(context).load(cover).into(coverImage);
        // In the price-change mode the field is prefilled with the formatted current price and the
        // cursor is put after it; e.g. the text "12.5" puts the cursor at 4.
        if(mode.equals("礼物改价")){
            priceInput.setText(NumberFormats.formatMinDecimals(gift.getPrice()));
            priceInput.setSelection(NumberFormats.formatMinDecimals(gift.getPrice()).length());
        }
        // context is cast to Activity here and to BaseActivity in the click handler, so the dialog
        // must be opened from a BaseActivity.
        ScreenUtils.showKeyboard(priceInput,(Activity)context);
    }

    public void setListener(PriceListener listener) {
        this.listener = listener;
    }

    public void buildView() {
        View view = LayoutInflater.from(context).inflate(R.layout.nurse_my_priceinput_dialog, null);
        closeButton=view.findViewById(R.id.closeButton);
        coverImage=view.findViewById(R.id.coverImage);
        titleText=view.findViewById(R.id.titleText);
        priceInput=view.findViewById(R.id.priceInput);
        // The input helper is attached before fillData sets any text.
        EditTextUtils.preventLeadingDot(priceInput);
        confirmButton=view.findViewById(R.id.confirmButton);
        setContentView(view);
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        show();
        fillData();
        bindClicks();
    }

    public interface PriceListener {
        void onPriceConfirmed(String price, String mode);
    }

}
