/*
 * Bottom dialog that edits a hospital meal's name and price and sends them to the server.
 * display() inflates and shows it, fills the inputs from the StandardList given to the
 * constructor, and binds the clicks. Confirm checks the name, then the price, and hands off to
 * submitMeal, which runs a Task through the hosting BaseActivity. That task reads the mealName and
 * price fields set just before it. On success it either calls the FinishListener or closes the
 * dialog and posts a list refresh event; the context must be a BaseActivity, since it is cast for
 * loading and task calls.
 */
package com.tormedex.manager.view.dialogs.identity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.instantService.StandardList;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.simple.eventbus.EventBus;

public class MealEditDialog extends Dialog {
    private final Context context;

    private ImageView closeButton;
    private TextView titleText;
    private EditText nameInput;
    private EditText priceInput;
    private Button confirmButton;

    private StandardList meal;
    private String title;
    private String mealName;
    private String price;
    private String hospitalId;
    /**
     * Package-visible; each submit replaces it with a fresh task.
     */
    Task<BaseResponse> submitTask;
    private FinishListener finishListener;


    public MealEditDialog(@NonNull Context context, String title, StandardList meal, String hospitalId) {
        super(context, R.style.MyDialogStyle);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.meal = meal;
        this.title = title;
        this.hospitalId = hospitalId;
    }

    private void bindListeners() {
        closeButton.setOnClickListener(view -> dismiss());
        confirmButton.setOnClickListener(view -> {
            // Values are trimmed, so input made only of spaces counts as empty. The name is
            // checked first, so each click shows at most one message.
            mealName = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(mealName)) {
                TopAnimatedToast.create(context).setMessage("请输入套餐名称！").show();
                return;
            }

            price = priceInput.getText().toString().trim();
            if (TextUtils.isEmpty(price)) {
                TopAnimatedToast.create(context).setMessage("请输入套餐价格！").show();
                return;
            }
            submitMeal();
        });
    }

    /**
     * 提交套餐
     */
    private void submitMeal() {
        submitTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                } else {
                    // The price goes out as the trimmed text the user typed, not as a number; the
                    // meal id comes from the meal passed to the constructor.
                    String url = "http://api.example/api/immediately/service/add/hospital/setmeal";
                    Map<String, Object> params = new HashMap<>();
                    params.put("mealId", meal.getMealId());
                    params.put("mealName", mealName);
                    params.put("amount", price);
                    params.put("hospitalId", hospitalId);
                    final SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    //发起网络请求
                    return request.execute(url, params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse response) {
                ((BaseActivity)context).dismissLoadingSafe();
                // The loading overlay is closed before either branch runs.
                if (response.isSuccess()) {
                    //编辑成功
                    if (finishListener != null && title.equals("填写价格")) {
                        finishListener.onFinish();
                    } else {
                        dismiss();
                        EventBus.getDefault().post(new Object(), "REFRESH_HOSPITAL_MEAL_LIST");
                    }
                } else {
                    // On failure the server message shows and the inputs stay filled for another
                    // try.
                    TopAnimatedToast.create(context).setMessage(response.getMessage()).show();
                }
            }
        };
        ((BaseActivity)context).showLoadingMessage("");
        ((BaseActivity)context).executeTasks(submitTask);
    }

    private void fillFields() {
        titleText.setText(title);
        nameInput.setText(meal.getMealName());
        // The stored amount is formatted back to text for editing, and the keyboard opens on the
        // price field rather than the name field.
        priceInput.setText(NumberFormats.formatFloatSimple(meal.getAmount()));
        UiUtils.showKeyboardWithDelay((Activity) context, priceInput);
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void display() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_meal_edit, null);
        closeButton = view.findViewById(R.id.btn_close);
        nameInput = view.findViewById(R.id.et_meal_name);
        priceInput = view.findViewById(R.id.et_meal_price);
        confirmButton = view.findViewById(R.id.btn_confirm);
        titleText = view.findViewById(R.id.tv_title);

        setContentView(view);
        // The back key and outside taps can't close the dialog, so this class dismisses it only
        // through the close button or a successful submit.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        show();
        fillFields();
        bindListeners();
    }

    public interface FinishListener {
        void onFinish();
    }
}
