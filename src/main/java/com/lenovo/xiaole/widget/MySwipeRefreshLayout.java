/*
 * Extends SwipeRefreshLayout so that both a user's pull and a call to autuRefresh reach one
 * listener, while stopRefresh hides the spinner.
 */
package com.lenovo.xiaole.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新：autuRefresh显示刷新圈并调用监听
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private MySwipeRefreshListener listener;

    public interface MySwipeRefreshListener {
        void onSwipeRefreshListener();
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The built-in listener is installed once and forwards to whatever listener is set later;
        // a pull before then only shows the spinner.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onSwipeRefreshListener();
                }
            }
        });
    }

    public void setOnMySwipeRefreshListener(MySwipeRefreshListener listener) {
        this.listener = listener;
    }

    public void autuRefresh() {
        // setRefreshing(true) shows the spinner without firing OnRefreshListener, so the listener
        // is called directly here.
        setRefreshing(true);
        if (listener != null) {
            listener.onSwipeRefreshListener();
        }
    }

    public void stopRefresh() {
        setRefreshing(false);
    }
}
