/*
 * Driven by RecyclerView scroll callbacks. Subclasses supply onLoadMore, and the page counter, the
 * last seen item count and the loading flag belong to one grid.
 */
package com.apps.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once for each further page when the grid is scrolled within a few rows of its
 * end, and again only after that page has grown the list.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 2;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so the first call only records the current item count as the baseline before it
     * decides whether to load.
     */
    private boolean loading = true;
    private GridLayoutManager layoutManager;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // The threshold counts items, not rows: 2 rows times the span count, for example 6 items
        // for a 3-column grid.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Example: 10 items and threshold 6. Last visible position 4 gives 4 + 6 = 10 >= 10, so
        // page 1 is requested and loading stays true until the count grows past 10. If a page adds
        // nothing, no further page is ever requested.
        if (!loading && totalItemCount > 0 && lastVisibleItemPosition + visibleThreshold >= totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
