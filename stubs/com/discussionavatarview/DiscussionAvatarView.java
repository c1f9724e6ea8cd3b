// Stand-in for DiscussionAvatarView (a JitPack library, not served): a row of round avatars, each overlapping the
// one before it, loaded from their addresses.
package com.discussionavatarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DiscussionAvatarView extends LinearLayout {
    private static final int AVATAR_DP = 30;
    private static final int OVERLAP_DP = 10;

    public DiscussionAvatarView(Context context) {
        this(context, null);
    }

    public DiscussionAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void initDatas(List<String> urls) {
        removeAllViews();
        int size = dp(AVATAR_DP);
        for (int i = 0; i < urls.size(); i++) {
            CircleImageView avatar = new CircleImageView(getContext());
            avatar.setBorderWidth(dp(1));
            avatar.setBorderColor(0xFFFFFFFF);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = i == 0 ? 0 : -dp(OVERLAP_DP);
            addView(avatar, params);
            Glide.with(getContext()).load(urls.get(i)).into(avatar);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
