/*
 * Draws a horizontal progress bar out of RoundRectView children: a full-width track and, unless
 * the two amounts are equal, a left-aligned fill. The fill's width is the ratio actualNum/totalNum
 * of the track. Each draw call first removes all children, so repeated calls replace the bar
 * instead of stacking. The two draw methods differ only in where the width comes from: the screen
 * width minus a 65 dp dimension, or a pixel width supplied by the caller.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.sysinfo.ScreenUtils;

import com.tormedex.manager.R;
import com.tormedex.widget.single.RoundRectView;

public class RefundScheduleView extends RelativeLayout {
    /**
     * Corner radius passed to every RoundRectView. It is 2.5 only when the view is built without
     * an attribute set.
     */
    float radius = 2.5f; 
	public RefundScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        if(attrs!=null){
	        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RefundScheduleView);
	        // Reads the first attribute of the styleable as a whole pixel offset, defaulting to 2.
	        // With an attribute set present, the radius therefore becomes an integer pixel value,
	        // even when that attribute is absent.
	        radius = typedArray.getDimensionPixelOffset(0, 2);
        }
    }
    
    public void drawSchedule(float actualNum,float totalNum){
    	removeAllViews();
    	
    	// Casts the context to Activity to get the screen size, so this method needs an Activity
    	// context; drawScheduleWithWidth does not.
    	int widths = ScreenUtils.getScreenSize((Activity) getContext())[0] - getContext().getResources().getDimensionPixelOffset(R.dimen.sixty_five_dp);
    	int height = getContext().getResources().getDimensionPixelOffset(R.dimen.twenty_five_dp);
    	// Exact float comparison: only when the two amounts are equal is a single bar drawn in the
    	// complete colour, with no fill on top.
    	if(actualNum == totalNum){
    		addView(new RoundRectView(getContext(), widths, height,getContext().getResources().getColor(R.color.water), radius), new LayoutParams(widths, height));
    	}else{
	    	addView(new RoundRectView(getContext(), widths, height,getContext().getResources().getColor(R.color.light_green), radius), new LayoutParams(widths, height));
	    	
	    	// Float division, truncated only at the int cast: width 1000, actualNum 3 and totalNum
	    	// 4 give a 750 px fill. An actualNum above totalNum gives a fill wider than the track.
	    	int curWidth = (int) (widths * (actualNum / totalNum));
	    	
	    	RoundRectView roundRectView = new RoundRectView(getContext(), curWidth, height,getContext().getResources().getColor(R.color.green), radius);
	    	LayoutParams layoutParams = new LayoutParams(curWidth, height);
	    	layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			addView(roundRectView, layoutParams);
    	}
    }
	
    public void drawScheduleWithWidth(float actualNum,float totalNum,int widths){
    	removeAllViews();
    	
    	int height = getContext().getResources().getDimensionPixelOffset(R.dimen.twenty_five_dp);
    	if(actualNum == totalNum){
    		addView(new RoundRectView(getContext(), widths, height,getContext().getResources().getColor(R.color.water), radius), new LayoutParams(widths, height));
    	}else{
	    	addView(new RoundRectView(getContext(), widths, height,getContext().getResources().getColor(R.color.light_green), radius), new LayoutParams(widths, height));
	    	
	    	// Same calculation as in drawSchedule, applied to the supplied width.
	    	int curWidth = (int) (widths * (actualNum / totalNum));
	    	
	    	RoundRectView roundRectView = new RoundRectView(getContext(), curWidth, height,getContext().getResources().getColor(R.color.green), radius);
	    	LayoutParams layoutParams = new LayoutParams(curWidth, height);
	    	layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			addView(roundRectView, layoutParams);
    	}
    }
	
}
