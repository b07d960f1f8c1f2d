/*
 * Stand-in for the Gensee VOD SDK (not served by any registry): the view the player draws the
 * video in. A plain view here; nothing is drawn.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {
    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
