/*
 * Stand-in for afinal's FinalHttp download (the library is not served): only the members the app calls.
 * A real download over HTTP on a thread of its own, reported on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the URL into the target file on a new thread, then posts to the main thread: onStart,
 * onLoading after each read, and finally onSuccess or onFailure (with errorNo 0, and the file
 * deleted). Unlike afinal, whose download returns a handler that can stop it, this one returns
 * nothing.
 */
public class FinalHttp {
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Downloads url into the file target, creating its folder. */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    public void run() {
                        callBack.onStart();
                    }
                });
                final File file = new File(target);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    final int status = connection.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("HTTP " + status);
                    }
                    final long count = connection.getContentLength();
                    file.getParentFile().mkdirs();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final long current = done;
                        post(new Runnable() {
                            public void run() {
                                callBack.onLoading(count, current);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    post(new Runnable() {
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    file.delete();
                    post(new Runnable() {
                        public void run() {
                            callBack.onFailure(e, 0, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }
}
