/*
 * Feeds a sticky-header list of diaries grouped by creation month. getView binds a recycled row
 * through DiaryViewHolder, builds a fresh picture-grid adapter for each row with this adapter as
 * its presenter, and handles the expand toggle for long text and the delete icon. getHeaderId and
 * getHeaderView derive the month group and its label from the same creation time. The expanded
 * state is stored on each Diary, so it survives row recycling, and delete taps go to the listener
 * set by setOnItemActionListener.
 */
package com.tormedex.manager.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.network.HolderAdapter;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.DiaryImageItem;
import com.tormedex.manager.model.Diary;
import com.tormedex.manager.view.ImagePreviewDialog;
import com.tormedex.widget.single.NoScrollGridView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiaryListAdapter extends BaseAdapter implements StickyListHeadersAdapter, OnDiaryPictureClickListener {
    /**
     * The constructor replaces this empty list with the caller's list reference, so later changes
     * to that list appear once the adapter is refreshed.
     */
    List<Diary> diaries = new ArrayList<Diary>();
    Context context;
    /**
     * One preview popup is created per adapter and reused for every picture tap.
     */
    ImagePreviewDialog previewPopup;
    OnItemClickListener listener;
    /**
     * When true, rows hide the delete icon and never register a delete click handler.
     */
    boolean readOnly;

    @Override
    public int getCount() {
        return diaries.size();
    }

    @Override
    public Object getItem(int position) {
        return diaries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public DiaryListAdapter(Context context, List<Diary> diaries, boolean readOnly) {
        this.diaries = diaries;
        this.context = context;
        this.readOnly = readOnly;
        previewPopup = new ImagePreviewDialog(context,false);
    }

    @Override
    public void showPictures(Diary diary, int position) {
        // Diaries without pictures open nothing. Otherwise the popup is shown centred over the
        // activity's decor view, so the context given to the constructor must be a BaseActivity or
        // the cast fails.
        if (diary.getPictures().length > 0) {
            previewPopup.showDiary(diary, position);
            previewPopup.showAtLocation(((BaseActivity)context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DiaryViewHolder viewHolder;
        View view;
        // View-holder reuse: a new row is inflated and its views are looked up once, then cached
        // in the tag for later binds.
        if (convertView == null) {
            viewHolder = new DiaryViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_diary, null);
            viewHolder.patientNameView = (TextView) view.findViewById(R.id.diary_patient_name);
            viewHolder.timeView = (TextView) view.findViewById(R.id.diary_time);
            viewHolder.deleteIcon = (ImageView) view.findViewById(R.id.diary_delete_icon);
            viewHolder.addressView = (TextView) view.findViewById(R.id.diary_address);
            viewHolder.contentView = (TextView) view.findViewById(R.id.diary_content);
            viewHolder.pictureGrid = (NoScrollGridView) view.findViewById(R.id.diary_picture_grid);
            viewHolder.expandView = (TextView) view.findViewById(R.id.diary_expand_text);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (DiaryViewHolder) convertView.getTag();
        }

        Diary diary = diaries.get(position);
        viewHolder.patientNameView.setText(diary.getPatientName());
        viewHolder.timeView.setText(DateUtil2.formatDateTime(diary.getCreateTime(), DateUtil2.chineseMonthDayPattern));
        viewHolder.addressView.setText(diary.getServiceAddress());
        viewHolder.contentView.setText(diary.getContent());

        // A new grid adapter is built on each bind; the map hands the current diary to the
        // DiaryImageItem cells, and this adapter, an OnDiaryPictureClickListener, is passed as the
        // presenter.
        Map<Object, Object> models = new HashMap<>();
        models.put("diary", diary);
        HolderAdapter gridAdapter = new HolderAdapter<>(Arrays.asList(diary.getPictures()), DiaryImageItem.class, models, this);
        viewHolder.pictureGrid.setAdapter(gridAdapter);

        // This overrides the full text set above. An 80-character text shows its first 50
        // characters plus an ellipsis and the toggle appears; text of 50 characters or fewer shows
        // in full with the toggle hidden.
        if (diary.getContent().length() > 50) {
            viewHolder.contentView.setText(diary.getContent().substring(0,50)+"...");
            viewHolder.expandView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contentView.setText(diary.getContent());
            viewHolder.expandView.setVisibility(View.GONE);
        }

        // A diary left expanded gets its full text and collapse label back here, because the
        // truncated text was applied first.
        if (viewHolder.expandView.getVisibility() == View.VISIBLE) {
            if (diary.isShowAll()) {
                viewHolder.expandView.setText("收起");
                viewHolder.contentView.setText(diary.getContent());
            } else {
                viewHolder.expandView.setText("全文");
            }
            // The click flips showAll on the bean and updates the two views directly without
            // refreshing the adapter; because the flag lives on the Diary, a later rebind shows
            // the same state.
            viewHolder.expandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(diary.isShowAll()) {
                        viewHolder.expandView.setText("全文");
                        viewHolder.contentView.setText(diary.getContent().substring(0,50)+"...");
                        diary.setShowAll(false);
                    } else {
                        viewHolder.expandView.setText("收起");
                        viewHolder.contentView.setText(diary.getContent());
                        diary.setShowAll(true);
                    }
                }
            });
        }


        if (readOnly) {
            viewHolder.deleteIcon.setVisibility(View.GONE);
        } else {
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
            // The row position is captured at bind time, while the listener field is read at click
            // time, so a listener set after binding still receives the click.
            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

        }
        return view;
    }


    @Override
    public long getHeaderId(int position) {
        Diary diary = diaries.get(position);
        String monthDate = DateUtil2.formatDateTime(diary.getCreateTime(), DateUtil2.yearMonthPattern);

        return DateUtil2.parseDate(monthDate, DateUtil2.yearMonthPattern).getTime();
    }

    @Override
    public View getHeaderView(int position, View headerView, ViewGroup parent) {
        final HeaderViewHolder viewHolder;
        View view;
        if (headerView == null) {
            viewHolder = new HeaderViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_diary_header, null);
            viewHolder.dateView = (TextView) view.findViewById(R.id.diary_date);
            view.setTag(viewHolder);
        } else {
            view = headerView;
            viewHolder = (HeaderViewHolder) headerView.getTag();
        }

        Diary diary = diaries.get(position);
        String monthDate = DateUtil2.formatDateTime(diary.getCreateTime(), DateUtil2.yearMonthPattern);
        viewHolder.dateView.setText(monthDate);
        return view;
    }

    class HeaderViewHolder {
        TextView dateView;
    }

    class DiaryViewHolder {
        TextView patientNameView;
        TextView timeView;
        ImageView deleteIcon;
        TextView addressView;
        TextView contentView;
        NoScrollGridView pictureGrid;
        TextView expandView;
    }

    /**
     * Sets the receiver of delete-icon taps; until it is set, those taps do nothing.
     */
    public void setOnItemActionListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
