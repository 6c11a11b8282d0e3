package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.UserAuthManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.SignInService;
import standin.WatchBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in screens of the SDK, as the app opens them, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    static final String RID = "rid_example.service.example";
    private static WatchBackend server;
    private static SignInService signIn;

    @BeforeClass
    public static void startServer() throws Exception {
        server = WatchBackend.start();
        signIn = new SignInService().withAccount("13800000001", "secret11").withAccount("mum@example.com", "secret22");
        server.mount("/uss/", signIn);
        System.setProperty("xiaole.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("xiaole.server");
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    static void waitForFinish(final Activity screen) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    static void type(Activity screen, String id, String text) {
        ((TextView) screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()))).setText(text);
    }

    static void click(Activity screen, String id) {
        screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())).performClick();
    }

    /** The intent that opened the last screen that next() built. */
    static Intent opened;

    /** The next screen the given one opened, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = opened = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void anAppWithoutAccountGetsItsServiceTicketThroughTheLoginScreens() throws Exception {
        final STInfo[] got = new STInfo[1];
        UserAuthManager.getStData(context(), RID, false, new OnSTInfoListener() {
            public void onFinished(STInfo info) {
                got[0] = info;
            }
        }, null);
        PsLoginActivity login = Robolectric.buildActivity(PsLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        type(login, "et_login_edit", "13800000001");
        click(login, "b_login_button1");

        PsLoginCommonActivity password = next(login, PsLoginCommonActivity.class);
        assertEquals("13800000001", password.accountInput.getText().toString());
        type(password, "et_password", "secret11");
        click(password, "b_login");
        waitForFinish(password);

        Intent result = shadowOf(password).getResultIntent();
        shadowOf(login).receiveResult(opened, Activity.RESULT_OK, result);
        assertTrue(got[0].isStinfo());
        assertEquals("13800000001", signIn.accountOfSt(got[0].getSt()));
        assertEquals("13800000001", NormalSingleUserAuth.getUserName(context()));
        assertTrue(login.isFinishing());
    }
}
