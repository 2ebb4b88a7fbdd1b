/*
 * Bridges a SwipeRefreshLayout pull gesture to a PullLoadMoreRecyclerView: it marks the list as
 * refreshing and calls refresh(), but only when no load-more is in progress.
 */
package com.bralavio.fullparent.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RecyclerRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private PullLoadMoreRecyclerView recyclerView;

    public RecyclerRefreshListener(PullLoadMoreRecyclerView listView) {
        this.recyclerView = listView;
    }

    @Override
    public void onRefresh() {
        if (!recyclerView.isLoadingMore()) {
            recyclerView.setIsRefresh(true);
            recyclerView.refresh();
        }
    }
}
