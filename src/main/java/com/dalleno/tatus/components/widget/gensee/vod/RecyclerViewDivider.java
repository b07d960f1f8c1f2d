/*
 * An ItemDecoration that reserves space under every list row except the last and fills that space
 * with a solid line in the given colour. getItemOffsets pushes the next row down by dividerSize
 * pixels, and onDraw paints a rectangle in that gap. Both methods skip the same rows, so a row
 * gets a line only where space was reserved for it.
 */
package com.dalleno.tatus.components.widget.gensee.vod;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线
 * Draws a line of the given size and colour below every row of a vertical list but the last.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int dividerSize;
    private final Paint paint;

    public RecyclerViewDivider(Context context, int orientation, int dividerSize, int dividerColor) {
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with NO_POSITION, such as one being removed, gets no offset. The row at
        // state.getItemCount() - 1 is last: with 5 items, position 4 gets no bottom gap.
        if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            // Only the bottom edge is offset, so the gap sits between a row and the one below it.
            outRect.set(0, 0, 0, dividerSize);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // This must match the skip rule in getItemOffsets, or a line would be drawn over a row
            // that has no reserved gap.
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, at the top of the gap that
            // getItemOffsets reserved.
            int top = child.getBottom() + params.bottomMargin;
            // The line runs from the list's left padding to its width minus the right padding. It
            // is drawn in onDraw, which paints beneath the rows.
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
        }
    }
}
