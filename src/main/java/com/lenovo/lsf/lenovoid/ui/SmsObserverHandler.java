/*
 * Handles the delayed scan requests posted by SmsCodeObserver. It queries unread inbox messages
 * newest first, skips those older than the observer's startTime, and looks for the first body that
 * contains the lenovo name string and one of three verify-code strings. It extracts that body's
 * digits and passes them to the observer's callback. It then unregisters the observer whether or
 * not a code was found.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SmsObserverHandler extends Handler {
    /**
     * Holding the observer weakly means a pending message does not keep it alive; if it has been
     * collected the message is ignored.
     */
    private final WeakReference observerRef;

    SmsObserverHandler(SmsCodeObserver observer) {
        this.observerRef = new WeakReference(observer);
    }

    @Override
    public final void handleMessage(Message msg) {
        SmsCodeObserver observer = (SmsCodeObserver) this.observerRef.get();

        if (observer != null) {
            switch (msg.what) {
                case 1:
                    int bodyIndex = 0;
                    String code = null;

                    String[] projection = new String[]{"_id", "address", "person", "body", "date", "type"};

                    // unread inbox messages, newest first
                    Cursor cursor = observer.resolver.query(observer.smsUri, projection, "type = 1 and read = 0", null, "date desc");
                    // A null cursor skips the scan, but the observer is still unregistered
                    // afterwards.
                    if (cursor != null) {
                        bodyIndex = cursor.getColumnIndex("body");
                        int dateIndex = cursor.getColumnIndex("date");
                        while (cursor.moveToNext()) {
                            // Without a context the resource strings cannot be read, so scanning
                            // stops.
                            if (observer.context == null) {
                                break;
                            }
                            Long date = Long.valueOf(cursor.getLong(dateIndex));
                            // startTime is a boxed Long, so this comparison unboxes it; messages
                            // dated before the observer was created are skipped.
                            if (date >= observer.startTime) {
                                String body = cursor.getString(bodyIndex);
                                // The lenovo name must appear, plus at least one of the register,
                                // active or union verify-code texts, each looked up by resource
                                // name.
                                if ((body.contains(observer.context.getString(ResourceUtil.getResourceId(observer.context, "string", "com_lenovo_lsf_lenovo_name"))))
                                        && ((body.contains(observer.context.getString(ResourceUtil.getResourceId(observer.context, "string", "com_lenovo_lsf_register_string_verifycode_sms"))))
                                        || (body.contains(observer.context.getString(ResourceUtil.getResourceId(observer.context, "string", "com_lenovo_lsf_active_string_verifycode_sms"))))
                                        || (body.contains(observer.context.getString(ResourceUtil.getResourceId(observer.context, "string", "com_lenovo_lsf_active_string_verifycode_sms_union")))))) {
                                    // the code is made of all digits in the message
                                    Pattern pattern = Pattern.compile("[^0-9]");
                                    Matcher matcher = pattern.matcher(body);

                                    // All non-digits are removed, so "abc 4821 xyz" yields "4821";
                                    // a body with no digits leaves code null and the scan moves to
                                    // the next message.
                                    if (!matcher.replaceAll("").trim().equals(""))
                                        code = matcher.replaceAll("").trim();
                                    else {
                                        code = null;
                                    }

                                    if (code != null) {
                                        // Rows come newest first, so the first matching message
                                        // with digits wins.
                                        break;
                                    }
                                }
                            }
                        }
                        cursor.close();
                    }
                    if (code != null) {
                        observer.callback.onCodeReceived(code);
                    }

                    // Only one scan is done per registration: the observer stops listening after
                    // this message whether or not a code was found.
                    observer.unregister();
            }
        }
    }
}
