/*
 * Pads each cell of a grid RecyclerView so that columns and rows are separated by one fixed
 * spacing, given in dp and turned into pixels once in the constructor. getItemOffsets splits that
 * spacing between the left and right of each cell by column, and adds top or bottom padding
 * depending on whether the outer edges are included. When a header is flagged, positions -1 and 0
 * get no padding at all.
 */
package com.quaveza.freesound.helper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class RecyclerViewMarginDp extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeSideEdge;
    private boolean includeEdge = false;
    private Context context;
    private boolean hasHeader = false;

    public RecyclerViewMarginDp(Context context, int spanCount, int spacing, boolean includeEdge, boolean includeSideEdge) {
        this.context = context;
        this.spanCount = spanCount;
        // The context must be set before this line, because dpToPx reads its display metrics.
        this.spacing = dpToPx(spacing);
        this.includeEdge = includeEdge;
        this.includeSideEdge = includeSideEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        // Columns come from the adapter position alone, so an item at position 7 with 3 spans sits
        // in column 1.
        int column = position % spanCount; // item column
        if (hasHeader && (position == -1 || position == 0)) return;
        if (includeEdge) {
            if (includeSideEdge) {
                // With 3 spans and 30px spacing, columns 0, 1 and 2 get left 30, 20, 10 and right
                // 10, 20, 30, so every gap and both outer edges come to 30px.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            }

            // Only the first row gets top spacing; every row gets bottom spacing, which also
            // closes the grid's lower edge.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            if (includeSideEdge) {
                // With 3 spans and 30px, left is 0, 10, 20 and right is 20, 10, 0, so the outer
                // edges stay flush and each inner gap is 30px.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            }

            // Here only rows after the first get top spacing, so space appears between rows but
            // not above or below the grid.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

    private int dpToPx(int dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return Math.round(px);
    }

    public boolean isHasHeader() {
        return hasHeader;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }
}
