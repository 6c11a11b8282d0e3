/*
 * Shows the class-time entries received in the intent and opens the edit screen, either for a
 * tapped entry or, through the title's add icon, for a new one. Both paths pass the whole list,
 * the command fields and a mode; the edit screen sends the list to the device itself. After a
 * successful send the edit screen returns the list as JSON in CmdValue. That JSON replaces the
 * local list and refreshes both the adapter and the empty label.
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
import com.lenovo.xiaole.adapter.ClassTimeListAdapter;
import com.lenovo.xiaole.model.ClassTimeModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Command_ClassTimeList_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_classtime_list);
    }

    private Context context;
    private SharedPreferences globalVariablesp;
    private ListView listView;
    private ClassTimeListAdapter classTimeListAdapter;
    /**
     * Starts as the intent's list and is replaced by the parsed result after each successful edit.
     */
    private List<ClassTimeModel> classTimeModelList = new ArrayList<>();
    private TextView Empty_TextView;
    private String CmdValue = "";
    private String CmdName = "";
    private String CmdCode = "";
    private static final int REQUESTEDIT = 100;//编辑课程表请求

    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        CmdValue = this.getIntent().getStringExtra("CmdValue");
        CmdName = this.getIntent().getStringExtra("CmdName");
        CmdCode = this.getIntent().getStringExtra("CmdCode");
        // The extra must be present, since size() is called on it next.
        classTimeModelList = (List<ClassTimeModel>) this.getIntent().getSerializableExtra("ClassTimeList");
        classTimeListAdapter = new ClassTimeListAdapter(context, classTimeModelList, CmdCode);
        Empty_TextView = (TextView) findViewById(R.id.Empty_TextView);
        if (classTimeModelList.size() == 0) {
            Empty_TextView.setVisibility(View.VISIBLE);
        } else {
            Empty_TextView.setVisibility(View.GONE);
        }
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(classTimeListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, Command_ClassTimeEdit_Activity.class);
                // The tapped position is the list index the edit screen reads the entry from and
                // reinserts it at after a failed delete.
                intent.putExtra("EditType", "Edit");
                intent.putExtra("SelectPosition", position);
                intent.putExtra("ClassTimeList", (Serializable) classTimeModelList);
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
                Intent intent = new Intent();
                intent.setClass(context, Command_ClassTimeEdit_Activity.class);
                intent.putExtra("EditType", "Add");
                // The edit screen ignores this index for a new entry, which it appends to the end
                // of the list.
                intent.putExtra("SelectPosition", 0);
                intent.putExtra("ClassTimeList", (Serializable) classTimeModelList);
                intent.putExtra("CmdValue", CmdValue);
                intent.putExtra("CmdName", CmdName);
                intent.putExtra("CmdCode", CmdCode);
                startActivityForResult(intent, REQUESTEDIT);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. The edit screen shown sets result data only after a
        // successful send, so backing out leaves this list as it was.
        if (requestCode == REQUESTEDIT && data != null) {//编辑保存后返回的数据
            CmdValue = data.getStringExtra("CmdValue");
            Gson gson = new Gson();
            // Gson builds a new list from the returned JSON; for example, "[]" after deleting the
            // last entry gives an empty list, and the empty label is shown.
            classTimeModelList = (List<ClassTimeModel>) gson.fromJson(CmdValue, new TypeToken<List<ClassTimeModel>>() {
            }.getType());
            // The new list is passed to the adapter so the shown rows follow it; the local field
            // is also replaced, so later taps send this list.
            classTimeListAdapter.updateListView(classTimeModelList);
            if (classTimeModelList.size() == 0) {
                Empty_TextView.setVisibility(View.VISIBLE);
            } else {
                Empty_TextView.setVisibility(View.GONE);
            }
        }
    }
}
