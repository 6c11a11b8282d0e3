/*
 * Shows alarm messages and system messages as two pages of a ViewPager, kept in step with a
 * two-button RadioGroup. A single Edit label toggles delete mode on whichever page is current.
 * Each fragment reports back through its Refresh callback so the label can switch between delete
 * and cancel. The screen opens on the page saved under "MessagePage", defaulting to 0.
 */
package com.lenovo.xiaole.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lenovo.xiaole.R;
import com.lenovo.xiaole.fragment.MessageAlarmFragment;
import com.lenovo.xiaole.fragment.MessageSystemFragment;

/**
 * 消息中心：告警消息与系统消息两页，从保存的页开始
 */
public class MessageActivity extends BaseActivity {

    /**
     * Both fragments are created once and handed out by the adapter, so the listeners set on them
     * here apply to the pages actually shown.
     */
    private MessageAlarmFragment messageAlarmFragment = new MessageAlarmFragment();
    private MessageSystemFragment messageSystemFragment = new MessageSystemFragment();
    private ViewPager mViewpager;
    private RadioGroup Message_RadioGroup;
    /**
     * The label's text doubles as mode state: the click handler checks whether it currently reads
     * "edit".
     */
    private TextView Edit_TextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_message);
    }

    @Override
    protected void initViews() {
        SharedPreferences globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
        Edit_TextView = (TextView) findViewById(R.id.Edit_TextView);
        // When the alarm fragment reports a change, the label reads delete if that fragment's
        // isDelect is true and cancel otherwise.
        messageAlarmFragment.setRefreshListener(new MessageAlarmFragment.Refresh() {
            @Override
            public void onRefreshListener() {
                Edit_TextView.setText(messageAlarmFragment.isDelect ? R.string.app_delete : R.string.app_Cancel);
            }
        });
        messageSystemFragment.setRefreshListener(new MessageSystemFragment.Refresh() {
            @Override
            public void onRefreshListener() {
                Edit_TextView.setText(messageSystemFragment.isDelect ? R.string.app_delete : R.string.app_Cancel);
            }
        });
        Edit_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // edit is true only when the label reads "edit"; a click while it reads cancel or
                // delete passes false, which turns delete mode off.
                boolean edit = Edit_TextView.getText().toString().equals(getString(R.string.app_edit));
                // Page 0 is always the alarm fragment and page 1 the system fragment, matching
                // getItem.
                if (mViewpager.getCurrentItem() == 0) {
                    messageAlarmFragment.DeleteState(edit);
                } else {
                    messageSystemFragment.DeleteState(edit);
                }
                // After entering delete mode the label reads cancel; after leaving it, edit.
                Edit_TextView.setText(edit ? R.string.app_Cancel : R.string.app_edit);
            }
        });
        Message_RadioGroup = (RadioGroup) findViewById(R.id.Message_RadioGroup);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        // getItem returns the same two instances every time, and the page count is fixed at 2.
        mViewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? messageAlarmFragment : messageSystemFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Child index equals page index, so the radio buttons must be the group's first two
        // children, in page order; every page change also resets the label to edit.
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) Message_RadioGroup.getChildAt(position)).setChecked(true);
                Edit_TextView.setText(R.string.app_edit);
            }
        });
        Message_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The Alarm button selects page 0; any other checked id selects page 1.
                mViewpager.setCurrentItem(checkedId == R.id.Alarm_RadioButton ? 0 : 1);
            }
        });
        // The saved page must be 0 or 1, because it is also used as the child index cast to
        // RadioButton.
        int page = globalVariablesp.getInt("MessagePage", 0);
        mViewpager.setCurrentItem(page);
        ((RadioButton) Message_RadioGroup.getChildAt(page)).setChecked(true);
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        setCenterText(getString(R.string.Message_Title));
        setLeftImage(R.mipmap.title_back);
    }
}
