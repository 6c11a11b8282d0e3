/*
 * Tests the start of the app under Robolectric: the first-run guide leading through the sign-in
 * SDK to the home screen, the start failing when the server cannot be reached, the home screen
 * following the watch's position and its "my" page, and the app's own login screen. Screens the
 * app starts are not run on their own, so each test takes the next started intent from the
 * application, checks its target class and builds that activity itself, handing results back by
 * hand. Outcomes that arrive later are awaited with the base class's waitFor and waitForToast.
 */
package com.lenovo.xiaole;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.ui.PsLoginActivity;
import com.lenovo.xiaole.activity.LenovoLoginActivity;
import com.lenovo.xiaole.activity.LoginActivity;
import com.lenovo.xiaole.activity.MainActivity;
import com.lenovo.xiaole.activity.ShowActivity;
import com.lenovo.xiaole.server.TimeIntervalService;
import com.lenovo.xiaole.util.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the guide, the login through the sign-in SDK, the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    /**
     * Takes the next activity the application started, asserts its target is the given class and
     * builds it with that intent; if nothing was started the null intent ends the test with a
     * NullPointerException.
     */
    private static <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Ids are resolved by name in the screen's package, so the same helper reaches views of the
     * sign-in SDK's screens as well as the app's.
     */
    private static void click(Activity screen, String id) {
        screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())).performClick();
    }

    private static void type(Activity screen, String id, String text) {
        ((TextView) screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()))).setText(text);
    }

    @Test
    public void aNewPersonIsGuidedToTheLoginAndThenReachesTheHomeScreenOfTheirWatch() throws Exception {
        ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
        ViewPager guide = show.findViewById(R.id.viewpager);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // Jumps to the last page without animation; the drag below then moves past it.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        // the last page is dragged on and let go
        guide.beginFakeDrag();
        guide.fakeDragBy(-guide.getWidth() * 0.6f);
        guide.endFakeDrag();
        // Leaving the guide stores IsFirstLAUNCHER as false (the read defaults to true when
        // absent) and finishes the guide screen.
        assertFalse(prefs().getBoolean("IsFirstLAUNCHER", true));
        assertTrue(show.isFinishing());

        // The guide first starts the app's login screen, and building it is what queues the SDK
        // login screen taken next.
        opened(LenovoLoginActivity.class);
        PsLoginActivity login = opened(PsLoginActivity.class); // the phone has a SIM card: one-key login, or another
        click(login, "tv_otherlogin");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(
                login.getResources().getIdentifier("other_login_phone", "id", login.getPackageName())).performClick();
        // The password screen's class is taken from the intent and loaded by reflection instead of
        // being named here.
        Intent passwordIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final Activity password = Robolectric.buildActivity(
                Class.forName(passwordIntent.getComponent().getClassName()).asSubclass(Activity.class), passwordIntent).setup().get();
        type(password, "at_account", "13800000001");
        type(password, "et_password", "secret11");
        click(password, "b_login");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return password.isFinishing();
            }
        });
        // Hands the password screen's result back to the login screen with RESULT_OK, keyed by the
        // intent that opened it.
        shadowOf(login).receiveResult(passwordIntent, Activity.RESULT_OK, shadowOf(password).getResultIntent());

        // After the login the start screen opens again; the sign-in is complete once UserID
        // becomes 1 and LoginSuccess is set.
        opened(ShowActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prefs().getInt("UserID", 0) == 1;
            }
        });
        assertTrue(prefs().getBoolean("LoginSuccess", false));
        MainActivity main = opened(MainActivity.class);
        // The home screen queues the polling service; it is built from that intent and sent one
        // start command.
        Robolectric.buildService(TimeIntervalService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        final TextView watch = main.findViewById(R.id.DeviceName_TextView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // "Tom" in the device name shows the watch data has reached the home screen.
                return "Tom".contentEquals(watch.getText());
            }
        });
    }

    @Test
    public void withoutTheWatchBackEndTheStartSaysSoAndGoesBackToTheLogin() throws Exception {
        signedInWithTheSdk();
        // Keeps the current setting so the finally block can restore it and later tests still
        // reach the back-end.
        String server = System.getProperty(OkHttpUtils.SERVER_SETTING);
        System.setProperty(OkHttpUtils.SERVER_SETTING, "http://127.0.0.1:9"); // nothing listens there
        try {
            final ShowActivity show = Robolectric.buildActivity(ShowActivity.class).setup().get();
            // With the server unreachable, the start shows the network-error toast, finishes and
            // sends the user to the app's login screen.
            waitForToast(RuntimeEnvironment.getApplication().getString(R.string.app_NetworkError));
            assertTrue(show.isFinishing());
            opened(LenovoLoginActivity.class);
        } finally {
            System.setProperty(OkHttpUtils.SERVER_SETTING, server);
        }
    }

    @Test
    public void theHomeScreenFollowsTheWatchAndItsTabsShowTheSignedInPerson() throws Exception {
        signedInWithTheSdk();
        signIn("13800000001", 1, 101);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The controller is kept so the same service instance can get a second start command
        // below.
        org.robolectric.android.controller.ServiceController<TimeIntervalService> poll = Robolectric.buildService(
                TimeIntervalService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        poll.startCommand(0, 1);
        final TextView address = main.findViewById(R.id.LocationAddress_TextView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The address shows the position as "lat, lng", here the back-end's stored
                // position for the watch.
                return "22.543, 114.057".contentEquals(address.getText());
            }
        });
        // Reports new coordinates for device 101; after the service's second start command (start
        // id 2) the address must change to "22.6, 114.1".
        backend.reportPosition(101, 22.6, 114.1, 1);
        poll.startCommand(0, 2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "22.6, 114.1".contentEquals(address.getText());
            }
        });

        main.findViewById(R.id.main_bottom_my).performClick();
        // The "my" button shows page index 2 of the main pager.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        final TextView name = main.findViewById(R.id.Name_TextView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The "my" page shows the signed-in account number as the name.
                return "13800000001".contentEquals(name.getText());
            }
        });
        main.findViewById(R.id.Version_RelativeLayout).performClick();
        // With the back-end's version unchanged, the check reports the latest version; after
        // latestVersion is set to "1.1", the same click must bring up a showing dialog instead.
        waitForToast(main.getString(R.string.my_LatestVersion));
        backend.latestVersion = "1.1";
        main.findViewById(R.id.Version_RelativeLayout).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                        && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    @Test
    public void theAppsOwnLoginKeepsTheAccountAndOpensTheHomeScreen() throws Exception {
        // The app's own login needs no sign-in first: account and password are typed straight into
        // its fields.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "Account_EditText", "13800000002");
        type(login, "Password_EditText", "wrong");
        click(login, "Login_Button");
        // A wrong password gets the back-end's error text as a toast and leaves the screen open
        // for another try.
        waitForToast("Wrong account or password");
        type(login, "Password_EditText", "123456");
        click(login, "Login_Button");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // A good login stores the account as LoginAccount and user id 2, finishes the screen and
        // opens the home screen.
        assertEquals("13800000002", prefs().getString("LoginAccount", ""));
        assertEquals(2, prefs().getInt("UserID", 0));
        opened(MainActivity.class);
    }
}
