/*
 * A TextView subclass with only the code and XML constructors; it adds no behavior beyond its own
 * type.
 */
package com.dalleno.tatus.components.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示图标字符的文字控件
 */
public class IconTextView extends TextView {

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
