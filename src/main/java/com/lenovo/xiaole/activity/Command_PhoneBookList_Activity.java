/*
 * Displays the phonebook passed in by intent and opens the edit screen for a tapped row or for a
 * new entry. Both launches send the whole list along with the command's name, code and current
 * value. The edit screen returns the updated list as JSON under CmdValue. onActivityResult parses
 * that JSON to replace the local list, refresh the adapter and toggle the empty-state label.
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
import com.lenovo.xiaole.adapter.PhoneBookListAdapter;
import com.lenovo.xiaole.model.PhoneBookModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Command_PhoneBookList_Activity extends BaseActivity {
    private Context context;
    private SharedPreferences globalVariablesp;

    private ListView listView;
    private PhoneBookListAdapter phoneBookListAdapter;
    private List<PhoneBookModel> phoneBookModelList = new ArrayList<>();
    private TextView Empty_TextView;
    private String CmdValue = "", CmdName = "", CmdCode = "";

    /**
     * Adding and editing share one request code, so onActivityResult handles both kinds of return
     * the same way.
     */
    private static final int REQUESTEDIT = 100;//跳到编辑界面码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_phonebook_list);
    }

    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = context.getSharedPreferences("globalvariable", MODE_PRIVATE);

        CmdValue = getIntent().getStringExtra("CmdValue");
        CmdName = getIntent().getStringExtra("CmdName");
        CmdCode = getIntent().getStringExtra("CmdCode");
        phoneBookModelList = (List<PhoneBookModel>) getIntent().getSerializableExtra("PhoneBookList");

        phoneBookListAdapter = new PhoneBookListAdapter(context, phoneBookModelList);

        Empty_TextView = (TextView) findViewById(R.id.Empty_TextView);
        // An empty list shows the placeholder text in place of rows.
        if (phoneBookModelList.size() == 0)
            Empty_TextView.setVisibility(View.VISIBLE);
        else
            Empty_TextView.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(phoneBookListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, Command_PhoneBookEdit_Activity.class);
                intent.putExtra("EditType", "Edit");
                // The row position goes across as SelectPosition. The edit screen uses it as an
                // index into the list sent alongside.
                intent.putExtra("SelectPosition", position);
                intent.putExtra("PhoneBookList", (Serializable) phoneBookModelList);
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
                intent.setClass(context, Command_PhoneBookEdit_Activity.class);
                intent.putExtra("EditType", "Add");
                // Add mode never uses SelectPosition for a lookup, because new entries are
                // appended at the end of the list.
                intent.putExtra("SelectPosition", 0);
                intent.putExtra("PhoneBookList", (Serializable) phoneBookModelList);
                intent.putExtra("CmdValue", CmdValue);
                intent.putExtra("CmdName", CmdName);
                intent.putExtra("CmdCode", CmdCode);
                startActivityForResult(intent, REQUESTEDIT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUESTEDIT://编辑返回
                // The edit screen calls setResult only after a successful send, so backing out
                // gives null data and the current list is kept. resultCode is not checked.
                if (data != null) {
                    // CmdValue is updated too, so later launches of the edit screen carry the
                    // latest JSON.
                    CmdValue = data.getStringExtra("CmdValue");
                    // The returned JSON replaces the local list entirely. A returned "[]" gives an
                    // empty list and brings back the empty label.
                    phoneBookModelList = new Gson().fromJson(CmdValue, new TypeToken<List<PhoneBookModel>>() {
                    }.getType());
                    phoneBookListAdapter.updateListView(phoneBookModelList);
                    if (phoneBookModelList.size() == 0)
                        Empty_TextView.setVisibility(View.VISIBLE);
                    else
                        Empty_TextView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
