/*
 * Shows one day's heart-rate readings for the watch saved in shared preferences, as a line chart
 * plus max, min and average figures. The selected day lives in currentTime as a "yyyy-MM-dd"
 * string. The back and next arrows and the date picker each rewrite it and then call getCharData,
 * which stamps the day's start and end onto the shared request model and posts it.
 * Swipe-to-refresh posts that same model as it stands. onRequestSuccess parses the reply and
 * passes the item list to showChart and showHeartRateData, substituting an empty list when the
 * reply has none.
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
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.HeartrateAndBloodModel;
import com.lenovo.xiaole.model.HeartrateAndBloodRequestModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.ToolsClass;
import com.lenovo.xiaole.widget.MySwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 心率
 */
public class HealthHearRateActivity extends BaseActivity{

    private Context context;
    private ImageView Back_Image;
    private ImageView Next_Image;
    private TextView date_textView,week_TextView;
    private LineChart mLineChart;
    /**
     * Defines the "yyyy-MM-dd" form that currentTime must keep, because the date picker's
     * split("-") and the ToolsClass day arithmetic both parse it.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    private String currentTime="";
    private SharedPreferences globalVariablesp;
    /**
     * yValues, xValues and XY_Coordinate are rebuilt on every render; showChart clears all three
     * first so a new day's points never append to the old ones.
     */
    private ArrayList<Entry> yValues = new ArrayList<Entry>();//Y轴
    private ArrayList<String> xValues = new ArrayList<String>();//X轴
    private ArrayList<Float> XY_Coordinate= new ArrayList<Float>();//数据
    public MySwipeRefreshLayout mySwipeRefreshLayout;

