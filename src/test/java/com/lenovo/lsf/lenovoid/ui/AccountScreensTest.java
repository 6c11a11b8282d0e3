package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.SignInStandIn;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The screens of a signed-in account: its page, activation, real-name check, safe e-mail. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends SignInStandIn {
    @Before
    public void signedIn() {
        AccountLoginHelper.login(context(), "13800000001", "secret11", 2, false, null);
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aPhoneAccountIsActivatedWithItsSmsCodeAndItsPageSaysSo() throws Exception {
        final AccountInfoActivity page = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.statusLayout.getVisibility() == View.VISIBLE && !page.progressDialog.isShowing();
            }
        });
        assertEquals("13800000001", page.userNameText.getText().toString());

        LenovoIDApi.showActivePage(context());
        Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivationbyPhoneActivity activation = Robolectric.buildActivity(ActivationbyPhoneActivity.class, opened).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return signIn.lastCode("13800000001") != null;
            }
        });
        type(activation, "et_ac_phone_code", signIn.lastCode("13800000001"));
        click(activation, "b_ac_phone_ok");
        waitForFinish(activation);
        assertEquals("The account is activated", ShadowToast.getTextOfLatestToast());

        final AccountInfoActivity again = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.accountActivated && again.statusLayout.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void loggingOutFromTheAccountPageEndsTheSignIn() throws Exception {
        AccountInfoActivity page = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        click(page, "b_account_logout");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .performClick();
        waitForFinish(page);
        assertNull(NormalSingleUserAuth.getUserName(context()));
    }

    @Test
    public void theRealNameIsVerifiedByAPhoneAndItsCode() throws Exception {
        final RealnameAuthActivity screen = Robolectric.buildActivity(RealnameAuthActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.captchaImage.getDrawable() != null;
            }
        });
        type(screen, "et_realname_phone", "13700000007");
        type(screen, "et_realname_captcha", signIn.captcha(screen.captchaId));
        click(screen, "b_realname_send");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return signIn.lastCode("13700000007") != null;
            }
        });
        type(screen, "et_realname_code", signIn.lastCode("13700000007"));
        click(screen, "b_realname_submit");
        waitForFinish(screen);
        assertEquals("The real name is verified", ShadowToast.getTextOfLatestToast());
        assertEquals("1_13700000007", ServerApi.getRealNameStat(context(), "13800000001", "secret11"));
    }

    @Test
    public void aSafeEmailIsBoundWithTheCodeSentToIt() throws Exception {
        final SetSafemailOrBindPhoneNumActivity screen = Robolectric.buildActivity(SetSafemailOrBindPhoneNumActivity.class,
                new Intent().putExtra("current_account", "13800000001")).setup().get();
        type(screen, "at_safemail_account", "safe@example.com");
        click(screen, "b_safemail_next");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        Intent opened = shadowOf(screen).getNextStartedActivity();
        Activity confirm = Robolectric.buildActivity(SetSafemailOrBindPhoneNumConfirmActivity.class, opened).setup().get();
        type(confirm, "et_safemail_code", signIn.lastCode("safe@example.com"));
        click(confirm, "b_safemail_confirm");
        waitForFinish(confirm);
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, null);
        waitForToast("It is bound to your account");
    }
}
