/*
 * Shows one day's blood pressure readings for one device as a two-line chart. Setup copies the
 * IMEI and token from shared preferences into a single request model, sets today's date,
 * configures the chart and requests that day. The back and next arrows and the date picker change
 * currentTime, after which getCharData rewrites the model's Start/End window and posts again;
 * swipe-to-refresh reposts the model unchanged. onRequestSuccess parses the reply and passes its
 * items to showChart, which rebuilds the shared lists from scratch each time.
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
import com.github.mikephil.charting.components.Legend;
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

public class HealthBloodPressureActivity extends BaseActivity {

    public MySwipeRefreshLayout mySwipeRefreshLayout;
    private TextView week_TextView, date_textView;
    private ImageView Back_Image, Next_Image;
    private LineChart mLineChart;
    private SharedPreferences globalVariablesp;
    private Context context;

    /**
     * currentTime is kept in this yyyy-MM-dd form everywhere, because the title menu splits it on
     * "-" and getCharData appends clock times to it.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Empty until initDateTime runs; getCharData refuses to send a request while it is empty.
     */
    private String currentTime = "";
    /**
     * Chart points for the Diastolic values (yValues1) and the Shrink values (yValues2), each
     * Entry carrying its position i as x index.
     */
    private ArrayList<Entry> yValues1 = new ArrayList<Entry>();
    private ArrayList<Entry> yValues2 = new ArrayList<Entry>();
    private ArrayList<String> xValues = new ArrayList<String>();
    /**
     * Scratch lists that are zero-filled to the item count and then overwritten; showChart clears
     * them on every call.
     */
    private ArrayList<Float> XY_Coordinate1 = new ArrayList<Float>();
    private ArrayList<Float> XY_Coordinate2 = new ArrayList<Float>();

    /**
     * One request model is reused for every request: Imei, Token and TypeId are set once in
     * initViews, and only Start/End change per day.
     */
    private HeartrateAndBloodRequestModel healthHeartrateRequestModel = new HeartrateAndBloodRequestModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_blood_pressure);
    }

    @Override
    protected void initViews() {
        context = HealthBloodPressureActivity.this;
        // Mode 0 is Context.MODE_PRIVATE; missing keys fall back to empty strings.
        globalVariablesp = context.getSharedPreferences("globalvariable", 0);
        healthHeartrateRequestModel.Imei = globalVariablesp.getString("IMEI", "");
        healthHeartrateRequestModel.TypeId = 2;
        healthHeartrateRequestModel.Token = globalVariablesp.getString("Access_Token", "");

        mySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.MyRefreshLayout);
        mySwipeRefreshLayout.setOnMySwipeRefreshListener(new MySwipeRefreshLayout.MySwipeRefreshListener() {
            @Override
            public void onSwipeRefreshListener() {
                // Reposts the model as last filled, so a swipe reloads the day currently shown,
                // not today, and shows no progress dialog.
                postJasonRequest("https://health-api.example/api/Health/GetHealthByType", JSON.toJSONString(healthHeartrateRequestModel), "GetHealthByType");
            }
        });
        week_TextView = (TextView) findViewById(R.id.Week_TextView);
        week_TextView.setText(getString(R.string.health_chart_today));
        Back_Image = (ImageView) findViewById(R.id.Back_Image);
        Next_Image = (ImageView) findViewById(R.id.Next_Image);
        date_textView = (TextView) findViewById(R.id.Date_TextView);
        mLineChart = (LineChart) findViewById(R.id.chart);

        Back_Image.setOnClickListener(onClickListener);
        Next_Image.setOnClickListener(onClickListener);

        // Order matters: initDateTime needs date_textView already found and fills currentTime, and
        // the chart is configured before getCharData asks for data.
        initDateTime();
        initBarChar();
        getCharData();
    }

    /**用于定义监听器，负责点击事件监听的处理*/
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.Back_Image:
                    // Going back has no lower bound; each tap moves one day earlier and reloads.
                    currentTime = ToolsClass.getSpecifiedDayBefore(currentTime);
                    date_textView.setText(currentTime);
                    week_TextView.setText(ToolsClass.getTodayWeekStr(currentTime, context));
                    getCharData();
                    break;
                case R.id.Next_Image:
                    try{
                        ToolsClass DateClass = new ToolsClass();
                        // Computes the next day and compares it with the current time; when
                        // DateCompare returns true the step is refused with a toast and
                        // currentTime is left as it is.
                        String HintCurrentTime = ToolsClass.getSpecifiedDayAfter(currentTime);
                        String NewCurrentTime = ToolsClass.getCurrentTime();
                        ToolsClass TimeIsCompared = new ToolsClass();
                        if(TimeIsCompared.DateCompare(HintCurrentTime,NewCurrentTime)){
                            Toast.makeText(context,
                                    getResources().getString(R.string.app_max_today),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // The next day is computed again here, so the result of the check above is not
                    // reused.
                    currentTime = ToolsClass.getSpecifiedDayAfter(currentTime);
                    date_textView.setText(currentTime);
                    week_TextView.setText(ToolsClass.getTodayWeekStr(currentTime, context));
                    getCharData();
                    break;
            }
        }
    };

    @Override
    public void onRequestSuccess(String data, String method) {
        super.onRequestSuccess(data, method);
        // Replies for other method tags go only to the base class; the spinner is stopped for all
        // of them.
        if(method.equals("GetHealthByType")){
            final HeartrateAndBloodModel heartrateAndBloodModel = JsonManage.getJsonManage().returnHeartrateAndBloodModel(data);
            // Only states 0 and 200 count as success; a null Items list is turned into an empty
            // list, so the chart is redrawn empty and not left showing the previous day.
            if ((heartrateAndBloodModel.State == Constant.State_0) || (heartrateAndBloodModel.State == Constant.State_200)) {
                List<HeartrateAndBloodModel.ItemsBean> todayList = heartrateAndBloodModel.Items;
                if (todayList != null) {
                    showChart(todayList);
                } else {
                    List<HeartrateAndBloodModel.ItemsBean> todayList1 = new ArrayList<HeartrateAndBloodModel.ItemsBean>();
                    showChart(todayList1);
                }
            }else{
                showToast(getString(R.string.app_LoadingFailure));
            }
        }
        // Runs on every reply, even when the request came from an arrow tap and no swipe refresh
        // was active.
        mySwipeRefreshLayout.stopRefresh();
    }

    @Override
    public void onRequestFailure(Exception exception, String method) {
        super.onRequestFailure(exception, method);
        mySwipeRefreshLayout.stopRefresh();
    }

    //获取当前时间
    public void initDateTime(){
        Date currentTime1 = new Date();
        currentTime = formatter.format(currentTime1);
        date_textView.setText(currentTime);
    }

    private void getCharData() {
        // Guards against sending a request with a blank date window before initDateTime has run.
        if (currentTime.isEmpty()) {
            return;
        }
        if (currentTime.isEmpty()) {
            return;
        }
        // The window covers the whole selected day, for example "d 00:00:00" to "d 23:59:59" for
        // day d.
        healthHeartrateRequestModel.Start = currentTime + " 00:00:00";
        healthHeartrateRequestModel.End = currentTime + " 23:59:59";
        showProgressDialog();
        postJasonRequest("https://health-api.example/api/Health/GetHealthByType", JSON.toJSONString(healthHeartrateRequestModel), "GetHealthByType");
    }

    private void initBarChar() {
        mLineChart.setDescription("");    // 数据描述
        mLineChart.setNoDataText("");
        mLineChart.setNoDataTextDescription("");
        mLineChart.setDrawGridBackground(false); //是否绘制网格背景
        mLineChart.setTouchEnabled(false);
        mLineChart.setClickable(true);// 是否可以点击
        mLineChart.setDragEnabled(true);// 是否可以拖拽
        mLineChart.setScaleEnabled(true);// 是否可以缩放
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴显示的位置
        mLineChart.getXAxis().setDrawGridLines(false);
        //右侧y轴的数字
        mLineChart.getAxisRight().setEnabled(true);
        // The right axis stays enabled, but its line and labels are drawn in a colour with zero
        // alpha, so they take up space and are not visible.
        mLineChart.getAxisRight().setAxisLineColor(Color.parseColor("#00000000"));
        mLineChart.getAxisRight().setTextColor(Color.parseColor("#00000000"));
        //去掉图例
        Legend legend = mLineChart.getLegend();
        legend.setEnabled(false);
        mLineChart.getAxisLeft().setDrawGridLines(true);
        mLineChart.animateX(0);//动画
    }

    private void showChart(List<HeartrateAndBloodModel.ItemsBean> lineList) {
        // All five lists are fields shared between calls, so without clearing, a second day's data
        // would be appended after the first.
        xValues.clear();
        yValues1.clear();
        yValues2.clear();
        XY_Coordinate1.clear();
        XY_Coordinate2.clear();
        // y轴的数据：
        for (int i = 0; i < lineList.size(); i++) {
            // Zero-filling first gives each list its final size, so the set(i, ...) calls below
            // stay in range.
            XY_Coordinate1.add(0f);
            XY_Coordinate2.add(0f);
        }
        for (int i = 0; i < lineList.size(); i++) {
            // Expects LastUpdate as "date HH:mm:ss" and keeps hour and minute, e.g. "d 08:05:30"
            // gives the label "08:05"; a value without a space or colon would throw here.
            xValues.add(lineList.get(i).LastUpdate.split(" ")[1].split(":")[0] + ":" + lineList.get(i).LastUpdate.split(" ")[1].split(":")[1]);
        }
        float heartRate = 0;
        for (int i = 0; i < lineList.size(); i++) {
            // The same float is reused: Diastolic goes into the first series and Shrink into the
            // second at index i.
            heartRate = lineList.get(i).Diastolic;
            XY_Coordinate1.set(i, heartRate);
            heartRate = lineList.get(i).Shrink;
            XY_Coordinate2.set(i, heartRate);
        }
        for (int i = 0; i < XY_Coordinate1.size(); i++) {
            // Entry(value, i) pairs the reading with xValues.get(i), so both series and the labels
            // stay aligned by position.
            yValues1.add(new Entry(XY_Coordinate1.get(i), i));
            yValues2.add(new Entry(XY_Coordinate2.get(i), i));
        }
        //每一个LineDataSet代表一条线
        LineDataSet lineDataSet1 = new LineDataSet(yValues1, "高压");
        // The first set (yellow) draws the Diastolic values and the second (red) the Shrink
        // values; the labels are never shown because the legend is disabled.
        LineDataSet lineDataSet2 = new LineDataSet(yValues2, "低压");
        lineDataSet1.setColor(Color.YELLOW);//线条颜色
        lineDataSet1.setDrawValues(false);  //是否绘制数据点（圆点对应的值）
        lineDataSet1.setLineWidth(1.5f);    //线条大小
        lineDataSet1.setDrawCircles(false); //是否绘制圆点
        lineDataSet1.setHighlightEnabled(false);//点击后上面一条竖线和左面一条横线的显示（红色的那种）
        lineDataSet2.setColor(Color.RED);//线条颜色
        lineDataSet2.setDrawValues(false);  //是否绘制数据点（圆点对应的值）
        lineDataSet2.setLineWidth(1.5f);    //线条大小
        lineDataSet2.setDrawCircles(false); //是否绘制圆点
        lineDataSet2.setHighlightEnabled(false);//点击后上面一条竖线和左面一条横线的显示（红色的那种）
        // 保存LineDataSet集合
        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(lineDataSet1);
        lineDataSets.add(lineDataSet2);
        // Both lines share the single xValues label list.
        LineData data = new LineData(xValues, lineDataSets);
        mLineChart.setData(data);
        // Forces a redraw with the new data.
        mLineChart.invalidate();
    }

    /**
     * Month is zero-based on the way in, as DatePickerDialog expects.
     */
    public void DatePopupWindow(int Year, int Month, int Day){
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dataPicker, int year, int month, int day) {
                String newMonth = "";
                // The picker reports a zero-based month, so it is raised by one and padded with
                // day to two digits: month 2 and day 7 become "03" and "07".
                if(month + 1 < 10) {
                    newMonth = "0" + (month + 1);
                }else{
                    newMonth =  "" + (month + 1);
                }
                String newDay = "";
                if(day < 10) {
                    newDay = "0" + day;
                }else{
                    newDay =  "" + day;
                }
                date_textView.setText(year + "-" + newMonth + "-" + newDay);
                // Only the date label and currentTime are updated here before reloading.
                currentTime = year + "-" + newMonth + "-" + newDay;
                getCharData();
            }
        },Year,Month,Day);
        try{
            // Any exception from capping the date or showing the dialog is ignored, so the picker
            // then simply does not appear.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime() + 86400L);
            datePickerDialog.show();
        }catch(Exception e){}
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.health_bloodPressure));
        setLeftImage(R.mipmap.title_back);
        // The right title image opens the date picker on the day currently shown.
        getRightImage().setImageResource(R.mipmap.date);
        // 添加监听
        getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on currentTime being yyyy-MM-dd; parseInt accepts the leading zeros, so
                // "03" becomes 3 before one is subtracted.
                String time[] = currentTime.split("-");
                // DatePickerDialog expects a zero-based month
                DatePopupWindow(Integer.parseInt(time[0]), Integer.parseInt(time[1]) - 1, Integer.parseInt(time[2]));
            }
        });
    }
}
