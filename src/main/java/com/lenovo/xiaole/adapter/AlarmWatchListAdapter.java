/*
 * Binds alarm entries to rows showing time, weekdays, an optional type label and an on/off switch,
 * and sends the whole list to a server command whenever the user flips a switch. The constructor
 * loads device, user, model and token values from the "globalvariable" preferences into one
 * reusable SendCommandModel. A toggle writes IsEnable, records the row in selectorPosition and
 * calls setAlarmWatch, whose callbacks use that position to undo the change when the send fails.
 * The command code decides the row layout and some toast texts.
 */
package com.lenovo.xiaole.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.AlarmWatchesModel;
import com.lenovo.xiaole.model.SendCommandModel;
import com.lenovo.xiaole.util.CaseData;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.OkHttpUtils;

import java.util.List;

public class AlarmWatchListAdapter extends BaseAdapter {
    private Context  context;
    private List<AlarmWatchesModel> list;
    /**
     * Flag shared by every row: getView clears it while setting a switch from the data, so the
     * listener does not treat that as a user toggle.
     */
    private Boolean isChange = true;
    /**
     * Row whose switch was flipped last; both callbacks index the list with it, so it must be set
     * before setAlarmWatch runs, and it is -1 until the first toggle.
     */
    private int selectorPosition = -1 ;
    /**
     * One request body reused for every send; only Params changes per call.
     */
    private SendCommandModel sendCommandModel = new SendCommandModel();
    private ProgressDialog progressDialog ;
    private SharedPreferences globalVariablesp;
    private String CmdCode = "";

    public AlarmWatchListAdapter(Context context, List<AlarmWatchesModel> list, String CmdCode) {
        this.context = context;
        this.list = list;
        this.CmdCode = CmdCode;
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        // Values are read once here, with -1 or an empty string when a key is absent, so later
        // changes to the stored values are not seen.
        sendCommandModel.DeviceId = globalVariablesp.getInt("DeviceID", -1);
        sendCommandModel.UserId = globalVariablesp.getInt("UserID", -1);
        sendCommandModel.DeviceModel = globalVariablesp.getString("TypeValue", "");
        sendCommandModel.Token = globalVariablesp.getString("Access_Token", "");
        sendCommandModel.CmdCode = CmdCode;
    }

