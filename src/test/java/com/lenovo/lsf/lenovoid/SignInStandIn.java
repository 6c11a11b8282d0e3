package com.lenovo.lsf.lenovoid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.SignInService;
import standin.WatchBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests of the sign-in SDK: one sign-in stand-in per test class, at the server setting, that
 * knows 13800000001 / secret11 and mum@example.com / secret22; and what a person does on its screens.
 */
public abstract class SignInStandIn {
    protected static final String RID = "rid_example.service.example";
    protected static WatchBackend server;
    protected static SignInService signIn;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server per test class. Its account state, passwords included, carries over between
        // the test methods.
        server = WatchBackend.start();
        signIn = new SignInService().withAccount("13800000001", "secret11").withAccount("mum@example.com", "secret22");
        server.mount("/uss/", signIn);
        server.mount("/wauthen/", signIn);
        // Same key as OkHttpUtils.SERVER_SETTING, so requests built through serverUrl reach this
        // server.
        System.setProperty("xiaole.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so later test classes send requests to the URLs in the code again.
        System.clearProperty("xiaole.server");
    }

    /** The phone of these tests has no SIM card, so the login screen asks for the account, unless a test puts one in. */
    @Before
    public void noSimCard() {
        // Runs before each test. A test that needs a SIM sets its own state after this.
        shadowOf((android.telephony.TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(android.telephony.TelephonyManager.SIM_STATE_ABSENT);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fails with "timed out" after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs queued main-looper tasks, as results posted to the main thread only run when it
            // is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A short pause lets background requests progress between checks.
            Thread.sleep(10);
        }
    }

    protected static void waitForFinish(final Activity screen) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /**
     * The id is looked up by resource name in the screen's package, so the name must exist there.
     */
    protected static void type(Activity screen, String id, String text) {
        ((TextView) screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()))).setText(text);
    }

    protected static void click(Activity screen, String id) {
        screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())).performClick();
    }

    /** The intent that opened the last screen that next() built. */
    protected static Intent opened;

    /** The next screen the given one opens (waiting for it to do so), built and shown. */
    protected static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        // Waits for from to start an activity. getNextStartedActivity then consumes that intent,
        // so a later call sees the following one.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = opened = shadowOf(from).getNextStartedActivity();
        // Fails when the screen started is not of the expected class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, so it is shown.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity screen, String id) {
        return ((TextView) screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName())))
                .getText().toString();
    }

}
