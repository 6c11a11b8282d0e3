/*
 * Plays one bundled raw sound clip from a started service. onCreate sets the "VoiceIsPlay" flag in
 * the "globalvariable" preferences to false and builds a player, and each onStart runs a
 * background task that waits 200 ms before calling playSound back on the main thread. playSound
 * throws away the current player and builds a new one before starting it. onDestroy clears the
 * flag again, cancels the pending task and releases the player.
 */
package com.lenovo.xiaole.server;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.lenovo.xiaole.R;

import java.io.IOException;

public class AlarmVoiceService extends Service{
	/**
	 * Preferences file "globalvariable" that is shared with the other services; only the
	 * "VoiceIsPlay" key is written here.
	 */
	private SharedPreferences globalVariablesp;
	private MediaPlayer mediaPlayer;
	/**
	 * Set only in onStart, so it stays null if the service is destroyed before any start.
	 */
	private AsyncTaskAuthorize asyncTaskAuthorize;
	@Override
	public void onCreate() {
		Log.v("NoticeVoiceService", "NoticeVoiceService");
		globalVariablesp = getSharedPreferences("globalvariable", 0);
		globalVariablesp.edit().putBoolean("VoiceIsPlay", false).commit();
		initMediaPlayer();
		super.onCreate();
		
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		asyncTaskAuthorize = new AsyncTaskAuthorize();
		asyncTaskAuthorize.execute(new String[]{});
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * 初始化声音
	 */
	public void initMediaPlayer(){
	    mediaPlayer = MediaPlayer.create(this, R.raw.www);
	    try {
	    	mediaPlayer.prepare();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	    // Releases the player as soon as the clip ends, so a finished player is never reused;
	    // playSound always builds a fresh one first.
	    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	        @Override
	        public void onCompletion(MediaPlayer arg0) {
	            try { mediaPlayer.release();
	            } catch (Exception e) { }
	        }
	    });
	}
	/**
	 * 播放声音
	 */
	public void playSound(){
		// Any error from releasing the old player is ignored so that a new one is still built and
		// started.
		try { mediaPlayer.release();
        } catch (Exception e) { }
		initMediaPlayer();
		mediaPlayer.start();
	}
	/**
	 * 停止声音
	 */
	@Override
	public void onDestroy() {
		globalVariablesp.edit().putBoolean("VoiceIsPlay", false).commit();
		try {
			// Both calls sit in one try, so a null task (no onStart yet) also skips the release
			// while the flag is still cleared above.
			asyncTaskAuthorize.cancel(true);
			mediaPlayer.release();
		} catch (Exception e) { }
		super.onDestroy();
	}
	class AsyncTaskAuthorize extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// Waits 200 ms off the main thread; playback itself starts in onPostExecute, which
				// runs on the main thread.
				Thread.sleep(200);
			} catch (InterruptedException e) {}
			return "";
		}
		@Override
		protected void onPostExecute(String resultString) {
			playSound();
		}
	}
}
