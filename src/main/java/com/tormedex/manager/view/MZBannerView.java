/*
 * Shows a list of items as swipeable pages in a ViewPager that fills the whole frame. setPages
 * copies the data and installs a new adapter. For each page it instantiates, the adapter gets a
 * new holder from the creator, has it make and bind the page, and adds the page to the container.
 * The page view itself is the key that isViewFromObject compares and destroyItem removes.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of swipeable pages. setPages gives the data, one page per item, and the creator of the
 * MZViewHolder that makes and fills each page.
 */
public class MZBannerView extends FrameLayout {

    public interface HolderCreator<T> {
        MZViewHolder<T> createViewHolder();
    }

    private final ViewPager pager;

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public <T> void setPages(List<T> data, HolderCreator<T> creator) {
        // A copy: later changes to the caller's list do not change the pages until setPages is
        // called again.
        final List<T> pages = new ArrayList<>(data);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each instantiated page gets its own new holder; holders are never reused.
                MZViewHolder<T> holder = creator.createViewHolder();
                View page = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, pages.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
