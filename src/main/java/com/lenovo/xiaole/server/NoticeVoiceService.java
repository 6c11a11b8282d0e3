/*
 * Plays a voice clip whose source path or URL comes in the start intent, together with a type and
 * an identity value. One static player is shared by every instance of the service, and each start
 * stops and releases it, then prepares the new source asynchronously. When the clip is ready a
 * "NoticeVoiceService_Start" broadcast is sent and playback begins. When it completes, when setup
 * throws, or when the side download fails, a "NoticeVoiceService_End" broadcast carries the
 * identity and URL. For type "URL" the clip is also downloaded to a local path built from the
 * stored DeviceID and the identity.
 */
package com.lenovo.xiaole.server;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.lenovo.xiaole.util.ToolsClass;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class NoticeVoiceService extends Service{
	private SharedPreferences globalVariablesp;	//全局
	private String IdentityID = "";
	private String URL = "";
	private String VoiceType = "";
	private AsyncTaskDownLoadVoice asyncTaskDownLoadVoice;
	/**
	 * Static, so a player left from an earlier service instance can still be stopped and released
	 * when a new instance is created.
	 */
	static MediaPlayer mediaPlayer;
	@Override
	public void onCreate() {
		super.onCreate();
		// Stop and release sit in separate try blocks so that a failing stop, or a null player on
		// the very first creation, still lets release run.
		try {
			mediaPlayer.stop();
		} catch (Exception e) { }
		try {
			mediaPlayer.release();
		} catch (Exception e) {}
		mediaPlayer = new MediaPlayer();
		globalVariablesp = getSharedPreferences("globalvariable", 0);
		globalVariablesp.edit().putBoolean("VoiceIsPlay", false).commit();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent carries no source, so nothing is played and nothing is broadcast.
		if (intent == null) {
			return;
		}
		VoiceType = intent.getStringExtra("VoiceType");
		IdentityID = intent.getStringExtra("IdentityID");
		URL = intent.getStringExtra("URL");
		Log.i("mediaPlayer","VoiceType="+VoiceType+",IdentityID="+IdentityID+",URL="+URL);
		// The previous clip is stopped and released before a new player is made, so at most one
		// clip plays at a time.
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(URL);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					Log.i("mediaPlayer","onPrepared");
					Intent intent_Reflash = new Intent();
					intent_Reflash.setAction("NoticeVoiceService_Start");
					sendBroadcast(intent_Reflash);
					mediaPlayer.start();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			    @Override
			    public void onCompletion(MediaPlayer arg0) {
			    	Log.i("mediaPlayer","onCompletion");
					//播放结束
					Intent intent = new Intent();
					intent.putExtra("VoiceIdentityID", IdentityID);
					intent.putExtra("VoiceURL", URL);
					intent.setAction("NoticeVoiceService_End");
					sendBroadcast(intent);
			    }
			});
			// The listeners are set first, so the prepared one starts the clip once prepareAsync() is done.
			mediaPlayer.prepareAsync();
		}
		catch (Exception e) {
			// getMessage() can return null, so it is passed through String.valueOf.
			Log.i("mediaPlayer", String.valueOf(e.getMessage()));
			// Sends the same end broadcast as normal completion, so receivers are told the clip is
			// over even when setDataSource or prepareAsync throws, for example on an empty or
			// invalid URL.
			Intent intent1 = new Intent();
			intent1.putExtra("VoiceIdentityID", IdentityID);
			intent1.putExtra("VoiceURL", URL);
			intent1.setAction("NoticeVoiceService_End");
			sendBroadcast(intent1);
		}
		//LocalPath
		if(VoiceType.equals("LocalFile")){
		}
		else if(VoiceType.equals("URL")){
			//如果URL，下载存本地
			asyncTaskDownLoadVoice = new AsyncTaskDownLoadVoice();
			asyncTaskDownLoadVoice.execute(new String[]{ });
		}
	}
	
	@Override
	public void onDestroy() {
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	class AsyncTaskDownLoadVoice extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			return "";
		}
		@Override
		protected void onPostExecute(String resultString) {
			ToolsClass toolsClass = new ToolsClass();
			// DeviceID falls back to -1 when it is not stored, and that value then becomes part of
			// the file path.
			String fileName = toolsClass.getVoiceFilePath(globalVariablesp.getInt("DeviceID",-1)+"", IdentityID);
			FinalHttp finalHttp = new FinalHttp();
			try
			{
				// The download runs asynchronously. Only onFailure acts, sending the same end
				// broadcast as completion; the other callbacks just pass through to the base
				// class.
				finalHttp.download(URL,fileName,new AjaxCallBack<File>() {
					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}
					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						//播放结束
						Intent intent = new Intent();
						intent.putExtra("VoiceIdentityID", IdentityID);
						intent.putExtra("VoiceURL", URL);
						intent.setAction("NoticeVoiceService_End");
						sendBroadcast(intent);
						super.onFailure(t, errorNo, strMsg);
					}
				});
			}
			catch(Exception ex){ }
		}
	}
}
