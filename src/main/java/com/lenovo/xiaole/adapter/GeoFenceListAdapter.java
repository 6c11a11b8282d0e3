/*
 * Lists geofence records, with one row per fence showing an alarm-type icon, name, optional time
 * window, radius, address, an on/off switch and a delete button. Whether the time window and
 * switch are shown depends on the "Period" and "IsNeedSwitch" preferences that DeviceListAdapter
 * writes when a default device is chosen. Toggling the switch changes the record's InUse, Token
 * and DeviceId in place and posts the whole record; a non-State_0 reply or a network error flips
 * InUse back. Delete goes through showDialog, which reads the selectPosition set by the click and
 * removes the row when the reply is State_0.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.model.GeoFenceModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.OkHttpUtils;

import java.util.List;

public class GeoFenceListAdapter extends BaseAdapter
{
    private Context mContext;
    private List<GeoFenceModel> list = null;
    private SharedPreferences globalVariablesp;
    /**
     * Set false just before getView's own setChecked and true right after, so only user toggles
     * reach the server.
     */
    private Boolean isChange = false;
    private ProgressDialog progressDialog;
    /**
     * Index of the row being toggled or deleted; the asynchronous callbacks read it when the reply
     * arrives.
     */
    private int selectPosition = -1;

    public GeoFenceListAdapter(Context mContext, List<GeoFenceModel> list)
    {
        this.mContext = mContext;
        this.list = list;
        globalVariablesp = mContext.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
    }

    public void updateListView(List<GeoFenceModel> list)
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
        // The id is the position, so ids after a deleted fence shift down by one.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        ItemView itemView;

        if (view == null)
        {
            itemView = new ItemView();
            view = LayoutInflater.from(mContext).inflate(R.layout.geofence_list_item_view, null);
            itemView.GeoFenceMark = (ImageView) view.findViewById(R.id.GeoFenceMark);
            itemView.GeoFenceName = (TextView) view.findViewById(R.id.GeoFenceName);
            itemView.GeoFenceTime = (TextView) view.findViewById(R.id.GeoFenceTime);
            itemView.GeoFenceRadius = (TextView) view.findViewById(R.id.GeoFenceRadius);
            itemView.GeoFenceAddress = (TextView) view.findViewById(R.id.GeoFenceAddress);
            itemView.GeoFenceType = (TextView) view.findViewById(R.id.GeoFenceType);
            itemView.Switch_CheckBox = (Switch) view.findViewById(R.id.Switch_CheckBox);
            itemView.Deleted_Image = (ImageView) view.findViewById(R.id.Deleted_Image);

            view.setTag(itemView);
        } else
        {
            itemView = (ItemView) view.getTag();
        }

        // AlarmType 1, 2 and 3 select the in, out and in-out icons; any other value leaves the
        // icon as it was.
        switch (list.get(position).AlarmType)
        {
            case 1:
                itemView.GeoFenceMark.setImageResource(R.mipmap.geofence_mark_in);
                break;
            case 2:
                itemView.GeoFenceMark.setImageResource(R.mipmap.geofence_mark_out);
                break;
            case 3:
                itemView.GeoFenceMark.setImageResource(R.mipmap.geofence_mark_in_out);
                break;
        }

        // Any exception here, such as a null time or one shorter than five characters, is
        // swallowed and the time text is not set.
        try
        {
            if (globalVariablesp.getBoolean("Period", false))
            {
                // The first five characters of each time are kept and joined with "-".
                itemView.GeoFenceTime.setText(list.get(position).StartTime.substring(0, 5) + "-" + list.get(position).EndTime.substring(0, 5));
            }
        } catch (Exception e)
        {
        }

        itemView.GeoFenceName.setText(list.get(position).FenceName);

        // Casting to int drops any fractional part of the radius, e.g. 150.7 shows as 150, with
        // the unit string appended.
        itemView.GeoFenceRadius.setText(mContext.getResources().getString(R.string.Geofence_Radius) + (int) (list.get(position).Radius * 1.0) + mContext.getResources().getString(R.string.Geofence_Meter));

        itemView.GeoFenceAddress.setText(list.get(position).Address);

        // The raw AlarmType number is shown as text.
        itemView.GeoFenceType.setText(list.get(position).AlarmType + "");

        // The switch defaults to visible when IsNeedSwitch was never stored; INVISIBLE still keeps
        // its space in the row.
        if (globalVariablesp.getBoolean("IsNeedSwitch", true))
        {
            itemView.Switch_CheckBox.setVisibility(View.VISIBLE);
        } else
        {
            itemView.Switch_CheckBox.setVisibility(View.INVISIBLE);
        }
        // Suppresses the listener a recycled view may still carry from its previous binding, which
        // would otherwise post a status change for another fence.
        isChange = false;
        itemView.Switch_CheckBox.setChecked(list.get(position).InUse);
        isChange = true;

        itemView.Switch_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The position is recorded even for changes the guard ignores.
                selectPosition = position;
                if (isChange)
                {
                    // The model is changed before sending because the request body is this same
                    // record serialized.
                    list.get(selectPosition).InUse = isChecked;
                    list.get(selectPosition).Token = globalVariablesp.getString("Access_Token", "");
                    list.get(selectPosition).DeviceId = globalVariablesp.getInt("DeviceID", -1);
                    progressDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.app_Loading));
                    OkHttpUtils.postJason("https://api.watch.example/api/Geofence/ChangeFenceStatus", globalVariablesp.getString("Access_Token", ""), new OkHttpUtils.ResultCallback<String>()
                            {
                                @Override
                                public void onSuccess(String response)
                                {
                                    if (JsonManage.returnState(response) == Constant.State_0)
                                    {
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.app_Success), Toast.LENGTH_SHORT).show();
                                    } else
                                    {
                                        // On failure InUse is flipped back so the model again
                                        // matches the server's state.
                                        list.get(selectPosition).InUse = !list.get(selectPosition).InUse;
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.app_Failure), Toast.LENGTH_SHORT).show();
                                    }
                                    // The progress dialog is dismissed in both branches, once the
                                    // toast is queued.
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onFailure(Exception e)
                                {
                                    list.get(selectPosition).InUse = !list.get(selectPosition).InUse;
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
                                    progressDialog.dismiss();
                                }
                            }, JSON.toJSONString(list.get(selectPosition))
                    );
                }
            }
        });

        // Delete only records the row and asks for confirmation; nothing is sent until the user
        // confirms.
        itemView.Deleted_Image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectPosition = position;
                showDialog(mContext.getString(R.string.Geofence_DeleteGeofence_Tips));
            }
        });

        return view;
    }

    static final class ItemView
    {
        ImageView GeoFenceMark;
        TextView GeoFenceName;
        TextView GeoFenceTime;
        TextView GeoFenceRadius;
        TextView GeoFenceAddress;
        TextView GeoFenceType;
        Switch Switch_CheckBox;
        ImageView Deleted_Image;
    }


    /**
     * Shows a confirm/cancel prompt. Confirm posts the fence at selectPosition as JSON to the
     * delete endpoint, with the stored token, and removes it locally only when the reply state is
     * State_0.
     */
    public void showDialog(String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(msg)
                .setPositiveButton(R.string.app_Confirm, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        progressDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.app_Loading));
                        OkHttpUtils.postJason("https://api.watch.example/api/Geofence/DeleteGeofence", globalVariablesp.getString("Access_Token", ""),
                                new OkHttpUtils.ResultCallback<String>()
                                {
                                    @Override
                                    public void onSuccess(String response)
                                    {
                                        progressDialog.dismiss();
                                        if (JsonManage.returnState(response) == Constant.State_0)
                                        {
                                            // Removal and redraw happen only after server success;
                                            // otherwise a failure toast is shown and the list is
                                            // left as it was.
                                            list.remove(selectPosition);
                                            notifyDataSetChanged();
                                        } else
                                        {
                                            Toast.makeText(mContext, R.string.app_Failure, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception e)
                                    {
                                        progressDialog.dismiss();
                                        Toast.makeText(mContext, R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
                                    }
                                }, JSON.toJSONString(list.get(selectPosition)));
                        // The prompt closes as soon as the request is sent; the progress dialog
                        // remains until a callback dismisses it.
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
