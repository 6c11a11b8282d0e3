/*
 * Lets the user pick a relationship name and returns it to the caller. initViews builds nine
 * RoleModel entries with Type 0 to 8, shows them in a grid, and on a tap finishes with resultCode
 * 1 and the chosen name under the "RoleName" extra. Position 8 instead opens a dialog for typing a
 * custom name, and only a non-empty entry ends the screen.
 */
package com.lenovo.xiaole.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.lenovo.xiaole.R;
import com.lenovo.xiaole.adapter.RoleGridViewAdapter;
import com.lenovo.xiaole.model.RoleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 关系选择界面
 */

public class RoleGridViewActivity extends BaseActivity {
    private Context context;
    private GridView Command_GridView;//界面上关系列表
    private RoleGridViewAdapter roleGridViewAdapter;
    /**
     * Grid data; the position of each entry equals its Type, which the click handler relies on
     * when it reads get(i).
     */
    List<RoleModel> roleModelList = new ArrayList<RoleModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_gridview);
    }

    @Override
    protected void initViews() {
        context = this;
        Command_GridView = (GridView) findViewById(R.id.Command_GridView);
        // The count of nine and the branch order must match the click handler, which treats
        // position 8 as the custom entry.
        for (int i = 0; i < 9; i++) {
            RoleModel roleModel = new RoleModel();
            roleModel.Type = i;
            if (i == 0) {
                roleModel.Name = getString(R.string.AddDevice_Relation_Dad);
            } else if (i == 1) {
                roleModel.Name = getString(R.string.AddDevice_Relation_Mom);
            } else if (i == 2) {
                roleModel.Name = getString(R.string.AddDevice_Relation_Sister);
            } else if (i == 3) {
                roleModel.Name = getString(R.string.AddDevice_Relation_Grandpa);
            } else if (i == 4) {
                roleModel.Name = getString(R.string.AddDevice_Relation_Grandma);
            } else if (i == 5) {
                roleModel.Name = getString(R.string.AddDevice_Relation_Brother);
            } else if (i == 6) {
                roleModel.Name = getString(R.string.AddDevice_Relation_Grandfather);
            } else if (i == 7) {
                roleModel.Name = getString(R.string.AddDevice_Relation_Grandmother);
            } else if (i == 8) {
                roleModel.Name = getString(R.string.AddDevice_Relation_Default);
            }
            roleModelList.add(roleModel);
        }
        roleGridViewAdapter = new RoleGridViewAdapter(context, roleModelList);
        Command_GridView.setAdapter(roleGridViewAdapter);
        Command_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 8 is the custom entry, so its list name is never returned; the typed
                // text is sent instead.
                if (i == 8) {
                    //自定义关系输入界面
                    View menuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.relation_name_view, null,true);
                    final EditText RelationName_Edit = (EditText)menuView.findViewById(R.id.RelationName_Edit);
                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                            .setTitle(R.string.AddDevice_RelationName)
                            .setView(menuView)
                            .setPositiveButton(R.string.app_Confirm, null)
                            .setNegativeButton(R.string.app_Cancel, null)
                            .create();
                    // Must be shown before getButton, which otherwise has no button to return;
                    // replacing the positive listener this way keeps the dialog open when the
                    // input is empty, while Cancel still closes it.
                    alertDialog.show();
                    //拦截确定按钮（避免点击确定即关闭）
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String content = RelationName_Edit.getText().toString();// 获取提交的数据
                                    // An empty name only shows a toast and the dialog stays open
                                    // for another try; text made only of spaces passes this check.
                                    if (content.equals("")) {
                                        showToast(getString(R.string.AddDevice_InputRelationName));
                                    } else {
                                        Intent intent = new Intent();//创建Intent
                                        intent.putExtra("RoleName",content);//添加参数
                                        // Both exits use resultCode 1 with the name under
                                        // RoleName, so a caller reads one shape whatever was
                                        // picked.
                                        setResult(1, intent); //设置返回值(resultCode)
                                        finish();//关闭这个activity()
                                    }
                                }
                            });
                }else{
                    Intent intent = new Intent();//创建Intent
                    // Returns the label of the tapped entry; for example, position 1 gives the
                    // AddDevice_Relation_Mom string.
                    intent.putExtra("RoleName",roleModelList.get(i).Name);//添加参数
                    setResult(1, intent); //设置返回值(resultCode)
                    finish();//关闭这个activity()
                }
            }
        });
    }


    /**
     * This override and onResume only delegate to super and add no behaviour.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);//设置显示状态
        setCenterText(getString(R.string.AddDevice_Relation));//设置标题
        setLeftImage(R.mipmap.title_back);//设置左边的按钮
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
