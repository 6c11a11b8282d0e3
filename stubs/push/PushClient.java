/*
 * Stand-in for the push service client behind MyApplication.setPush()/stopJPush() (not served here, and
 * its cloud can't be reached): a client that long-polls a push server for the messages sent to its alias
 * and hands each to the app as a broadcast. The watch back-end stand-in is its server (/push/poll).
 */
package push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PushClient {
    /** The broadcast a pushed message arrives in, to the app's own package, with the message as EXTRA_MESSAGE. */
    public static final String ACTION_MESSAGE = "push.intent.MESSAGE";
    public static final String EXTRA_MESSAGE = "message";
    /** The push server when the server setting (Java system property "xiaole.server") is unset. */
    static final String DEFAULT_SERVER = "https://push.example";

    private static Thread poller;

    /** Receives the messages pushed to this alias until stop(). */
    public static synchronized void start(final Context context, final String alias) {
        stop();
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        String server = System.getProperty("xiaole.server");
                        URL url = new URL((server == null || server.isEmpty() ? DEFAULT_SERVER : server)
                                + "/push/poll?alias=" + URLEncoder.encode(alias, "UTF-8"));
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setReadTimeout(30000);
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            final String message = read(connection.getInputStream());
                            if (!current(Thread.currentThread())) {
                                return;
                            }
                            main.post(new Runnable() {
                                public void run() {
                                    app.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(app.getPackageName())
                                            .putExtra(EXTRA_MESSAGE, message));
                                }
                            });
                        }
                        connection.disconnect();
                    } catch (Exception e) {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException stopped) {
                            return;
                        }
                    }
                }
            }
        }, "push-" + alias);
        poller.setDaemon(true);
        poller.start();
    }

    static synchronized boolean current(Thread thread) {
        return thread == poller;
    }

    public static synchronized void stop() {
        if (poller != null) {
            poller.interrupt();
            poller = null;
        }
    }

    static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
