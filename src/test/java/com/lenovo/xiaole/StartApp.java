/*
 * Walks the whole app start as a printed run, not as assertions, with a polling loop doing the
 * framework's work: every started activity with a component is built and pushed on a stack
 * together with its intent, a finishing screen that has a result is popped and its result handed
 * to the screen below, started services are created and sent a start command, and the guide pager
 * is swiped when it shows. The loop stops after five seconds without a new screen; each screen is
 * printed as it opens and the top one is printed again at the end.
 */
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

import com.lenovo.lsf.lenovoid.ui.PsLoginActivity;
import com.lenovo.lsf.lenovoid.ui.PsLoginCommonActivity;
import com.lenovo.xiaole.activity.MainActivity;
import com.lenovo.xiaole.activity.ShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import standin.SignInService;
import standin.WatchBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the stand-ins on loopback, the server setting pointed at them, the launcher as the
 * host starts it; each screen it opens is followed and what it shows is printed. It goes on as a person
 * would: through the first-run guide, through the sign-in SDK's login with the account 13800000001 /
 * 123456 that the sign-in stand-in knows (the phone of the watch back-end's first user), to the home screen
 * with that user's watch.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Stack of open screens, top being the current one; kept in step with openedBy, so the pop of
     * a finished screen pairs with the intent that started it.
     */
    private final Deque<Activity> screens = new ArrayDeque<Activity>();
    /**
     * The starting intent of each entry in screens, in the same order; receiveResult needs it to
     * deliver a result to the screen below.
     */
    private final Deque<Intent> openedBy = new ArrayDeque<Intent>();

    @Test
    public void start() throws Exception {
        WatchBackend server = WatchBackend.start();
        SignInService signIn = new SignInService().withAccount("13800000001", "123456");
        // One sign-in service instance answers both path prefixes, so both share the account added
        // above.
        server.mount("/uss/", signIn);
        server.mount("/wauthen/", signIn);
        // Points the app's server setting at the local back-end before the first screen is opened.
        System.setProperty("xiaole.server", server.baseUrl());
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(),
                ShowActivity.class));
        // Quiet deadline, moved 5000 ms ahead whenever a new screen opens, so the loop ends only
        // after five seconds with no new activity.
        long quiet = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < quiet) {
            // Advances the main looper's clock by 100 ms per round so posted and delayed work
            // runs; the real sleep at the end of the round gives other threads time to finish
            // their work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Activity screen = screens.peek();
            ViewPager guide = screen.findViewById(R.id.viewpager);
            // Swipes only while the guide is visible and its screen is not already finishing, so a
            // guide that has been left is not dragged again.
            if (guide != null && guide.getVisibility() == View.VISIBLE && !screen.isFinishing()) {
                // a person swipes through the first-run guide, past its last page
                guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
                guide.beginFakeDrag();
                // A negative offset of 0.6 of the width drags more than half a page toward a page
                // after the last one.
                guide.fakeDragBy(-guide.getWidth() * 0.6f);
                guide.endFakeDrag();
            }
            // A finishing screen without a result intent stays on the stack, and the size check
            // keeps the first screen from ever being popped, so screens.peek() below is never
            // empty.
            if (screen.isFinishing() && screens.size() > 1 && shadowOf(screen).getResultIntent() != null) {
                screens.pop();
                shadowOf(screens.peek()).receiveResult(openedBy.pop(), shadowOf(screen).getResultCode(),
                        shadowOf(screen).getResultIntent());
            }
            // Intents with no component are skipped, since open needs a class name to build the
            // activity.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                quiet = System.currentTimeMillis() + 5000;
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                // Each queued service is created and given startCommand(0, 1), the second argument
                // being the start id.
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
            }
            Thread.sleep(20);
        }
        // Prints the top screen once more, after the quiet period, to show what it displays by
        // then.
        print(screens.peek());
        server.stop();
    }

    private void open(Intent intent) throws Exception {
        // Builds the activity named by the intent's component through setup(), pushes it with its
        // intent and prints it; then it acts as the user would on the sign-in screens.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        screens.push(screen);
        openedBy.push(intent);
        print(screen);
        if (screen instanceof PsLoginActivity) { // the phone has a SIM card: one-key login, or another
            // Picks another way to log in, collects the choice dialog's text for the printout and
            // taps the phone-number option.
            click(screen, "tv_otherlogin");
            android.app.Dialog choices = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            StringBuilder shown = new StringBuilder();
            collect(choices.getWindow().getDecorView(), shown);
            System.out.println("   taps [Other ways to log in]:" + shown + "\n   taps the phone number");
            choices.findViewById(
                    screen.getResources().getIdentifier("other_login_phone", "id", screen.getPackageName())).performClick();
        } else if (screen instanceof PsLoginCommonActivity) {
            // The password form gets the account the sign-in service was given in start and is
            // then submitted.
            type(screen, "at_account", "13800000001");
            type(screen, "et_password", "123456");
            click(screen, "b_login");
        } else if (screen instanceof MainActivity) {
            System.out.println("   (the home screen asks for the watches every 10 s; the last one is printed below)");
        }
    }

    /**
     * Sets the text of the view found by resource name and echoes it to the printout.
     */
    private static void type(Activity screen, String id, String text) {
        ((TextView) screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()))).setText(text);
        System.out.println("   types " + text);
    }

    private static void click(Activity screen, String id) {
        screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())).performClick();
    }

    /**
     * Counts the pictures written, numbering the files in the order they are taken.
     */
    private int shots;

    /** What the screen shows, as text, and as a picture in target/ where the graphics mode draws one. */
    private void print(Activity screen) throws Exception {
        StringBuilder text = new StringBuilder();
        View window = screen.getWindow().getDecorView();
        collect(window, text);
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + text);
        // A window that has not been laid out has zero size, which Bitmap.createBitmap rejects, so
        // only screens with a size are drawn.
        if (window.getWidth() > 0 && window.getHeight() > 0) {
            Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(shot));
            // For example, the third picture taken, of the home screen, goes to
            // target/start-3-MainActivity.png.
            java.io.FileOutputStream out = new java.io.FileOutputStream("target/start-" + (++shots) + "-"
                    + screen.getClass().getSimpleName() + ".png");
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        }
    }

    /**
     * Walks the tree depth first, appending each visible text view's text, or its hint when the
     * text is empty, as " [text]"; since the visibility return comes before the children, a hidden
     * group hides its whole subtree.
     */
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
