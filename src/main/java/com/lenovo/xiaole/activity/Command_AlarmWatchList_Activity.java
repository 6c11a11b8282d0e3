/*
 * Shows the alarm list received as a serialized extra and opens the edit screen for a tapped row
 * or for a new alarm. It passes along the whole list, the position and the command fields. The
 * edit screen sends the full list to the server and, when the send is accepted, returns the sent
 * JSON as "CmdValue". onActivityResult parses that JSON with Gson, replaces the list and refreshes
 * the adapter. The empty-state text follows the list size both at start and after each returned
 * result.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.adapter.AlarmWatchListAdapter;
import com.lenovo.xiaole.model.AlarmWatchesModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟闹表列表
 */
public class Command_AlarmWatchList_Activity extends BaseActivity{

    private SharedPreferences globalVariablesp;
    private Context context;
    private ListView listView;
    private TextView Empty_TextView;
    private AlarmWatchListAdapter alarmWatchListAdapter;
    /**
     * Replaced as a whole in onActivityResult rather than changed in place.
     */
    private List<AlarmWatchesModel> alarmWatchesModelList = new ArrayList<>();

    private static final int REQUESTEDIT = 100;

    private String CmdValue = "";//页面-指令值[Json]
    private String CmdName = "";//页面-指令名称
    private String CmdCode = "";//指令码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_alarmwatch_list);
    }

    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = context.getSharedPreferences("globalvariable", 0);
        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        // Read under the key "AlarmWatchsList", a different spelling from the "AlarmWatchList" key
        // sent to the edit screen. If the extra is missing, the size check below throws.
        alarmWatchesModelList = (List<AlarmWatchesModel>) getIntent().getSerializableExtra("AlarmWatchsList");
        alarmWatchListAdapter = new AlarmWatchListAdapter(context,alarmWatchesModelList,CmdCode);
        Empty_TextView = (TextView) findViewById(R.id.Empty_TextView);
        if(alarmWatchesModelList.size() == 0){
            Empty_TextView.setVisibility(View.VISIBLE);
        }else{
            Empty_TextView.setVisibility(View.GONE);
        }

        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(alarmWatchListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, Command_AlarmWatchEdit_Activity.class);
                intent.putExtra("EditType","Edit");
                // The edit screen uses this index to fetch and replace the alarm, and to reinsert
                // it after a failed delete.
                intent.putExtra("SelectPosition",position);
                intent.putExtra("AlarmWatchList",(Serializable) alarmWatchesModelList);
                intent.putExtra("CmdValue", CmdValue);
                intent.putExtra("CmdName", CmdName);
                intent.putExtra("CmdCode", CmdCode);
                startActivityForResult(intent, REQUESTEDIT);
            }
        });
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(CmdName);
        setLeftImage(R.mipmap.title_back);
        getRightImage().setImageResource(R.mipmap.add);
        getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most three alarms are allowed. From three upward the add button only shows a
                // toast.
                if(alarmWatchesModelList.size() >= 3){
                    showToast(getString(R.string.Command_ClockNumberOverFlow));
                }else{
                    Intent intent = new Intent();
                    intent.setClass(context, Command_AlarmWatchEdit_Activity.class);
                    intent.putExtra("EditType","Add");
                    // The edit screen never reads the position in Add mode, so 0 only fills the
                    // extra.
                    intent.putExtra("SelectPosition",0);
                    intent.putExtra("AlarmWatchList",(Serializable) alarmWatchesModelList);
                    intent.putExtra("CmdValue", CmdValue);
                    intent.putExtra("CmdName", CmdName);
                    intent.putExtra("CmdCode", CmdCode);
                    startActivityForResult(intent, REQUESTEDIT);
                }
            }
        });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screen attaches data only when a send is accepted, so non-null data carries the
        // list the server took. resultCode is not checked.
        if (requestCode == REQUESTEDIT) {
            if (data != null) {
                CmdValue = data.getStringExtra("CmdValue");
                // For example, "[]" returned after deleting the last alarm gives an empty list,
                // and the empty text is shown.
                alarmWatchesModelList = new Gson().fromJson(CmdValue, new TypeToken<List<AlarmWatchesModel>>(){}.getType());
                alarmWatchListAdapter.updateListView(alarmWatchesModelList);
                if(alarmWatchesModelList.size() == 0){
                    Empty_TextView.setVisibility(View.VISIBLE);
                }else{
                    Empty_TextView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
