/*
 * Backs a reorderable, swipe-to-remove list of service packages, where each row shows an index and
 * type name with delete, edit and drag controls. Touch-driven moves and swipes arrive through the
 * ItemTouchListener callbacks and change the list passed to the constructor directly, so the
 * caller holding that list sees the new order and removals. Row taps go to an OnItemEventListener
 * set through setListener. A long press on the drag handle asks the DragStarter to begin a drag.
 */
package com.tormedex.manager.adapter.packages;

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
import com.tormedex.manager.model.packageManagement.PackageManagementList;

import java.util.Collections;
import java.util.List;

//服务包列表
public class PackageManagementAdapter extends RecyclerView.Adapter<PackageManagementAdapter.PackageViewHolder> implements ItemTouchListener {

    private List<PackageManagementList> items;
    private PackageManagementAdapter.OnItemEventListener listener;
    private DragStarter dragStarter;

    public PackageManagementAdapter(List<PackageManagementList> items, DragStarter dragStarter) {
        this.items = items;
        this.dragStarter = dragStarter;
    }

    @Override
    public void onDragFinished() {
        // Rebinds every row once a drag ends, because onItemMove only reported single moves and
        // did not rebind anything.
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves the item by swapping it with each neighbour in turn, so the items in between shift
        // by one: moving 1 to 3 in [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B], which matches
        // what notifyItemMoved tells the view.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemSwiped(int position) {
        // Keeps at least one row: when only one item is left, a swipe leaves the data unchanged.
        if (items.size() > 1) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(PackageManagementAdapter.PackageViewHolder holder, int position) {
        PackageManagementList model = items.get(position);
        holder.nameText.setText(model.getIndex() + "." + model.getTypeName());
        // setListener must be called before the delete icon is tapped.
        holder.deleteView.setOnClickListener(v -> listener.onDeleteClick(holder.getAdapterPosition()));
        // Returns false, so the long press is not reported as consumed.
        holder.dragHandle.setOnLongClickListener(v -> {
            dragStarter.onStartDrag(holder);
            return false;
        });
        // Positions are read with getAdapterPosition when the tap happens rather than taken from
        // the bound position, so they stay correct after moves that did not rebind the row.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.editView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEditClick(holder.getAdapterPosition());
            }
        });
    }


    @Override
    public PackageManagementAdapter.PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_asset, parent, false);
        return new PackageManagementAdapter.PackageViewHolder(view);
    }

    public class PackageViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView deleteView, dragHandle, editView;

        public PackageViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            dragHandle = itemView.findViewById(R.id.iv_drag);
            deleteView = itemView.findViewById(R.id.iv_top);
            editView = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * The item and edit handlers read this field when tapped and skip a null listener.
     */
    public void setListener(OnItemEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemCleared(int position) {
        SwipeHelperUtils.bindCallback(this, position);
    }

    /**
     * Receives positions from getAdapterPosition, so a tap on a row that has just left the adapter
     * can report RecyclerView.NO_POSITION.
     */
    public interface OnItemEventListener {

        void onDeleteClick(int position);

        void onEditClick(int position);

        void onItemClick(int position);
    }
}
