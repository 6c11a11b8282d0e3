/*
 * Base class for fragments that defers loading until the fragment becomes visible and routes HTTP
 * results to two overridable hooks. Visibility changes arrive through setUserVisibleHint, which
 * records isVisible and calls onVisible, which in turn calls the subclass's lazyLoad. The request
 * helpers wrap OkHttpUtils callbacks so each response reaches onRequestSuccess or onRequestFailure
 * tagged with the caller's methodName string, letting a subclass handle several endpoints in one
 * place. A reused Toast and a ProgressDialog field keep UI state between calls.
 */
package com.lenovo.xiaole.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lenovo.xiaole.util.OkHttpUtils;

import java.util.List;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set only by showProgressDialog; the JSON request path dismisses it when a response or
     * failure arrives.
     */
    private ProgressDialog progressDialog;

    /**
     * Kept in step with the user-visible hint so subclasses can check it in lazyLoad before
     * loading.
     */
    protected boolean isVisible;//用于判断用户是否可见
    private Toast mToast;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reads the hint back after the super call, so isVisible matches what the framework
        // stored.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 可见
     */
    protected void onVisible() {
        // Every visible transition calls lazyLoad, so subclasses guard it themselves against
        // running before their views exist.
        lazyLoad();
    }

    /**
     * 不可见
     */
    protected void onInvisible() {

    }

    /**
     * 延时加载
     * 子类必须重写此方法
     */
    protected abstract void lazyLoad();

    /**
     * GET请求
     *
     * @param url        路径
     * @param methodName 请求接口名
     */
    public void getRequest(String url, final String methodName) {
        // The methodName is captured by the callback so the shared hooks can tell which request
        // finished.
        OkHttpUtils.get(url, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                onRequestSuccess(response, methodName);
            }

            @Override
            public void onFailure(Exception e) {
                onRequestFailure(e, methodName);
            }
        });
    }

    /**
     * Post请求
     *
     * @param url        路径
     * @param params     参数
     * @param methodName 请求接口名
     */
    public void postRequest(String url, List<OkHttpUtils.Param> params, final String methodName) {
        OkHttpUtils.post(url, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                onRequestSuccess(response, methodName);
            }

            @Override
            public void onFailure(Exception e) {
                onRequestFailure(e, methodName);
            }
        }, params);
    }

    /**
     * Post请求
     *
     * @param url        路径
     * @param methodName 请求接口名
     */
    public void postJasonRequest(Context context, String url, String jason, final String methodName) {
        // The token comes from the "globalvariable" preferences at call time; if none is stored,
        // an empty string is sent.
        String Access_Token = context.getSharedPreferences("globalvariable", 0).getString("Access_Token", "");
        OkHttpUtils.postJason(url, Access_Token, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The dialog is dismissed before the hook runs, on both success and failure, so a
                // hook may open a new dialog without it being closed here.
                dissmissProgress();
                onRequestSuccess(response, methodName);
            }

            @Override
            public void onFailure(Exception e) {
                dissmissProgress();
                onRequestFailure(e, methodName);
            }
        }, jason);
    }

    /**
     * 请求成功方法
     *
     * @param response   响应
     * @param methodName 请求接口名
     */
    public void onRequestSuccess(String response, String methodName) {
    }

    /**
     * 请求失败方法
     *
     * @param e          异常
     * @param methodName 请求接口名
     */
    public void onRequestFailure(Exception e, String methodName) {

    }

    /**
     * Toast提示，覆盖原有Toast
     *
     * @param text 文字
     */
    public void showToast(Context context, String text) {
        // One Toast is created on first use and then updated, so rapid calls replace the current
        // text instead of queueing several toasts; the first call's context is kept for later
        // ones.
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * 加载进度条
     */
    public void showProgressDialog(Context context,String msg) {
        // Each call replaces the field, so only the most recently shown dialog can be dismissed by
        // dissmissProgress.
        progressDialog = ProgressDialog.show(context, "", msg);
    }

    /**
     * 取消加载进度条
     */
    public void dissmissProgress() {
        // If no dialog has been shown the field is null, and the resulting exception is caught and
        // ignored.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
