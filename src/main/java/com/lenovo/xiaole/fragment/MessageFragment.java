package com.lenovo.xiaole.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lenovo.xiaole.R;
import com.lenovo.xiaole.activity.MainActivity;

/**
 * Hosts the alarm and system message tabs in a ViewPager and holds one shared Edit/Cancel/Delete
 * button for whichever tab is showing.
 */
public class MessageFragment extends BaseFragment {
    private Context context;
    private View rootView;
    private boolean isPrepared;

    public ViewPager mViewpager;
    /**
     * Child fragments are created once with the parent and reused by PageAdapter, so the listeners
     * set in initViews stay attached to these same instances.
     */
    private MessageAlarmFragment messageAlarmFragment = new MessageAlarmFragment();
    private MessageSystemFragment messageSystemFragment = new MessageSystemFragment();
    private RadioButton Alarm_RadioButton;
    private TextView Edit_TextView;
    private RadioGroup Message_RadioGroup;
    private RadioButton System_RadioButton;
    private SharedPreferences globalVariablesp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message, null);
        initViews();
        isPrepared = true;
        lazyLoad();
        return rootView;
    }

    private void initViews() {
        context = getActivity();
        globalVariablesp = context.getSharedPreferences("globalvariable", 0);
        // These callbacks run only while a child is in edit mode: checking an item turns the
        // button to Delete, and clearing all checks turns it back to Cancel.
        messageAlarmFragment.setRefreshListener(new MessageAlarmFragment.Refresh() {
            @Override
            public void onRefreshListener() {
                if (messageAlarmFragment.isDelect) {
                    Edit_TextView.setText(R.string.app_delete);
                } else {
                    Edit_TextView.setText(R.string.app_Cancel);
                }
            }
        });
        messageSystemFragment.setRefreshListener(new MessageSystemFragment.Refresh()
        {
            @Override
            public void onRefreshListener() {
                if (messageSystemFragment.isDelect) {
                    Edit_TextView.setText(R.string.app_delete);
                } else {
                    Edit_TextView.setText(R.string.app_Cancel);
                }
            }
        });
        Edit_TextView = (TextView)rootView.findViewById(R.id.Edit_TextView);
        Edit_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's current text is the state: Edit enters edit mode; Cancel or Delete
                // leaves it, which deletes any checked items.
                if (Edit_TextView.getText().toString().equals(getString(R.string.app_edit))) {
                    if (mViewpager.getCurrentItem() == 0) {
                        messageAlarmFragment.DeleteState(true);
                    } else {
                        messageSystemFragment.DeleteState(true);
                    }
                    Edit_TextView.setText(R.string.app_Cancel);
                } else if (Edit_TextView.getText().toString().equals(getString(R.string.app_Cancel)) || Edit_TextView.getText().toString().equals(getString(R.string.app_delete))) {
                    if (mViewpager.getCurrentItem() == 0) {
                        messageAlarmFragment.DeleteState(false);
                    } else {
                        messageSystemFragment.DeleteState(false);
                    }
                    Edit_TextView.setText(R.string.app_edit);
                }
            }
        });
        Message_RadioGroup = (RadioGroup) rootView.findViewById(R.id.Message_RadioGroup);
        Alarm_RadioButton = (RadioButton) rootView.findViewById(R.id.Alarm_RadioButton);
        System_RadioButton = (RadioButton) rootView.findViewById(R.id.System_RadioButton);
        mViewpager = (ViewPager) rootView.findViewById(R.id.viewpager);
        PageAdapter mainViewPageAdapter = new PageAdapter(getFragmentManager());
        mViewpager.setAdapter(mainViewPageAdapter);
        mViewpager.addOnPageChangeListener(onPageChangeListener);//页面变化时的监听器
        // Restores the last saved tab; 0 is the alarm tab when nothing is stored.
        mViewpager.setCurrentItem(globalVariablesp.getInt("MessagePage", 0));
        Message_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.Alarm_RadioButton:
                        mViewpager.setCurrentItem(0);
                        break;
                    case R.id.System_RadioButton:
                        mViewpager.setCurrentItem(1);
                        break;
                }
                // Runs for every tab switch, so the push badge for the tab just opened is cleared.
                setPush();
            }
        });
    }

    /**
     * pagerView监听器
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            ((RadioButton) Message_RadioGroup.getChildAt(position)).setChecked(true);
            // Leaving a page always ends edit mode on both tabs, which may also send a pending
            // delete; the catch covers children whose views are not created yet.
            try {
                messageAlarmFragment.DeleteState(false);
                messageSystemFragment.DeleteState(false);
                Edit_TextView.setText(R.string.app_edit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 设置消息推送提示
     */
    public void setPush() {
        Log.i("PushCount", "MessagesetPushS=" + globalVariablesp.getInt("PushAlarmCount", 0));
        // Opening a tab zeroes its own unread count and shows the other tab's "new" background
        // only if that count is above zero.
        if (mViewpager.getCurrentItem() == 0) {
            globalVariablesp.edit().putInt("PushAlarmCount", 0).commit();
            if (globalVariablesp.getInt("PushRequestCount", 0) > 0) {
                System_RadioButton.setBackgroundResource(R.drawable.message_right_selector_new);
            } else {
                System_RadioButton.setBackgroundResource(R.drawable.message_right_selector);
            }
        } else {
            globalVariablesp.edit().putInt("PushRequestCount", 0).commit();
            if (globalVariablesp.getInt("PushAlarmCount", 0) > 0) {
                Alarm_RadioButton.setBackgroundResource(R.drawable.message_left_selector_new);
            } else {
                Alarm_RadioButton.setBackgroundResource(R.drawable.message_left_selector);
            }
        }

        // The bottom tab icon is updated only when the main pager is at index 1; the host must be
        // a MainActivity.
        if (((MainActivity) getActivity()).mainViewPager.getCurrentItem() == 1) {
            if (globalVariablesp.getInt("PushAlarmCount", 0) > 0 || globalVariablesp.getInt("PushRequestCount", 0) > 0) {
                Drawable top = getResources().getDrawable(R.drawable.main_bottom_message_select_new);
                ((MainActivity) getActivity()).main_bottom_message.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);  //设置图标
            } else {
                Drawable top = getResources().getDrawable(R.drawable.main_bottom_message_select);
                ((MainActivity) getActivity()).main_bottom_message.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);  //设置图标
            }
        }
        Log.i("PushCount", "MessagesetPushE=" + globalVariablesp.getInt("PushAlarmCount", 0));
    }

    private class PageAdapter extends FragmentStatePagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 map to a fragment, matching getCount's 2; any other position
            // yields null.
            Fragment ft = null;
            switch (position) {
                case 0:
                    ft = messageAlarmFragment;
                    break;
                case 1:
                    ft = messageSystemFragment;
                    break;
            }
            return ft;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // The tab currently shown is refreshed through its own pull-to-refresh layout, which must
        // already be inflated when the parent becomes visible.
        if (mViewpager.getCurrentItem() == 0) {
            messageAlarmFragment.pullToRefreshLayout.autoRefresh();
        } else {
            messageSystemFragment.mySwipeRefreshLayout.autuRefresh();
        }
        Log.i("Test", "MessageFragmentLazyLoad");
    }

    @Override
    public void onResume() {
        Log.i("Test", "MessageonResume");
        super.onResume();
    }
}
