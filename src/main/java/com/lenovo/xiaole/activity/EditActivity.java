/*
 * Edits one text passed in by the caller and returns it as an activity result. The "Type" extra
 * picks either Edit_EditText ("Edit") or Content_EditText with its length counter ("Content"). The
 * chosen field is prefilled from the "Content" extra, and the title comes from "Title". The save
 * text in the title bar returns code 1 with the edited text, while the back image returns -1 with
 * no text.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.xiaole.R;

public class EditActivity extends BaseActivity {

    private Context context;
    private EditText Edit_EditText,Content_EditText;
    private RelativeLayout Content_RelativeLayout;
    private TextView Number_TextView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
    }

    @Override
    protected void initViews() {

        context = this;
        Edit_EditText = (EditText) findViewById(R.id.Edit_EditText);
        Content_RelativeLayout = (RelativeLayout) findViewById(R.id.Content_RelativeLayout);

        Content_EditText = (EditText) findViewById(R.id.Content_EditText);
        Content_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter follows the length only up to 1500; past that it keeps the last
                // value it showed, e.g. 1500.
                if(s.length()<=1500)
                {
                    Number_TextView.setText(""+s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The listener above reads this field only when the text changes. The prefill below runs
        // after this assignment, so the counter already shows the length of the passed-in text.
        Number_TextView = (TextView) findViewById(R.id.Number_TextView);

        // A Type other than "Edit" or "Content" makes neither field visible here, and the result
        // then carries no Content extra.
        if(getIntent().getStringExtra("Type").equals("Edit"))
        {
            Edit_EditText.setVisibility(View.VISIBLE);
            Edit_EditText.setText(getIntent().getStringExtra("Content"));
        }
        else if(getIntent().getStringExtra("Type").equals("Content"))
        {
            Content_RelativeLayout.setVisibility(View.VISIBLE);
            Content_EditText.setText(getIntent().getStringExtra("Content"));
        }
    }

    @Override
    protected void initTitleMenu() {

        setTitleBarState(0);
        setCenterText(getIntent().getStringExtra("Title"));
        setLeftImage(R.mipmap.title_back);

        setRightTextTitle(getString(R.string.app_save));
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                if(getIntent().getStringExtra("Type").equals("Edit"))
                {
                    intent.putExtra("Content", Edit_EditText.getText().toString());
                }
                else if(getIntent().getStringExtra("Type").equals("Content"))
                {
                    intent.putExtra("Content", Content_EditText.getText().toString());
                }
                // Result code 1 marks a save, and the caller reads the text from the Content
                // extra.
                setResult(1, intent);
                finish();
            }
        });

        getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // Back returns -1 with an empty intent, so the caller tells it apart from a save
                // by the code.
                setResult( -1, intent);
                finish();
            }
        });
    }
}
