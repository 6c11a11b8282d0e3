/*
 * Drives the account-management activities of a signed-in user under Robolectric: each test builds
 * an activity, types into and clicks views by resource name, then polls with waitFor until the
 * background work it started shows on screen or in the inherited signIn object. The @Before method
 * signs 13800000001 in, so every screen opens for that account unless a test logs another one in
 * first. Codes, captchas and activation links are read back from signIn by account. Results are
 * checked both on the screens and by querying ServerApi or NormalSingleUserAuth afterwards. A
 * screen that another one starts is built from the Intent the first one recorded, and its result
 * is handed back with receiveResult, because Robolectric records started activities instead of
 * launching them.
 */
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
        // The login runs before each test, so every screen below finds a stored user; phone-number
        // logins here pass 2 as the fourth argument, while the e-mail login in
        // anEmailAccountIsSentItsActivationMail passes 1.
        AccountLoginHelper.login(context(), "13800000001", "secret11", 2, false, null);
    }

    /**
     * Only the newest toast is compared, so a matching toast that was followed by another one does
     * not end the wait.
     */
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
        // The page loads the account status in the background, so the user name is read only once
        // the status row is visible and the progress dialog has closed.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.statusLayout.getVisibility() == View.VISIBLE && !page.progressDialog.isShowing();
            }
        });
        assertEquals("13800000001", page.userNameText.getText().toString());

        click(page, "ll_account_status");
        // The activation screen's intent is taken from the application's shadow, because that is
        // where this click's started activity is recorded, not the page's.
        Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivationbyPhoneActivity activation = Robolectric.buildActivity(ActivationbyPhoneActivity.class, opened).setup().get();
        // The code is typed only after signIn holds one for this number, which shows the
        // activation screen has asked for it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return signIn.lastCode("13800000001") != null;
            }
        });
        type(activation, "et_ac_phone_code", signIn.lastCode("13800000001"));
        click(activation, "b_ac_phone_ok");
        waitForFinish(activation);
        assertEquals("The account is activated", ShadowToast.getTextOfLatestToast());

        // A fresh page has to report accountActivated and hide the status row, which proves the
        // activation reached the account and not just the screen.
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
        // Logout first asks for confirmation; pressing the positive button of that dialog is what
        // signs out.
        click(page, "b_account_logout");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .performClick();
        waitForFinish(page);
        assertNull(NormalSingleUserAuth.getUserName(context()));
    }

    @Test
    public void theRealNameIsVerifiedByAPhoneAndItsCode() throws Exception {
        final RealnameAuthActivity screen = Robolectric.buildActivity(RealnameAuthActivity.class).setup().get();
        // The screen fetches its captcha image in the background; captchaId is used only after the
        // drawable is set, so the answer is looked up for the captcha actually shown.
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
        // The stored status for the signed-in credentials must read "1_" followed by the phone
        // that was verified.
        assertEquals("1_13700000007", ServerApi.getRealNameStat(context(), "13800000001", "secret11"));
    }

    @Test
    public void aPhoneIsBoundWithTheCodeSentToItAndASafeEmailOnceConfirmed() throws Exception {
        // The current_account extra names the account to bind to; after Next the screen sends a
        // code in the background, so the test waits until it has started the confirm screen.
        final SetSafemailOrBindPhoneNumActivity screen = Robolectric.buildActivity(SetSafemailOrBindPhoneNumActivity.class,
                new Intent().putExtra("current_account", "13800000001")).setup().get();
        type(screen, "at_safemail_account", "13900000002");
        click(screen, "b_safemail_next");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        Intent opened = shadowOf(screen).getNextStartedActivity();
        Activity confirm = Robolectric.buildActivity(SetSafemailOrBindPhoneNumConfirmActivity.class, opened).setup().get();
        type(confirm, "et_safemail_code", signIn.lastCode("13900000002"));
        click(confirm, "b_safemail_confirm");
        waitForFinish(confirm);
        // The confirm screen's result is handed back by hand, and the first screen then shows the
        // toast, possibly later, hence the polling.
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, null);
        waitForToast("It is bound to your account");

        final SetSafemailOrBindPhoneNumActivity mail = Robolectric.buildActivity(SetSafemailOrBindPhoneNumActivity.class,
                new Intent().putExtra("current_account", "13800000001")).setup().get();
        type(mail, "at_safemail_account", "safe@example.com");
        // Clearing the toasts removes the earlier "bound" toast, so the check at the end can only
        // pass on a toast from the e-mail flow.
        ShadowToast.reset();
        click(mail, "b_safemail_next");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // ProgressDialog is a subclass of AlertDialog, so it is excluded to wait for the
                // confirmation question itself.
                return dialog() != null && dialog().isShowing() && !(dialog() instanceof android.app.ProgressDialog);
            }
        });
        assertEquals("Make safe@example.com the safe e-mail of your account?",
                shadowOf(dialog()).getMessage().toString());
        // For an e-mail address the screen asks first, and no code has been sent to the address by
        // this point.
        assertNull(signIn.lastCode("safe@example.com"));
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFinish(mail);
        assertEquals("It is bound to your account", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the newest dialog Robolectric recorded; the cast fails with ClassCastException if
     * that dialog is not an AlertDialog.
     */
    private static android.app.AlertDialog dialog() {
        return (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theProfileIsChangedRowByRowAndTheAvatarIsUploaded() throws Exception {
        final MyselfInformationActivity screen = Robolectric.buildActivity(MyselfInformationActivity.class,
                new Intent().putExtra("current_account", "13800000001")).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Editing starts only once both the nickname row and the loading view are enabled.
                return screen.nickNameItem.isEnabled() && screen.loadingView.isEnabled();
            }
        });
        click(screen, "alias_info");
        ((android.widget.EditText) dialog().findViewById(screen.getViewId("et_alias"))).setText("Mum");
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Each row change runs its own task, whose field turns null again when it is done; waiting
        // for that before the next row keeps the four edits from overlapping.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.nickNameTask == null;
            }
        });
        click(screen, "gender_info");
        dialog().findViewById(screen.getViewId("gender_female")).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.genderTask == null;
            }
        });
        click(screen, "birthday_info");
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: updateDate(1990, 4, 1) means 1 May 1990, which the
        // profile stores as "1990-5-1".
        picker.updateDate(1990, 4, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.birthdayTask == null;
            }
        });
        click(screen, "address_info");
        // The address dialog's field is reached as the first EditText found in its decor view, not
        // by a resource id.
        firstEditText((android.view.ViewGroup) dialog().getWindow().getDecorView()).setText("Shenzhen");
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.addressTask == null;
            }
        });

        // An 8x8 blue PNG is registered under a content URI, so the upload reads real image bytes
        // when the picker result returns that URI.
        android.net.Uri picture = android.net.Uri.parse("content://pictures/1");
        android.graphics.Bitmap square = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        square.eraseColor(android.graphics.Color.BLUE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        square.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new java.io.ByteArrayInputStream(png.toByteArray()));
        click(screen, "avatar_info");
        // Clicking the avatar row starts a picker; the test answers it with RESULT_OK and the
        // registered URI.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picture));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.portraitUploadTask == null;
            }
        });

        // The saved profile is read back through a fresh service ticket: the female choice comes
        // back as gender "2", and the portrait version reads "1" after this single upload.
        com.lenovo.lsf.lenovoid.STInfo st = NormalSingleUserAuth.getStData(context(), "lenovoid_example.lenovo.com", false);
        com.lenovo.lsf.lenovoid.api.AccountInfoResult profile = ServerApi.getAccountInfo(context(), "lenovoid_example.lenovo.com", st.getSt());
        assertEquals("Mum", profile.getNickName());
        assertEquals("2", profile.getGender());
        assertEquals("1990-5-1", profile.getBirthday());
        assertEquals("Shenzhen", profile.getAddress());
        assertEquals("1", ServerApi.getPortrait(context(), "lenovoid_example.lenovo.com", st.getSt()).getVersion());
    }

    /**
     * Depth-first search in child order, returning the first EditText found or null when there is
     * none; a subtree that contains one is searched a second time to return it.
     */
    private static android.widget.EditText firstEditText(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof android.widget.EditText) {
                return (android.widget.EditText) child;
            }
            if (child instanceof android.view.ViewGroup && firstEditText((android.view.ViewGroup) child) != null) {
                return firstEditText((android.view.ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void thePasswordIsChangedAfterTheCurrentOneIsCheckedOrSetWithACode() throws Exception {
        // A separate account with its own password is used, so the @Before account's password
        // stays as it is.
        signIn.withAccount("13600000006", "oldpass12");
        AccountLoginHelper.login(context(), "13600000006", "oldpass12", 2, false, null);
        final ChangePasswordFirstActivity first = Robolectric.buildActivity(ChangePasswordFirstActivity.class).setup().get();
        type(first, "et_change_pwd_first_oldpwd", "notmine12");
        click(first, "btn_changepwd_first_next");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // After a wrong current password the test waits for the error and for verifyTask
                // to clear, so the second attempt does not start while the first is still running.
                return first.errorShown && first.verifyTask == null;
            }
        });
        type(first, "et_change_pwd_first_oldpwd", "oldpass12");
        click(first, "btn_changepwd_first_next");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(first).peekNextStartedActivity() != null;
            }
        });
        Intent opened = shadowOf(first).getNextStartedActivity();
        ChangePasswordCompleteActivity complete = Robolectric.buildActivity(ChangePasswordCompleteActivity.class, opened).setup().get();
        type(complete, "et_change_pwd_complete_newpwd", "newpass34");
        click(complete, "btn_changepwd_complete_ok");
        waitForFinish(complete);
        // The complete screen ends with result code 4, not RESULT_OK as SetPasswordActivity does
        // below; the login that follows must then succeed with the new password.
        assertEquals(4, shadowOf(complete).getResultCode());
        assertEquals(false, AccountLoginHelper.login(context(), "13600000006", "newpass34", 2, false, null).failed);

        // A code is requested directly and passed in as an extra, covering the path where the
        // password is set with a code instead of the current one.
        ServerApi.requestVerifyCode(context(), "13600000006", 2, "+86", null, null, null);
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, new Intent()
                .putExtra("account", "13600000006").putExtra("verifyCode", signIn.lastCode("13600000006"))).setup().get();
        type(set, "et_set_pwd_newpwd", "third5678");
        click(set, "btn_setpwd_login");
        waitForFinish(set);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals(false, AccountLoginHelper.login(context(), "13600000006", "third5678", 2, false, null).failed);
    }

    @Test
    public void theAccountIsRenamedWithTheCodeTheNewNameReceivesAndItsPassword() throws Exception {
        // A separate account is renamed, so 13800000001 keeps its name.
        signIn.withAccount("13500000005", "rename12");
        AccountLoginHelper.login(context(), "13500000005", "rename12", 2, false, null);
        UpdateAccountNameActivityStepSecond name = Robolectric.buildActivity(UpdateAccountNameActivityStepSecond.class).setup().get();
        type(name, "new_account_etext", "13500000055");
        click(name, "btn_update_account_next");
        // next() builds the activity the previous screen started, chaining the three rename steps.
        UpdateAccountNameActivityStepThird code = next(name, UpdateAccountNameActivityStepThird.class);
        type(code, "verify_code_etext", signIn.lastCode("13500000055"));
        click(code, "btn_update_account_verify");
        UpdateAccountNameActivityStepForth password = next(code, UpdateAccountNameActivityStepForth.class);
        type(password, "et_update_account_password", "rename12");
        click(password, "btn_update_account_confirm");
        waitForFinish(password);
        // The stored user name follows the rename, and the new name logs in with the unchanged
        // password.
        assertEquals("13500000055", NormalSingleUserAuth.getUserName(context()));
        assertEquals(false, AccountLoginHelper.login(context(), "13500000055", "rename12", 2, false, null).failed);
    }

    @Test
    public void aSinaIdentityIsBoundFromTheSettingsAndUnboundAgain() throws Exception {
        // Sets up third-party user 77, named Dad, for the web login flow below.
        signIn.thirdPartyUser("77", "Dad");
        org.robolectric.android.controller.ActivityController<AccountSettingActivity> controller =
                Robolectric.buildActivity(AccountSettingActivity.class).setup();
        final AccountSettingActivity settings = controller.get();
        // The row's state label is the android.R.id.hint view inside the sina_account_state row.
        final android.widget.TextView sina = (android.widget.TextView) settings.findViewById(
                settings.getViewId("sina_account_state")).findViewById(android.R.id.hint);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Bind".contentEquals(sina.getText());
            }
        });
        click(settings, "sina_account_state");
        final BindThirdActivity bind = next(settings, BindThirdActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Bind".contentEquals(((android.widget.Button) bind.findViewById(bind.getViewId("bindedthird_btn"))).getText());
            }
        });
        click(bind, "bindedthird_btn");
        Intent webIntent = shadowOf(bind).getNextStartedActivity();
        ThirdLoginWebView web = Robolectric.buildActivity(ThirdLoginWebView.class, webIntent).setup().get();
        // The web view is given the address the third-party page redirects to, as it would be when
        // following the page.
        web.openApp(LoginScreensTest.thirdPartyPage(web));
        shadowOf(bind).receiveResult(webIntent, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        waitForFinish(bind);
        // Pausing and resuming makes the settings screen reload the row, which then reads "Bound".
        controller.pause().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Bound".contentEquals(sina.getText());
            }
        });

        click(settings, "sina_account_state");
        final BindThirdActivity unbind = next(settings, BindThirdActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Unbind".contentEquals(((android.widget.Button) unbind.findViewById(unbind.getViewId("bindedthird_btn"))).getText());
            }
        });
        click(unbind, "bindedthird_btn");
        waitForFinish(unbind);
        assertEquals("It is unbound", ShadowToast.getTextOfLatestToast());

        // The other provider's row opens the same BindThirdActivity, with its title set for that
        // provider.
        click(settings, "qq_account_state");
        assertEquals("QQ", text(next(settings, BindThirdActivity.class), "title_text"));
    }

    @Test
    public void theUserCentrePageListsTheAccountsScreensUnderTheirHeaderAndOpensThem() throws Exception {
        ApkAccountInfoActivity centre = Robolectric.buildActivity(ApkAccountInfoActivity.class).setup().get();
        android.widget.ListView list = centre.findViewById(centre.getViewId("account_list"));
        // The list holds 6 rows, headers included: position 0 is the "Account settings" header,
        // position 2 the password service, and position 3 opens the first rename step.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Account settings", ((android.widget.TextView) list.getAdapter().getView(0, null, list)
                .findViewById(centre.getViewId("category_title"))).getText().toString());
        assertEquals("Change the password", ((android.widget.TextView) list.getAdapter().getView(2, null, list)
                .findViewById(centre.getViewId("service_title"))).getText().toString());
        list.performItemClick(null, 3, 3);
        assertEquals(UpdateAccountNameActivityStepSecond.class.getName(),
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmailAccountIsSentItsActivationMail() throws Exception {
        AccountLoginHelper.login(context(), "mum@example.com", "secret22", 1, false, null);
        // showActivePage starts the mail activation screen through the application, whose shadow
        // holds the intent.
        LenovoIDApi.showActivePage(context());
        final ActivationbyMailActivity mail = Robolectric.buildActivity(ActivationbyMailActivity.class,
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Once the progress view is gone, the mail has been sent and signIn holds a code
                // for the address.
                return mail.progress.getVisibility() == View.GONE;
            }
        });
        assertEquals(true, signIn.lastCode("mum@example.com") != null);
        click(mail, "b_ac_mail_close");
        assertEquals(true, mail.isFinishing());

        // A plain HTTP request to the activation link, answered with 200, is what activates the
        // account; a fresh info page must then show it as activated.
        java.net.HttpURLConnection link = (java.net.HttpURLConnection) new java.net.URL(
                signIn.activationLink("mum@example.com")).openConnection();
        assertEquals(200, link.getResponseCode());
        final AccountInfoActivity page = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.accountActivated && page.statusLayout.getVisibility() == View.GONE;
            }
        });
    }
}
