/*
 * Stand-in for the Gensee VOD SDK (not served by any registry): the touch events of a doc view.
 */
package com.gensee.doc;

import com.gensee.pdu.IGSDocView;

public interface OnDocViewEventListener {
    /** Returns true when the click was handled. */
    boolean onSingleClicked(IGSDocView docView);

    boolean onDoubleClicked(IGSDocView docView);

    /** A horizontal swipe that reached the end of the page. */
    boolean onEndHDirection(IGSDocView docView, int direction, int distance);
}
