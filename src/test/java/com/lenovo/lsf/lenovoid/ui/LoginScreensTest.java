/*
 * Runs the SDK's sign-in and registration activities as an app reaches them (password and SMS
 * login, registration, password reset, third-party identity binding and one-key SMS login) and
 * checks which account each returned service ticket belongs to with signIn.accountOfSt.
 * Multi-screen flows are chained with next(), which builds the activity the previous one started;
 * the inherited opened field is read right after next() as the intent that started the new screen
 * and is used to hand that screen's result back with receiveResult. Tickets that reach an app
 * arrive through OnSTInfoListener callbacks, which write into one-element arrays that the tests
 * then read or poll.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.SignInStandIn;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.UserAuthManager;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import standin.SignInService;
import standin.WatchBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in screens of the SDK, as the app opens them, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends SignInStandIn {
    @Test
    public void anAppWithoutAccountGetsItsServiceTicketThroughTheLoginScreens() throws Exception {
        // A one-element array lets the anonymous listener store the ticket for the assertions
        // below.
        final STInfo[] got = new STInfo[1];
        UserAuthManager.getStData(context(), RID, false, new OnSTInfoListener() {
            public void onFinished(STInfo info) {
                got[0] = info;
            }
        }, null);
        // With nobody signed in, getStData starts PsLoginActivity through the application, and the
        // screen is built from that recorded intent.
        PsLoginActivity login = Robolectric.buildActivity(PsLoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        type(login, "et_login_edit", "13800000001");
        click(login, "b_login_button1");

        PsLoginCommonActivity password = next(login, PsLoginCommonActivity.class);
        // The account typed on the first screen is carried over to the password screen.
        assertEquals("13800000001", password.accountInput.getText().toString());
        type(password, "et_password", "secret11");
        click(password, "b_login");
        waitForFinish(password);

        Intent result = shadowOf(password).getResultIntent();
        // Handing the password screen's result back to the login screen delivers the ticket to the
        // listener before receiveResult returns, because got[0] is read immediately without
        // waiting.
        shadowOf(login).receiveResult(opened, Activity.RESULT_OK, result);
        assertTrue(got[0].isStinfo());
        assertEquals("13800000001", signIn.accountOfSt(got[0].getSt()));
        assertEquals("13800000001", NormalSingleUserAuth.getUserName(context()));
        assertTrue(login.isFinishing());
    }

    @Test
    public void aPhoneLogsInWithTheCodeItsSmsBrings() throws Exception {
        final PsLoginPhoneCodeActivity screen = Robolectric.buildActivity(PsLoginPhoneCodeActivity.class,
                new Intent().putExtra("rid", RID)).setup().get();
        // captchaId is used only once the image is set, so the answer matches the captcha shown.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.captchaImage.getDrawable() != null;
            }
        });
        type(screen, "et_phone", "13800000001");
        type(screen, "et_captcha", signIn.captcha(screen.captchaId));
        click(screen, "b_get_sms_code");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The countdown not being ready shows that the screen has handled the send and
                // started its resend timer.
                return signIn.lastCode("13800000001") != null && !screen.countdown.isReady();
            }
        });
        type(screen, "et_sms_code", signIn.lastCode("13800000001"));
        click(screen, "b_phone_code_login");
        waitForFinish(screen);
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("13800000001", signIn.accountOfSt(result.getStringExtra("st")));
        assertEquals("13800000001", result.getStringExtra("name"));
    }

    @Test
    public void aWrongPasswordAnUnknownAccountAndAnEmptyFieldShowTheirMessages() throws Exception {
        final PsLoginCommonActivity screen = Robolectric.buildActivity(PsLoginCommonActivity.class,
                new Intent().putExtra("rid", RID).putExtra("type", "email")).setup().get();
        type(screen, "at_account", "mum@example.com");
        type(screen, "et_password", "wrong-one");
        click(screen, "b_login");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "The account or password is wrong".equals(text(screen, "tv_commonError"));
            }
        });
        type(screen, "at_account", "nobody@example.com");
        Thread.sleep(1000); // a second tap within a second counts as the same one
        click(screen, "b_login");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "The account does not exist".equals(text(screen, "tv_commonError"));
            }
        });
        // An unknown account leaves the screen open for another try.
        assertTrue(!screen.isFinishing());
        type(screen, "et_password", "");
        Thread.sleep(1000);
        click(screen, "b_login");
        // No waitFor is needed here, because the empty password is reported as soon as the button
        // is clicked.
        assertEquals("Enter the password", text(screen, "tv_commonError"));

        PsLoginActivity login = Robolectric.buildActivity(PsLoginActivity.class, new Intent().putExtra("rid", RID)).setup().get();
        type(login, "et_login_edit", "not an account");
        click(login, "b_login_button1");
        // Input that is neither a phone number nor an e-mail address shows an error, and no
        // password screen is started.
        assertEquals("The phone number or code is wrong", text(login, "tv_commonError"));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theTypedAccountStaysWhenTheLoginScreenComesBack() {
        org.robolectric.android.controller.ActivityController<PsLoginCommonActivity> screen = Robolectric.buildActivity(
                PsLoginCommonActivity.class, new Intent().putExtra("rid", RID).putExtra("type", "email")).setup();
        type(screen.get(), "at_account", "dad@example.com");
        // Pausing and resuming must keep the typed account in the field.
        screen.pause().resume();
        assertEquals("dad@example.com", text(screen.get(), "at_account"));
    }

    @Test
    public void aNewPhoneRegistersWithItsSmsCodeAndThenLogsIn() throws Exception {
        RegistByPhoneActivity first = Robolectric.buildActivity(RegistByPhoneActivity.class,
                new Intent().putExtra("rid", RID)).setup().get();
        type(first, "phone_etext", "13900000009");
        click(first, "regist_btn");
        final RegistByPhoneActivitySecondStep second = next(first, RegistByPhoneActivitySecondStep.class);
        assertEquals("13900000009", text(second, "tv_regist_phone"));
        // A wrong code is tried first; the right one is typed only after its error message has
        // appeared.
        type(second, "et_regist_sms_code", "000000");
        type(second, "et_regist_password", "newpass12");
        click(second, "b_regist_confirm");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "The code is wrong".equals(text(second, "tv_regist_error"));
            }
        });
        type(second, "et_regist_sms_code", signIn.lastCode("13900000009"));
        click(second, "b_regist_confirm");
        waitForFinish(second);
        assertEquals("13900000009", signIn.accountOfSt(shadowOf(second).getResultIntent().getStringExtra("st")));
        assertTrue(!com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper.login(context(), "13900000009", "newpass12",
                2, false, null).failed);
    }

    @Test
    public void anEmailAddressRegistersWithThePictureCode() throws Exception {
        final RegistByEmailActivity screen = Robolectric.buildActivity(RegistByEmailActivity.class,
                new Intent().putExtra("rid", RID)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.verifyCodeImage.getDrawable() != null;
            }
        });
        type(screen, "accountName", "kid@example.com");
        type(screen, "accountPassword", "kidpass12");
        // Prefixing "12" makes the answer wrong on purpose; after the failure the screen loads a
        // new captcha, so the test waits for verifyCodeTask to finish before reading the new
        // answer.
        type(screen, "verifyCode", "12" + signIn.captcha(screen.areaCode));
        click(screen, "commit_login");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "The picture code is wrong".equals(screen.errorMsg.getText().toString());
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.verifyCodeTask == null && signIn.captcha(screen.areaCode) != null;
            }
        });
        type(screen, "verifyCode", signIn.captcha(screen.areaCode));
        click(screen, "commit_login");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Success shows an AlertDialog that is not the progress dialog; confirming it
                // finishes the screen with the ticket.
                return org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                        && !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                        && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
            }
        });
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFinish(screen);
        assertEquals("kid@example.com", signIn.accountOfSt(shadowOf(screen).getResultIntent().getStringExtra("st")));
        assertTrue(signIn.lastCode("kid@example.com") != null); // the activation mail
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeAndTheNewOneLogsIn() throws Exception {
        final FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent().putExtra("rid", RID).putExtra("current_account", "mum@example.com")).setup().get();
        // With current_account prefilled, Next sends the code to that address straight away, and
        // the confirm screen uses it together with the new password.
        click(find, "btn_findpwd_next");
        final FindPasswordConfirmActivity confirm = next(find, FindPasswordConfirmActivity.class);
        type(confirm, "et_findpwd_confirm_verify_code", signIn.lastCode("mum@example.com"));
        type(confirm, "et_findpwd_confirm_new_password", "fresh1234");
        click(confirm, "btn_findpwd_confirm_ok_and_login");
        waitForFinish(confirm);
        assertEquals("mum@example.com", signIn.accountOfSt(shadowOf(confirm).getResultIntent().getStringExtra("st")));
        assertTrue(!com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper.login(context(), "mum@example.com", "fresh1234",
                1, false, null).failed);
    }

    /** The third-party page as the web view would follow it: where it sends the app. */
    static String thirdPartyPage(ThirdLoginWebView web) throws Exception {
        // Requests the web view's url extra without following redirects, requires a 302, and
        // returns its Location, the address the page sends the app to.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(
                web.getIntent().getStringExtra("url")).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        return page.getHeaderField("Location");
    }

    @Test
    public void aSinaIdentityIsBoundToAnAccountOnceAndThenLogsItIn() throws Exception {
        final STInfo[] got = new STInfo[1];
        OnSTInfoListener app = new OnSTInfoListener() {
            public void onFinished(STInfo info) {
                got[0] = info;
            }
        };
        // The app's listener is registered before each PsLoginActivity built in this test.
        PsLoginActivity.setStInfoListener(app);
        signIn.thirdPartyUser("42", "Kid");
        final PsLoginActivity login = Robolectric.buildActivity(PsLoginActivity.class, new Intent().putExtra("rid", RID)).setup().get();
        click(login, "tv_cooperationlogin");
        android.app.Dialog choices = ShadowAlertDialog.getLatestDialog();
        // The choice dialog shows both third-party options; the other_login_sina option is the one
        // chosen.
        assertTrue(choices.findViewById(ResourceUtil.getResourceId(login, "id", "other_login_qq")).isShown());
        choices.findViewById(ResourceUtil.getResourceId(login, "id", "other_login_sina")).performClick();
        ThirdLoginWebView web = next(login, ThirdLoginWebView.class);
        Intent webIntent = opened;
        // openApp accepts the redirect address and finishes the web view, whose result the login
        // screen then receives.
        assertTrue(web.openApp(thirdPartyPage(web)));
        assertTrue(web.isFinishing());
        shadowOf(login).receiveResult(webIntent, Activity.RESULT_OK, shadowOf(web).getResultIntent());

        // The identity is not bound yet, so the login screen opens the binding screen, showing the
        // third-party name "Kid".
        AccountBindingActivity binding = next(login, AccountBindingActivity.class);
        assertEquals("Kid", text(binding, "tv_binding_name"));
        type(binding, "at_binding_account", "13800000001");
        type(binding, "et_binding_password", "secret11");
        click(binding, "b_binding_confirm");
        waitForFinish(binding);
        shadowOf(login).receiveResult(opened, Activity.RESULT_OK, shadowOf(binding).getResultIntent());
        assertEquals("13800000001", signIn.accountOfSt(got[0].getSt()));

        got[0] = null;
        PsLoginActivity.setStInfoListener(app);
        final PsLoginActivity again = Robolectric.buildActivity(PsLoginActivity.class, new Intent().putExtra("rid", RID)).setup().get();
        // The second login starts the same provider directly; the identity is now bound, so the
        // web result alone leads to a ticket for 13800000001, delivered later, hence the wait.
        again.startLoginThread("sina");
        web = next(again, ThirdLoginWebView.class);
        webIntent = opened;
        web.openApp(thirdPartyPage(web));
        shadowOf(again).receiveResult(webIntent, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return got[0] != null;
            }
        });
        assertEquals("13800000001", signIn.accountOfSt(got[0].getSt()));
    }

    @Test
    public void anIdentityIsBoundByConfirmingItsCodeInAnAppWhereTheAccountIsSignedInOrNotAfterNinetySeconds()
            throws Exception {
        final AccountBindingActivity binding = Robolectric.buildActivity(AccountBindingActivity.class, new Intent()
                .putExtra("rid", RID).putExtra("tid", "qqsns-7").putExtra("screenname", "Kid")).setup().get();
        click(binding, "binding_another");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Binding shows its code in the progress dialog, and a handler message with what 1
                // stays queued while it waits for the code to be confirmed.
                return binding.handler.hasMessages(1)
                        && shadowOf(binding.progressDialog).getMessage().toString().contains(binding.bindInfo.getCode());
            }
        });
        // Moving the main looper's clock on by 90 seconds makes the unconfirmed binding give up: a
        // failure dialog appears and the progress dialog closes.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(90));
        assertEquals("It could not be bound", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(binding.progressDialog.isShowing());

        // The wait runs past the one-second window in which a repeated tap counts as the same one.
        Thread.sleep(1500);
        click(binding, "binding_another");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return binding.progressDialog.isShowing() && binding.handler.hasMessages(1);
            }
        });
        // Confirming the newly shown code for 13800000001 lets the pending binding finish with
        // that account's ticket.
        signIn.confirmBinding(binding.bindInfo.getCode(), "13800000001");
        waitForFinish(binding);
        assertEquals("13800000001", signIn.accountOfSt(shadowOf(binding).getResultIntent().getStringExtra("st")));
    }

    /**
     * Requests a ticket with automatic one-key login switched on and handled by the app itself;
     * the returned array is filled by the callback, at once or later.
     */
    private static STInfo[] oneKeyLogin() {
        final STInfo[] got = new STInfo[1];
        android.os.Bundle options = new android.os.Bundle();
        options.putBoolean("auto_onekey_login", true);
        options.putBoolean("auto_onekey_login_handle_by_self", true);
        UserAuthManager.getStData(context(), RID, false, new OnSTInfoListener() {
            public void onFinished(STInfo info) {
                got[0] = info;
            }
        }, options);
        return got;
    }

    @Test
    public void oneKeyLoginWithoutASimSaysSoAndWithOneTheSmsProvesTheNumber() throws Exception {
        android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) context()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSimState(android.telephony.TelephonyManager.SIM_STATE_ABSENT);
        // With no SIM the callback runs before oneKeyLogin returns, and the error arrives as the
        // error code string.
        assertEquals("There is no SIM card", oneKeyLogin()[0].getErrorCode());

        shadowOf(phone).setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        // With a ready SIM and the telephony feature present, the SDK sends an SMS to
        // ONEKEY_NUMBER, and the test waits until it has been sent.
        shadowOf(context().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        final STInfo[] got = oneKeyLogin();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams() != null;
            }
        });
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms =
                shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(SignInService.ONEKEY_NUMBER, sms.getDestinationAddress());
        // Reporting the SMS text as received from 13900000123 proves that number, and the ticket
        // and the user id then both belong to it.
        signIn.smsReceived("13900000123", sms.getText());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return got[0] != null;
            }
        });
        assertEquals("13900000123", signIn.accountOfSt(got[0].getSt()));
        assertEquals(signIn.userIdOf("13900000123"), com.lenovo.lsf.lenovoid.LenovoIDApi.getUserId(context(), RID, null).getUserId());
    }
}
