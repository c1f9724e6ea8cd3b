/*
 * Generic ListView adapter that turns each list element into a row by way of a BaseHolder
 * subclass. getView builds a holder only when no recycled view is offered, and stores it in the
 * view's tag. On every call it hands the holder the shared presenter and extras before binding the
 * element at that position.
 */
package app.network;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用绑定数据适配器
 */
public class HolderAdapter<T extends BaseHolder, K extends HolderPresenter> extends BaseAdapter {

    /**
     * Each constructor keeps the caller's list reference rather than copying it, so changes to
     * that list are read by later getView calls.
     */
    private List<Object> items = new ArrayList<>();
    private Class<? extends BaseHolder> holderType;
    /**
     * Stays an empty map unless a constructor supplies one, so the constructors without an extras
     * parameter never pass null extras to holders.
     */
    private Map<Object, Object> extras = new HashMap<>();
    private K presenter;

    public HolderAdapter(List items, Class<? extends BaseHolder> holderType) {
        this.items = items;
        this.holderType = holderType;
    }

    public HolderAdapter(List items, Class<? extends BaseHolder> holderType, K presenter) {
        this.items = items;
        this.holderType = holderType;
        this.presenter = presenter;
    }

    public HolderAdapter(List items, Class<? extends BaseHolder> holderType, Map<Object, Object> extras) {
        this.items = items;
        this.holderType = holderType;
        this.extras = extras;
    }

    public HolderAdapter(List items, Class<? extends BaseHolder> holderType, Map<Object, Object> extras, K presenter) {
        this.items = items;
        this.holderType = holderType;
        this.extras = extras;
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        // A null list yields an empty adapter, so getView is never asked for a row.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder;
        // A recycled row already carries its holder in the tag set below; only new rows go through
        // BaseHolder.create.
        if (convertView == null) {
            holder = BaseHolder.create(parent, holderType);
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = (BaseHolder) convertView.getTag();
        }
        // Reapplied on each call, so every holder, new or recycled, holds this adapter's
        // presenter, which is null for the constructors without one.
        holder.setPresenter(presenter);
        holder.bindItem(parent.getContext(), items.get(position), extras, position, items.size(), items);
        return convertView;
    }
}
