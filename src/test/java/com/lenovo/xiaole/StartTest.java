package com.lenovo.xiaole;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.ui.PsLoginActivity;
import com.lenovo.xiaole.activity.LenovoLoginActivity;
import com.lenovo.xiaole.activity.MainActivity;
import com.lenovo.xiaole.activity.ShowActivity;
import com.lenovo.xiaole.server.TimeIntervalService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.SignInService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the guide, the login through the sign-in SDK, the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @BeforeClass
    public static void signInService() {
        backend.mount("/uss/", new SignInService().withAccount("13800000001", "secret11"));
    }

    private static <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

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
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        // the last page is dragged on and let go
        guide.beginFakeDrag();
        guide.fakeDragBy(-guide.getWidth() * 0.6f);
        guide.endFakeDrag();
        assertFalse(prefs().getBoolean("IsFirstLAUNCHER", true));
        assertTrue(show.isFinishing());

        opened(LenovoLoginActivity.class);
        PsLoginActivity login = opened(PsLoginActivity.class);
        type(login, "et_login_edit", "13800000001");
        click(login, "b_login_button1");
        Intent passwordIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final Activity password = Robolectric.buildActivity(
                Class.forName(passwordIntent.getComponent().getClassName()).asSubclass(Activity.class), passwordIntent).setup().get();
        type(password, "et_password", "secret11");
        click(password, "b_login");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return password.isFinishing();
            }
        });
        shadowOf(login).receiveResult(passwordIntent, Activity.RESULT_OK, shadowOf(password).getResultIntent());

        opened(ShowActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prefs().getInt("UserID", 0) == 1;
            }
        });
        assertTrue(prefs().getBoolean("LoginSuccess", false));
        MainActivity main = opened(MainActivity.class);
        Robolectric.buildService(TimeIntervalService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        final TextView watch = main.findViewById(R.id.DeviceName_TextView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Tom".contentEquals(watch.getText());
            }
        });
    }
}
