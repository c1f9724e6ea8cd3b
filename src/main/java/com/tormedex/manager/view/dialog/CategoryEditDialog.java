/*
 * Bottom-anchored dialog for adding or editing a package category by name and sort order, then
 * saving it with a background request. Callers construct it with a mode string and an optional
 * item, then call initView. initView inflates the layout, shows the dialog, fills the fields,
 * wires the listeners and builds the task. The confirm click validates both inputs, copies them
 * into fields, and runs the task through the hosting BaseActivity. compute reads those fields, and
 * deliverResult passes success to the registered listener or shows the server message.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.packageManagement.PackageManagementList;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CategoryEditDialog extends Dialog {
    private final Context context;
    /**
     * Category being edited; only read when mode equals "修改类别", where it supplies the prefilled
     * name, sort index and typeId.
     */
    PackageManagementList item;
    private ImageView closeIcon;
    private EditText nameInput;
    private EditText sortInput;
    private TextView titleView;
    /**
     * Shown as the dialog title and compared with "修改类别" to choose edit behaviour; any other value
     * is handled as adding a category.
     */
    private String mode;
    private Button confirmButton;
    /**
     * Built once by setupTask and reused for every confirm click.
     */
    Task<BaseResponse> task;
    private OnCategoryAddedListener listener;
    /**
     * Snapshot of the validated name taken at confirm time; compute and deliverResult read this
     * field and sortOrder rather than the EditTexts.
     */
    private String categoryName;
    private int sortOrder;

    public interface OnCategoryAddedListener {
        void onCategoryAdded(String categoryName);
    }

    public CategoryEditDialog(@NonNull Context context, String mode, PackageManagementList item) {
        super(context, R.style.RightDialog);
        this.context = context;
        this.mode = mode;
        this.item = item;
        // 设置对话框显示在底部
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    public void setOnCategoryAddedListener(OnCategoryAddedListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called after construction, and context must be a BaseActivity because the confirm
     * and result paths cast it. Views are looked up before setupData and setupListeners use them,
     * and the task is built before any confirm click can run it.
     */
    public void initView() {
        // 加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_category_edit, null);
        closeIcon = view.findViewById(R.id.iv_close_category);
        nameInput = view.findViewById(R.id.et_service_item_name);
        confirmButton = view.findViewById(R.id.submit_button);
        titleView = view.findViewById(R.id.tv_title);
        sortInput = view.findViewById(R.id.et_sort);
        setContentView(view);
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 根据需要调整宽度
        // 设置不透明
        params.alpha = 1.0f; // 完全不透明
        getWindow().setAttributes(params);
        show();
        setupData();
        setupListeners();
        setupTask();
    }

    private void setupListeners() {
        closeIcon.setOnClickListener(v -> {
            dismiss();
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = nameInput.getText().toString().trim();
                // A name starting with a dot is wiped entirely; the check runs after trimming, so
                // " .a" is cleared as well.
                if (content.startsWith(".")) {
                    nameInput.setText("");
                }
            }
        });
        confirmButton.setOnClickListener(v -> {
            String categoryName = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(categoryName)) {
                TopAnimatedToast.create(context).setMessage("请输入类别名称！").show();
                return;
            }
            String sort = sortInput.getText().toString().trim();
            if (TextUtils.isEmpty(sort)) {
                TopAnimatedToast.create(context).setMessage("请输入排序！").show();
                return;
            }
            // The dialog closes before the request starts, so progress and any failure message
            // appear on the activity rather than in the dialog.
            dismiss();
            this.categoryName = categoryName;
            // Example: sort text "3" becomes sortOrder 3, which is sent as the index parameter.
            sortOrder = Integer.parseInt(sort);
            //请求网络添加类别
            ((BaseActivity) context).showLoadingMessage("");
            ((BaseActivity) context).executeTasks(task);
        });
    }

    private void setupTask() {
        task = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://eoms.manager.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("typeName", categoryName);
                    maps.put("index", sortOrder);
                    // Only edit mode with an item adds typeId; otherwise the same endpoint
                    // receives just typeName and index.
                    if (mode.equals("修改类别") && item != null) {
                        maps.put("typeId", item.getTypeId());
                    }
                    response = new SecureRequest<>(BaseResponse.class).execute("http://eoms.manager.example/api/escort/setmeal/add/type", maps, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                ((BaseActivity) context).dismissLoadingSafe();
                // The listener is called only on success and receives only the name, not the sort
                // order.
                if (result.isSuccess()) {
                    if (listener != null) {
                        listener.onCategoryAdded(categoryName);
                    }
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
    }

    private void setupData() {
        titleView.setText(mode);
        if (mode.equals("修改类别") && item != null) {
            nameInput.setText(item.getTypeName());
            sortInput.setText(String.valueOf(item.getIndex()));
            //让光标处于结尾处
            nameInput.setSelection(item.getTypeName().length());
            sortInput.setSelection(String.valueOf(item.getIndex()).length());
        } else {
            // In add mode the sort field defaults to the stored category count plus one; e.g. a
            // stored count of 4 prefills 5.
            int quantity = UserPrefs.getInt("category_quantity");
            sortInput.setText(String.valueOf(quantity + 1));
            sortInput.setSelection(String.valueOf(quantity).length());
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
