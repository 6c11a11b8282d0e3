/*
 * Shows step history for the device whose IMEI is stored in shared preferences, as a bar chart
 * plus step, distance and calorie totals for one day, week or month. A single anchor date,
 * currentTime in yyyy-MM-dd form, drives everything. The tab buttons, the back and next arrows and
 * the date picker each move that date or switch the tab, then call setTitleTabView.
 * setTitleTabView derives startDate and endDate and posts either an hourly request for the day tab
 * or a daily request for the week and month tabs. Replies arrive in onRequestSuccess, which tells
 * them apart by method name, rebuilds the shared chart lists and rewrites the three total views.
 */
package com.lenovo.xiaole.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.HealthDayStepModel;
import com.lenovo.xiaole.model.HealthDayStepRequestModel;
import com.lenovo.xiaole.model.HealthStepModel;
import com.lenovo.xiaole.model.HealthStepRequestModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.ToolsClass;
import com.lenovo.xiaole.widget.MySwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *  运动（步数）
 */

public class HealthStepActivity extends BaseActivity {

    public MySwipeRefreshLayout mySwipeRefreshLayout;
    private ImageView Left_Image;
    private ImageView Right_ImageView;
    private RadioGroup title_RadioGroup;
    private RadioButton radiobtn_today;
    private RadioButton radiobtn_week;
    private RadioButton radiobtn_month;
    private TextView date_textView;
    private TextView week_TextView;
    private ImageView Back_Image;
    private ImageView Next_Image;
    private Context context;
    private Calendar calendar;
    private SharedPreferences globalVariablesp;
    /**
     * The one pattern every date string here uses; back(), next() and the Right_ImageView split
     * all expect currentTime in exactly this form.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    private BarChart mBarChart;
    /**
     * Shared scratch lists that each chart method clears and rebuilds. XY_Coordinate holds one
     * step value per slot (hour, weekday or day of month), yValues wraps each value as a bar at
     * its slot index, and xValues holds the matching axis labels.
     */
    private ArrayList<BarEntry> yValues = new ArrayList<>();
    private ArrayList<String> xValues = new ArrayList<>();
    private ArrayList<Float> XY_Coordinate = new ArrayList<>();
    /**
     * Query range bounds, set only by setTitleTabView (or today's date at start); getCharData
     * sends nothing while either is empty.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Slot count for the week and month charts: 7 for a week, getMonthDayCount plus one for a
     * month. The day tab leaves it unchanged and uses a fixed 24 instead.
     */
    private int dayCount;
    /**
     * Anchor date that every navigation action moves and from which each tab's range is derived.
     */
    private String currentTime;
    public static final int TAB_TODAY = 0;
    public static final int TAB_WEEK = 1;
    public static final int TAB_MONTH = 2;
    /**
     * Active tab. Swipe refresh, the arrows, showChart and showDayDetailData read it to choose
     * between hourly and daily data.
     */
    private int position = 0; // 0-天 1-周 2-月
    /**
     * Response models keep the last successful reply of each kind. The total views read their
     * Step, Distance and Cariello fields from these rather than from the item list passed in.
     */
    private HealthDayStepModel healthDayStepModel = new HealthDayStepModel();
    /**
     * Request models are reused across calls; the IMEI and token are set once in initViews and
     * only the date fields change per request.
     */
    private HealthDayStepRequestModel healthDayStepRequestModel = new HealthDayStepRequestModel();
    private HealthStepModel healthStepModel = new HealthStepModel();
    private HealthStepRequestModel healthStepRequestModel = new HealthStepRequestModel();

