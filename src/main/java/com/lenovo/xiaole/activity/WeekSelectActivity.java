/*
 * Lets the user pick any set of weekdays, numbered 1 to 7, and returns them to the caller as a
 * digit string. The incoming "WeekStr" extra, such as "135", preselects days by replaying onClick
 * for each digit. Each tap toggles a day's check mark and sets its field, week1 to week7, to that
 * day's digit or to "". Saving joins the seven fields in day order, so the result is always in
 * ascending order with no repeats. An empty selection is rejected with a toast instead of being
 * returned.
 */
package com.lenovo.xiaole.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import com.lenovo.xiaole.R;

import java.util.ArrayList;

public class WeekSelectActivity extends BaseActivity implements View.OnClickListener
{
	private CheckedTextView mWeek1, mWeek2, mWeek3, mWeek4, mWeek5, mWeek6, mWeek7;
	private ArrayList<CheckedTextView> mCheckedTextList = new ArrayList<CheckedTextView>();
	/**
	 * Result code passed to setResult together with the "WeekStr" extra.
	 */
	private final static int RESULTWEEK = 101;
	private String WeekStr;
	private Context context;

	/**
	 * Each field holds its day's digit while that day is checked and "" otherwise. The result is
	 * built from these fields, not from the views.
	 */
	private String week1 = "", week2 = "", week3 = "", week4 = "", week5 = "", week6 = "", week7 = "";

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_select);
	}

	@Override
	protected void initViews()
	{
		context = this;
		WeekStr = getIntent().getStringExtra("WeekStr");
		mWeek1 = (CheckedTextView) findViewById(R.id.week1);
		mWeek2 = (CheckedTextView) findViewById(R.id.week2);
		mWeek3 = (CheckedTextView) findViewById(R.id.week3);
		mWeek4 = (CheckedTextView) findViewById(R.id.week4);
		mWeek5 = (CheckedTextView) findViewById(R.id.week5);
		mWeek6 = (CheckedTextView) findViewById(R.id.week6);
		mWeek7 = (CheckedTextView) findViewById(R.id.week7);

		// List index i stands for day i+1, matching the digits in WeekStr.
		mCheckedTextList.add(mWeek1);
		mCheckedTextList.add(mWeek2);
		mCheckedTextList.add(mWeek3);
		mCheckedTextList.add(mWeek4);
		mCheckedTextList.add(mWeek5);
		mCheckedTextList.add(mWeek6);
		mCheckedTextList.add(mWeek7);

		mWeek1.setOnClickListener(this);
		mWeek2.setOnClickListener(this);
		mWeek3.setOnClickListener(this);
		mWeek4.setOnClickListener(this);
		mWeek5.setOnClickListener(this);
		mWeek6.setOnClickListener(this);
		mWeek7.setOnClickListener(this);

		// Each digit d selects list index d-1, e.g. "25" taps days 2 and 5. A digit that appears
		// twice toggles its day back off.
		for (int i = 0; i < WeekStr.length(); i++)
		{
			onClick(mCheckedTextList.get(Integer.parseInt(String.valueOf(WeekStr.charAt(i))) - 1));
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.week1:
			// Toggles first, then reads the new state, so the field always matches the check mark.
			mWeek1.toggle();
			if (mWeek1.isChecked())
			{
				week1 = "1";
			}
			else
			{
				week1 = "";
			}
			break;
		case R.id.week2:
			mWeek2.toggle();
			if (mWeek2.isChecked())
			{
				week2 = "2";
			}
			else
			{
				week2 = "";
			}
			break;
		case R.id.week3:
			mWeek3.toggle();
			if (mWeek3.isChecked())
			{
				week3 = "3";
			}
			else
			{
				week3 = "";
			}
			break;
		case R.id.week4:
			mWeek4.toggle();
			if (mWeek4.isChecked())
			{
				week4 = "4";
			}
			else
			{
				week4 = "";
			}
			break;
		case R.id.week5:
			mWeek5.toggle();
			if (mWeek5.isChecked())
			{
				week5 = "5";
			}
			else
			{
				week5 = "";
			}
			break;
		case R.id.week6:
			mWeek6.toggle();
			if (mWeek6.isChecked())
			{
				week6 = "6";
			}
			else
			{
				week6 = "";
			}
			break;
		case R.id.week7:
			mWeek7.toggle();
			if (mWeek7.isChecked())
			{
				week7 = "7";
			}
			else
			{
				week7 = "";
			}
			break;
		}
	}

	@Override
	protected void initTitleMenu()
	{
		setTitleBarState(0);
		setCenterText(getString(R.string.Command_9017_AlarmWeek));
		setLeftImage(R.mipmap.title_back);
		getRightTextView().setText(R.string.app_save);
		getRightTextView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Fixed day order, e.g. tapping day 5 and then day 2 still gives "25".
				WeekStr = week1 + week2 + week3 + week4 + week5 + week6 + week7;
				if (WeekStr.isEmpty())
				{
					Toast.makeText(getApplicationContext(), R.string.app_EnterEmpte, Toast.LENGTH_SHORT).show();
				}
				else
				{
					Intent intent = new Intent();
					intent.putExtra("WeekStr", WeekStr);
					// Returns the joined digits under the same "WeekStr" key this screen was
					// started with.
					setResult(RESULTWEEK, intent);
					finish();
				}
			}
		});
	}

}
