/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and turns two gestures into listener calls. A pull
 * down goes from the SwipeRefreshLayout straight to onRefresh. A downward scroll that reaches the
 * end of the list goes through loadMore, which calls onLoadMore only when load more is on, more
 * pages remain, no load is running and no refresh indicator is showing. The loadingMore flag and
 * the refresh indicator are set when a request starts, and the caller must end each request with
 * setPullLoadMoreCompleted or one of its aliases, or no further load more is started. The list
 * starts with a vertical LinearLayoutManager.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A RecyclerView inside a SwipeRefreshLayout: pulling down asks the listener to refresh, scrolling to
 * the last item asks it to load more. The caller reports the end of either with setPullLoadMoreCompleted.
 * The several names that the callers use for the same step call one method each.
 */
public class PullLoadMoreRecyclerView extends FrameLayout {

    /** Asked to refresh (pull down) and to load the next page (end of the list reached). */
    public interface OnPullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The same listener under the other name that callers use. */
    public interface PullLoadMoreListener extends OnPullLoadMoreListener {
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    /**
     * Null until setOnPullLoadMoreListener is called; until then both gestures lead to no listener
     * call.
     */
    private OnPullLoadMoreListener listener;
    /**
     * Gates load more only; pull down is switched through the SwipeRefreshLayout's enabled state
     * instead.
     */
    private boolean pushRefreshEnable = true;
    /**
     * Set false by the caller when the last page has arrived, so reaching the end no longer asks
     * for more.
     */
    private boolean hasMore = true;
    /**
     * True from the moment onLoadMore is called until the caller clears it, which stops the
     * repeated onScrolled calls at the end of the list from asking for the same page twice.
     */
    private boolean loadingMore;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        // Default layout; setLayoutManager or the layout-named methods below replace it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 means the content moved toward its end, and canScrollVertically(1) false
                // means the end is reached. An upward scroll never triggers a load, and the 0, 0
                // call made after a layout is excluded by dy > 0.
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // Any one of these blocks the request: no listener, load more off, no more pages, a load
        // already running, or a refresh indicator showing, so a load more is not started while a
        // refresh is in progress.
        if (listener == null || !pushRefreshEnable || !hasMore || loadingMore || swipeRefreshLayout.isRefreshing()) {
            return;
        }
        // Set before the callback so that a listener which completes synchronously can clear it
        // again inside onLoadMore without being overwritten.
        loadingMore = true;
        listener.onLoadMore();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setOnPullLoadMoreListener(OnPullLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Pull down to refresh on or off. */
    public void setPullRefreshEnable(boolean enable) {
        // Disabling the SwipeRefreshLayout stops the pull gesture; load more is left as it is.
        swipeRefreshLayout.setEnabled(enable);
    }

    /** Load more at the end of the list on or off. */
    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnable = enable;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Only shows or hides the indicator, with no listener call; while it shows, load more is also
     * blocked.
     */
    public void setIsRefresh(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Lets the caller set the guard directly; passing false without new data lets the next scroll
     * to the end ask again.
     */
    public void setIsLoadMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /** A vertical list. */
    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /** Ends a refresh or a load more. */
    public void setPullLoadMoreCompleted() {
        // Clears both, so whichever request was running is ended; when nothing runs the call has
        // no further effect.
        swipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
    }

    /** Shows the refresh indicator and asks the listener to refresh. */
    public void refresh() {
        // setRefreshing(true) does not notify the SwipeRefreshLayout's own listener, so onRefresh
        // is called here directly.
        swipeRefreshLayout.setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void showRefreshing() {
        // Indicator only, without a listener call.
        swipeRefreshLayout.setRefreshing(true);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    public void scrollToBottom() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // With no adapter or no items there is no last position, so nothing scrolls; with 12 items
        // it scrolls to position 11.
        if (adapter != null && adapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    // The other names that callers use for the steps above.

    public void initLayout() { setLinearLayout(); }

    /**
     * Each layout-named alias here installs a new vertical LinearLayoutManager, replacing any
     * manager set through setLayoutManager; each finish-named alias below ends both a refresh and
     * a load more.
     */
    public void initLayoutManager() { setLinearLayout(); }

    public void setupLayout() { setLinearLayout(); }

    public void setUpLayout() { setLinearLayout(); }

    public void setupLinearLayout() { setLinearLayout(); }

    public void setVerticalLayout() { setLinearLayout(); }

    public void init() { setLinearLayout(); }

    public void initList() { setLinearLayout(); }

    public void initView() { setLinearLayout(); }

    public void initRecyclerView() { setLinearLayout(); }

    public void initFooter() { setLinearLayout(); }

    public void setupRefresh() { setLinearLayout(); }

    public void finishLoading() { setPullLoadMoreCompleted(); }

    public void setLoadCompleted() { setPullLoadMoreCompleted(); }

    public void completeLoading() { setPullLoadMoreCompleted(); }

    public void finishLoad() { setPullLoadMoreCompleted(); }

    public void stopRefresh() { setPullLoadMoreCompleted(); }

    public void stopRefreshing() { setPullLoadMoreCompleted(); }

    public void loadCompleted() { setPullLoadMoreCompleted(); }

    public void complete() { setPullLoadMoreCompleted(); }

    public void loadFinished() { setPullLoadMoreCompleted(); }

    public void onLoadComplete() { setPullLoadMoreCompleted(); }

    public void setLoadMoreCompleted() { setPullLoadMoreCompleted(); }

    public void completeRefresh() { setPullLoadMoreCompleted(); }

    public void loadMoreCompleted() { setPullLoadMoreCompleted(); }

    public void resetLoadMoreState() { setPullLoadMoreCompleted(); }

    public void reset() { setPullLoadMoreCompleted(); }

    /**
     * Shows the indicator and calls onRefresh, as refresh does.
     */
    public void startRefresh() { refresh(); }

    /**
     * Jumps to position 0 without animation.
     */
    public void resetPosition() { scrollToTop(); }
}