    /**
     * Created once and reused for every request: Imei, Token and TypeId are set in initViews,
     * while Start and End are overwritten by each getCharData call.
     */
    private HeartrateAndBloodRequestModel healthHeartrateRequestModel=new HeartrateAndBloodRequestModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_hear_rate);
    }

    @Override
    protected void initViews() {

        context=this;
        globalVariablesp=context.getSharedPreferences("globalvariable", 0);
        // Read once here; a missing IMEI or token is sent as an empty string rather than stopping
        // the request.
        healthHeartrateRequestModel.Imei = globalVariablesp.getString("IMEI", "");
        healthHeartrateRequestModel.TypeId=1;
        healthHeartrateRequestModel.Token = globalVariablesp.getString("Access_Token", "");

        mySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.MyRefreshLayout);
        mySwipeRefreshLayout.setOnMySwipeRefreshListener(new MySwipeRefreshLayout.MySwipeRefreshListener() {
            @Override
            public void onSwipeRefreshListener() {
                // Does not touch Start or End or show a progress dialog, so a swipe reloads
                // whichever day getCharData last requested.
                postJasonRequest("https://api.wearable.example/api/Health/GetHealthByType", JSON.toJSONString(healthHeartrateRequestModel),"GetHealthByType");
            }
        });

        week_TextView=(TextView)findViewById(R.id.Week_TextView);
        week_TextView.setText(getString(R.string.health_chart_today));
        Back_Image=(ImageView)findViewById(R.id.Back_Image);
        Next_Image=(ImageView)findViewById(R.id.Next_Image);
        date_textView=(TextView)findViewById(R.id.Date_TextView);
        mLineChart = (LineChart) findViewById(R.id.chart);

        heartrate_max_tv = (TextView) findViewById(R.id.heartrate_max_tv);
        heartrate_min_tv = (TextView) findViewById(R.id.heartrate_min_tv);
        heartrate_ave_tv = (TextView) findViewById(R.id.heartrate_ave_tv);

        Back_Image.setOnClickListener(onClickListener);
        Next_Image.setOnClickListener(onClickListener);

        // Order matters: getCharData returns early while currentTime is empty, so initDateTime
        // must set it first, and the chart is configured before any data can reach it.
        initDateTime();
        initBarChar();
        getCharData();

    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.health_heartRate));
        setLeftImage(R.mipmap.title_back);
        getRightImage().setImageResource(R.mipmap.date);
        getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//日期
                // Assumes currentTime holds year, month and day separated by "-", which every
                // writer of currentTime keeps.
                String[] timeArr = currentTime.split("-");
                // DatePickerDialog expects a zero-based month
                DatePopupWindow(Integer.parseInt(timeArr[0]), Integer.parseInt(timeArr[1]) - 1, Integer.parseInt(timeArr[2]));
            }
        });
    }

    @Override
    public void onRequestSuccess(String data, String Action) {
        super.onRequestSuccess(data, Action);

        if(Action.equals("GetHealthByType")){
            HeartrateAndBloodModel heartrateAndBloodModel=JsonManage.getJsonManage().returnHeartrateAndBloodModel(data);
            // Either of the two codes State_0 or State_200 counts as success; any other state
            // shows the loading-failure toast and leaves the chart as it was.
            if(heartrateAndBloodModel.State==Constant.State_0||heartrateAndBloodModel.State==Constant.State_200){
                List<HeartrateAndBloodModel.ItemsBean> items=heartrateAndBloodModel.Items;
                if(items!=null) {
                    showChart(items);
                    showHeartRateData(items);
                }else{
                    List<HeartrateAndBloodModel.ItemsBean>itemsBeen=new ArrayList<>();
                    showChart(itemsBeen);
                    showHeartRateData(itemsBeen);
                }
            }else {
                showToast(getString(R.string.app_LoadingFailure));
            }
        }

        // Runs for every action and for both success branches, so the refresh spinner is always
        // released once a reply arrives.
        mySwipeRefreshLayout.stopRefresh();
    }

    @Override
    public void onRequestFailure(Exception error, String Action) {
        super.onRequestFailure(error, Action);
        mySwipeRefreshLayout.stopRefresh();
    }

    /**
     * 初始化时间
     */
    public void initDateTime() {
        Date date = new Date();
        currentTime = formatter.format(date);
        date_textView.setText(currentTime);
    }

    /**
     * 获取心率
     */
    private void getCharData() {
        if (currentTime.isEmpty() || currentTime.isEmpty()) {
            return;
        }

        // Brackets the whole selected day, from " 00:00:00" to " 23:59:59" appended to the date
        // string.
        healthHeartrateRequestModel.Start=currentTime+" 00:00:00";
        healthHeartrateRequestModel.End=currentTime+" 23:59:59";

        showProgressDialog();
        postJasonRequest("https://api.wearable.example/api/Health/GetHealthByType", JSON.toJSONString(healthHeartrateRequestModel),"GetHealthByType");
    }

    /**
     * 初始化MPAndroidChart控件
     */
    private void initBarChar() {
        mLineChart.setDescription("");// 数据描述
        mLineChart.setNoDataText("");// 如果没有数据的时候，会显示这个，类似ListView的EmptyView
        mLineChart.setNoDataTextDescription("");
        mLineChart.setDrawGridBackground(false); // 显示表格颜色

        mLineChart.setTouchEnabled(true); // 打开或关闭所有的触摸手势
        mLineChart.setClickable(true);
        mLineChart.setDragEnabled(true);// 是否可以拖拽
        mLineChart.setScaleEnabled(true);// 是否可以缩放
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mLineChart.getXAxis().setDrawGridLines(false);
        mLineChart.getAxisRight().setEnabled(true);// 描绘右边轴线
        // The colour has alpha zero, so the right axis stays enabled for layout but its line and
        // labels are invisible.
        mLineChart.getAxisRight().setAxisLineColor(Color.parseColor("#00000000"));//设置右边线的颜色
        mLineChart.getAxisRight().setTextColor(Color.parseColor("#00000000"));//描边右边的数据字的颜色
        mLineChart.getLegend().setEnabled(false);// 隐藏图例

        mLineChart.getAxisLeft().setDrawGridLines(true);//是否显示左边Y轴的线
        mLineChart.animateX(0); //折线闪动效果
    }

    /**
     * 显示折线图
     */
    private void showChart(List<HeartrateAndBloodModel.ItemsBean> items) {
        xValues.clear();
        yValues.clear();
        XY_Coordinate.clear();

        // Pre-fills one zero slot per item so the reverse loop below can set() by index without
        // going out of bounds.
        for(int i=0;i<items.size();i++){
            XY_Coordinate.add(0.0f);
        }
        // Plots items in reverse of received order. Each label is the first five characters of the
        // time part, so a LastUpdate ending " 08:30:15" gives "08:30".
        for (int i = items.size()-1; i >=0 ; i--) {
            xValues.add(items.get(i).LastUpdate.split(" ")[1].substring(0,5));
        }
        // j counts up while i counts down, keeping value j paired with label j from the same item.
        for (int i = items.size()-1,j=0; i >=0 ; i--,j++){
            XY_Coordinate.set(j,(float)items.get(i).Heartbeat);
        }
        for (int i = 0; i < XY_Coordinate.size(); i++) {
            // Uses the Entry(value, xIndex) form, so point i sits under xValues label i.
            yValues.add(new Entry(XY_Coordinate.get(i), i));
        }

        LineDataSet lineDataSet = new LineDataSet(yValues, "");
        lineDataSet.setDrawValues(false);  //折线上的数据是否显示
        lineDataSet.setLineWidth(1.5f);// 折线宽度
        lineDataSet.setDrawCircles(true);// 是否画实心小圆点
        lineDataSet.setCircleSize(0.8f);// 圆点大小
        lineDataSet.setCircleColorHole(Color.parseColor("#FE7902"));//点的颜色
        lineDataSet.setCircleColor(Color.parseColor("#FE7902"));//点的颜色
        lineDataSet.setColor(Color.parseColor("#FE7902"));//线的颜色
        // A highlight colour of 0 is fully transparent, so a tap draws no visible crosshair.
        lineDataSet.setHighLightColor(0);//点击折线后折线的十字线

        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(lineDataSet); // add the datasets
        // 创建LineData对象 属于LineChart折线图的数据集合
        LineData lineData = new LineData(xValues, lineDataSets);
        mLineChart.setData(lineData); // 显示折线图
        mLineChart.invalidate();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.Back_Image://上一天
                    // Moving back has no lower bound; every tap steps one day earlier and reloads.
                    currentTime = ToolsClass.getSpecifiedDayBefore(currentTime);
                    date_textView.setText(currentTime);
                    week_TextView.setText(ToolsClass.getTodayWeekStr(currentTime, context));
                    getCharData();
                    break;
                case R.id.Next_Image: //下一天
                    try {
                        ToolsClass DateToolClass = new ToolsClass();
                        String tomorrowTimeStr = ToolsClass.getSpecifiedDayAfter(currentTime);
                        DateToolClass = new ToolsClass();
                        // If the day after the shown one compares past the current time, the toast
                        // appears and the date stays put. If the comparison throws, the exception
                        // is only printed and the date still advances.
                        if (DateToolClass.DateCompare(tomorrowTimeStr, ToolsClass.getCurrentTime())) {
                            Toast.makeText(context, getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Recomputes the next day rather than reusing tomorrowTimeStr, because that
                    // local is out of scope after the try block.
                    currentTime = ToolsClass.getSpecifiedDayAfter(currentTime);
                    date_textView.setText(currentTime);
                    week_TextView.setText(ToolsClass.getTodayWeekStr(currentTime, context));
                    getCharData();
                    break;
            }
        }
    };


    /**
     * Declared here but assigned in initViews, so showHeartRateData relies on initViews having
     * run.
     */
    private TextView heartrate_max_tv, heartrate_min_tv, heartrate_ave_tv;

    /**
     * One pass collects the sum, max and min. max starts at 0 and min starts at the first reading.
     * Readings 70, 65 and 80 give max 80, min 65 and sum 215. The average is 215/3 = 71.666…,
     * times 100 and rounded gives 7167, which divided by 100 shows 71.67.
     */
    public void showHeartRateData(List<HeartrateAndBloodModel.ItemsBean> items) {
        float sum = 0;
        int max = 0, min = 0, index = 0;
        for (int i = 0; i < items.size(); i++) {
            if (i==0){
                min = items.get(0).Heartbeat;
            }
            sum += items.get(i).Heartbeat;
            if (items.get(i).Heartbeat > max) {
                max = items.get(i).Heartbeat;
            }
            if (items.get(i).Heartbeat < min) {
                min = items.get(i).Heartbeat;
            }
            index++;
        }
        // With no items the divisor is forced to 1, so the average shows 0 instead of dividing 0
        // by 0; max and min also show 0.
        if (items.size() == 0) {
                index = 1;
        }
        heartrate_max_tv.setText(String.valueOf(max));
        heartrate_min_tv.setText(String.valueOf(min));
        heartrate_ave_tv.setText(String.valueOf(Math.round((sum / (float)index)*100)/100f));//保留两位小数
    }

    /**
     * 日期控件
     */
    public void DatePopupWindow(int Year, int Month, int Day) {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view,
                                  int years, int monthOfYear, int dayOfMonth) {
                String monthStr = "", dayStr = "";

                // monthOfYear is zero-based, so one is added before padding. monthOfYear 2 with
                // dayOfMonth 5 becomes "-03-05", keeping the two-digit form the rest of the class
                // parses.
                if ((monthOfYear + 1) < 10) {
                    monthStr = "0" + (monthOfYear + 1);
                } else {
                    monthStr = (monthOfYear + 1) + "";
                }
                if (dayOfMonth < 10) {
                    dayStr = "0" + dayOfMonth;
                } else {
                    dayStr = dayOfMonth + "";
                }
                currentTime = years + "-" + monthStr
                        + "-" + dayStr;
                date_textView.setText(currentTime);
                week_TextView.setText(ToolsClass.getTodayWeekStr(currentTime, context));

                // Choosing a date reloads at once; the picker is the only way to jump several
                // days.
                getCharData();

                }

        }, Year, Month, Day);
        // An exception from setting the limit or showing the dialog is swallowed, so currentTime
        // and the chart stay unchanged.
        try {
            dialog.getDatePicker().setMaxDate(new Date().getTime() + 24 * 3600);
            dialog.show();
        } catch (Exception e) {

        }
    }
}
