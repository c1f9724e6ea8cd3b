/*
 * Full-screen picture viewer. It reads a list of image URLs and a start index from the intent,
 * fills a circular pager with them, and draws one indicator dot per image when there are two or
 * more. onCreate must call initViews before initIndicators and addPageChangeListener, because both
 * use the list and the views it loads. The page listener maps each pager item to a dot by taking
 * the item modulo the image count. The current item is saved in onSaveInstanceState and restored
 * before setCurrentItem.
 */
package com.tormedex.manager.activitys.order;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gyf.barlibrary.ImmersionBar;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.CircleViewPager;
import com.tormedex.manager.adapter.ContentPagerAdapter;

import java.util.ArrayList;

public class CircleShowPictureActivity extends FragmentActivity {

    private ArrayList<String> imageUrls;
    private int position;
    private CircleViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Index of the dot currently drawn as focused; onPageSelected sets that dot back to normal
     * before focusing the new one.
     */
    private int currentIndex;
    private ContentPagerAdapter pagerAdapter;
    private void initIndicators() {
        // 动态布局
        if (imageUrls.size() > 1) {// 如果图片数量大于1的话就显示指示点
            // One dot per image, each with a left margin of 15. Only the dot at the start position
            // gets the focused drawable.
            for (int i = 0; i < imageUrls.size(); i++) {
                ImageView indicatorImage = new ImageView(this);
                indicatorImage.setBackgroundResource(R.drawable.dot_focused);
                if (i == position) {
                    indicatorImage
                            .setBackgroundResource(R.drawable.dot_focused);
                } else {
                    indicatorImage
                            .setBackgroundResource(R.drawable.dot_normal);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 15;
                indicatorLayout.addView(indicatorImage,
                        params);
            }
        }

        // The start position is also handed to the adapter along with the URLs.
        pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager(), imageUrls,position);
        viewPager.setAdapter(pagerAdapter);
    }

    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int currentItem) {
                // Pager items can outnumber images on a circular pager. With 3 images, item 7
                // gives 7 % 3 = 1, which is the second dot.
                int selectedDot = currentItem % imageUrls.size();
                indicatorLayout.getChildAt(currentIndex).setBackgroundResource(
                        R.drawable.dot_normal);
                indicatorLayout.getChildAt(selectedDot).setBackgroundResource(
                        R.drawable.dot_focused);
                currentIndex = selectedDot;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initViews()
    {
        // The "position" extra defaults to 0 when it is absent.
        imageUrls = getIntent().getStringArrayListExtra("imagelist");
        position = getIntent().getIntExtra("position",0);
        viewPager = (CircleViewPager)findViewById(R.id.hot_circle_vp);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏

        setContentView(R.layout.activity_circle_show_picture);
        ImmersionBar config = ImmersionBar.with(this);
        config.statusBarDarkFont(false);
        config.fitsSystemWindows(true);
        config.addTag("PicAndColor");
        config.init();
        initViews();
        initIndicators();
        addPageChangeListener();
        // The restored item replaces position only after the adapter and the dots were built, so
        // it affects just the page chosen by setCurrentItem.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION);
        }
        viewPager.setCurrentItem(position);
    }

    private static final String STATE_POSITION = "STATE_POSITION";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current pager item under STATE_POSITION so that onCreate can restore it.
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
    }
}
