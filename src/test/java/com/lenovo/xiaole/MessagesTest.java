/*
 * Robolectric tests that drive the alarm list and the voice chat screens against the `backend`
 * fake and the `signIn`, `prefs` and `waitFor` helpers inherited from `AppTest`. Each test seeds
 * backend or preference state, builds the activity and clicks or touches its views. It then polls
 * with `waitFor` until the screen and the backend agree, because loading happens asynchronously.
 * Push is started by one test and stopped after every test.
 */
package com.lenovo.xiaole;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lenovo.xiaole.activity.MessageActivity;
import com.lenovo.xiaole.activity.RecordingActivity;
import com.lenovo.xiaole.server.AlarmVoiceService;
import com.lenovo.xiaole.server.NoticeVoiceService;
import com.lenovo.xiaole.util.MyApplication;
import com.lenovo.xiaole.util.ToolsClass;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTest {

    /**
     * Runs after every test, so a push client started by `setPush` does not keep delivering into
     * the next test.
     */
    @After
    public void stopPush() {
        MyApplication.getInstance().stopJPush();
    }

    /**
     * Sends a down, move and up gesture 10 ms apart, moving only vertically from y = 500. With dy
     * = -600 the points are 500, 200 and -100, so a negative dy drags upward.
     */
    private static void drag(View view, float dy) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 500 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
    }

    @Test
    public void alarmsComeInPagesAndCheckedOnesAreDeleted() throws Exception {
        signIn("13800000001", 1, 101);
        for (int i = 0; i < 8; i++) {
            backend.raiseAlarm(102, "Alarm " + i);
        }
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        int total = backend.alarms.size();
        // The first page holds 10 rows; the upward drag on the refresh layout must then load the
        // rest until every backend alarm is listed.
        waitFor(() -> list.getAdapter().getCount() == 10);
        drag(screen.findViewById(R.id.PullToRefreshLayout), -600);
        waitFor(() -> list.getAdapter().getCount() == total);

        TextView edit = screen.findViewById(R.id.Edit_TextView);
        // The first click enters edit mode so rows show checkboxes; once a row is checked the same
        // view reads as delete, and the second click removes the checked alarm both on screen and
        // in the backend.
        edit.performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.check).performClick();
        assertEquals(screen.getString(R.string.app_delete), edit.getText().toString());
        edit.performClick();
        waitFor(() -> list.getAdapter().getCount() == total - 1);
        assertEquals(total - 1, backend.alarms.size());
    }

    @Test
    public void aVoiceFromTheWatchIsListedMarkedReadAndPlayed() throws Exception {
        signIn("13800000001", 1, 101);
        // The chat screen looks up the device in this preference, so it must match the device the
        // voice is sent from.
        prefs().edit().putInt("PushDeviceID", 101).commit();
        byte[] clip = "#!AMR\n fake frames".getBytes("UTF-8");
        backend.watchSendsVoice(101, clip, 3);
        int last = backend.voices.size() - 1;
        RecordingActivity screen = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == last + 1);
        View row = list.getChildAt(0);
        // An incoming voice may sit in the left or the right bubble, so the visible one is picked.
        View bubble = row.findViewById(row.findViewById(R.id.LeftLinearLayout).getVisibility() == View.VISIBLE
                ? R.id.LeftVioceImage : R.id.RightVioceImage);
        // A nonzero width shows that layout has run, so the rows are real before they are clicked.
        waitFor(() -> bubble.getWidth() > 0);

        String url = backend.baseUrl() + "/files/voice/" + (last + 1) + ".amr";
        // Registers a 3000 ms clip with no preparation delay at this URL, so the shadow media
        // player accepts the data source when playback starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        list.getAdapter().getView(last, null, list).findViewById(R.id.LeftVioceImage).performClick();
        waitFor(() -> backend.voices.get(last).getJSONArray("ReadBy").contains(1));
        Intent play = null;
        // Drains the started-service queue, skipping other services, until the player service
        // intent appears; when the queue is empty it waits for the next start.
        while (play == null || !play.getComponent().getClassName().equals(NoticeVoiceService.class.getName())) {
            Intent started = shadowOf(screen.getApplication()).getNextStartedService();
            if (started == null) {
                waitFor(() -> shadowOf(screen.getApplication()).peekNextStartedService() != null);
            } else {
                play = started;
            }
        }
        assertEquals(url, play.getStringExtra("URL"));
        // Robolectric only records started services, so the service is created and started by hand
        // to make it download and play.
        Robolectric.buildService(NoticeVoiceService.class, play).create().startCommand(0, 1);
        waitFor(() -> shadowOf(screen.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "NoticeVoiceService_Start".equals(sent.getAction())));
        // The downloaded file must hold exactly the bytes the watch sent.
        File saved = new File(new ToolsClass().getVoiceFilePath("101", "" + (last + 1)));
        waitFor(saved::exists);
        assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aRecordedMessageIsSentToTheWatch() throws Exception {
        signIn("13800000001", 1, 101);
        prefs().edit().putInt("PushDeviceID", 101).putString("IMEI", "860000000000101").commit();
        RecordingActivity screen = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        int before = backend.voices.size();
        long now = SystemClock.uptimeMillis();
        View record = screen.findViewById(R.id.Record_Button);
        // A 2000 ms press on the record button records and sends one message when the finger
        // lifts.
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> backend.voices.size() == before + 1 && list.getAdapter().getCount() == before + 1);
        assertEquals(1, backend.voices.get(before).getIntValue("UserId"));
        assertEquals("4", backend.voices.get(before).getString("SourceType"));
    }

    @Test
    public void aPushedAlarmRaisesTheBadgeAndAPushedVoiceRefreshesTheChat() throws Exception {
        signIn("13800000001", 1, 101);
        // The badge counter starts at zero, so exactly one pushed alarm must bring it to 1.
        prefs().edit().putInt("PushDeviceID", 101).putInt("PushAlarmCount", 0).commit();
        RecordingActivity chat = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        ListView list = chat.findViewById(R.id.listView);
        waitFor(() -> !chat.isFinishing());
        int shown = list.getAdapter().getCount();
        MyApplication.getInstance().setPush();

        backend.raiseAlarm(101, "SOS");
        waitFor(() -> prefs().getInt("PushAlarmCount", 0) == 1);
        // A pushed alarm must also start the alarm sound service as the next started service.
        assertTrue(Arrays.asList(AlarmVoiceService.class.getName()).contains(
                shadowOf(chat.getApplication()).getNextStartedService().getComponent().getClassName()));
        backend.watchSendsVoice(101, new byte[]{1, 2, 3}, 2);
        waitFor(() -> list.getAdapter().getCount() == shown + 1);
    }
}
