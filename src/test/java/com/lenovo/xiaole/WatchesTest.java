/*
 * Tests the watch screens under Robolectric: choosing the current watch from the list, adding a
 * watch by IMEI with a relation, asking a watch's admin for access, the security code checked
 * against the back-end, a scanned QR code, the height setting, and the QR code the app shows.
 * Screens started by the app are built from the captured intent and their results are handed back
 * by hand with receiveResult. The signIn call at the start of a test picks the signed-in account,
 * and results are checked both in the shared preferences and in the back-end's records.
 */
package com.lenovo.xiaole;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lenovo.xiaole.activity.AddDeviceActivity;
import com.lenovo.xiaole.activity.AddDeviceNextActivity;
import com.lenovo.xiaole.activity.DeviceInformationActivity;
import com.lenovo.xiaole.activity.DeviceListActivity;
import com.lenovo.xiaole.activity.QrCodeActivity;
import com.lenovo.xiaole.activity.RoleGridViewActivity;
import com.lenovo.xiaole.activity.SecurityCodeActivity;
import com.lenovo.xiaole.activity.ShowActivity;
import com.lenovo.xiaole.activity.WaitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WatchesTest extends AppTest {

    /**
     * Resolves a string resource through the application, for comparing with toasts and view text.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Picks a watch in the device list, which makes it the current one. */
    private static void chooseWatch(int position) throws Exception {
        // The list starts with an empty DeviceList extra and fills its rows later; waiting for two
        // rows means both watches of the signed-in account are shown before one is clicked.
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class,
                new Intent().putExtra("DeviceList", new ArrayList<>())).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter().getCount() == 2);
        // The row is clicked with no view, the position serving as both position and row id; the
        // click must finish the list.
        rows.performItemClick(null, position, position);
        assertTrue(list.isFinishing());
    }

    /**
     * Builds a fresh add screen, types the IMEI and presses Next; the answer comes later, so
     * callers wait for a toast or for the screen to finish.
     */
    private static AddDeviceActivity typeImei(String imei) {
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.IMEI_EditText)).setText(imei);
        add.findViewById(R.id.Next_Button).performClick();
        return add;
    }

    /**
     * Opens the role grid from the next-step screen, clicks the item at the given position and
     * hands the grid's result back, keyed by the intent that opened it.
     */
    private static void chooseRelation(AddDeviceNextActivity next, int position) {
        next.findViewById(R.id.RelationName_LinearLayout).performClick();
        Intent chooseRole = shadowOf(next).getNextStartedActivity();
        RoleGridViewActivity roles = Robolectric.buildActivity(RoleGridViewActivity.class, chooseRole).setup().get();
        ((GridView) roles.findViewById(R.id.Command_GridView)).performItemClick(null, position, position);
        shadowOf(next).receiveResult(chooseRole, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
    }

    @Test
    public void aWatchChosenInTheListBecomesTheCurrentOne() throws Exception {
        signIn("13800000001", 1, 101);
        chooseWatch(1);
        // Position 1 is the second watch, so the preferences now hold device 102, its IMEI, status
        // 0 and maximum 5.
        assertEquals(102, prefs().getInt("DeviceID", -1));
        assertEquals("860000000000102", prefs().getString("IMEI", ""));
        assertEquals(0, prefs().getInt("Status", -1));
        assertEquals(5, prefs().getInt("Maximum", -1));
    }

    @Test
    public void aNewWatchIsAddedByItsImeiWithTheChosenRelation() throws Exception {
        signIn("13800000001", 1, 101);
        typeImei("123");
        // An IMEI the back-end does not know gets the does-not-exist toast and leaves the screen
        // open.
        waitForToast(text(R.string.AddDevice_DeviceDoesNotExist));

        AddDeviceActivity add = typeImei("860000000000103");
        // A known IMEI finishes the add screen and starts the next step, built here from the
        // captured intent.
        waitFor(add::isFinishing);
        AddDeviceNextActivity next = Robolectric.buildActivity(AddDeviceNextActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        chooseRelation(next, 1);
        next.getRightTextView().performClick();

        waitFor(next::isFinishing);
        Intent profile = shadowOf(next).getNextStartedActivity();
        assertEquals(DeviceInformationActivity.class.getName(), profile.getComponent().getClassName());
        // Grid position 1 is stored as the "Mom" relation name, and the first share of watch 103
        // marks the account as admin; AddDeviceID keeps the watch for later screens.
        assertEquals(text(R.string.AddDevice_Relation_Mom), backend.sharesOf(103).get(0).getString("RelationName"));
        assertTrue(backend.sharesOf(103).get(0).getBooleanValue("IsAdmin"));
        assertEquals(103, prefs().getInt("AddDeviceID", -1));
    }

    @Test
    public void aWatchWithAnAdminAsksTheAdminAndWaits() throws Exception {
        signIn("13800000002", 2, 101);
        AddDeviceActivity add = typeImei("860000000000102");
        waitFor(add::isFinishing);
        AddDeviceNextActivity next = Robolectric.buildActivity(AddDeviceNextActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        // Watch 102 already has an admin, so the next step shows the info field for a note to that
        // admin.
        assertEquals(ViewGroup.VISIBLE, next.findViewById(R.id.Info_LinearLayout).getVisibility());
        ((EditText) next.findViewById(R.id.Info_EditText)).setText("I am his mother");
        chooseRelation(next, 1);
        next.getRightTextView().performClick();

        waitFor(next::isFinishing);
        assertEquals(WaitActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        // The wait screen is built without an intent; its tip must name the admin account
        // formatted into the Wait_Application text.
        WaitActivity wait = Robolectric.buildActivity(WaitActivity.class).setup().get();
        assertEquals(String.format(text(R.string.Wait_Application), "13800000001"),
                ((TextView) wait.findViewById(R.id.WaitTips_TextView)).getText().toString());
    }

    @Test
    public void theCodeShownOnTheWatchProvesItIsAtHand() throws Exception {
        signIn("13800000002", 2, 101);
        // Puts AddDeviceID directly into the preferences, so the security-code screen knows which
        // watch it is for.
        prefs().edit().putInt("AddDeviceID", 103).commit();
        SecurityCodeActivity screen = Robolectric.buildActivity(SecurityCodeActivity.class).setup().get();
        // Tapping the countdown asks for a code; the success toast shows the back-end has made
        // one.
        screen.findViewById(R.id.Countdown_TextView).performClick();
        waitForToast(text(R.string.app_Success));
        // The countdown ticks on a broadcast whose action is that prefix plus the package name;
        // after idle() delivers it, the label must read "(60)" plus the resend text.
        screen.sendBroadcast(new Intent("TimeIntervalService_Action" + screen.getPackageName())); // one second
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("(60)" + text(R.string.SecurityCode_AfterResend),
                ((TextView) screen.findViewById(R.id.Countdown_TextView)).getText().toString());
        EditText code = screen.findViewById(R.id.SecurityCode_EditText);
        // Picks a code sure to be wrong: "111111" if the real code is "000000", else "000000".
        code.setText("000000".equals(backend.securityCode(103)) ? "111111" : "000000");
        screen.findViewById(R.id.Submit_Button).performClick();
        // A wrong code gets the state-4000 message and the screen stays open.
        waitForToast(text(R.string.app_State_4000));

        // The back-end's real code finishes the screen and starts the next add step.
        code.setText(backend.securityCode(103));
        screen.findViewById(R.id.Submit_Button).performClick();
        waitFor(screen::isFinishing);
        assertEquals(AddDeviceNextActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aScannedQrCodeIsCheckedByTheImeiItCarries() throws Exception {
        signIn("13800000001", 1, 101);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        // The scan result is fed straight to onActivityResult, so no scanner runs; the IMEI is
        // read from the URL's query, and the check must end in the state-1106 message.
        add.onActivityResult(0x0000c0de, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "https://download.example/app?IMEI=860000000000101"));
        waitForToast(text(R.string.app_State_1106));
    }

    @Test
    public void theAdminSetsTheHeightAndSeesItOnReopening() throws Exception {
        signIn("13800000001", 1, 101);
        // Position 0 makes watch 101 current before its profile opens.
        chooseWatch(0);
        DeviceInformationActivity profile = Robolectric.buildActivity(DeviceInformationActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.NickName_TextView);
        waitFor(() -> name.getText().toString().equals("Tom"));
        profile.findViewById(R.id.Height_RelativeLayout).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0)).setValue(95);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView height = profile.findViewById(R.id.Height_TextView);
        // Waits for both the screen text and the height in the back-end's stored profile, so the
        // reopened screen below reads a saved value.
        waitFor(() -> height.getText().toString().equals("125") && backend.device(101).getJSONObject("Profile").containsKey("Height"));

        DeviceInformationActivity again = Robolectric.buildActivity(DeviceInformationActivity.class).setup().get();
        TextView shown = again.findViewById(R.id.Height_TextView);
        waitFor(() -> shown.getText().toString().equals("125"));
    }

    @Test
    public void theQrCodeCarriesTheDownloadAddressAndTheImei() throws Exception {
        // Signs in through the SDK and runs the start screen until user id 1 is stored, then puts
        // the IMEI and nickname that the QR screen reads into the preferences.
        signedInWithTheSdk();
        Robolectric.buildActivity(ShowActivity.class).setup();
        waitFor(() -> prefs().getInt("UserID", 0) == 1);
        prefs().edit().putString("IMEI", "860000000000101").putString("NickName", "Tom").commit();
        QrCodeActivity qr = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.QRcode_ImageView)).getDrawable()).getBitmap();
        // Copies the shown bitmap's pixels and decodes them with ZXing, so the test checks what
        // the picture really holds.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The code must carry the back-end's download URL with the IMEI as a query parameter,
        // while the label shows "ID:" plus the IMEI.
        assertEquals(backend.downloadUrl() + "?IMEI=860000000000101", read);
        assertEquals("ID:860000000000101", ((TextView) qr.findViewById(R.id.ID_TextView)).getText().toString());
    }
}
