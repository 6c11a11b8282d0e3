/*
 * Callbacks for a pull down at the top and a pull up at the bottom.
 */
package com.lenovo.xiaole.widget.pulltorefresh;

/**
 * 下拉刷新与上拉加载的监听
 */
public interface BaseRefreshListener {
    void refresh();

    void loadMore();
}
