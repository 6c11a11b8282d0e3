/*
 * Turns each push message into app-side effects according to its JSON Type field. Alarm and
 * Request messages raise a counter in the globalvariable preferences and broadcast a count change.
 * Alarms also start AlarmVoiceService, and requests also ask the request list to refresh. Process
 * messages forward their Message text, and Voice messages only broadcast. Actions suffixed with
 * the package name reach only listeners registered for that same concatenated action.
 */
package com.lenovo.xiaole.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lenovo.xiaole.util.Constant;
import com.lenovo.xiaole.util.ToolsClass;

import push.PushClient;

/**
 * 推送消息接收：告警、关注请求、请求处理结果、语音，转成界面监听的广播与未读计数
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JSONObject message = JSON.parseObject(intent.getStringExtra(PushClient.EXTRA_MESSAGE));
        SharedPreferences globalVariablesp = context.getSharedPreferences("globalvariable", 0);
        String packageName = new ToolsClass().GetPackageName(context);
        String type = message.getString("Type");
        // The literal comes first in each comparison, so a message without a Type matches no
        // branch and is dropped.
        if ("Alarm".equals(type)) {
            // commit writes synchronously, so the new count is stored before the broadcast tells
            // listeners to read it.
            globalVariablesp.edit().putInt("PushAlarmCount", globalVariablesp.getInt("PushAlarmCount", 0) + 1).commit();
            context.sendBroadcast(new Intent(Constant.PushCount_Action));
            context.startService(new Intent(context, AlarmVoiceService.class));
        } else if ("Request".equals(type)) {
            globalVariablesp.edit().putInt("PushRequestCount", globalVariablesp.getInt("PushRequestCount", 0) + 1).commit();
            context.sendBroadcast(new Intent(Constant.PushCount_Action));
            context.sendBroadcast(new Intent("RequestListRefresh_Action" + packageName));
        } else if ("Process".equals(type)) {
            context.sendBroadcast(new Intent("AuthShare_Action" + packageName).putExtra("Message", message.getString("Message")));
        } else if ("Voice".equals(type)) {
            context.sendBroadcast(new Intent(Constant.VoicePush_Action));
        }
    }
}
