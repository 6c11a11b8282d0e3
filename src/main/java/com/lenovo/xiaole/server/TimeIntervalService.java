/*
 * Sends a periodic tick broadcast at an interval taken from the start intent. Each start reads
 * "TimeInterval" in milliseconds (default 1000), cancels any running timer and schedules a new
 * task that fires at once and then every interval. The timer thread posts message 1 to a Handler
 * created with the service, and the Handler sends the broadcast, whose action is
 * "TimeIntervalService_Action" followed by the package name from ToolsClass.
 */
package com.lenovo.xiaole.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.lenovo.xiaole.util.ToolsClass;

import java.util.Timer;
import java.util.TimerTask;

public class TimeIntervalService extends Service {
	private Timer timer;
	private Context context;
	private SharedPreferences globalVariablesp;	//全局
	private int TimeInterval = 1000;
	private TimerTask task;
	@Override
	public void onCreate() {
		super.onCreate();
		globalVariablesp = getSharedPreferences("globalvariable", 0);
		context = this;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		try {
			// A null intent throws here and the outer catch skips scheduling; an interval of zero
			// or less makes schedule throw, and since the old timer is already cancelled, no timer
			// is left running.
			TimeInterval = intent.getIntExtra("TimeInterval", 1000);
			try {
				// On the first start timer is null; the exception is swallowed so the new timer is
				// still created.
				timer.cancel();
				task.cancel();
			} catch (Exception ex) {}
			timer = new Timer();
			task = new TimerTask(){
				@Override
				public void run() {
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
			// Zero delay, so the first tick goes out right away and then every TimeInterval
			// milliseconds.
			timer.schedule(task, 0, TimeInterval);
		} catch (Exception ex) {}
	}
	@Override
	public void onDestroy() {
		try {
			timer.cancel();
			task.cancel();
		} catch (Exception ex) {}
		super.onDestroy();
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	/**
	 * Built when the service is constructed, so messages from the timer thread are handled on that
	 * thread's looper and the broadcast is sent from there.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent_MainAC = new Intent();
				intent_MainAC.setAction("TimeIntervalService_Action" + new ToolsClass().GetPackageName(context));
				sendBroadcast(intent_MainAC);
				break;
			}
			super.handleMessage(msg);
		}
	};
}
