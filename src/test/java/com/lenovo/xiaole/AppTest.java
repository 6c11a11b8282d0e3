package com.lenovo.xiaole;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.xiaole.util.OkHttpUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.SignInService;
import standin.WatchBackend;

/** Shared by the tests: one watch back-end stand-in per test class, the server setting pointing at it. */
public abstract class AppTest {

    /**
     * Static because JUnit class hooks are static: all tests of a class share one back end and its
     * state.
     */
    protected static WatchBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Start the back end before setting the property, because its base URL is only known once
        // it runs.
        backend = WatchBackend.start();
        // Same phone number and password as signedInWithTheSdk uses, so the SDK login succeeds
        // against this mount.
        backend.mount("/uss/", new SignInService().withAccount("13800000001", "secret11"));
        System.setProperty(OkHttpUtils.SERVER_SETTING, backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        // Cleared so a later class never reaches a stopped back end through a stale URL.
        System.clearProperty(OkHttpUtils.SERVER_SETTING);
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
    }

    /** The person is signed in with the sign-in SDK, past the first-run guide. */
    protected static void signedInWithTheSdk() {
        com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper.login(RuntimeEnvironment.getApplication(), "13800000001",
                "secret11", 2, false, null);
        // Without this flag the app would open the first-run guide instead of the tested screen.
        prefs().edit().putBoolean("IsFirstLAUNCHER", false).commit();
    }

    /** The session a login leaves in the preferences, with the given watch as the current one. */
    protected static void signIn(String loginName, int userId, int deviceId) {
        prefs().edit().putString("Access_Token", backend.login(loginName, "123456")).putInt("UserID", userId)
                .putInt("DeviceID", deviceId).commit();
    }

    /** Runs the main looper until the condition holds, as the answers of the stand-in arrive. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        com.lenovo.lsf.lenovoid.SignInStandIn.waitFor(condition);
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
