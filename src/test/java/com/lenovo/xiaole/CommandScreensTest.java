package com.lenovo.xiaole;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.lenovo.xiaole.activity.CommandGridViewActivity;
import com.lenovo.xiaole.activity.Command_AlarmWatchList_Activity;
import com.lenovo.xiaole.activity.Command_Fllower_Activity;
import com.lenovo.xiaole.activity.Command_PhoneBookEdit_Activity;
import com.lenovo.xiaole.activity.Command_PhoneBookList_Activity;
import com.lenovo.xiaole.activity.Command_ClassTimeEdit_Activity;
import com.lenovo.xiaole.activity.Command_ClassTimeList_Activity;
import com.lenovo.xiaole.activity.Command_SOSNumber_Activity;
import com.lenovo.xiaole.activity.Command_SetSwitch_Activity;
import com.lenovo.xiaole.activity.Command_TimeInterval_Activity;
import com.lenovo.xiaole.activity.WeekSelectActivity;
import com.lenovo.xiaole.model.AlarmWatchesModel;
import com.lenovo.xiaole.model.CommandListReturnModel;
import com.lenovo.xiaole.model.SOSModel;
import com.lenovo.xiaole.util.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommandScreensTest extends AppTest {

    /**
     * Gives the extras a screen reads when it is not opened from the grid: the code, a display
     * name made from it, such as "Command 0052", and the current value, which the tests leave
     * empty when nothing is set yet.
     */
    private static Intent command(Class<?> screen, String code, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("CmdCode", code).putExtra("CmdName", "Command " + code).putExtra("CmdValue", value);
    }

    /**
     * Looks up app strings, so assertions compare against the same text the screens show.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens the grid of the current watch and taps the command with this code. */
    private static Intent openFromGrid(String code) throws Exception {
        // A new grid is built on each call, so it has to load the command list again for the watch
        // in the stored session.
        CommandGridViewActivity grid = Robolectric.buildActivity(CommandGridViewActivity.class).setup().get();
        GridView cells = grid.findViewById(R.id.Command_GridView);
        waitFor(() -> cells.getAdapter().getCount() > 0);
        for (int i = 0; i < cells.getAdapter().getCount(); i++) {
            // Cells are matched by their Code field, not by position, so the grid's order can
            // change without breaking the tests.
            if (((CommandListReturnModel.ItemsBean) cells.getAdapter().getItem(i)).Code.equals(code)) {
                cells.performItemClick(null, i, i);
                // The click only records the intent the grid starts; the caller builds the target
                // screen from that intent.
                return shadowOf(grid).getNextStartedActivity();
            }
        }
        // A code the grid does not list fails the test here instead of returning null.
        throw new AssertionError("no command " + code);
    }

    @Test
    public void theGridListsTheWatchCommandsAndASetValueIsShownAgain() throws Exception {
        signIn("13800000001", 1, 101);
        // The grid shows code 0052 as "Low battery alarm" and opens it on the switch screen, as
        // the two asserts below check.
        Intent open = openFromGrid("0052");
        assertEquals(Command_SetSwitch_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("Low battery alarm", open.getStringExtra("CmdName"));
        Command_SetSwitch_Activity screen = Robolectric.buildActivity(Command_SetSwitch_Activity.class, open).setup().get();
        Switch toggle = screen.findViewById(R.id.Switch_Switch);
        assertFalse(toggle.isChecked());
        toggle.setChecked(true);
        screen.findViewById(R.id.Setting_Button).performClick();
        waitForToast(text(R.string.Command_SendSuccess));

        Command_SetSwitch_Activity again = Robolectric.buildActivity(Command_SetSwitch_Activity.class, openFromGrid("0052")).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.Switch_Switch)).isChecked());
    }

    @Test
    public void aClassTimeIsAddedWithItsDaysAndListed() throws Exception {
        signIn("13800000001", 1, 101);
        Intent open = openFromGrid("0117");
        Command_ClassTimeList_Activity list = Robolectric.buildActivity(Command_ClassTimeList_Activity.class, open).setup().get();
        // The right-hand image of the title bar starts the add flow and leaves the edit screen's
        // intent to be collected.
        list.getRightImage().performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        Command_ClassTimeEdit_Activity edit = Robolectric.buildActivity(Command_ClassTimeEdit_Activity.class, add).setup().get();

        // This first save comes before any day is chosen and only raises a toast, so the screen
        // stays open for the later save.
        edit.getRightTextView().performClick();
        assertEquals(text(R.string.app_EnterEmpte), ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.ClassTimeWeek_RelativeLayout).performClick();
        Intent days = shadowOf(edit).getNextStartedActivity();
        WeekSelectActivity week = Robolectric.buildActivity(WeekSelectActivity.class, days).setup().get();
        // Days are tapped out of order, 5, 1, 3, yet the value sent is "135", so the chosen days
        // reach the watch sorted ascending.
        for (int id : new int[]{R.id.week5, R.id.week1, R.id.week3}) {
            week.findViewById(id).performClick();
        }
        week.getRightTextView().performClick();
        // Robolectric does not carry a result between activities built apart, so the week screen's
        // result is handed to the edit screen by hand, keyed by the intent that started it.
        shadowOf(edit).receiveResult(days, shadowOf(week).getResultCode(), shadowOf(week).getResultIntent());
        edit.getRightTextView().performClick();

        waitFor(edit::isFinishing);
        // The test never sets the times, so 07:00 and 16:00 are the values the edit screen starts
        // with; the command value is a JSON array with one object per class time.
        String sent = "[{\"StartTime\":\"07:00\",\"EndTime\":\"16:00\",\"Weeks\":\"135\"}]";
        assertEquals(sent, backend.command(101, "0117"));
        // The list gets its new row only after the edit screen's result is passed back to it.
        shadowOf(list).receiveResult(add, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        // getView with no recycled view inflates a fresh row, so its text can be read without a
        // layout pass; the start and end times are joined with a hyphen.
        TextView time = rows.getAdapter().getView(0, null, rows).findViewById(R.id.Time_TextView);
        assertEquals("07:00-16:00", time.getText().toString());
    }

    @Test
    public void aPhoneBookEntryIsKeptByTheWatchAndListedOnReopening() throws Exception {
        signIn("13800000001", 1, 101);
        Command_PhoneBookList_Activity list = Robolectric.buildActivity(Command_PhoneBookList_Activity.class, openFromGrid("0133")).setup().get();
        list.getRightImage().performClick();
        Command_PhoneBookEdit_Activity edit = Robolectric.buildActivity(Command_PhoneBookEdit_Activity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.Name_EditText)).setText("Grandma");
        ((EditText) edit.findViewById(R.id.Number_EditText)).setText("13800000002");
        // Because the port is unreachable, the first save fails to connect, and the same edit
        // screen can save again once the setting is restored.
        System.setProperty(OkHttpUtils.SERVER_SETTING, "http://127.0.0.1:1"); // no server: the save is not sent
        edit.getRightTextView().performClick();
        // Waits for the latest dialog to close, which marks the failed request as done before the
        // server setting is put back.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        System.setProperty(OkHttpUtils.SERVER_SETTING, backend.baseUrl());
        // The second tap sends the entry, and the single row read back below shows that only one
        // entry was stored.
        edit.getRightTextView().performClick();
        waitFor(edit::isFinishing);

        Command_PhoneBookList_Activity again = Robolectric.buildActivity(Command_PhoneBookList_Activity.class, openFromGrid("0133")).setup().get();
        ListView rows = again.findViewById(R.id.listView);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Grandma", ((TextView) row.findViewById(R.id.Name_TextView)).getText().toString());
        assertEquals("13800000002", ((TextView) row.findViewById(R.id.Number_TextView)).getText().toString());
    }

    @Test
    public void anAlarmSwitchedOffInTheListIsSentWithTheWholeList() throws Exception {
        signIn("13800000001", 1, 101);
        ArrayList<AlarmWatchesModel> alarms = new ArrayList<>();
        for (String time : new String[]{"07:00", "12:30"}) {
            AlarmWatchesModel alarm = new AlarmWatchesModel();
            alarm.Time = time;
            alarm.Weeks = "12345";
            alarms.add(alarm);
        }
        Command_AlarmWatchList_Activity screen = Robolectric.buildActivity(Command_AlarmWatchList_Activity.class,
                command(Command_AlarmWatchList_Activity.class, "9017", "").putExtra("AlarmWatchsList", alarms)).setup().get();
        ListView rows = screen.findViewById(R.id.listView);
        ((Switch) rows.getAdapter().getView(1, null, rows).findViewById(R.id.Switch_CheckBox)).setChecked(false);

        waitForToast(text(R.string.Command_SendSuccess));
        String sent = backend.command(101, "9017");
        // Each entry is checked by its own substring, with the sent JSON as the failure message,
        // so the test does not fix the order of the two alarms in the array.
        assertTrue(sent, sent.contains("\"Time\":\"07:00\",\"Type\":1,\"Weeks\":\"12345\",\"IsEnable\":1"));
        assertTrue(sent, sent.contains("\"Time\":\"12:30\",\"Type\":1,\"Weeks\":\"12345\",\"IsEnable\":0"));
    }

    @Test
    public void aRewardPickedFromTheOptionsIsSent() throws Exception {
        signIn("13800000001", 1, 101);
        Command_Fllower_Activity screen = Robolectric.buildActivity(Command_Fllower_Activity.class, openFromGrid("0125")).setup().get();
        screen.findViewById(R.id.Reward_RelativeLayout).performClick();
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view holds a group whose first child's first child is the wheel;
        // this path follows the layout the picker dialog is built with.
        NumberPicker wheel = (NumberPicker) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        // Wheel value 6 shows as reward 7 and is sent as "7", so the reward taken from the wheel
        // is one above the wheel's value.
        wheel.setValue(6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView reward = screen.findViewById(R.id.Reward_TextView);
        // The label is not read at once; the test waits until it shows the picked reward.
        waitFor(() -> reward.getText().toString().equals("7"));
        screen.findViewById(R.id.Setting_Button).performClick();

        waitForToast(text(R.string.Command_SendSuccess));
        assertEquals("7", backend.command(101, "0125"));
    }

    @Test
    public void sosNumbersAreSentToTheWatch() throws Exception {
        signIn("13800000001", 1, 101);
        // Three blank entries are passed, so three numbers are sent even though only two fields
        // are filled.
        ArrayList<SOSModel> numbers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            numbers.add(new SOSModel());
        }
        Command_SOSNumber_Activity screen = Robolectric.buildActivity(Command_SOSNumber_Activity.class,
                command(Command_SOSNumber_Activity.class, "0001", "").putExtra("SOSModelList", numbers)).setup().get();
        ((EditText) screen.findViewById(R.id.NO1_EditText)).setText("13911112222");
        ((EditText) screen.findViewById(R.id.NO3_EditText)).setText(" 110 ");
        screen.findViewById(R.id.Setting_Button).performClick();

        waitForToast(text(R.string.Command_SendSuccess));
        assertEquals("[{\"Number\":\"13911112222\"},{\"Number\":\"\"},{\"Number\":\"110\"}]", backend.command(101, "0001"));
    }

    @Test
    public void anOfflineWatchIsReported() throws Exception {
        signIn("13800000001", 1, 102);
        Command_SetSwitch_Activity screen = Robolectric.buildActivity(Command_SetSwitch_Activity.class,
                command(Command_SetSwitch_Activity.class, "0052", "0")).setup().get();
        ((Switch) screen.findViewById(R.id.Switch_Switch)).setChecked(true);
        screen.findViewById(R.id.Setting_Button).performClick();

        waitForToast(text(R.string.app_State_1800));
        assertEquals("1", backend.command(102, "0052"));
    }

    @Test
    public void aSwitchWithNoValueYetIsSentAsTheOffItShows() throws Exception {
        signIn("13800000001", 1, 101);
        // An empty CmdValue leaves the switch off, and that shown state is what gets sent.
        Command_SetSwitch_Activity screen = Robolectric.buildActivity(Command_SetSwitch_Activity.class,
                command(Command_SetSwitch_Activity.class, "0056", "")).setup().get();
        screen.findViewById(R.id.Setting_Button).performClick();

        waitForToast(text(R.string.Command_SendSuccess));
        assertEquals("0", backend.command(101, "0056"));
    }

    @Test
    public void anEmptyOrTooLargeIntervalIsRefusedBeforeSending() {
        signIn("13800000001", 1, 101);
        Command_TimeInterval_Activity screen = Robolectric.buildActivity(Command_TimeInterval_Activity.class,
                command(Command_TimeInterval_Activity.class, "0003", "")).setup().get();
        // A tap with the field empty is refused with the empty tip.
        screen.findViewById(R.id.Setting_Button).performClick();

        assertEquals(text(R.string.Command_0003_EmptyTips), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.Interval_EditText)).setText("99999999999");
        screen.findViewById(R.id.Setting_Button).performClick();
        assertEquals(text(R.string.Command_0003_Tips), ShadowToast.getTextOfLatestToast());
        assertNull(backend.command(101, "0003"));
    }
}
