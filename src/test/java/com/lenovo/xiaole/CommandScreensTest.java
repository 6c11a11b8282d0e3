package com.lenovo.xiaole;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import com.lenovo.xiaole.activity.Command_SOSNumber_Activity;
import com.lenovo.xiaole.activity.Command_SetSwitch_Activity;
import com.lenovo.xiaole.activity.Command_TimeInterval_Activity;
import com.lenovo.xiaole.model.SOSModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CommandScreensTest extends AppTest {

    private static Intent command(Class<?> screen, String code, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("CmdCode", code).putExtra("CmdName", "Command " + code).putExtra("CmdValue", value);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void sosNumbersAreSentToTheWatch() throws Exception {
        signIn("13800000001", 1, 101);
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
    public void anEmptyIntervalIsRefusedBeforeSending() {
        signIn("13800000001", 1, 101);
        Command_TimeInterval_Activity screen = Robolectric.buildActivity(Command_TimeInterval_Activity.class,
                command(Command_TimeInterval_Activity.class, "0003", "")).setup().get();
        screen.findViewById(R.id.Setting_Button).performClick();

        assertEquals(text(R.string.Command_0003_EmptyTips), ShadowToast.getTextOfLatestToast());
        assertNull(backend.command(101, "0003"));
    }
}
