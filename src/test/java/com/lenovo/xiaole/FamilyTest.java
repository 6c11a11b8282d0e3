package com.lenovo.xiaole;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.xiaole.activity.ShareListActivity;
import com.lenovo.xiaole.fragment.MessageSystemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FamilyTest extends AppTest {

    /**
     * Inflates a fresh row view on each call, so reading a row after a change shows the adapter's
     * current data.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theAdminRenamesAFamilyMember() throws Exception {
        signIn("13800000001", 1, 101);
        ShareListActivity screen = Robolectric.buildActivity(ShareListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);

        row(list, 1).findViewById(R.id.More_ImageView).performClick();
        // The popup is not a dialog, so it is fetched through the application shadow; its rename
        // item opens the edit dialog.
        shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.UpdateRelationName_TextView).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.RelationName_Edit)).setText("Granny");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForToast(screen.getString(R.string.GuardianList_EditRelationSuccess));
        // The new name lands on the second share, the same position as the tapped row.
        assertEquals("Granny", backend.sharesOf(101).get(1).getString("RelationName"));
    }

    @Test
    public void anAgreedRequestMakesTheRequesterAMember() throws Exception {
        signIn("13800000001", 1, 102);
        // User 2 asks to follow watch 102, which gives the message list one request to show.
        backend.requestToFollow(2, 102, "Grandma");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageSystemFragment messages = new MessageSystemFragment();
        // A plain FragmentActivity hosts the fragment, and commitNow attaches it before the
        // visibility hint is set.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messages).commitNow();
        messages.setUserVisibleHint(true);
        ListView list = host.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);

        row(list, 0).findViewById(R.id.Agree_TextView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Agreeing adds the requester as a second share of watch 102, with UserId 2.
        waitFor(() -> backend.sharesOf(102).size() == 2);
        assertEquals(2, backend.sharesOf(102).get(1).getIntValue("UserId"));
        String agreed = host.getString(R.string.Messages_Agreed);
        // The row's processed label changes after the answer, so the row is inflated again on each
        // check until it shows the agreed text.
        waitFor(() -> agreed.equals(((TextView) row(list, 0).findViewById(R.id.ListProcessed_TextView)).getText().toString()));
    }
}
