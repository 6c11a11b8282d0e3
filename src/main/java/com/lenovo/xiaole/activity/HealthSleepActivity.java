/*
 * Shows one day's sleep summary as a pie chart and text fields. initViews reads the device id and
 * token from shared preferences, wires the views, sets the date to today and posts a GetHealth
 * request. The arrow buttons move the date a day at a time, and the title bar opens a date picker.
 * Each date change rewrites the request's StartTime and EndTime and posts the request again.
 * onRequestSuccess parses the reply and passes the sleep items to showChart. currentTime, a
 * yyyy-MM-dd string, is the state that all these paths read and write.
 */
package com.lenovo.xiaole.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.HealthSleepModel;
import com.lenovo.xiaole.model.HealthSleepRequestModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.ToolsClass;
import com.lenovo.xiaole.widget.MySwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthSleepActivity extends BaseActivity {
    private ImageView Back_Image, Next_Image;
    public MySwipeRefreshLayout mySwipeRefreshLayout;
    private PieChart mPieChart;
    private SharedPreferences globalVariablesp;
    private Context context;
    /**
     * The DatePopupWindow click handler splits currentTime on dashes, so it depends on this
     * year-month-day pattern.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Stays empty until initDateTime runs, and getCharData does nothing while it is empty.
     */
    private String currentTime = "";

    /**
     * Both lists are reused across loads, and showChart clears them before adding the new entries
     * and labels.
     */
    ArrayList<Entry> yVals = new ArrayList<Entry>();
    ArrayList<String> xVals = new ArrayList<String>();
    private TextView sleep_total, sleep_depth, sleep_mild, startTime_tv, endTime_tv, week_TextView,
            date_textView;
    /**
     * A single request object is reused. The device id and token are set once in initViews, and
     * the time window is overwritten for each date.
     */
    private HealthSleepRequestModel healthSleepRequestModel = new HealthSleepRequestModel();

    /**
     * Order matters: index 0 is deep sleep and index 1 is light sleep, matching the entry
     * x-indexes and the color order in showChart.
     */
    private String[] partiesNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_sleep);

    }

    @Override
    protected void initViews() {
        // context is assigned first because the click listeners and DatePopupWindow use it.
        // initDateTime must run before getCharData, or the first load is skipped.
        context = this;
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        // Falls back to -1 and an empty token when the preferences hold no value.
        healthSleepRequestModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        healthSleepRequestModel.Token = globalVariablesp.getString("Access_Token", "");

        partiesNew = new String[] {getString(R.string.health_sleepdeep), getString(R.string.health_sleeplight)};
        //下拉刷新
        mySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.MyRefreshLayout);
        mySwipeRefreshLayout.setOnMySwipeRefreshListener(new MySwipeRefreshLayout.MySwipeRefreshListener() {
            @Override
            public void onSwipeRefreshListener() {
                // A pull-to-refresh reposts the request as it stands, without touching the times
                // or showing the progress dialog, so it reloads the last requested day.
                postJasonRequest("https://healthapi.example/api/Health/GetHealth", JSON.toJSONString(healthSleepRequestModel), "GetHealth");
            }
        });
        week_TextView = (TextView) findViewById(R.id.Week_TextView);
        week_TextView.setText(getString(R.string.health_chart_today));
        Back_Image = (ImageView) findViewById(R.id.Back_Image);
        Next_Image = (ImageView) findViewById(R.id.Next_Image);
        date_textView = (TextView) findViewById(R.id.Date_TextView);
        mPieChart = (PieChart) findViewById(R.id.chart);
        sleep_total = (TextView) findViewById(R.id.sleep_total);
        sleep_depth = (TextView) findViewById(R.id.sleep_depth);
        sleep_mild = (TextView) findViewById(R.id.sleep_mild);
        startTime_tv = (TextView) findViewById(R.id.startTime_tv);
        endTime_tv = (TextView) findViewById(R.id.endTime_tv);

        Back_Image.setOnClickListener(onClickListener);
        Next_Image.setOnClickListener(onClickListener);
        //设置当前时间
        initDateTime();
        //初始化饼状图
        initPieChart();
        //获取饼状图数据
        getCharData();
    }
    @Override
    public void onRequestSuccess(String result, String method) {
        super.onRequestSuccess(result, method);
        // The tag matches the third argument passed to postJasonRequest, which ties this reply to
        // its request.
        if (method.equals("GetHealth")) {
            HealthSleepModel healthSleepModel = JsonManage.getJsonManage().returnHealthSleepModel(result);
            if (healthSleepModel.State == Constant.State_0 || healthSleepModel.State == Constant.State_200) {
                List<HealthSleepModel.SleepItemsBean> sleepItems = healthSleepModel.SleepItems;
                // Both branches go to showChart, and an empty list makes it draw the placeholder
                // slice.
                if (sleepItems.size() > 0) {
                    showChart(sleepItems);
                } else {
                    showChart(new ArrayList<HealthSleepModel.SleepItemsBean>());
                }
            } else {
                showToast(getString(R.string.app_LoadingFailure));
            }
        }
        // The refresh spinner is stopped after every reply, whatever its tag or state.
        mySwipeRefreshLayout.stopRefresh();
    }

    @Override
    public void onRequestFailure(Exception ex, String method) {
        super.onRequestFailure(ex, method);
        mySwipeRefreshLayout.stopRefresh();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Back_Image://上一天
                    // Moves back one day, with no lower limit on the date.
                    currentTime = ToolsClass.getSpecifiedDayBefore(currentTime);
                    date_textView.setText(currentTime);
                    week_TextView.setText(ToolsClass.getTodayWeekStr(currentTime, context));
                    getCharData();
                    break;
                case R.id.Next_Image://下一天
                    try {
                        ToolsClass tc = new ToolsClass();
                        // If the comparison of the next day against the current time returns true,
                        // a toast is shown and the date stays put. If the check throws, the date
                        // still advances.
                        if (tc.DateCompare(ToolsClass.getSpecifiedDayAfter(currentTime),
                                ToolsClass.getCurrentTime())) {
                            Toast.makeText(context, getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    currentTime = ToolsClass.getSpecifiedDayAfter(currentTime);
                    date_textView.setText(currentTime);
                    week_TextView.setText(ToolsClass.getTodayWeekStr(currentTime, context));
                    getCharData();
                    break;
            }
        }
    };

    //显示当前日期
    public void initDateTime() {
        currentTime = formatter.format(new Date());
        date_textView.setText(currentTime);
    }

    private void initPieChart() {
        // With percent values on, PercentFormatter shows each slice as its share of the total
        // rather than the raw seconds.
        mPieChart.setUsePercentValues(true);
        mPieChart.setDescription("");
        mPieChart.setExtraOffsets(5, 10, 5, 10);

        mPieChart.setDragDecelerationFrictionCoef(0.95f);

        //显示中间的圆圈
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setHoleColorTransparent(true);

        mPieChart.setTransparentCircleColor(Color.WHITE);
        mPieChart.setTransparentCircleAlpha(110);
        //中间的空心圆圈大小
        mPieChart.setHoleRadius(0f);
        //所占的比例的空心圆圈大小
        mPieChart.setTransparentCircleRadius(0f);
        mPieChart.setDrawCenterText(true);
        //扇形图内部角度
        mPieChart.setRotationAngle(0);
        mPieChart.setRotationEnabled(true);
        mPieChart.setHighlightPerTapEnabled(true);
        //图开始时的动画时间
        mPieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        // The legend is configured but then disabled, so slice labels come only from xVals.
        Legend l = mPieChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setEnabled(false);
    }

    /**
     * 获取饼状图数据
     */
    private void getCharData() {
        if (currentTime.isEmpty() || currentTime.isEmpty()) {
            return;
        }

        // The window spans the whole chosen day, from midnight through 23:59:59.
        healthSleepRequestModel.StartTime = currentTime + " 00:00:00";
        healthSleepRequestModel.EndTime = currentTime + " 23:59:59";
        showProgressDialog();
        postJasonRequest("https://healthapi.example/api/Health/GetHealth", JSON.toJSONString(healthSleepRequestModel), "GetHealth");
    }

    private void showChart(List<HealthSleepModel.SleepItemsBean> sleepItems) {
        yVals.clear();
        xVals.clear();
        // Only the first sleep item is used. When there are no items, or the first one has a zero
        // total, the chart shows a single grey slice at 100 under the empty label, and all text
        // fields are cleared.
        if (sleepItems.size() <= 0 || sleepItems.get(0).TotalSec == 0) {
            yVals.add(new Entry(100, 0));
            xVals.add(getString(R.string.app_LoadingEmpty));

            startTime_tv.setText("");
            endTime_tv.setText("");
            sleep_total.setText("");
            sleep_depth.setText("");
            sleep_mild.setText("");
        } else {
            //显示内容
            startTime_tv.setText(sleepItems.get(0).StartTime.split(" ")[1].substring(0, 5));
            // Each time keeps the HH:mm of the part after the space, so a time part of 22:35:10
            // shows as 22:35.
            endTime_tv.setText(sleepItems.get(0).EndTime.split(" ")[1].substring(0, 5));
            sleep_total.setText(formatTime(Long.valueOf(sleepItems.get(0).TotalSec)));
            sleep_depth.setText(formatTime(Long.valueOf(sleepItems.get(0).DeepSleepSec)));
            sleep_mild.setText(formatTime(Long.valueOf(sleepItems.get(0).LightSleepSec)));

            // The x-index ties each entry to its label and color. For example, 3600 deep and 10800
            // light seconds display as 25% and 75%.
            yVals.add(new Entry((float) sleepItems.get(0).DeepSleepSec, 0));
            yVals.add(new Entry((float) sleepItems.get(0).LightSleepSec, 1));
            // A slice with zero seconds gets a blank label so no name is drawn for it. The index
            // is always below the array length, so i % length equals i.
            for (int i = 0; i < partiesNew.length; i++) {
                // 空的扇区不显示标签
                if (yVals.get(i).getVal() == 0)
                    xVals.add(" ");
                else
                    xVals.add(partiesNew[i % partiesNew.length]);
            }
        }

        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Uses the same test as the entry branch, so the colors line up with the slices: one grey,
        // or deep then light.
        if (sleepItems.size() <= 0 || sleepItems.get(0).TotalSec == 0)
            colors.add(Color.parseColor("#C8C8C8"));
        else {
            colors.add(Color.parseColor("#2B018B"));
            colors.add(Color.parseColor("#67BFE3"));
        }

        dataSet.setColors(colors);

        // Labels and entries are paired by index, so xVals must hold one label for each entry.
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mPieChart.setData(data);

        // Clears any highlight left over from the previous data before the redraw.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
    }

    /**
     * 格式化时间（秒 → 天/小时/分钟）
     */
    public String formatTime(Long ms) {
        // The divisors of 60, 3600 and 86400 treat the input as seconds. For example, 93780 gives
        // 1 day, leaving 7380, which gives 2 hours, leaving 180, which gives 3 minutes. Zero parts
        // are left out, leftover seconds are dropped, and anything under 60 returns an empty
        // string.
        Integer mi = 60;
        Integer hh = mi * 60;
        Integer dd = hh * 24;

        Long day = ms / dd;
        Long hour = (ms - day * dd) / hh;
        Long minute = (ms - day * dd - hour * hh) / mi;

        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + getString(R.string.app_Unit_Day));
        }
        if (hour > 0) {
            sb.append(hour + getString(R.string.app_Unit_Hour));
        }
        if (minute > 0) {
            sb.append(minute + getString(R.string.app_Unit_Minitus));
        }
        return sb.toString();
    }

    /**
     * 选择时间弹窗
     */
    public void DatePopupWindow(int Year, int Month, int Day) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, so it is shifted by one. Month and day are
                // zero-padded to match yyyy-MM-dd, so month 2 and day 5 become 03 and 05.
                String strMonth = month + 1 < 10 ? ("0" + (month + 1)) : ((month + 1) + "");
                String strDay = dayOfMonth < 10 ? ("0" + dayOfMonth) : (dayOfMonth + "");
                date_textView.setText(year + "-" + strMonth + "-" + strDay);
                currentTime = year + "-" + strMonth + "-" + strDay;
                getCharData();
            }
        }, Year, Month, Day);
        try {
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime() + 86400);
            datePickerDialog.show();
        } catch (Exception e) {
        }

    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.health_sleep));
        setLeftImage(R.mipmap.title_back);
        getRightImage().setImageResource(R.mipmap.date);
        getRightImage().setOnClickListener(new View.OnClickListener(

        ) {
            @Override
            public void onClick(View v) {
                // Expects currentTime to hold three dash-separated numbers; any other form makes
                // parseInt or the array access throw.
                String[] timeArr = currentTime.split("-");
                // DatePickerDialog 的月份从 0 开始
                DatePopupWindow(Integer.parseInt(timeArr[0]), Integer.parseInt(timeArr[1]) - 1, Integer.parseInt(timeArr[2]));

            }
        });
    }
}
