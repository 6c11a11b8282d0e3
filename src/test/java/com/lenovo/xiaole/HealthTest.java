package com.lenovo.xiaole;

import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.lenovo.xiaole.activity.HealthHearRateActivity;
import com.lenovo.xiaole.activity.HealthSleepActivity;
import com.lenovo.xiaole.activity.HealthStepActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HealthTest extends AppTest {

    @Before
    public void currentWatch() {
        signIn("13800000001", 1, 101);
        // The health screens also need the watch IMEI in the preferences, alongside the session
        // that signIn stores.
        prefs().edit().putString("IMEI", "860000000000101").commit();
    }

    /**
     * Returns the y values of one data set of a chart; the tests only ever read set 0.
     */
    private static List<? extends Entry> values(ChartData<?> data, int set) {
        return data.getDataSets().get(set).getYVals();
    }

    private static String text(HealthStepActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysStepsGiveHourlyBarsAndTotals() throws Exception {
        HealthStepActivity screen = Robolectric.buildActivity(HealthStepActivity.class).setup().get();
        BarChart chart = screen.findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        List<? extends Entry> hours = values(chart.getData(), 0);
        // Today's chart has one bar per hour, 0 to 23, and an hour with no data holds 0, as hour 9
        // shows.
        assertEquals(24, hours.size());
        assertEquals(2000f, hours.get(8).getVal(), 0);
        assertEquals(2300f, hours.get(12).getVal(), 0);
        assertEquals(1500f, hours.get(17).getVal(), 0);
        assertEquals(0f, hours.get(9).getVal(), 0);
        // 5800 is the sum of the three hourly bars: 2000 + 2300 + 1500.
        assertEquals("5800steps", text(screen, R.id.step_count_tv));
        assertEquals("4.06km", text(screen, R.id.step_km_tv));
        assertEquals("232.0kcal", text(screen, R.id.step_calories_tv));

        screen.findViewById(R.id.Next_Image).performClick();
        // Moving past today is refused with a toast instead of loading a later day.
        assertEquals(screen.getString(R.string.app_max_today), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWeekShowsOneBarADayFromMonday() throws Exception {
        HealthStepActivity screen = Robolectric.buildActivity(HealthStepActivity.class).setup().get();
        BarChart chart = screen.findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        ((RadioButton) screen.findViewById(R.id.radiobtn_week)).setChecked(true);
        // Checking the week button reloads the chart, and the wait ends once it has seven x
        // labels.
        waitFor(() -> chart.getData().getXVals().size() == 7);
        List<? extends Entry> days = values(chart.getData(), 0);
        // Calendar counts Sunday as 1 and Monday as 2, so (day + 5) % 7 puts Monday at 0 and
        // Sunday at 6; today's bar holds the same 5800 as the day view.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        assertEquals(5800f, days.get(today).getVal(), 0);
        float sum = 0;
        for (Entry day : days) {
            sum += day.getVal();
        }
        // The week total label is the rounded sum of the seven bars.
        assertEquals(Math.round(sum) + "steps", text(screen, R.id.step_count_tv));
    }

    @Test
    public void heartRateShowsMaximumMinimumAndAverage() throws Exception {
        HealthHearRateActivity screen = Robolectric.buildActivity(HealthHearRateActivity.class).setup().get();
        LineChart chart = screen.findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        // With three readings, a maximum of 88 and a minimum of 72, the average of 80.0 means the
        // third reading is 80: (88 + 72 + 80) / 3.
        assertEquals(3, values(chart.getData(), 0).size());
        assertEquals("88", ((TextView) screen.findViewById(R.id.heartrate_max_tv)).getText().toString());
        assertEquals("72", ((TextView) screen.findViewById(R.id.heartrate_min_tv)).getText().toString());
        assertEquals("80.0", ((TextView) screen.findViewById(R.id.heartrate_ave_tv)).getText().toString());
    }

    @Test
    public void lastNightsSleepIsSplitIntoDeepAndLight() throws Exception {
        HealthSleepActivity screen = Robolectric.buildActivity(HealthSleepActivity.class).setup().get();
        PieChart chart = screen.findViewById(R.id.chart);
        waitFor(() -> chart.getData() != null);
        List<? extends Entry> slices = values(chart.getData(), 0);
        // The two slices add up to 29700, which is the 8 h 15 min between 22:30 and 06:45 when
        // counted in seconds.
        assertEquals(10800f, slices.get(0).getVal(), 0);
        assertEquals(18900f, slices.get(1).getVal(), 0);
        assertEquals("22:30", ((TextView) screen.findViewById(R.id.startTime_tv)).getText().toString());
        assertEquals("06:45", ((TextView) screen.findViewById(R.id.endTime_tv)).getText().toString());
    }
}
