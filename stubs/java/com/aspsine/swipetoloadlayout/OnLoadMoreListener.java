/*
 * Stand-in for SwipeToLoadLayout's load-more listener (com.aspsine:swipetoloadlayout, not served).
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
