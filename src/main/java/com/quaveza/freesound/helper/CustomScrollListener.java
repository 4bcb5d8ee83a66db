package com.quaveza.freesound.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * Logs scroll direction and state changes. The three counters below are refreshed only on downward
 * scrolls, so after an upward scroll they still hold the last downward values.
 */
public class CustomScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The total number of items in the adapter
     */
    private int totalItemCount;

    /**
     * The layout manager of the RecyclerView
     */
    private GridLayoutManager mLayoutManager;

    /**
     * Represents the number of visible items
     */
    private int visibleItemCount;

    /**
     * Position of the first visible item
     */
    private int pastVisiblesItems;

    /**
     * Creates a new instance of CustomScrollListener
     *
     * @param layoutManager the layout manager to be used
     *                      with the RecyclerView
     */
    public CustomScrollListener(GridLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }


    /**
     * Callback method to be invoked when the RecyclerView
     * has been scrolled. This will be called after the
     * scroll has completed.
     * <p/>
     * This callback will also be called if visible item
     * range changes after a layout calculation. In that
     * case, dx and dy will be 0.
     *
     * @param dx The amount of horizontal scroll.
     * @param dy The amount of vertical scroll.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The strings are only used to build the log text. A call with dx or dy equal to 0 comes
        // from a relayout, not from a finger.
        String horizontalScroll = "";
        String verticalScroll = "";

        //scroll right
        if (dx > 0) {
            horizontalScroll = "Right";
            System.out.println("Scrolled " + horizontalScroll);

        } else if (dx < 0) { //scroll left
            horizontalScroll = "Left";
            System.out.println("Scrolled " + horizontalScroll);

        } else {
            System.out.println("No Horizontal Scrolled");
        }

        //scroll down
        if (dy > 0) {
            verticalScroll = "Downwards";
            System.out.println("Scrolled " + verticalScroll);
            // Child count is the number of attached views, not of adapter items, so it can include
            // partly visible rows.
            visibleItemCount = mLayoutManager.getChildCount();
            totalItemCount = mLayoutManager.getItemCount();
            // RecyclerView.NO_POSITION, which is -1, is returned when nothing is laid out, for
            // example when the adapter is empty.
            pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

            Log.d("CustomScroll", "visibleItemCount" + visibleItemCount);
            Log.d("CustomScroll", "totalItemCount" + totalItemCount);
            Log.d("CustomScroll", "pastVisiblesItems" + pastVisiblesItems);

        } else if (dy < 0) { //scroll up
            verticalScroll = "Upwards";
            System.out.println("Scrolled " + verticalScroll);

        } else {
            System.out.println("No Vertical Scrolled");
        }
    }


    /**
     * Callback method to be invoked when RecyclerView's
     * scroll state changes.
     *
     * @param newState The updated scroll state. One of
     *                 #SCROLL_STATE_IDLE, #SCROLL_STATE_DRAGGING
     *                 or #SCROLL_STATE_SETTLING.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // There is no default branch, so any other state value is ignored without logging.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                System.out.println("Scrolling now");
                break;

            case RecyclerView.SCROLL_STATE_SETTLING:
                System.out.println("Scroll Settling");
                break;

            case RecyclerView.SCROLL_STATE_IDLE:
                System.out.println("The RecyclerView is not scrolling");
                break;
        }
    }

}
