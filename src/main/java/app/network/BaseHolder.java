/*
 * Base for list row holders: create instantiates a subclass reflectively and inflates its root
 * view through ViewInjector, then HolderAdapter calls setPresenter and bindItem for each row.
 * bindItem passes down to bindPosition and then to bind, dropping arguments at each step, so
 * subclasses override whichever level needs the position, count, extras or full list.
 */
package app.network;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ui.inject.ViewInjector;

import java.util.List;
import java.util.Map;

public class BaseHolder<K extends HolderPresenter> {
    /**
     * holder对应的presenter
     */
    public K presenter;
    private View rootView;

    /**
     * holderType needs an accessible no-argument constructor. If creating the holder or initView
     * throws, the trace is printed and the result is null or has no root view.
     */
    public static <T extends BaseHolder> T create(ViewGroup parent, Class<? extends BaseHolder> holderType) {
        BaseHolder holder = null;
        try {
            holder = holderType.newInstance();
            holder.initView(parent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) holder;
    }

    protected void initView(ViewGroup parent) {
        Context context = parent.getContext();
        rootView = ViewInjector.sharedInstance().createView(this, context);
    }

    public View getRootView() {
        return rootView;
    }

    protected void bindPosition(Context context, Object item, Map<Object, Object> extras, int position, int count) {
        bind(context, item);
    }


    protected void bindItem(Context context, Object item, Map<Object, Object> extras, int position, int count, List<Object> items) {
        bindPosition(context, item, extras, position, count);
    }

    protected void bind(Context context, Object item) {
    }

    /**
     * Unchecked cast: K erases to HolderPresenter, so a presenter of another type is only caught
     * where subclass code reads the field as its own type.
     */
    public <P extends HolderPresenter> void setPresenter(P presenter) {
        this.presenter = (K) presenter;
    }
}
