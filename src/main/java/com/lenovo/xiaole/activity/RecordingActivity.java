/*
 * Voice chat with a watch. Pull-to-refresh loads the voice list for the current device. Holding
 * the Record button records an AMR-NB file, and releasing it uploads the file as Base64 along with
 * its length in seconds. The edit title toggles select mode, where Delete sends the checked file
 * ids. A successful upload or delete triggers another list refresh. While the screen is resumed, a
 * broadcast receiver refreshes the list on voice pushes and stops the adapter's animation when
 * playback ends.
 */
package com.lenovo.xiaole.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lenovo.xiaole.R;
import com.lenovo.xiaole.adapter.VoiceListAdapter;
import com.lenovo.xiaole.model.DeleteFileByIdsRequestModel;
import com.lenovo.xiaole.model.VoiceFileListByTimeModel;
import com.lenovo.xiaole.model.VoiceModel;
import com.lenovo.xiaole.model.VoiceUploadModel;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.JsonManage;
import com.lenovo.xiaole.util.ToolsClass;
import com.lenovo.xiaole.widget.MySwipeRefreshLayout;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 与手表语音聊天：语音列表，按住录音并发送，选择删除，点击播放
 */
public class RecordingActivity extends BaseActivity {

    private Context context;
    private SharedPreferences globalVariablesp;
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private Button Record_Button, Delete_Button;
    /**
     * This list is shared with the adapter by reference and refilled in place, so the adapter sees
     * the new items without being replaced.
     */
    private List<VoiceModel> voiceModelList = new ArrayList<VoiceModel>();
    private VoiceListAdapter voiceListAdapter;
    /**
     * Filled once in initViews and reused for every list refresh.
     */
    private VoiceFileListByTimeModel voiceFileListByTimeModel = new VoiceFileListByTimeModel();
    private MediaRecorder mediaRecorder;
    private File recordFile;
    /**
     * Set on each press and used both in the recording's file path and as the upload's IdentityID,
     * which ties the two together.
     */
    private String IdentityID = "";
    /**
     * Set only after the recorder has started; stopRecording uses it to compute the duration.
     */
    private long recordStart;
    private boolean isSelect = false;

