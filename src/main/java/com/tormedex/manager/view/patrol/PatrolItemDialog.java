/*
 * Bottom dialog for defining a patrol item: a name, a type (0 normal, 1 risk) and two to six
 * option texts edited in a RecyclerView. display() inflates and shows it, then setupOptionList
 * seeds two blank options and attaches the adapter and drag helper. bindListeners then wires the
 * type radios and the submit and add-option buttons, and initSubmitTask builds the upload task.
 * The options list is shared with MultipleChoiceNumberedAdapter, and submit reads the option texts
 * from it. The dialog is also the adapter's row click listener, which opens a menu for each row,
 * and its DragStarter, which starts drags through touchHelper.
 */
package com.tormedex.manager.view.patrol;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import app.task.Task;

import common.event.bus.EventBusHelper;
import common.event.bus.EventFactory;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.studyplan.DragStarter;
import com.tormedex.manager.adapter.studyplan.ItemTouchCallback;
import com.tormedex.manager.adapter.questionnaire.MultipleChoiceNumberedAdapter;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.questionnaire.MultipleChoiceBean;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.questionnaire.dialog.AddQuestionDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 定义巡房项
 */
public class PatrolItemDialog extends Dialog implements MultipleChoiceNumberedAdapter.NumberedClickListener, DragStarter {
    private final Context context;
    private ImageView closeButton;
    private RadioGroup typeGroup;
    private RadioButton normalTypeButton;
    private RadioButton riskTypeButton;
    private Button submitButton;
    private EditText nameInput;
    private RecyclerView optionList;
    private RelativeLayout addOptionButton;
    /**
     * The constructor value is kept as given: a type other than 0 or 1 checks the risk button but
     * stays in this field until a radio change overwrites it.
     */
    private int itemType = 0;   //巡房项类型：0-正常巡房项，1-风险巡房项
    private String itemName = "";   //巡房项名称
    private Task<BaseResponse> submitTask; //提交巡房项任务

    private AddQuestionDialog actionMenu;
    private MultipleChoiceNumberedAdapter optionAdapter;
    private ItemTouchHelper touchHelper;
    private List<MultipleChoiceBean> options;
    /**
     * Comma-joined option texts from the last submit; stays null until a submit passes validation.
     */
    private String optionsText;


