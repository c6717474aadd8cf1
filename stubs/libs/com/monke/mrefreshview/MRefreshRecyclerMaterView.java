// Replaces MRefreshView's MRefreshRecyclerMaterView (com.monke.mrefreshview): a SwipeRefreshLayout
// holding a RecyclerView. Pulling down or startRefresh() refreshes; scrolling to the end of a list
// longer than the view calls loadMore() once, and again only after completeRequest(false).
// completeRequest(noMore) ends the pending refresh or load-more; true (a short page, or an error)
// stops further load-more until the next refresh.
package com.monke.mrefreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.monke.mrefreshview.base.OnLoadMoreListener;

public class MRefreshRecyclerMaterView extends SwipeRefreshLayout {
    private final RecyclerView recyclerView;
    private com.monke.mrefreshview.base.OnRefreshListener refreshListener; // SwipeRefreshLayout has its own OnRefreshListener
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;  // a loadMore() is waiting for completeRequest
    private boolean noMore;   // the last refresh or load-more reached the end of the data

    public MRefreshRecyclerMaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setOnRefreshListener(com.monke.mrefreshview.base.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Shows the refresh indicator and asks the listener for fresh data. */
    public void startRefresh() {
        setRefreshing(true);
        refresh();
    }

    /** Ends the pending request; noMore closes load-more until the next refresh. */
    public void completeRequest(boolean noMore) {
        if (loading || isRefreshing()) {
            this.noMore = noMore;
        }
        loading = false;
        setRefreshing(false);
    }

    private void refresh() {
        loading = false;
        noMore = false;
        if (refreshListener != null) {
            refreshListener.startRefresh();
        }
    }

    // At the end of a list that has been scrolled (it is longer than the view).
    private void checkLoadMore() {
        if (loadMoreListener == null || loading || noMore || isRefreshing()) {
            return;
        }
        if (recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) {
            loading = true;
            loadMoreListener.loadMore();
        }
    }
}
