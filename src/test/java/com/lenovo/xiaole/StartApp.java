package com.lenovo.xiaole;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.xiaole.activity.ShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SignInService;
import standin.WatchBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the stand-ins on loopback, the server setting pointed at them, the launcher as the
 * host starts it; each screen it opens is followed and what it shows is printed. The sign-in stand-in
 * knows the account 13800000001 / 123456, the phone of the watch back-end's first user. On a first start
 * it swipes through the guide, as a person would; the run ends at the login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        WatchBackend server = WatchBackend.start();
        server.mount("/uss/", new SignInService().withAccount("13800000001", "123456"));
        System.setProperty("xiaole.server", server.baseUrl());
        Activity screen = Robolectric.buildActivity(ShowActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        print(screen);
        long quiet = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quiet) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            View decor = screen.getWindow().getDecorView();
            decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                    Bitmap.Config.ARGB_8888)));
            ViewPager guide = screen.findViewById(R.id.viewpager);
            if (guide != null && guide.getVisibility() == View.VISIBLE) {
                // a person swipes through the first-run guide, past its last page
                guide.beginFakeDrag();
                guide.fakeDragBy(-guide.getWidth() * 0.6f);
                guide.endFakeDrag();
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                        next).setup().get();
                print(screen);
                quiet = System.currentTimeMillis() + 3000;
            }
            Thread.sleep(20);
        }
        server.stop();
    }

    private static void print(Activity screen) {
        StringBuilder text = new StringBuilder();
        collect(screen.getWindow().getDecorView(), text);
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + text);
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (shown != null && shown.length() > 0) {
                text.append(" [").append(shown).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
