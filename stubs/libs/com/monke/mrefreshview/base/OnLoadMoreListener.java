// Replaces MRefreshView's load-more callback (com.monke.mrefreshview): loadMore() when the list is
// scrolled to its end; loadTryAgain() is part of the interface the app implements (never called here).
package com.monke.mrefreshview.base;

public interface OnLoadMoreListener {
    void loadMore();

    void loadTryAgain();
}