    /**
     * The end-of-playback action stops the animation; the only other registered action, the voice
     * push, triggers a refresh.
     */
    private BroadcastReceiver voiceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.NoticeVoiceService_End.equals(intent.getAction())) {
                voiceListAdapter.stopAnimation();
            } else {
                mySwipeRefreshLayout.autuRefresh();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);
    }

    @Override
    protected void initViews() {
        context = this;
        globalVariablesp = getSharedPreferences("globalvariable", MODE_PRIVATE);
        // Uses PushDeviceID when present, otherwise DeviceID, otherwise -1.
        voiceFileListByTimeModel.DeviceId = globalVariablesp.getInt("PushDeviceID", globalVariablesp.getInt("DeviceID", -1));
        voiceFileListByTimeModel.UserId = globalVariablesp.getInt("UserID", -1);
        voiceFileListByTimeModel.Token = globalVariablesp.getString("Access_Token", "");

        ListView listView = (ListView) findViewById(R.id.listView);
        voiceListAdapter = new VoiceListAdapter(context, voiceModelList);
        voiceListAdapter.setRefreshListener(new VoiceListAdapter.Refresh() {
            @Override
            public void onRefreshListener() {
                // Any checkbox change reported by the adapter enables Delete.
                Delete_Button.setEnabled(true);
            }
        });
        listView.setAdapter(voiceListAdapter);

        mySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.MyRefreshLayout);
        mySwipeRefreshLayout.setOnMySwipeRefreshListener(new MySwipeRefreshLayout.MySwipeRefreshListener() {
            @Override
            public void onSwipeRefreshListener() {
                // Every swipe refresh posts the same list request, tagged "VoiceFileListByTime".
                postJasonRequest(Constant.VoiceFileListByTimeUrl, JSON.toJSONString(voiceFileListByTimeModel), "VoiceFileListByTime");
            }
        });

        Record_Button = (Button) findViewById(R.id.Record_Button);
        Record_Button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down starts recording, and up or cancel stops it. Returning true consumes the
                // down event, so the later up or cancel reaches this listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecording();
                }
                return true;
            }
        });

        Delete_Button = (Button) findViewById(R.id.Delete_Button);
        Delete_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String FileIds = "";
                for (VoiceModel voiceModel : voiceModelList) {
                    if (voiceModel.isCheck) {
                        // Builds a comma-separated id list; checked ids 5 and 9 give "5,9".
                        FileIds = FileIds.equals("") ? "" + voiceModel.FileId : FileIds + "," + voiceModel.FileId;
                    }
                }
                // With nothing checked, no request is sent, but select mode still ends below.
                if (!FileIds.equals("")) {
                    DeleteFileByIdsRequestModel deleteFileByIdsRequestModel = new DeleteFileByIdsRequestModel();
                    deleteFileByIdsRequestModel.FileIds = FileIds;
                    deleteFileByIdsRequestModel.Token = globalVariablesp.getString("Access_Token", "");
                    showProgressDialog();
                    postJasonRequest(Constant.DeleteFileByIdsUrl, JSON.toJSONString(deleteFileByIdsRequestModel), "DeleteFileByIds");
                }
                setSelect(false);
            }
        });
    }

    /**
     * 切换选择模式
     */
    private void setSelect(boolean select) {
        isSelect = select;
        // The adapter gets "2" in select mode and "1" otherwise.
        voiceListAdapter.SetModel(select ? "2" : "1");
        voiceListAdapter.notifyDataSetChanged();
        getRightTextView().setText(select ? R.string.app_Cancel : R.string.app_edit);
        // Delete and Record are never visible together, so recording cannot start while selecting.
        Delete_Button.setVisibility(select ? View.VISIBLE : View.GONE);
        Record_Button.setVisibility(select ? View.GONE : View.VISIBLE);
    }

    private void startRecording() {
        // Current milliseconds, also used as this recording's identity.
        IdentityID = "" + System.currentTimeMillis();
        recordFile = new File(new ToolsClass().getVoiceFilePath("" + voiceFileListByTimeModel.DeviceId, IdentityID));
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordFile.getPath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            // A failure anywhere in setup leaves mediaRecorder null, so the following release does
            // nothing and nothing is uploaded.
            mediaRecorder = null;
            showToast(getString(R.string.app_Failure));
        }
    }

    /**
     * 停止录音并上传；语音内容以Base64放在Command中
     */
    private void stopRecording() {
        if (mediaRecorder == null) {
            return;
        }
        // stop can throw, for example on a very short press. The exception is ignored, the
        // recorder is still released, and the upload still proceeds.
        try {
            mediaRecorder.stop();
        } catch (Exception e) {
        }
        mediaRecorder.release();
        mediaRecorder = null;
        // Rounds to the nearest second with a minimum of 1: 1499 ms gives (1499+500)/1000 = 1,
        // 1500 ms gives 2, and 200 ms gives 0, which is raised to 1.
        long seconds = Math.max(1, (System.currentTimeMillis() - recordStart + 500) / 1000);
        VoiceUploadModel voiceUploadModel = new VoiceUploadModel();
        voiceUploadModel.UserId = globalVariablesp.getInt("UserID", -1);
        voiceUploadModel.SerialNumber = globalVariablesp.getString("IMEI", "");
        // A fixed US locale keeps the digits and format the same whatever the device language.
        voiceUploadModel.VoiceTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        voiceUploadModel.Long = "" + seconds;
        voiceUploadModel.IdentityID = IdentityID;
        // NO_WRAP produces one line with no embedded newlines; if the file read fails, the encoded
        // string is empty.
        voiceUploadModel.Command = Base64.encodeToString(readRecord(), Base64.NO_WRAP);
        voiceUploadModel.Token = globalVariablesp.getString("Access_Token", "");
        showProgressDialog();
        postJasonRequest(Constant.VoiceUploadUrl, JSON.toJSONString(voiceUploadModel), "VoiceUpload");
    }

    private byte[] readRecord() {
        // The buffer is sized to the file length, and the loop keeps reading until it is full.
        byte[] data = new byte[(int) recordFile.length()];
        try {
            FileInputStream in = new FileInputStream(recordFile);
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            in.close();
        } catch (Exception e) {
            // Any read error yields an empty array instead of partial data.
            return new byte[0];
        }
        return data;
    }

    @Override
    public void onRequestSuccess(String response, String methodName) {
        super.onRequestSuccess(response, methodName);
        // A list response replaces the list on State_0, and either outcome stops the refresh
        // indicator.
        if (methodName.equals("VoiceFileListByTime")) {
            if (JsonManage.returnState(response) == Constant.State_0) {
                voiceModelList.clear();
                voiceModelList.addAll(JsonManage.getJsonManage().returnVoiceReturnModel(response).Items);
                voiceListAdapter.notifyDataSetChanged();
            } else {
                showToast(getString(R.string.app_LoadingFailure));
            }
            mySwipeRefreshLayout.stopRefresh();
        } else if (JsonManage.returnState(response) == Constant.State_0) {
            mySwipeRefreshLayout.autuRefresh();
        } else {
            showToast(getString(R.string.app_Failure));
        }
    }

    @Override
    public void onRequestFailure(Exception e, String methodName) {
        super.onRequestFailure(e, methodName);
        // Any failed request stops the refresh indicator, whatever its tag.
        mySwipeRefreshLayout.stopRefresh();
        showToast(getString(R.string.app_NetworkError));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver lives only from onResume to onPause, so pushes are handled only while the
        // screen is visible; each resume also refreshes.
        IntentFilter intentFilter = new IntentFilter(Constant.VoicePush_Action);
        intentFilter.addAction(Constant.NoticeVoiceService_End);
        registerReceiver(voiceReceiver, intentFilter);
        mySwipeRefreshLayout.autuRefresh();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(voiceReceiver);
        super.onPause();
    }

    @Override
    protected void initTitleMenu() {
        setTitleBarState(0);
        // Reads globalVariablesp, so it depends on initViews having already assigned it.
        setCenterText(globalVariablesp.getString("NickName", ""));
        setLeftImage(R.mipmap.title_back);
        getRightTextView().setText(R.string.app_edit);
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles select mode each time.
                setSelect(!isSelect);
            }
        });
    }
}
