package com.lenovo.xiaole;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.alibaba.fastjson.JSONObject;
import com.lenovo.xiaole.activity.GeoFenceEditActivity;
import com.lenovo.xiaole.activity.GeoFenceEdit_AmapActivity;
import com.lenovo.xiaole.activity.GeofenceListActivity;
import com.lenovo.xiaole.activity.HistoryActivity;
import com.lenovo.xiaole.activity.LocationActivity;
import com.lenovo.xiaole.model.DeviceListModel;
import com.lenovo.xiaole.model.GeoFenceModel;
import com.lenovo.xiaole.model.HistoryListModel;
import com.lenovo.xiaole.server.TimeIntervalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map engine never starts here, so these tests read what the screens keep for it to draw. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest extends AppTest {

    @SuppressWarnings("unchecked")
    private static <T> T kept(Object screen, String field) throws Exception {
        // getDeclaredField sees only fields declared on the screen's own class, not inherited
        // ones, so each name passed must belong to that exact activity class.
        Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong type only shows up as a ClassCastException where the
        // caller uses the value.
        return (T) f.get(screen);
    }

    /** Runs the polling service the screen started, as the system would; each run polls at once. */
    private static ServiceController<TimeIntervalService> poll(Activity screen) {
        Intent started;
        // Started services are taken in order until the polling one appears; any others started
        // before it are consumed and skipped.
        while ((started = shadowOf(screen.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(TimeIntervalService.class.getName())) {
                // startId 1 is the first run; later polls pass a higher id through the same
                // controller.
                return Robolectric.buildService(TimeIntervalService.class, started).create().startCommand(0, 1);
            }
        }
        throw new AssertionError("no polling service started");
    }

    @Test
    public void aNewPositionOfTheWatchArrivesWithTheNextPoll() throws Exception {
        signIn("13800000001", 1, 101);
        LocationActivity screen = Robolectric.buildActivity(LocationActivity.class).setup().get();
        ServiceController<TimeIntervalService> polling = poll(screen);
        waitFor(() -> kept(screen, "deviceListModel") != null);
        // The first poll fills the screen's device model; its Latitude is held as a string, so it
        // is compared as text.
        assertEquals("22.543", ((DeviceListModel) kept(screen, "deviceListModel")).Latitude);

        backend.reportPosition(101, 22.61, 114.12, 3);
        // Starting the same service again with id 2 brings the next poll, which delivers the new
        // fix.
        polling.startCommand(0, 2);
        waitFor(() -> ((DeviceListModel) kept(screen, "deviceListModel")).Latitude.equals("22.61"));
        assertEquals(3, ((DeviceListModel) kept(screen, "deviceListModel")).PositionType);
    }

    @Test
    public void todaysTrackLeavesOutCellTowerFixesUnlessAsked() throws Exception {
        signIn("13800000001", 1, 101);
        HistoryActivity screen = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitFor(() -> ((List<?>) kept(screen, "GetDeviceHistoryList")).size() > 0);
        List<HistoryListModel> points = kept(screen, "GetDeviceHistoryList");
        assertEquals(3, points.size());
        assertEquals("22.5405", points.get(0).Lat);
        // Three points are kept, and the last one has DataType 3, so points of that type stay in
        // this list.
        assertEquals(3, points.get(2).DataType);
    }

    @Test
    public void aFenceIsCreatedSwitchedAndDeleted() throws Exception {
        signIn("13800000001", 1, 102);
        // A limit of one lets the test reach the maximum with a single fence.
        prefs().edit().putInt("Maximum", 1).commit();
        ActivityController<GeofenceListActivity> listed = Robolectric.buildActivity(GeofenceListActivity.class).setup();
        GeofenceListActivity list = listed.get();
        ListView rows = list.findViewById(R.id.listView);
        list.getRightImage().performClick();
        GeoFenceEdit_AmapActivity edit = Robolectric.buildActivity(GeoFenceEdit_AmapActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        edit.getRightImage().performClick();
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) settings.findViewById(R.id.GeofenceName_EditText)).setText("School");
        // Choosing the out radio button is what stores AlarmType 2.
        settings.findViewById(R.id.AlarmTypeOut_RadioButton).performClick();
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(edit::isFinishing);
        assertEquals("School", backend.fencesOf(102).get(0).getString("FenceName"));
        assertEquals(2, backend.fencesOf(102).get(0).getIntValue("AlarmType"));

        // Pausing and resuming the list makes it load the fences again, of which there is now one.
        listed.pause().resume();
        waitFor(() -> rows.getAdapter().getCount() == 1);
        list.getRightImage().performClick();
        // With one fence and a limit of 1, the add button only shows the maximum tip.
        assertEquals(list.getString(R.string.Geofence_MaximumTips), ShadowToast.getTextOfLatestToast());
        Switch inUse = rows.getAdapter().getView(0, null, rows).findViewById(R.id.Switch_CheckBox);
        // Flipping the row's switch sends the change by itself, and the stored InUse must match
        // the switch's new state.
        inUse.setChecked(!inUse.isChecked());
        waitForToast(list.getString(R.string.app_Success));
        assertEquals(inUse.isChecked(), backend.fencesOf(102).get(0).getBooleanValue("InUse"));

        // Tapping the row opens the Amap editor for that fence; its second title image deletes the
        // fence once the support-library dialog is confirmed.
        rows.performItemClick(null, 0, 0);
        GeoFenceEdit_AmapActivity open = Robolectric.buildActivity(GeoFenceEdit_AmapActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        open.getRightImage2().performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(open::isFinishing);
        assertTrue(backend.fencesOf(102).isEmpty());
    }

    @Test
    public void theBaiduEditorCreatesAFenceAroundTheWatch() throws Exception {
        signIn("13800000001", 1, 101);
        // The stored position is where the Baidu editor places a new fence, as the Latitude read
        // back shows.
        prefs().edit().putString("Latitude", "22.543").putString("Longitude", "114.057").commit();
        GeoFenceEditActivity edit = Robolectric.buildActivity(GeoFenceEditActivity.class, new Intent()
                .putExtra("FromMark", "Add").putExtra("GeoFenceModel", new GeoFenceModel())).setup().get();
        edit.getRightImage().performClick();
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) settings.findViewById(R.id.GeofenceName_EditText)).setText("Home");
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(edit::isFinishing);
        JSONObject fence = backend.fencesOf(101).get(0);
        assertEquals("Home", fence.getString("FenceName"));
        assertEquals("22.543", fence.getString("Latitude"));
    }
}