    /*
    运动（步数）Item
     */
    private TextView step_count_tv, step_km_tv, step_calories_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_step);
    }

    @Override
    protected void initViews() {
        context = this;
        // Missing IMEI or token keys yield empty strings, which are still copied into both request
        // bodies.
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        healthStepRequestModel.Imei = globalVariablesp.getString("IMEI", "");
        healthStepRequestModel.Token = globalVariablesp.getString("Access_Token", "");

        healthDayStepRequestModel.Imei = globalVariablesp.getString("IMEI", "");
        healthDayStepRequestModel.Token = globalVariablesp.getString("Access_Token", "");

        mySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.MyRefreshLayout);
        // A pull to refresh re-sends the request for the current tab and range without moving any
        // date. Both request callbacks call stopRefresh to end the spinner.
        mySwipeRefreshLayout.setOnMySwipeRefreshListener(new MySwipeRefreshLayout.MySwipeRefreshListener() {
            @Override
            public void onSwipeRefreshListener() {

                if (position == 0) {
                    getDayStepCharData();
                } else {
                    getCharData();
                }
            }
        });
        Left_Image = (ImageView) findViewById(R.id.Left_Image);
        Right_ImageView = (ImageView) findViewById(R.id.Right_ImageView);
        title_RadioGroup = (RadioGroup) findViewById(R.id.title_RadioGroup);
        radiobtn_today = (RadioButton) findViewById(R.id.radiobtn_today);
        radiobtn_week = (RadioButton) findViewById(R.id.radiobtn_week);
        radiobtn_month = (RadioButton) findViewById(R.id.radiobtn_month);
        date_textView = (TextView) findViewById(R.id.Date_TextView);
        week_TextView = (TextView) findViewById(R.id.Week_TextView);
        Back_Image = (ImageView) findViewById(R.id.Back_Image);
        Next_Image = (ImageView) findViewById(R.id.Next_Image);
        mBarChart = (BarChart) findViewById(R.id.chart);
        step_count_tv = (TextView) findViewById(R.id.step_count_tv);
        step_km_tv = (TextView) findViewById(R.id.step_km_tv);
        step_calories_tv = (TextView) findViewById(R.id.step_calories_tv);

        Left_Image.setOnClickListener(onClickListener);// 退出
        Right_ImageView.setOnClickListener(onClickListener);
        Back_Image.setOnClickListener(onClickListener);
        Next_Image.setOnClickListener(onClickListener);
        // This listener is registered before initRadioButtonAndTime runs, so the setChecked call
        // there reaches setTitleTabView(0) whenever it changes the checked state, which starts the
        // first load.
        title_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.radiobtn_today) {
                    setTitleTabView(0);
                } else if (checkedId == R.id.radiobtn_week) {
                    setTitleTabView(1);
                } else if (checkedId == R.id.radiobtn_month) {
                    setTitleTabView(2);
                }
            }
        });
        // 初始化RadioButton和时间
        initRadioButtonAndTime();
        // 初始化BarChar
        initBarChar();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.Left_Image:
                    finish();
                    break;
                case R.id.Right_ImageView:
                    // Splits the anchor date into year, month and day to preselect it in the
                    // picker; this relies on currentTime always being zero-padded yyyy-MM-dd.
                    String[] timeArr = currentTime.split("-");
                    // DatePickerDialog 的月份从0开始
                    DatePopupWindow(Integer.parseInt(timeArr[0]), Integer.parseInt(timeArr[1]) - 1, Integer.parseInt(timeArr[2]));
                    break;
                // Moves the anchor back one day, week or month, then recomputes the range for the
                // same tab and reloads. A ParseException from back() is only printed, and no
                // request is sent.
                case R.id.Back_Image:
                    try {
                        back();
                        setTitleTabView(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.Next_Image:
                    // Before moving forward, the day after currentTime is compared with today
                    // through DateCompare. When that returns true, a toast is shown and nothing
                    // moves. Otherwise next() shifts the anchor and the tab reloads.
                    try {
                        ToolsClass tc = new ToolsClass();
                        String nextTime = ToolsClass.getSpecifiedDayAfter(currentTime);
                        ToolsClass tc1 = new ToolsClass();
                        String current = tc1.getCurrentTime();
                        boolean isMore = tc.DateCompare(nextTime, current);
                        if (isMore) {
                            Toast.makeText(context, getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        next();
                        setTitleTabView(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    //显示Dialog
    public void DatePopupWindow(int Year, int Month, int Day) {
        // Takes a 0-based month, as DatePickerDialog does. The chosen date replaces currentTime
        // and keeps the active tab.
        DatePickerDialog DatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                // Applies the same future check as the next arrow to the day after the picked
                // date. If the check throws, the exception is only printed and the selection is
                // still applied below.
                try {
                    ToolsClass tc = new ToolsClass();
                    String nextTime = ToolsClass.getSpecifiedDayAfter(year + "-" + (month + 1) + "-" + day);
                    ToolsClass tc1 = new ToolsClass();
                    String current = tc1.getCurrentTime();
                    boolean isMore = tc.DateCompare(nextTime, current);
                    if (isMore) {
                        Toast.makeText(context, getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Pads the month and day to two digits: month index 2 becomes "03" and day 7
                // becomes "07". This keeps currentTime in the yyyy-MM-dd form that formatter.parse
                // and the split above expect.
                String years = year + "";
                String months = "";
                String days = "";
                if ((month + 1) < 10) {
                    months = "0" + (month + 1);
                } else {
                    months = (month + 1) + "";
                }
                if (day < 10) {
                    days = "0" + day;
                } else {
                    days = day + "";
                }

                date_textView.setText(years + "-" + months + "-" + days);
                currentTime = years + "-" + months + "-" + days;
                // Reloads with the current tab, so picking a date on the week tab shows the week
                // that contains it.
                setTitleTabView(position);
            }
        }, Year, Month, Day);
        // Exceptions from limiting the picker or showing the dialog are swallowed, and the dialog
        // is then simply not shown.
        try {
            DatePicker.getDatePicker().setMaxDate(new Date().getTime() + 86400);// 限制可选择的最大日期
            DatePicker.show();
        } catch (Exception e) {

        }
    }

    /**
     * Starts all three dates at today, so the first day-tab request and the first range both cover
     * the current date.
     */
    private void initRadioButtonAndTime() {
        startDate = formatter.format(new Date());
        endDate = formatter.format(new Date());
        currentTime = formatter.format(new Date());
        date_textView.setText(startDate);
        radiobtn_today.setChecked(true);
    }

    /**
     * Only styles the chart; the data comes later from showChart or showDayStepChart.
     */
    private void initBarChar() {
        mBarChart.setDescription("");// 取消数据右下角描述
        mBarChart.setNoDataText("");// 取消默认没有数据
        //设置chart 的 nodatatext
        mBarChart.setNoDataTextDescription("");
        mBarChart.setDrawGridBackground(false);// 设置是否显示表格背景
        mBarChart.setTouchEnabled(true);// 设置是否可以触摸
        mBarChart.setClickable(true); // 设置是否可以点击
        mBarChart.setDragEnabled(true); // 设置是否可以拖拽
        mBarChart.setScaleEnabled(true); // 设置是否可以缩放
        mBarChart.setDrawBarShadow(false);// 设置是否在柱形后面绘制阴影
        mBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // 取消XAxis的网格
        mBarChart.getXAxis().setDrawGridLines(false);
        mBarChart.getAxisRight().setEnabled(true);// 右边Y轴保留，轴线和文字设为透明
        mBarChart.getAxisRight().setAxisLineColor(Color.parseColor("#00000000"));
        mBarChart.getAxisRight().setTextColor(Color.parseColor("#00000000"));
        // 隐藏图例
        mBarChart.getLegend().setEnabled(false);
        mBarChart.getAxisLeft().setDrawGridLines(true);
        // A zero duration means the bars appear without a visible sweep.
        mBarChart.animateX(0);
    }

    /**
     * 获取返回数据成功
     *
     * @param response
     * @param methodName
     */
    @Override
    public void onRequestSuccess(String response, String methodName) {
        super.onRequestSuccess(response, methodName);
        // The method names match the tags passed to postJasonRequest. "GetStepsForDay" serves the
        // week and month tabs, and "GetStepsForHour" serves the day tab. On a non-zero State only
        // a toast is shown, and the chart and totals keep their previous content.
        if (methodName.equals("GetStepsForDay")) {
            healthStepModel = JsonManage.getJsonManage().returnHealthStepModel(response);
            if (healthStepModel.State == Constant.State_0) {
                List<HealthStepModel.ItemsBean> items = healthStepModel.Items;
                // An empty list clears the chart. The totals
                // below are still rewritten from the new model.
                if (!items.isEmpty()) {
                    showChart(items);
                } else {
                    mBarChart.clear();
                }

                // This always shows the totals of the daily-reply model just stored, whichever tab
                // is active.
                showWeekMonthDetailData(items);
            } else {
                showToast(getString(R.string.app_LoadingFailure));
            }
        } else if (methodName.equals("GetStepsForHour")) {
            healthDayStepModel = JsonManage.getJsonManage().returnHealthDayStepModel(response);
            if (healthDayStepModel.State == Constant.State_0) {
                List<HealthDayStepModel.ItemsBean> items = healthDayStepModel.Items;
                // As with the daily data, an empty hour list clears the chart, and the
                // totals still update.
                if (!items.isEmpty()) {
                    showDayStepChart(items);
                } else {
                    mBarChart.clear();
                }
                // showDayDetailData chooses its model by the current tab. If the tab changed while
                // this reply was in flight, it shows the last daily totals instead.
                showDayDetailData(items);
            } else {
                showToast(getString(R.string.app_LoadingFailure));
            }
        }

        // 停止刷新
        mySwipeRefreshLayout.stopRefresh();
    }

    /**
     * 获取返回数据失败
     *
     * @param e
     * @param methodName
     */
    @Override
    public void onRequestFailure(Exception e, String methodName) {
        // The progress dialog opened in setTitleTabView is not touched here; only the refresh
        // spinner is stopped.
        super.onRequestFailure(e, methodName);
        // 停止刷新
        mySwipeRefreshLayout.stopRefresh();

    }

    /**
     * 获取按天的步数图表数据
     */
    private void getDayStepCharData() {
        // An empty anchor date skips the request silently, so no callback fires and any refresh
        // spinner keeps running.
        if (!currentTime.isEmpty()) {
            healthDayStepRequestModel.Date = currentTime;
            postJasonRequest("https://health-api.example/api/Health/GetStepsForHour", JSON.toJSONString(healthDayStepRequestModel), "GetStepsForHour");
        }
    }

    /**
     * 获取步数图表数据
     */
    private void getCharData() {
        // Widens the date range to whole days: a startDate D is sent as "D 00:00:00" and an
        // endDate E as "E 23:59:59", so the first and last days are fully included.
        if (!startDate.isEmpty() && !endDate.isEmpty()) {
            healthStepRequestModel.StartDate = startDate + " 00:00:00";
            healthStepRequestModel.EndDate = endDate + " 23:59:59";
            postJasonRequest("https://health-api.example/api/Health/GetStepsForDay", JSON.toJSONString(healthStepRequestModel), "GetStepsForDay");
        }
    }

    /**
     * The parameter shadows the field. Each case stores its tab in this.position, but the final
     * request branch tests the parameter. A value outside 0–2 matches no case, yet it still sends
     * a daily request with the existing range.
     */
    public void setTitleTabView(int position) {

        switch (position) {
            case 0:
                //按天
                this.position = TAB_TODAY;
                startDate = currentTime;
                endDate = currentTime;
                date_textView.setText(currentTime);
                week_TextView.setText(ToolsClass.getTodayWeekStr(currentTime, context));

                break;
            case 1:
                //按周
                this.position = TAB_WEEK;
                // The week bounds come from ToolsClass around the anchor date and are reformatted
                // to yyyy-MM-dd before being padded with times in getCharData.
                startDate = formatter.format(ToolsClass.getFirstDayOfWeek(currentTime));
                endDate = formatter.format(ToolsClass.getLastDayOfWeek(currentTime));
                date_textView.setText(ToolsClass.getWeekTimeQuantumStr(startDate, endDate));

                week_TextView.setText(R.string.health_chart_week);
                dayCount = 7;
                break;
            case 2:
                //按月
                this.position = TAB_MONTH;
                startDate = formatter.format(ToolsClass.getFirstDayOfMonth(currentTime));
                endDate = formatter.format(ToolsClass.getLastDayOfMonth(currentTime));
                date_textView.setText(ToolsClass.getMonthStr(currentTime));
                week_TextView.setText(R.string.health_chart_month);
                // The extra slot lets showChart use the day-of-month number directly as an index.
                // If getMonthDayCount returns 30, dayCount is 31, so indexes 0–30 exist and a date
                // ending in "-15" lands in slot 15.
                dayCount = ToolsClass.getMonthDayCount(currentTime) + 1;
                break;
        }
        // The progress dialog is shown before both kinds of request, including the one sent on the
        // first tab check.
        showProgressDialog();
        if (position == 0) {
            getDayStepCharData();
        } else {
            getCharData();
        }
    }

    /**
     * Only the anchor moves here; setTitleTabView must run afterwards to recompute the range. The
     * week step subtracts 7 days, so the anchor falls inside the previous week whatever weekday it
     * was on.
     */
    private void back() throws ParseException {
        switch (position) {
            case TAB_TODAY:
                currentTime = ToolsClass.getSpecifiedDayBefore(currentTime);
                break;
            case TAB_WEEK:
                calendar = Calendar.getInstance();
                calendar.setTime(formatter.parse(currentTime));
                calendar.add(Calendar.DAY_OF_MONTH, -7);
                currentTime = formatter.format(calendar.getTime());
                break;
            case TAB_MONTH:
                // Calendar.add on MONTH clamps the day instead of overflowing: day 31 moved back
                // into a 30-day month becomes day 30, so the anchor stays in the intended month.
                calendar = Calendar.getInstance();
                calendar.setTime(formatter.parse(currentTime));
                calendar.add(Calendar.MONTH, -1);
                currentTime = formatter.format(calendar.getTime());
                break;
        }
    }

    /**
     * Mirrors back() forward, using the literal values of TAB_TODAY, TAB_WEEK and TAB_MONTH. The
     * caller has already done the future check.
     */
    private void next() throws ParseException {
        switch (position) {
            case 0:
                currentTime = ToolsClass.getSpecifiedDayAfter(currentTime);
                break;
            case 1:
                calendar = Calendar.getInstance();
                calendar.setTime(formatter.parse(currentTime));
                calendar.add(Calendar.DAY_OF_MONTH, 7);
                currentTime = formatter.format(calendar.getTime());
                break;
            case 2:
                calendar = Calendar.getInstance();
                calendar.setTime(formatter.parse(currentTime));
                calendar.add(Calendar.MONTH, 1);
                currentTime = formatter.format(calendar.getTime());
                break;
        }
    }

    /**
     * Builds 24 zeroed hourly slots labelled "0" to "23", then writes each item's Steps into the
     * slot its Hour string parses to. An item with Hour "7" and 350 steps sets slot 7 to 350.
     * Hours with no item stay at zero, a repeated hour keeps the later value, and an Hour outside
     * 0–23 makes set throw.
     */
    private void showDayStepChart(List<HealthDayStepModel.ItemsBean> items) {
        xValues.clear();
        yValues.clear();
        XY_Coordinate.clear();

        for (int i = 0; i < 24; i++) {
            XY_Coordinate.add(0f);
        }

        for (int i = 0; i < 24; i++) {
            xValues.add(String.valueOf(i));
        }
        for (int j = 0; j < items.size(); j++) {
            String openTime = items.get(j).Hour;
            XY_Coordinate.set(Integer.parseInt(openTime), (float) items.get(j).Steps);
        }

        for (int i = 0; i < XY_Coordinate.size(); i++) {
            // Each BarEntry pairs a step value with its slot index, which is also the index of its
            // label in xValues.
            yValues.add(new BarEntry(XY_Coordinate.get(i), i));
        }

        BarDataSet barDataSet = new BarDataSet(yValues, "");
        barDataSet.setColor(Color.parseColor("#FE7902"));
        // 不显示值
        barDataSet.setDrawValues(false);
        ArrayList<BarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet); // add the datasets
        // The label list and the entry list both have 24 items, so every bar lines up with its
        // hour label.
        BarData barData = new BarData(xValues, barDataSets);
        mBarChart.setData(barData);

        mBarChart.invalidate();
    }

    /**
     * 显示步数统计图
     *
     * @param items
     */
    private void showChart(List<HealthStepModel.ItemsBean> items) {
        xValues.clear();
        yValues.clear();
        XY_Coordinate.clear();
        if (position == 1) {

            for (int i = 0; i < dayCount; i++) {
                XY_Coordinate.add(0f);
            }
            xValues.add(getResources().getString(R.string.app_monday));
            xValues.add(getResources().getString(R.string.app_tuesday));
            xValues.add(getResources().getString(R.string.app_wednesday));
            xValues.add(getResources().getString(R.string.app_thursday));
            xValues.add(getResources().getString(R.string.app_friday));
            xValues.add(getResources().getString(R.string.app_saturday));
            xValues.add(getResources().getString(R.string.app_sunday));

            for (int j = 0; j < items.size(); j++) {
                // More than dayCount items would make set throw, because only 7 slots exist on the
                // week tab.
                XY_Coordinate.set(j, (float) items.get(j).Steps);
            }
        } else if (position == 2) {
            for (int i = 0; i < dayCount; i++) {
                XY_Coordinate.add(0f);
            }
            for (int i = 0; i < dayCount; i++) {
                xValues.add(String.valueOf(i));
            }

            for (int j = 0; j < items.size(); j++) {
                String[] temp = items.get(j).Date.split("-");
                String openTime = temp[2];
                // The day field must parse to a number below dayCount, otherwise set throws.
                XY_Coordinate.set(Integer.parseInt(openTime), (float) items.get(j).Steps);
            }
        }

        for (int i = 0; i < XY_Coordinate.size(); i++) {
            yValues.add(new BarEntry(XY_Coordinate.get(i), i));
        }

        BarDataSet barDataSet = new BarDataSet(yValues, "");
        barDataSet.setColor(Color.parseColor("#FE7902"));
        barDataSet.setDrawValues(false);

        ArrayList<BarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet); // add the datasets

        BarData barData = new BarData(xValues, barDataSets);
        mBarChart.setData(barData);
        mBarChart.invalidate();
    }

    /**
     * 显示按天的步数详情数据
     *
     * @param items
     */
    private void showDayDetailData(List<HealthDayStepModel.ItemsBean> items) {
        int sumStep = 0;
        float sumDistance = 0;
        float sumCariello = 0;
        for (int k = 0; k < items.size(); k++) {
            sumStep += items.get(k).Steps;
            sumDistance += items.get(k).Distance;
            sumCariello += items.get(k).Cariello;
        }
        if (position == TAB_TODAY) {
            // setText("") clears the view before each append, so repeated replies replace the
            // previous figures instead of adding to them.
            step_count_tv.setText("");
            step_count_tv.append(healthDayStepModel.Step);
            step_count_tv.append(changTVsize(getResources().getString(R.string.app_Unit_Step)));
            step_km_tv.setText("");
            step_km_tv.append(healthDayStepModel.Distance);
            step_km_tv.append(changTVsize(getResources().getString(R.string.app_Unit_Km)));
            step_calories_tv.setText("");
            step_calories_tv.append(healthDayStepModel.Cariello);
            step_calories_tv.append(changTVsize(getResources().getString(R.string.app_Unit_Calories)));
        } else {//周 月
            step_count_tv.setText("");
            step_count_tv.append(healthStepModel.Step);
            step_count_tv.append(changTVsize(getResources().getString(R.string.app_Unit_Step)));
            step_km_tv.setText("");
            step_km_tv.append(healthStepModel.Distance);
            step_km_tv.append(changTVsize(getResources().getString(R.string.app_Unit_Km)));
            step_calories_tv.setText("");
            step_calories_tv.append(healthStepModel.Cariello);
            step_calories_tv.append(changTVsize(getResources().getString(R.string.app_Unit_Calories)));
        }
    }

    /**
     * 显示步数详情数据
     *
     * @param items
     */
    private void showWeekMonthDetailData(List<HealthStepModel.ItemsBean> items) {
        int sumStep = 0;
        float sumDistance = 0;
        float sumCariello = 0;
        for (int k = 0; k < items.size(); k++) {
            sumStep += items.get(k).Steps;
            sumDistance += items.get(k).Distance;
            sumCariello += items.get(k).Cariello;
        }
        step_count_tv.setText("");
        step_count_tv.append(healthStepModel.Step);
        step_count_tv.append(changTVsize(getResources().getString(R.string.app_Unit_Step)));
        step_km_tv.setText("");
        step_km_tv.append(healthStepModel.Distance);
        step_km_tv.append(changTVsize(getResources().getString(R.string.app_Unit_Km)));
        step_calories_tv.setText("");
        step_calories_tv.append(healthStepModel.Cariello);
        step_calories_tv.append(changTVsize(getResources().getString(R.string.app_Unit_Calories)));
    }

    /**
     * Styles a unit label in a light gray at half the text size, covering the whole string.
     * Appended after the number, it makes the unit read smaller and lighter than the figure.
     */
    private SpannableString changTVsize(String value) {
        SpannableString spannableString = new SpannableString(value);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.Color_Gray_Shallow));
        spannableString.setSpan(redSpan, 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void initTitleMenu() {
        // 设置不可见
        setTitleBarState(8);
    }

}
