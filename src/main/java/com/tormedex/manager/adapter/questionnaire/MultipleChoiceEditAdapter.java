/*
 * Edits the options of a choice question as a reorderable list of text fields. Each field writes
 * the user's text back into the shared option list at the row's current adapter position. Drag and
 * swipe callbacks reorder or remove options in that same list, and a long press on a row's handle
 * starts a drag through the hosting activity. A swipe never takes the list below two options.
 */
package com.tormedex.manager.adapter.questionnaire;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.studyplan.DragStarter;
import com.tormedex.manager.adapter.studyplan.ItemTouchListener;
import com.tormedex.manager.adapter.studyplan.SwipeHelperUtils;
import com.tormedex.manager.model.questionnaire.MultipleChoiceBean;

import java.util.Collections;
import java.util.List;

/**
 * 选择题编辑项
 */

public class MultipleChoiceEditAdapter extends RecyclerView.Adapter<MultipleChoiceEditAdapter.EditViewHolder>
        implements ItemTouchListener {

    private List<MultipleChoiceBean> options;//选项列表
    private OptionClickListener clickListener;
    private DragStarter dragStarter;
    private Activity activity;
    /**
     * Static, so every instance of this adapter shares one flag; when it is set, the next bind of
     * the last row clears it.
     */
    public static boolean focusPending;

    public MultipleChoiceEditAdapter(List<MultipleChoiceBean> options, Activity activity) {
        this.options = options;
        this.activity = activity;
        // The activity must implement DragStarter, or this cast throws ClassCastException when the
        // adapter is built.
        dragStarter = (DragStarter) activity;
    }

    /**
     * Rows moved during the drag keep their old bindings, so a full refresh rebinds every row,
     * including the position captured in its click listener.
     */
    @Override
    public void onDragFinished() {
        //拖拽完毕之后也要刷新
        notifyDataSetChanged();
    }

    /**
     * Adjacent swaps shift the options between the two positions by one; moving 0 to 2 on [A,B,C]
     * gives [B,A,C] and then [B,C,A].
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
        // Options never drop below two. A swipe on a two-item list leaves it unchanged, and the
        // refresh brings the swiped row back.
        if (options.size() > 2) {
            options.remove(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onItemCleared(int position) {
        // Hands this adapter and the released row's position to SwipeHelperUtils.
        SwipeHelperUtils.bindCallback(this, position);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(EditViewHolder holder, int position) {
        MultipleChoiceBean bean = options.get(position);
        holder.optionEdit.setText(bean.getOption());
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Looks up the option by getAdapterPosition rather than the bound position, so
                // typing after a drag updates the option this row now shows.
                options.get(holder.getAdapterPosition()).setOption(s.toString());
            }
        };
        // The watcher is attached only while the field has focus and is removed when focus leaves,
        // so text set at bind time on an unfocused field is not written back into the option.
        holder.optionEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                holder.optionEdit.addTextChangedListener(watcher);
            } else {
                holder.optionEdit.removeTextChangedListener(watcher);
            }
        });
        if (focusPending && options.size() - 1 == position) {
            focusPending = false;
        }
        holder.dragView.setOnClickListener(v -> clickListener.onItemClick(position));
        // Returning false leaves the long press unconsumed after the drag has been requested.
        holder.dragView.setOnLongClickListener(v -> {
            dragStarter.onStartDrag(holder);
            return false;
        });
    }

    @Override
    public EditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multiple_choice_item_layout, parent, false);
        return new EditViewHolder(view);
    }

    public class EditViewHolder extends RecyclerView.ViewHolder {

        private EditText optionEdit;
        private ImageView dragView;

        public EditViewHolder(View itemView) {
            super(itemView);
            optionEdit = itemView.findViewById(R.id.item_title);
            dragView = itemView.findViewById(R.id.drag_view);
        }

    }

    public void setOnItemClickListener(OptionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OptionClickListener {
        void onItemClick(int position);
    }

}
