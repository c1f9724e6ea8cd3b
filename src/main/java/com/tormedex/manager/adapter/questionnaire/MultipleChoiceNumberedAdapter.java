/*
 * Edits the options of a choice question inside a dialog and numbers each text field "1.", "2."
 * and so on from its position. The option list passed to the constructor is shared: typed text,
 * drag reorders and swipe removals all change it in place. A long press on a row's handle asks the
 * dialog, as DragStarter, to start a drag. When the static focusPending flag is set, binding the
 * last row opens the keyboard on it once.
 */
package com.tormedex.manager.adapter.questionnaire;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.studyplan.DragStarter;
import com.tormedex.manager.adapter.studyplan.ItemTouchListener;
import com.tormedex.manager.adapter.studyplan.SwipeHelperUtils;
import com.tormedex.manager.model.questionnaire.MultipleChoiceBean;
import com.tormedex.manager.utils.UiUtils;

import java.util.Collections;
import java.util.List;

/**
 * 选择题带编号的选项编辑项
 */

public class MultipleChoiceNumberedAdapter extends RecyclerView.Adapter<MultipleChoiceNumberedAdapter.NumberedViewHolder>
        implements ItemTouchListener {

    private List<MultipleChoiceBean> options;//选项列表
    private NumberedClickListener clickListener;
    private DragStarter callback;
    private Dialog dialog;
    private Context context;
    /**
     * Static, so every instance shares it; it is cleared as soon as the last row is bound while it
     * is set.
     */
    public static boolean focusPending;

    public MultipleChoiceNumberedAdapter(List<MultipleChoiceBean> options, Dialog dialog, Context context) {
        this.options = options;
        this.dialog = dialog;
        this.context = context;
        // The dialog must implement DragStarter, or this cast throws ClassCastException.
        callback = (DragStarter) dialog;
    }

    /**
     * Numbers come from the bound position, so this full refresh renumbers rows that
     * notifyItemMoved only moved.
     */
    @Override
    public void onDragFinished() {
        //拖拽完毕之后也要刷新
        notifyDataSetChanged();
    }

    /**
     * Walks from the source to the target one neighbour swap at a time; moving 3 to 1 on [A,B,C,D]
     * swaps (3,2) and then (2,1), giving [A,D,B,C].
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(options, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(options, i, i - 1);
            }
        }

        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public void onItemSwiped(int position) {
        // Options never drop below two. Swiping on a two-item list keeps both, and the refresh
        // brings the swiped row back.
        if (options.size() > 2) {
            options.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onItemCleared(int position) {
        // Gives SwipeHelperUtils this adapter and the position of the released row.
        SwipeHelperUtils.bindCallback(this, position);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(NumberedViewHolder holder, int position) {
        MultipleChoiceBean bean = options.get(position);
        holder.optionEdit.setText(bean.getOption());
        // This adapter turns on the number view in the item layout; position 0 reads "1.".
        holder.numberView.setVisibility(View.VISIBLE);
        holder.numberView.setText((position + 1) + ".");
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the holder's current adapter position, so the text goes to the option this
                // row shows now, even when rows moved without a rebind.
                options.get(holder.getAdapterPosition()).setOption(s.toString());
            }
        };
        // Adding the watcher only on focus and removing it on blur means text set while binding an
        // unfocused field is not copied back into the list.
        holder.optionEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                holder.optionEdit.addTextChangedListener(watcher);
            } else {
                holder.optionEdit.removeTextChangedListener(watcher);
            }
        });
        // Only the last row opens the keyboard, and only once for each time the flag is set; the
        // context must be an Activity for this cast to succeed.
        if (focusPending && options.size() - 1 == position) {
            UiUtils.showKeyboardForEditText(holder.optionEdit, (Activity) context);
            focusPending = false;
        }
        holder.dragView.setOnClickListener(v -> clickListener.onItemClick(position));
        // Returns false so the long press is not consumed after the drag is requested.
        holder.dragView.setOnLongClickListener(v -> {
            callback.onStartDrag(holder);
            return false;
        });
    }

    @Override
    public NumberedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multiple_choice_item_layout, parent, false);
        return new NumberedViewHolder(view);
    }

    public class NumberedViewHolder extends RecyclerView.ViewHolder {

        private EditText optionEdit;
        private ImageView dragView;
        private TextView numberView;

        public NumberedViewHolder(View itemView) {
            super(itemView);
            optionEdit = itemView.findViewById(R.id.item_title);
            dragView = itemView.findViewById(R.id.drag_view);
            numberView = itemView.findViewById(R.id.tv_option_num);
        }

    }

    public void setOnItemClickListener(NumberedClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface NumberedClickListener {
        void onItemClick(int position);
    }

}