    public PatrolItemDialog(@NonNull Context context, int type) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.itemType = type;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }


    private void setupOptionList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        optionList.setLayoutManager(layoutManager);
        // Change animations are turned off so full refreshes from notifyDataSetChanged redraw rows
        // without a cross-fade.
        Objects.requireNonNull(optionList.getItemAnimator()).setChangeDuration(0);

        // The list starts with two blank rows, matching the two-option minimum that submit
        // enforces.
        options = new ArrayList<>();
        MultipleChoiceBean questionBean = new MultipleChoiceBean();
        questionBean.setOption("");
        options.add(questionBean);

        MultipleChoiceBean secondQuestionBean = new MultipleChoiceBean();
        secondQuestionBean.setOption("");
        options.add(secondQuestionBean);

        optionAdapter = new MultipleChoiceNumberedAdapter(options, this, context);
        optionList.setAdapter(optionAdapter);
        // onStartDrag later uses this helper, built on an ItemTouchCallback for the adapter, to
        // start drags.
        ItemTouchCallback callback = new ItemTouchCallback(optionAdapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(optionList);
        optionAdapter.setOnItemClickListener(this);


        // The radios are checked before bindListeners attaches the change listener, so this first
        // check does not change the name hint.
        if (itemType == 0) {
            normalTypeButton.setChecked(true);
        } else {
            riskTypeButton.setChecked(true);
        }

    }

    private void bindListeners() {
        //关闭弹窗
        closeButton.setOnClickListener(view -> dismiss());

        //巡房项类型切换功能
        typeGroup.setOnCheckedChangeListener((group, id) -> {
            // Switching the type also swaps the name hint to a matching example; other ids leave
            // the type and hint as they are.
            switch (id) {
                case R.id.btn_normal_type:
                    itemType = 0;
                    nameInput.setHint("例如：员工着装规范");
                    break;
                case R.id.btn_risk_type:
                    itemType = 1;
                    nameInput.setHint("例如：患者风险预防");
                    break;
                default:
                    break;
            }
        });

        //点击提交按钮，提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemName = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(itemName)) {
                    ((BaseActivity)context).showMessage("请输入巡房项目名称！");
                    return;
                }

                // TextUtils.isEmpty doesn't trim, so a row of spaces counts as filled. For
                // example, ["A", "", "B"] counts 2 and passes, while ["A", ""] counts 1 and is
                // stopped.
                int filledCount = 0;
                for (MultipleChoiceBean option : options) {
                    if (!TextUtils.isEmpty(option.getOption())) {
                        filledCount++;
                    }
                }

                if (filledCount < 2) {
                    ((BaseActivity)context).showMessage("请输入至少两个选项值！");
                    return;
                }

                // Blank rows are skipped, e.g. ["A", "", "B"] gives "A,B," and then "A,B"
                // after the trailing comma is cut. These fields must be set before execution
                // because submitTask reads itemName, optionsText and itemType only when it runs.
                StringBuilder stringBuilder = new StringBuilder();
                for (MultipleChoiceBean option : options) {
                    if (!TextUtils.isEmpty(option.getOption())) {
                        stringBuilder.append(option.getOption()).append(",");
                    }
                }

                // Always true after the count above, since at least two texts were appended; the
                // check keeps substring from getting a negative end on an empty builder.
                if (stringBuilder.length() > 0) {
                    optionsText = stringBuilder.substring(0, stringBuilder.length() - 1);
                }

                ((BaseActivity)context).showLoadingMessage("");
                ((BaseActivity)context).executeTasks(submitTask);
                new EscortSession("att84v").initTask();
            }
        });

        //添加选项功能
        addOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row is added only while there are at most 5 rows, so the list tops out at 6:
                // at 5 rows a sixth is added, and at 6 the limit message shows.
                if (options.size() <= 5) {
                    MultipleChoiceBean option = new MultipleChoiceBean();
                    option.setOption("");
                    options.add(option);
                    MultipleChoiceNumberedAdapter.focusPending = true;
                    optionAdapter.notifyDataSetChanged();
                } else {
                    ((BaseActivity)context).showMessage("最多可以添加6个选项！");
                }
            }
        });

    }

    /**
     * 初始化提交任务
     */
    private void initSubmitTask() {
        submitTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (TextUtils.isEmpty("http://api.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                } else {
                    // The option texts go out as one comma-joined string and the type as an int.
                    String url = "http://api.example/api/escort/diary/add/room/patrol/item";
                    Map<String, Object> params = new HashMap<>();
                    params.put("itemName", itemName);
                    params.put("option", optionsText);
                    params.put("itemType", itemType);
                    final SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    //发起网络请求
                    return request.execute(url, params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse response) {
                ((BaseActivity)context).dismissLoadingSafe();
                // On failure only the loading overlay closes; the dialog stays open with its input
                // and no message is shown.
                if (response.isSuccess()) {
                    //提交成功，刷新上层页面数据
                    EventBusHelper.post(EventFactory.create("REFRESH_HOUSE_PATROL_PROJECT", null));
                    dismiss();
                }
            }
        };
    }

    @Override
    public void onItemClick(int position) {
        // A menu still open from another row is closed first, so only one menu is live at a time.
        if (actionMenu != null && actionMenu.isShowing()) {
            actionMenu.dismiss();
        }
        actionMenu = new AddQuestionDialog(context);
        actionMenu.createView(false);
        // All three menu actions use the row index captured here. The text action passes it to the
        // adapter's onItemSwiped, the number action swaps the row with the one above, and the
        // image action swaps it with the one below.
        actionMenu.setTextListener(() -> optionAdapter.onItemSwiped(position));
        actionMenu.setNumberListener(() -> {
            int src = position;
            int dst = position - 1;
            // Row 0 has no row above, so moving it up does nothing; row 2, for example, swaps with
            // row 1.
            if (dst >= 0) {
                Collections.swap(options, src, dst);
                optionAdapter.notifyDataSetChanged();
            }
        });
        actionMenu.setImageListener(() -> {
            int src = position;
            int dst = position + 1;

            // The last row has nothing below it: with 3 rows, index 2 stays put and index 1 swaps
            // with 2.
            if (position != options.size() - 1) {
                Collections.swap(options, src, dst);
                optionAdapter.notifyDataSetChanged();
            }
        });
    }

    public void display() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_add_house_patrol_project, null);
        closeButton = view.findViewById(R.id.btn_close);
        typeGroup = view.findViewById(R.id.rb_project_type_group);
        normalTypeButton = view.findViewById(R.id.btn_normal_type);
        riskTypeButton = view.findViewById(R.id.btn_risk_type);
        submitButton = view.findViewById(R.id.btn_save);
        nameInput = view.findViewById(R.id.et_project_name);
        optionList = view.findViewById(R.id.item_list);
        addOptionButton =  view.findViewById(R.id.layout_add_option);

        setContentView(view);
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 1.0f;
        getWindow().setAttributes(layoutParams);
        show();
        setupOptionList();
        bindListeners();
        initSubmitTask();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        // touchHelper is set in setupOptionList, so drags can start only after display() has run.
        touchHelper.startDrag(holder);
    }

}
