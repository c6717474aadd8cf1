// Replaces MRefreshView's refresh callback (com.monke.mrefreshview): called when a refresh starts.
package com.monke.mrefreshview.base;

public interface OnRefreshListener {
    void startRefresh();
}
