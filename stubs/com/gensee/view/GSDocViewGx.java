/*
 * Stand-in for the Gensee VOD SDK (not served by any registry): the view the player draws the
 * docs in. A plain view here; nothing is drawn.
 */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gensee.pdu.IGSDocView;

public class GSDocViewGx extends View implements IGSDocView {
    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
