package com.lenovo.xiaole;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.lenovo.xiaole.activity.EditActivity;
import com.lenovo.xiaole.activity.NotificationCenterActivity;
import com.lenovo.xiaole.activity.PersonalInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends AppTest {

    @Test
    public void aPushSettingIsSavedAndShownOnReopening() throws Exception {
        signIn("13800000002", 2, 101);
        ActivityController<NotificationCenterActivity> first = Robolectric.buildActivity(NotificationCenterActivity.class).setup();
        Switch sound = first.get().findViewById(R.id.SoundCheckSwitchButton);
        waitFor(sound::isChecked);
        sound.setChecked(false);
        waitForToast(first.get().getString(R.string.app_Success));
        first.pause().stop().destroy();

        NotificationCenterActivity again = Robolectric.buildActivity(NotificationCenterActivity.class).setup().get();
        Switch news = again.findViewById(R.id.NewsCheckSwitchButton);
        waitFor(news::isChecked);
        assertFalse(((Switch) again.findViewById(R.id.SoundCheckSwitchButton)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.NoDisturbCheckSwitchButton)).isChecked());
    }

    @Test
    public void aNameEditedOnTheEditScreenIsSaved() throws Exception {
        signIn("13800000001", 1, 101);
        PersonalInformationActivity screen = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.UserName_TextView);
        waitFor(() -> name.getText().toString().equals("Parent"));

        screen.findViewById(R.id.UserName_RelativeLayout).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        EditText field = editor.findViewById(R.id.Edit_EditText);
        assertEquals("Parent", field.getText().toString());
        field.setText("Mum");
        editor.getRightTextView().performClick();
        assertTrue(editor.isFinishing());

        shadowOf(screen).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitForToast(screen.getString(R.string.app_Success));
        assertEquals("Mum", name.getText().toString());
        assertEquals("Mum", backend.user(1).getString("Username"));
        assertEquals("Mum", prefs().getString("UserName", ""));
    }
}
