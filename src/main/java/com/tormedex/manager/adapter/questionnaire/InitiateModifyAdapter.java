/*
 * Shows an editable, reorderable list of questions in a RecyclerView and numbers each row from its
 * position. Drag and swipe events arrive through the ItemTouchListener methods, which reorder or
 * remove entries in place in the list passed to the constructor and then notify the view. A long
 * press on a row's drag handle asks the DragStarter to begin a drag. Every bind writes the row
 * number into the model, so a full refresh renumbers all rows.
 */
package com.tormedex.manager.adapter.questionnaire;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.studyplan.DragStarter;
import com.tormedex.manager.adapter.studyplan.ItemTouchListener;
import com.tormedex.manager.adapter.studyplan.SwipeHelperUtils;
import com.tormedex.manager.model.questionnaire.InitiateModifyQuestionnaire;

import java.util.Collections;
import java.util.List;

public class InitiateModifyAdapter extends RecyclerView.Adapter<InitiateModifyAdapter.QuestionViewHolder>
        implements ItemTouchListener {

    private List<InitiateModifyQuestionnaire> questions;//题目列表
    private OnItemClickListener listener;
    private DragStarter callback;

    public InitiateModifyAdapter(List<InitiateModifyQuestionnaire> questions, DragStarter callback) {
        this.questions = questions;
        this.callback = callback;
    }

    /**
     * notifyItemMoved does not rebind rows during the drag, so without this refresh the serial
     * numbers set in onBindViewHolder would still show the order from before the drag.
     */
    @Override
    public void onDragFinished() {
        //拖拽完毕之后也要刷新
        notifyDataSetChanged();
    }

    /**
     * Moves by swapping neighbours one step at a time, which shifts the items in between by one
     * and keeps their order; on [A,B,C,D,E], moving 1 to 4 swaps (1,2), (2,3), (3,4) and gives
     * [A,C,D,E,B].
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(questions, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(questions, i, i - 1);
            }
        }

        notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public void onItemSwiped(int position) {
        // A swipe never removes the last remaining question.
        if (questions.size() > 1) {
            questions.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onItemCleared(int position) {
        SwipeHelperUtils.bindCallback(this, position);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        InitiateModifyQuestionnaire questionnaire = questions.get(position);
        // The serial number is the position plus one, so the first row reads "1." followed by the
        // question text.
        questionnaire.setSerialNumber(position + 1);
        holder.titleView.setText(questionnaire.getSerialNumber() + "." + questionnaire.getQuestion());
        // getAdapterPosition gives the row's current index, which stays correct after moves that
        // did not rebind this holder.
        holder.dragView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
        holder.dragView.setOnLongClickListener(v -> {
            callback.onStartDrag(holder);
            return false;
        });
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.initiate_modify_item_layout, parent, false);
        return new QuestionViewHolder(view);
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView dragView;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            dragView = itemView.findViewById(R.id.drag_view);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