    public void updateListView(List<AlarmWatchesModel> list) {
        // The caller's list is kept by reference, so toggles and rollbacks write IsEnable into
        // that same list.
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        // Only new rows are inflated; recycled rows reuse the ItemView stored in their tag.
        if (convertView == null) {
            itemView = new ItemView();
            convertView = LayoutInflater.from(context).inflate(R.layout.alarm_watch_list_item_layout,null);
            itemView.Time_TextView = (TextView) convertView.findViewById(R.id.Time_TextView);
            itemView.Name_TextView = (TextView) convertView.findViewById(R.id.Name_TextView);
            itemView.Switch_CheckBox = (Switch) convertView.findViewById(R.id.Switch_CheckBox);
            itemView.Week_TextView = (TextView) convertView.findViewById(R.id.Week_TextView);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        try {
            itemView.Time_TextView.setText(list.get(position).Time);
            // For these two codes a row shows only time and weekdays; any other code shows the
            // type label and prefixes the weekday text with a comma so it follows the label.
            if(CmdCode.equals("0116") || CmdCode.equals("0057")){
                itemView.Name_TextView.setVisibility(View.GONE);
                itemView.Week_TextView.setText(new CaseData().getWeekStr(""+list.get(position).Weeks,context));
            }
            else
            {
                itemView.Name_TextView.setVisibility(View.VISIBLE);
                itemView.Week_TextView.setText(","+new CaseData().getWeekStr(""+list.get(position).Weeks,context));
                itemView.Name_TextView.setText(new CaseData().getAlarmTypeStr(""+list.get(position).Type,context));
            }
            if (list.get(position).IsEnable == 1) {
                // A recycled row still holds the listener from its previous position, so without
                // clearing isChange this setChecked could fire that listener and send a command
                // for the wrong row.
                isChange = false;
                itemView.Switch_CheckBox.setChecked(true);
                isChange = true;
            } else {
                isChange = false;
                itemView.Switch_CheckBox.setChecked(false);
                isChange = true;
            }
            // Replacing the listener ties the switch to this row's captured position.
            itemView.Switch_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChange) {
                        selectorPosition = position;
                        if (isChecked) {
                            // IsEnable is updated before the send so the serialized list already
                            // carries the new state.
                            list.get(selectorPosition).IsEnable = 1 ;
                        } else {
                            list.get(selectorPosition).IsEnable = 0;
                        }
                        setAlarmWatch();
                    }
                }
            });
        } catch (Exception e) {
            // A binding error is only logged; the row is still returned, possibly showing data
            // from its previous position.
            e.printStackTrace();
        }
        return convertView;
    }

    // 列表项视图缓存
    static final class ItemView {
        TextView Time_TextView;
        TextView Name_TextView;
        TextView Week_TextView;
        Switch Switch_CheckBox;
    }

    /**
     * 提交闹钟列表设置，失败时恢复开关状态
     */
    public void setAlarmWatch() {
        // The whole list, not just the toggled item, goes into Params via Gson, and the model is
        // then sent as fastjson text in the last argument below.
        sendCommandModel.Params = new Gson().toJson(list);
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.app_Loading));
        // The token passed here is read from preferences again at send time rather than taken from
        // sendCommandModel.
        OkHttpUtils.postJason("https://api.example/api/Command/SendCommand", globalVariablesp.getString("Access_Token", ""), new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                int state = JsonManage.returnState(response);
                // Both states keep the new switch value; only the toast differs, and code "0048"
                // shows Command_Sended for either.
                if (state == Constant.State_0 || state == Constant.State_1803) {
                    if(CmdCode.equals("0048")){
                        Toast.makeText(context,
                                context.getString(R.string.Command_Sended),
                                Toast.LENGTH_LONG).show();
                    }else {
                        if (state == Constant.State_0 ) {
                            Toast.makeText(context,
                                    context.getString(R.string.Command_SendSuccess),
                                    Toast.LENGTH_LONG).show();
                        } else if (state == Constant.State_1803 ) {
                            Toast.makeText(context,
                                    context.getString(R.string.app_State_1803), Toast.LENGTH_LONG).show();

                        }
                    }
                } else {
                    // Any other state flips IsEnable back; the notifyDataSetChanged below redraws
                    // the switch with isChange cleared, so the undo sends nothing.
                    if (list.get(selectorPosition).IsEnable == 1) {
                        list.get(selectorPosition).IsEnable = 0;
                    } else {
                        list.get(selectorPosition).IsEnable = 1;
                    }
                    if (state == Constant.State_5) {
                        Toast.makeText(context,
                                context.getString(R.string.app_State_5), Toast.LENGTH_LONG).show();
                    } else if (state == Constant.State_6) {
                        Toast.makeText(context,
                                context.getString(R.string.app_State_6),
                                Toast.LENGTH_LONG).show();
                    } else if (state == Constant.State_1800) {
                        Toast.makeText(context,
                                context.getString(R.string.app_State_1800), Toast.LENGTH_LONG).show();

                    } else if (state == Constant.State_1801) {
                        // Code "0048" gets the Command_Sended text here too, although the toggle
                        // has already been rolled back.
                        if(CmdCode.equals("0048")){
                            Toast.makeText(context,
                                    context.getString(R.string.Command_Sended),
                                    Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(context,
                                    context.getString(R.string.app_State_1801), Toast.LENGTH_LONG).show();

                        }
                    } else if (state == Constant.State_1802) {
                        Toast.makeText(context,
                                context.getString(R.string.app_State_1802), Toast.LENGTH_LONG).show();

                    } else{
                        Toast.makeText(context,
                                context.getString(R.string.Command_SendFailure), Toast.LENGTH_LONG).show();
                    }
                }
                notifyDataSetChanged();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Exception e) {
                // A transport failure rolls back the same way as a rejected state, then shows a
                // short network-error toast.
                if (list.get(selectorPosition).IsEnable == 1) {
                    list.get(selectorPosition).IsEnable = 0;
                } else {
                    list.get(selectorPosition).IsEnable = 1;
                }
                notifyDataSetChanged();
                progressDialog.dismiss();
                Toast.makeText(context, R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
            }
        }, JSON.toJSONString(sendCommandModel));
    }


}
