package com.tormedex.widget.SwipeListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list whose rows can be swiped left to show actions on their right; the actions are
 * rightViewWidth pixels wide, 0 when the rows have none.
 */
public class SwipeListView extends ListView {

    private int rightViewWidth;

    public SwipeListView(Context context) {
        super(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightViewWidth(int rightViewWidth) {
        this.rightViewWidth = rightViewWidth;
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }
}
