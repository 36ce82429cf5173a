/*
 * Handles vivo push callbacks. On a notification click it copies the vivo message's id, title,
 * content and custom params into a BrinotiaMessage, then logs and records each step. It passes the
 * message to the listener registered with BrinotiaPushManager under the channel name "vivo". When
 * the params carry "brinotia_task_id", it then reports that id through two BrinotiaPushMethod
 * calls. A new registration id is only written to the client log.
 */
package com.brinotia.innotechpush.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.innotechpush.BrinotiaPushManager;
import com.brinotia.innotechpush.BrinotiaPushMethod;
import com.brinotia.innotechpush.bean.BrinotiaMessage;
import com.brinotia.innotechpush.db.DbUtils;
import com.brinotia.innotechpush.utils.LogUtils;
import com.brinotia.innotechpush.utils.UserActionUtil;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * vivo 推送广播接收者
 */
public class VivoPushReceiver extends OpenClientPushMessageReceiver {


    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        LogUtils.e(context,LogUtils.TAG_VIVO+"onNotificationMessageClicked UPSNotificationMessage:" + upsNotificationMessage);
        UserActionUtil.recordActionLog(context, LogUtils.TAG_VIVO+"onNotificationMessageClicked UPSNotificationMessage:" + upsNotificationMessage);
        // Stays empty unless the custom map holds "brinotia_task_id"; an empty or null id skips
        // the click report below.
        String task_id = "";
        BrinotiaMessage msg = new BrinotiaMessage();
        // Concatenating with "" turns whatever getMsgId returns into a String, so a numeric id 123
        // becomes "123".
        msg.setMessageId(""+upsNotificationMessage.getMsgId());
        msg.setTitle(upsNotificationMessage.getTitle());
        msg.setContent(upsNotificationMessage.getContent());

        Map<String,String> mapCustom = upsNotificationMessage.getParams();
        // The custom field and the task id are set only for a non-null, non-empty params map;
        // otherwise custom is left unset and task_id stays "".
        if(mapCustom!=null&&mapCustom.size()>0){
            // Each map entry becomes a string field, so params {"a":"1"} yield the custom text
            // {"a":"1"}.
            msg.setCustom(new JSONObject(mapCustom).toString());
            task_id = mapCustom.get("brinotia_task_id");
        }
        LogUtils.e(context,LogUtils.TAG_VIVO+"onNotificationMessageClicked getSkipContent:" + upsNotificationMessage.getSkipContent());
        UserActionUtil.recordActionLog(context, LogUtils.TAG_VIVO+"onNotificationMessageClicked getSkipContent:" + upsNotificationMessage.getSkipContent());
        LogUtils.e(context,LogUtils.TAG_VIVO+"onNotificationMessageClicked getParams:" + upsNotificationMessage.getParams());
        UserActionUtil.recordActionLog(context, LogUtils.TAG_VIVO+"onNotificationMessageClicked getParams:" + upsNotificationMessage.getParams());
        // With no listener registered, the click is only logged, but the task report below still
        // runs.
        if (BrinotiaPushManager.getPushReciver() != null) {
            UserActionUtil.recordActionLog(context, LogUtils.TAG_VIVO+"通知点击 before post");
            BrinotiaPushManager.getPushReciver().onNotificationMessageClicked(context, msg,"vivo");
            UserActionUtil.recordActionLog(context, LogUtils.TAG_VIVO+"通知点击 after post");
        } else {
            LogUtils.e(context,LogUtils.TAG_VIVO+"推送监听尚未设置");
            UserActionUtil.recordActionLog(context, LogUtils.TAG_VIVO+"推送监听尚未设置");
        }

        try {
            if(!TextUtils.isEmpty(task_id)){
                // The payload is a one-element array; for task id "t1" it is
                // [{"msg_ids":["t1"],"type":9004}].
                JSONObject pushJsonItem = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(task_id);
                pushJsonItem.put("msg_ids",jsonArray);
                pushJsonItem.put("type",9004);
                JSONArray pushJsonArray = new JSONArray();
                pushJsonArray.put(pushJsonItem);
                // The same array object is handed to both notify calls in this order.
                BrinotiaPushMethod.clientMsgNotifyCS(context, pushJsonArray);
                BrinotiaPushMethod.clientMsgNotify(context, pushJsonArray);
            }
        }catch (Exception e){}
    }

    @Override
    public void onReceiveRegId(Context context, String regId){
        // The registration id is not stored or forwarded here; it only goes into the client log
        // under code 605.
        DbUtils.addClientLog(context,605,"vivo onReceiveRegId regId:"+regId);
    }
}
