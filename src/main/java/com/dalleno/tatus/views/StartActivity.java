/*
 * Runs a four-page onboarding pager with a row of indicator dots. InitViews inflates the pages and
 * wires the pager with this activity as its page listener. InitDots then binds the dot images to
 * those pages and highlights the first. Each selected page moves the highlight, and the dot row is
 * hidden on the last page. The pages, pager and adapter are cleared only when the activity is
 * finishing.
 */
package com.dalleno.tatus.views;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.dalleno.tatus.R;
import com.dalleno.tatus.components.FBaseActivity;
import com.dalleno.tatus.views.adapter.StartAdapter;

import java.util.ArrayList;
import java.util.List;

//新手帮助界面
public class StartActivity extends FBaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager vpPager;
    private LinearLayout llLayout;
    private StartAdapter pageAdapter;
    private List<View> views;
    private ImageView[] dotsViews;
    private int currentIndex;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start_page_layout);

        lightStatusBar = false;
    }

    @Override
    protected void initElements() {

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initInterface() {
        // Order matters: InitDots sizes its array from views, which InitViews creates, so swapping
        // the calls would throw.
        InitViews();
        InitDots();
    }

    @Override
    protected void onThemeChange(boolean isDark) {
    }

    /**
     * Requires newuser_ll to hold at least views.size() children, four here, and each must be an
     * ImageView. Fewer children leave null slots, and other view types fail the cast.
     */
    protected void InitDots() {
        llLayout = findViewById(R.id.newuser_ll);
        if (dotsViews == null) {
            dotsViews = new ImageView[views.size()];
        }

        for (int i = 0; i < views.size(); i++) {
            dotsViews[i] = (ImageView) llLayout.getChildAt(i);
        }

        currentIndex = 0;
        dotsViews[currentIndex].setImageResource(R.mipmap.start_dot_pres);

    }

    @SuppressLint("InflateParams")
    protected void InitViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The null checks make repeat calls reuse the existing pages, adapter and listener instead
        // of inflating again or registering twice.
        if (views == null) {
            views = new ArrayList<View>();
            views.add(inflater.inflate(R.layout.view_start_page_one_layout, null));
            views.add(inflater.inflate(R.layout.view_start_page_two_layout, null));
            views.add(inflater.inflate(R.layout.view_start_page_three_layout, null));
            views.add(inflater.inflate(R.layout.view_start_page_four_layout, null));
        }

        if (pageAdapter == null) {
            pageAdapter = new StartAdapter(views, getApplicationContext(), this);
        }
        if (vpPager == null) {
            vpPager = findViewById(R.id.newuser_viewpager);
            vpPager.setAdapter(pageAdapter);
            vpPager.addOnPageChangeListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.DestroyHand();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurDot(position);
    }

    /**
     * Out-of-range and already-current positions are ignored. Moving from 0 to 3 with four pages
     * highlights dot 3, resets dot 0, and hides the row because 3 is the last index. Returning to
     * 2 shows the row again.
     */
    protected void setCurDot(int positon) {
        if (positon < 0 || positon > views.size() - 1 || currentIndex == positon) {
            return;
        }
        dotsViews[positon].setImageResource(R.mipmap.start_dot_pres);
        dotsViews[currentIndex].setImageResource(R.mipmap.start_dot);
        currentIndex = positon;
        if (currentIndex == views.size() - 1) {
            llLayout.setVisibility(View.GONE);
        } else {
            llLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isFinishing is false when the activity is only being recreated, so this cleanup runs only on
     * a real exit.
     */
    protected void DestroyHand() {
        if (this.isFinishing()) {
            if (views != null) {
                views.clear();
            }
            if (vpPager != null) {
                vpPager.removeAllViews();
            }
            if (pageAdapter != null) {
                pageAdapter.Destroy();
            }
            System.gc();
        }
    }
}
