/*
 * Builds a native title bar in code inside an existing layout view. One fixed-height
 * RelativeLayout holds a back arrow on the start side, a single-line centered title and an
 * end-side row for extra buttons. Callers then set the title, the back click listener and the
 * right-side views. They call transStatusBar when the screen draws under a transparent status bar.
 */
package com.dalleno.tatus.components.navigation;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalleno.tatus.R;
import com.dalleno.tatus.common.utils.DeviceHelper;
import com.dalleno.tatus.common.utils.SizeHelper;

/**
 * 原生标题栏：左边返回箭头，中间标题，右边放按钮
 */
public class FNavigationBar {
    private final ViewGroup barView;
    private final TextView backView;
    private final TextView titleView;
    private final LinearLayout rightLayout;

    /**
     * @param barViewId  the layout's view that holds the bar
     * @param navBarSize bar height in px; 0 or less uses 48dp
     */
    public FNavigationBar(Activity activity, int barViewId, int navBarSize) {
        // The bar height also sizes the square back button and the title's side margins, so all
        // three stay in step.
        int height = navBarSize > 0 ? navBarSize : SizeHelper.dp2Px(48);
        int frontColor = ContextCompat.getColor(activity, R.color.navgation_front_color);

        // The found view has to be a ViewGroup, since the built bar is added to it as a child.
        barView = activity.findViewById(barViewId);
        barView.setBackgroundColor(ContextCompat.getColor(activity, R.color.navgation_bg_color));

        RelativeLayout barLayout = new RelativeLayout(activity);

        //返回箭头
        backView = new TextView(activity);
        backView.setText("←");
        backView.setTextColor(frontColor);
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        backView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(height, height);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        barLayout.addView(backView, backParams);

        //标题，两边留出按钮的位置
        titleView = new TextView(activity);
        titleView.setTextColor(frontColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A margin of one bar height on each side keeps the title clear of the back button. With
        // 48dp, for example, 48dp is reserved at each end, and a longer title ends with an
        // ellipsis.
        titleParams.setMarginStart(height);
        titleParams.setMarginEnd(height);
        barLayout.addView(titleView, titleParams);

        //右边按钮区域
        rightLayout = new LinearLayout(activity);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        barLayout.addView(rightLayout, rightParams);

        // The bar takes the full width and the chosen height. Whatever barView already holds stays
        // there, and the bar is appended after it.
        barView.addView(barLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    //透明状态栏时，标题栏下移一个状态栏的高度
    public void transStatusBar() {
        // This sets the top padding rather than adding to it, so calling it twice does not push
        // the bar down twice; the other paddings are kept.
        barView.setPadding(barView.getPaddingLeft(), DeviceHelper.getStatusBarHeight(),
                barView.getPaddingRight(), barView.getPaddingBottom());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackArrowListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void addRightChild(View view) {
        // Views appear left to right in the order added, packed against the end edge.
        rightLayout.addView(view);
    }
}
