/*
 * Generic infinite-scroll listener that calls the abstract onLoadMore with an increasing page
 * number when the last visible position comes within visibleThreshold of the end. On every scroll
 * it compares the layout manager's item count with the count seen before. After each call loading
 * stays true until the count grows, so one page is asked for at a time, and a shrinking count
 * resets the page number to startingPageIndex.
 */
package app.feed4;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    private int visibleThreshold = 3;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private int startingPageIndex = 0;


    /**
     * Set once in the constructor; its item count, not the adapter's, drives paging.
     */
    private RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(@NonNull LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Returns the largest element, or 0 when the array is empty.
     */
    private final int findMaxPosition(int[] components) {
        int len = components.length;
        int maxPos = 0;
        for (int i = 0; i < len; i = i + 1) {
            if (i == 0) {
                maxPos = components[i];
            } else if (components[i] > maxPos) {
                maxPos = components[i];
            }
        }
        return maxPos;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        RecyclerView.LayoutManager manager = layoutManager;
        int lastVisibleItemPosition;
        // A staggered grid reports one last visible position per span, and the largest is used.
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions((int[]) null);
            lastVisibleItemPosition = this.findMaxPosition(lastVisibleItemPositions);
        }
        else if (manager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else {
            lastVisibleItemPosition = 0;
        }

        // A drop in count resets the page; at 0 items loading is set so the next growth counts as
        // a finished load.
        if (totalItemCount < this.previousTotal) {
            this.currentPage = this.startingPageIndex;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        if (this.loading && totalItemCount > this.previousTotal) {
            this.loading = false;
            this.previousTotal = totalItemCount;
        }

        // With threshold 3 and 20 items, last visible position 17 gives 20, not above 20; position
        // 18 gives 21, so page currentPage + 1 is requested.
        if (!this.loading && lastVisibleItemPosition + this.visibleThreshold > totalItemCount) {
            ++this.currentPage;
            onLoadMore(this.currentPage, totalItemCount, view);
            this.loading = true;
        }
    }


}
