/*
 * Checks four settings screens under Robolectric against the base class's back-end: a push switch
 * that must persist across reopening, the password-change rules and their effect on login, the
 * privacy page's address and title, and a name edit that comes back from a separate editor screen.
 * Each test builds its activities directly, drives views by id and, where the screen answers later
 * rather than at once, waits with the base class's waitFor and waitForToast.
 */
package com.lenovo.xiaole;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import android.webkit.WebView;

import com.lenovo.xiaole.activity.AboutActivity;
import com.lenovo.xiaole.activity.ChangePasswordActivity;
import com.lenovo.xiaole.activity.EditActivity;
import com.lenovo.xiaole.activity.NotificationCenterActivity;
import com.lenovo.xiaole.activity.PersonalInformationActivity;
import com.lenovo.xiaole.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends AppTest {

    @Test
    public void aPushSettingIsSavedAndShownOnReopening() throws Exception {
        signIn("13800000001", 1, 101);
        ActivityController<NotificationCenterActivity> first = Robolectric.buildActivity(NotificationCenterActivity.class).setup();
        Switch sound = first.get().findViewById(R.id.SoundCheckSwitchButton);
        // Waits until the loaded settings have turned the switch on, so the change is made on top
        // of the saved state and not on the layout default.
        waitFor(sound::isChecked);
        sound.setChecked(false);
        // The success toast shows the change was accepted; only then is the first screen torn
        // down.
        waitForToast(first.get().getString(R.string.app_Success));
        // Full teardown, so the screen built below has to read the settings again instead of
        // reusing this instance.
        first.pause().stop().destroy();

        NotificationCenterActivity again = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        Switch news = again.findViewById(R.id.NewsCheckSwitchButton);
        // The news switch turning on signals that the second screen has loaded; then sound must
        // still be off while no-disturb keeps its on state, so only the one switch changed.
        waitFor(news::isChecked);
        assertFalse(((Switch) again.findViewById(R.id.SoundCheckSwitchButton)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.NoDisturbCheckSwitchButton)).isChecked());
    }

    /**
     * Each call builds a fresh change-password screen, fills the old, new and confirm fields and
     * submits, so no field state carries over between calls; the screen is returned so a caller
     * can wait for it to finish.
     */
    private static ChangePasswordActivity changePassword(String old, String typed, String confirmed) {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.OldPassword_EditText)).setText(old);
        ((EditText) screen.findViewById(R.id.NewPassword_EditText)).setText(typed);
        ((EditText) screen.findViewById(R.id.ConfirmPassword_EditText)).setText(confirmed);
        screen.findViewById(R.id.Submit_Button).performClick();
        return screen;
    }

    @Test
    public void aChangedPasswordReplacesTheOldOneForLogin() throws Exception {
        signIn("13800000002", 2, 101);
        changePassword("123456", "abc", "abd");
        // The mismatch between "abc" and "abd" is caught on the screen itself, so its toast is
        // read at once with no wait, unlike the wrong-old-password case below, which waits for the
        // back-end's answer.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ChangePassword_Mismatch), ShadowToast.getTextOfLatestToast());
        changePassword("654321", "abc", "abc");
        waitForToast("The old password is wrong");

        // Only a matching pair with the right old password finishes the screen; the two logins
        // then show the old password is refused and the new one accepted.
        ChangePasswordActivity screen = changePassword("123456", "new-pass", "new-pass");
        waitFor(screen::isFinishing);
        assertNull(backend.login("13800000002", "123456"));
        assertNotNull(backend.login("13800000002", "new-pass"));
    }

    @Test
    public void thePrivacyPageOpensUnderItsTitle() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.PrivacyPolicy_TextView).performClick();
        // Needs no sign-in: the intent queued by the privacy click is replayed into a real
        // WebViewActivity, so its loaded URL and title bar can be read.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        // The page must load the back-end base URL plus the privacy path.
        assertEquals(backend.baseUrl() + "/auth/privacy", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(page.getString(R.string.my_ServiceTitle), ((TextView) page.findViewById(R.id.BaseTitle_Center_TextView)).getText().toString());
    }

    @Test
    public void aNameEditedOnTheEditScreenIsSaved() throws Exception {
        signIn("13800000001", 1, 101);
        PersonalInformationActivity screen = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.UserName_TextView);
        // Waits until the profile shows the name "Parent" from the back-end before editing it.
        waitFor(() -> name.getText().toString().equals("Parent"));

        screen.findViewById(R.id.UserName_RelativeLayout).performClick();
        // The same captured intent starts the editor and later identifies the result handed back
        // to the profile screen.
        Intent edit = shadowOf(screen).getNextStartedActivity();
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        EditText field = editor.findViewById(R.id.Edit_EditText);
        // The editor opens with the current name already in its field.
        assertEquals("Parent", field.getText().toString());
        field.setText("Mum");
        // The right title-bar action saves the text and finishes the editor with a result.
        editor.getRightTextView().performClick();
        assertTrue(editor.isFinishing());

        // Robolectric does not route results between activities built separately, so the editor's
        // result code and intent are passed to the profile screen by hand.
        shadowOf(screen).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitForToast(screen.getString(R.string.app_Success));
        // The new name "Mum" must show in three places: on the profile screen, in the back-end's
        // user 1 record and in the local preferences under "UserName".
        assertEquals("Mum", name.getText().toString());
        assertEquals("Mum", backend.user(1).getString("Username"));
        assertEquals("Mum", prefs().getString("UserName", ""));
    }
}
