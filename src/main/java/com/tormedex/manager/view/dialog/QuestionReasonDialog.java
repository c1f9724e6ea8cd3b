/*
 * Lets the user pick a query reason from a list or type a custom one, and returns it through
 * ReasonSelectListener. showDialog inflates and shows the dialog, then initList builds the
 * RecyclerView and QuestionAdapter over the caller's list, then bindEvents wires the clicks;
 * bindEvents must come after initList because it registers on the adapter. Tapping an item marks
 * it as the only checked entry and stores its text in selectedReason, and the entry whose text is
 * "其他原因" unlocks the free-text field. Confirm reports either the typed text or the selected reason
 * and closes, or shows a toast when nothing usable is given.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.nurse.QuestionAdapter;
import com.tormedex.manager.model.nursr.QuestionList;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.List;

public class QuestionReasonDialog extends Dialog {
    private Context context;
    private QuestionAdapter adapter;
    private RecyclerView reasonList;

    private ImageView closeButton;

    /**
     * The same list object the caller passed, shared with the adapter, so the checked flags set
     * here are visible to both.
     */
    private List<QuestionList> questions;
    private EditText otherReasonInput;
    private Button confirmButton;
    private TextView titleView;
    /**
     * "" means nothing has been chosen yet; confirm treats it as no selection.
     */
    private String selectedReason = "";

    private ReasonSelectListener listener;

    /**
     * The listener is fixed here; if it is null the confirm button does nothing.
     */
    public QuestionReasonDialog(Context context, List<QuestionList> questionList, ReasonSelectListener listener) {
        super(context, R.style.FullScreenDialog);
        getWindow().setGravity(Gravity.BOTTOM);
        this.context = context;
        this.questions = questionList;
        this.listener = listener;
    }

    private void bindEvents() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 选择原因
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // 选中状态
                selectedReason = questions.get(position).getReasonContent();
                // Afterwards exactly one entry is checked; the whole list is redrawn because the
                // previous selection could be any row.
                for(int i = 0; i < questions.size(); i++) {
                    if(i == position) {
                        questions.get(i).setChecked(true);
                    } else {
                        questions.get(i).setChecked(false);
                    }
                }
                baseAdapter.notifyDataSetChanged();

                // 其他理由
                if(questions.get(position).getReasonContent().equals("其他原因")) {
                    otherReasonInput.setFocusable(true);
                    otherReasonInput.setFocusableInTouchMode(true);
                    otherReasonInput.setEnabled(true);
                    UiUtils.showKeyboardForEditText(otherReasonInput, otherReasonInput.getContext());
                } else {
                    otherReasonInput.setFocusable(false);
                    otherReasonInput.setEnabled(false);
                    otherReasonInput.setFocusableInTouchMode(false);
                    UiUtils.hideKeyboard(otherReasonInput);
                }
            }
        });

        // 确认理由
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap has no effect and no toast is shown.
                if(listener != null) {
                    if(selectedReason.equals("其他原因")) {
                        String reason = otherReasonInput.getText().toString().trim();
                        // Blank custom text shows a toast and keeps the dialog open.
                        if(TextUtils.isEmpty(reason)) {
                            TopAnimatedToast.create(context).setMessage("请填写疑问原因！").show();
                        } else {
                            listener.onReasonSelected(reason);
                            dismiss();
                        }
                    } else {
                        if(!TextUtils.isEmpty(selectedReason)) {
                            listener.onReasonSelected(selectedReason);
                            dismiss();
                        } else {
                            TopAnimatedToast.create(context).setMessage("请选择或填写疑问原因！").show();
                        }
                    }
                }
            }
        });
    }

    private void initList() {
        // The field starts locked and only opens when the free-text entry is chosen.
        otherReasonInput.setFocusable(false);
        otherReasonInput.setFocusableInTouchMode(false);
        otherReasonInput.setEnabled(false);

        // Re-fetched through the dialog, which finds the same view because setContentView already
        // ran.
        reasonList = findViewById(R.id.rv_list);
        reasonList.setLayoutManager(new LinearLayoutManager(context));
        reasonList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(
                Rect outRect,
                @NonNull View view,
                @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
                // Every row, including the first, gets a 25 dp top gap, converted to pixels for
                // the device's density.
                int margin = (int) DisplayUtils.dpToPx(view.getContext(), 25);
                outRect.top = margin;
            }
        });
        adapter = new QuestionAdapter(R.layout.item_answer, questions);
        reasonList.setAdapter(adapter);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_reason, null);
        closeButton = view.findViewById(R.id.iv_close);
        reasonList = view.findViewById(R.id.rv_list);
        otherReasonInput = view.findViewById(R.id.et_info);
        confirmButton = view.findViewById(R.id.btn_confirm);
        titleView = view.findViewById(R.id.tv_title);
        titleView.setText("疑问原因");
        setContentView(view);
        // Touching outside the dialog closes it without reporting a reason.
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        show();

        // Runs after show; bindEvents needs the adapter created in initList.
        initList();
        bindEvents();
    }

    @Override
    public void show() { super.show(); }

    public interface ReasonSelectListener {
        void onReasonSelected(String reason);
    }
}
