/*
 * Receives callbacks from the JPush SDK, and most of them only write the event to the app's Log
 * under the tag "ddd". Opening a notification also clears the launcher badge. When an alias
 * operation reports a nonzero error code, it retries setting the alias to the user id stored under
 * "userid" in SPUtils. The retry runs on a new thread and uses a sequence number drawn from a
 * shared static counter.
 */
package com.privania.shejiao.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.SPUtils;
import com.privania.shejiao.utils.Log;

public class JpushBrorecver extends JPushMessageReceiver {
    /**
     * This counter is shared by every receiver instance, and each retry takes the current value
     * and then advances it, so successive retries send 30, 31, 32 and so on.
     */
    private static int sequence = 30;


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        //应用内消息接收
        Log.e( "ddd","[onMessage] " + customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        //通知点击，是否打开
        Log.e( "ddd","[onNotifyMessageOpened] " + notificationMessage);
        // Resets the badge count to 0 once the user opens any notification, however many were
        // pending.
        JPushInterface.setBadgeNumber(context, 0);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e( "ddd", "[onMultiActionClicked] 用户点击了通知栏按钮");
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        //通知到达
        Log.e("ddd","[onNotifyMessageArrived] " + notificationMessage);


    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        //通知取消回调
        Log.e("ddd","[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        //获取注册 id
        Log.e("ddd","[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean connected) {
        JPushInterface.getRegistrationID(context);
        //长连接状态
        Log.e("ddd","[onConnected] " + connected);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e("ddd", "[onAliasOperatorResult] " + jPushMessage);


        // 设置别名失败时重新设置；退出登录后没有用户 id，不再设置
        String userId = SPUtils.getInstance().getString("userid");
        if (jPushMessage.getErrorCode() != 0 && !TextUtils.isEmpty(userId)) {
            // Copies the number into a final local so the Runnable uses the value taken now, not
            // one advanced by a later retry.
            final int seq = sequence++;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JPushInterface.setAlias(context, seq, userId);
                }
            }).start();
        }
    }
}
