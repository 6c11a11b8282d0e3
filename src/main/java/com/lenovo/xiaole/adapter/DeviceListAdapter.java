/*
 * Binds a list of device records to rows that show avatar, name, online state, type icon, time, a
 * default-device checkbox and an unbind action. getView fills each recycled row through an
 * ItemView holder. Checking a row's box copies that device's fields into the "globalvariable"
 * preferences, and the stored DeviceID then decides which row appears checked on every later
 * redraw. The unbind click stores the row index in selectorPosition; showDialog reads it on
 * confirm, posts a remove-share request and drops the item when the reply state is State_0.
 */
package com.lenovo.xiaole.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.DeviceListModel;
import com.lenovo.xiaole.model.ShareListModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.LoadImageManager;
import com.lenovo.xiaole.util.OkHttpUtils;
import com.lenovo.xiaole.util.ToolsClass;
import com.lenovo.xiaole.widget.CircularImage;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter
{
    private Context context;
    private List<DeviceListModel> list;
    private SharedPreferences globalVariablesp;
    /**
     * Held false only while getView calls setChecked itself, so the checkbox listener ignores
     * those changes and saves only real user taps.
     */
    private Boolean isChange = true;
    private ProgressDialog progressDialog;
    /**
     * Row index picked for unbinding. It is written by the unbind click and read later by
     * showDialog and its network callback; it is -1 until the first click.
     */
    private int selectorPosition = -1;

    public DeviceListAdapter(Context context, List<DeviceListModel> list)
    {
        this.context = context;
        this.list = list;
        // The same preferences store holds the current default device (DeviceID) that getView
        // compares against, and the UserID and Access_Token that the unbind request reads.
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
    }

    /**
     * Swaps in the caller's list object rather than copying it, then redraws every visible row
     * from it.
     */
    public void updateListView(List<DeviceListModel> list)
    {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so ids shift down by one for every row after an item that
        // is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ItemView itemView;
        // A null convertView means a fresh row: its child views are looked up once and cached in
        // the tag, so recycled rows skip findViewById.
        if (convertView == null)
        {
            itemView = new ItemView();
            // Inflated without a parent, so the layout params set on the root element in XML are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.device_list_item_layout, null);
            itemView.DeviceHead_CircularImage = (CircularImage) convertView.findViewById(R.id.DeviceHead_CircularImage);
            itemView.DeviceName_TextView = (TextView) convertView.findViewById(R.id.DeviceName_TextView);
            itemView.DeviceState_ImageView = (ImageView) convertView.findViewById(R.id.DeviceState_ImageView);
            itemView.DeviceType_Image = (ImageView) convertView.findViewById(R.id.DeviceType_Image);
            itemView.Time_TextView = (TextView) convertView.findViewById(R.id.Time_TextView);
            itemView.Default_CheckBox = (CheckBox) convertView.findViewById(R.id.Default_CheckBox);
            itemView.Unbundled_TextView = (TextView) convertView.findViewById(R.id.Unbundled_TextView);
            convertView.setTag(itemView);
        } else
        {
            itemView = (ItemView) convertView.getTag();
        }

        // The avatar is reloaded on every bind because a recycled row still shows the previous
        // device's image.
        LoadImageManager.loadImage(context, list.get(position).Avatar, itemView.DeviceHead_CircularImage);

        // An empty nickname falls back to the serial number; the unbind message uses the same
        // fallback.
        if (list.get(position).NickName.equals(""))
        {
            itemView.DeviceName_TextView.setText(list.get(position).SerialNumber);
        } else
        {
            itemView.DeviceName_TextView.setText(list.get(position).NickName);
        }

        // Status 1 or 2 counts as online; every other value, including 0, shows the offline icon.
        if (list.get(position).Status == 1 || list.get(position).Status == 2)
        {
            itemView.DeviceState_ImageView.setImageResource(R.mipmap.online);
        } else
        {
            itemView.DeviceState_ImageView.setImageResource(R.mipmap.offline);
        }

        //设备类型 1：儿童，2：老人
        if (list.get(position).DeviceType == 1)
        {
            itemView.DeviceType_Image.setImageResource(R.mipmap.children);
        } else if (list.get(position).DeviceType == 2)
        {
            itemView.DeviceType_Image.setImageResource(R.mipmap.elder);
        }


        // The formatted time is cut to its first 16 characters; a string shorter than 16 would
        // make subSequence throw.
        itemView.Time_TextView.setText(new ToolsClass().getStringToCal(list.get(position).DeviceUtcTime).subSequence(0, 16));

        // getInt returns -1 when no default has been saved yet, so no row matches and every box
        // shows unchecked.
        if (list.get(position).Id == globalVariablesp.getInt("DeviceID", -1))
        {
            // A recycled view may still carry the listener from its previous binding, bound to
            // that older position; without this guard, setChecked would fire it and save the wrong
            // device as default.
            isChange = false;
            itemView.Default_CheckBox.setChecked(true);
            itemView.Default_CheckBox.setText(convertView.getResources().getString(R.string.app_CurrentDefault));
            isChange = true;
        } else
        {
            isChange = false;
            itemView.Default_CheckBox.setChecked(false);
            itemView.Default_CheckBox.setText(convertView.getResources().getString(R.string.app_Default));
            isChange = true;
        }

        // A new listener is attached on each bind so it captures this row's position.
        itemView.Default_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChange)
                {
                    // Only checking saves anything. Unchecking still redraws, and getView
                    // re-checks the row if its Id still equals the stored DeviceID, so the current
                    // default cannot be cleared by unchecking it.
                    if (isChecked)
                    {
                        // commit writes synchronously, so the notifyDataSetChanged below already
                        // sees the new DeviceID and unchecks the previous default row. FenceConfig
                        // and HealthConfig are dereferenced here and must be non-null. Period and
                        // IsNeedSwitch written here are read by GeoFenceListAdapter.
                        globalVariablesp.edit()
                                .putInt("DeviceID", list.get(position).Id)
                                .putInt("Status", list.get(position).Status)
                                .putInt("Model", list.get(position).Model)
                                .putInt("PositionType", list.get(position).PositionType)
                                .putString("NickName", list.get(position).NickName)
                                .putString("IMEI", list.get(position).SerialNumber)
                                .putString("HeadImage", list.get(position).Avatar)
                                .putString("Battery", list.get(position).Battery)
                                .putString("Signal", list.get(position).Signal)
                                .putString("Satellite", list.get(position).Satellite + "")
                                .putString("Latitude", list.get(position).Latitude)
                                .putString("Longitude", list.get(position).Longitude)
                                .putBoolean("IsShared", list.get(position).IsShared)
                                .putInt("UserGroupId", list.get(position).UserGroupId)
                                .putInt("NewVoiceCount", list.get(position).NewVoiceCount)
                                .putString("TypeValue", list.get(position).TypeValue)
                                .putString("HomeFx", list.get(position).HomeFx)
                                .putString("DeviceParams", list.get(position).DeviceParams)
                                .putString("SIM", list.get(position).Sim)
                                .putString("MainPhone", list.get(position).MainPhone)
                                .putString("SaleServiceName", list.get(position).SaleServiceName)
                                .putString("SaleServiceInfo", list.get(position).SaleServiceInfo)
                                .putString("SaleServicePhone", list.get(position).SaleServicePhone)
                                .putBoolean("QuickListen", list.get(position).QuickListen)
                                        //地理围栏属性
                                .putBoolean("Period", list.get(position).FenceConfig.Period)
                                .putString("AlarmType", list.get(position).FenceConfig.AlarmType)
                                .putInt("Maximum", list.get(position).FenceConfig.Maximum)
                                .putBoolean("IsNeedSwitch", list.get(position).FenceConfig.IsNeedSwitch)
                                        //健康属性
                                .putBoolean("Step", list.get(position).HealthConfig.Step)
                                .putBoolean("Sleep", list.get(position).HealthConfig.Sleep)
                                .putBoolean("HeartRate", list.get(position).HealthConfig.HeartRate)
                                .putBoolean("BloodPressure", list.get(position).HealthConfig.BloodPressure)
                                .putBoolean("BloodSugar", list.get(position).HealthConfig.BloodSugar)
                                .putBoolean("IsMonitor", list.get(position).IsMonitor)
                                .putInt("DeviceType", list.get(position).DeviceType)
                                .commit();
                    }

                    notifyDataSetChanged();
                }
            }
        });

        itemView.Unbundled_TextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The position is saved to a field because the dialog's confirm button runs later
                // and has no other way to know which row was tapped.
                selectorPosition = position;
                if (list.get(selectorPosition).NickName.equals(""))
                {
                    // The prompt wraps the quoted device name between two string resources.
                    showDialog(context.getString(R.string.deviceList_Unbind_Tips1) + "\"" + list.get(selectorPosition).SerialNumber + "\"" + context.getString(R.string.deviceList_Unbind_Tips2));
                } else
                {
                    showDialog(context.getString(R.string.deviceList_Unbind_Tips1) + "\"" + list.get(selectorPosition).NickName + "\"" + context.getString(R.string.deviceList_Unbind_Tips2));
                }

            }
        });

        return convertView;
    }

    /**
     * Holder for one row's child views, stored as the row view's tag.
     */
    static final class ItemView
    {
        CircularImage DeviceHead_CircularImage;
        ImageView DeviceState_ImageView;
        ImageView DeviceType_Image;
        TextView DeviceName_TextView;
        TextView Time_TextView;
        CheckBox Default_CheckBox;
        TextView Unbundled_TextView;
    }

    /**
     * Shows a confirm/cancel prompt. Confirm builds a ShareListModel from the device at
     * selectorPosition plus the stored UserID and token, posts it as JSON together with the token,
     * and updates the list only from the callback.
     */
    public void showDialog(String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg)
                .setPositiveButton(R.string.app_Confirm, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        ShareListModel shareListModel = new ShareListModel();
                        shareListModel.DeviceId = list.get(selectorPosition).Id;
                        // UserID defaults to -1 and the token to an empty string when they are not
                        // stored.
                        shareListModel.UserId = globalVariablesp.getInt("UserID", -1);
                        shareListModel.UserGroupId = list.get(selectorPosition).UserGroupId;
                        shareListModel.Token = globalVariablesp.getString("Access_Token", "");
                        // Kept in a field so the asynchronous callbacks can dismiss it.
                        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.app_Loading));
                        OkHttpUtils.postJason("https://api.watch.example/api/AuthShare/RemoveShare", globalVariablesp.getString("Access_Token", ""),
                                new OkHttpUtils.ResultCallback<String>()
                                {
                                    @Override
                                    public void onSuccess(String response)
                                    {
                                        progressDialog.dismiss();
                                        // State_0 is the only reply state treated as success; any
                                        // other state shows a failure toast and keeps the row.
                                        if (JsonManage.returnState(response) == Constant.State_0)
                                        {
                                            // Only the local list entry is removed, and only after
                                            // the server confirms; the redraw then shifts later
                                            // rows up.
                                            list.remove(selectorPosition);
                                            notifyDataSetChanged();
                                        } else
                                        {
                                            Toast.makeText(context, R.string.app_Failure, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception e)
                                    {
                                        // On a network failure the list is left unchanged.
                                        progressDialog.dismiss();
                                        Toast.makeText(context, R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
                                    }
                                }, JSON.toJSONString(shareListModel));
                        // The prompt closes right after the request is sent; the progress dialog
                        // covers the wait for the reply.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.app_Cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
