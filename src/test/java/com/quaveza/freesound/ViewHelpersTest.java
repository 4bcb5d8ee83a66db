/*
 * Checks two view helpers under Robolectric, with no device. The helper lays out a three-column
 * RecyclerView of six plain views at 300 by 300 pixels and turns the offsets a
 * RecyclerViewMarginDp gives each child into one string, so one assertion covers a whole grid.
 */
package com.quaveza.freesound;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quaveza.freesound.helper.RecyclerViewMarginDp;
import com.quaveza.freesound.view.Ration2to3ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {

    /** Lays out six items in three columns and gives each item's offsets as left,top,right,bottom. */
    private static String offsets(RecyclerViewMarginDp margin) {
        final Context context = RuntimeEnvironment.getApplication();
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(context)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        // Layout must run so the grid has child views; without it getChildCount is 0 and the
        // string is empty.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 300);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Rect rect = new Rect();
            margin.getItemOffsets(rect, grid.getChildAt(i), grid, null);
            out.append(rect.left).append(',').append(rect.top).append(',').append(rect.right).append(',').append(rect.bottom).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void marginSplitsTheSpacingBetweenColumns() {
        Context context = RuntimeEnvironment.getApplication();
        // Inner offsets of neighbouring columns add to 12 (4 + 8, 8 + 4), outer edges get 12, and
        // only the first row gets a top offset.
        assertEquals("12,12,4,12 8,12,8,12 4,12,12,12 12,0,4,12 8,0,8,12 4,0,12,12",
                offsets(new RecyclerViewMarginDp(context, 3, 12, true, true)));
        // Here outer edges get 0, the 12 splits as 8 and 4 between columns, and the second row
        // takes the top 12.
        assertEquals("0,0,8,0 4,0,4,0 8,0,0,0 0,12,8,0 4,12,4,0 8,12,0,0",
                offsets(new RecyclerViewMarginDp(context, 3, 12, false, true)));
        RecyclerViewMarginDp header = new RecyclerViewMarginDp(context, 3, 12, true, false);
        header.setHasHeader(true);
        // With a header, child 0 gets no offsets, the next two get 12 above and below, the last
        // three 12 below only.
        assertEquals("0,0,0,0 0,12,0,12 0,12,0,12 0,0,0,12 0,0,0,12 0,0,0,12", offsets(header));
    }

    @Test
    public void ratioImageViewIsHalfAsTallAsWide() {
        Ration2to3ImageView image = new Ration2to3ImageView(RuntimeEnvironment.getApplication());
        // The EXACTLY height of 50 is not kept: 601 wide gives 300, half the width with the
        // remainder dropped.
        image.measure(View.MeasureSpec.makeMeasureSpec(601, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        assertEquals(601, image.getMeasuredWidth());
        assertEquals(300, image.getMeasuredHeight());
    }
}
