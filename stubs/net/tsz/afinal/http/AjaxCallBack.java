/*
 * Stand-in for afinal's FinalHttp download (the library is not served): only the members the app calls.
 * A real download over HTTP on a thread of its own, reported on the main thread.
 */
package net.tsz.afinal.http;

/** What a download reports: its start, its progress, then the result or the failure. */
public class AjaxCallBack<T> {
    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
