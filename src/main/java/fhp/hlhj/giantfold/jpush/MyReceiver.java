/*
 * Receives push broadcasts from the JPush SDK and branches on the intent action. Custom messages
 * have their extra payload posted to the default EventBus as a JpushEvent. Received notifications
 * have their title, alert text and extras logged, and opened notifications are passed to
 * openNotification. Registration and unrecognised actions are only logged. The NotificationManager
 * is fetched on the first broadcast this receiver instance handles and then reused for later ones.
 */
package fhp.hlhj.giantfold.jpush;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import fhp.hlhj.giantfold.event.JpushEvent;
import fhp.hlhj.giantfold.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "jpush";
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Activity.NOTIFICATION_SERVICE);
        }
        // The extras bundle carries the payload keys that each branch below reads.
        Bundle bundle = intent.getExtras();
        LogUtil.INSTANCE.e(TAG,"JPush用户注册成功");
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LogUtil.INSTANCE.e(TAG,"JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtil.INSTANCE.e(TAG, "接受到推送下来的自定义消息");
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtil.INSTANCE.log(title + "--" + message + "--" + extra);
            // Only the extra string reaches subscribers. Title and message are logged but not
            // forwarded, so any subscriber on the default bus has to read everything it needs from
            // the extra.
            EventBus.getDefault().post(new JpushEvent(extra));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.INSTANCE.e(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtil.INSTANCE.e(TAG, "用户点击打开了通知");
            openNotification(context, bundle);
        } else {
            LogUtil.INSTANCE.e(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Reads the notification title, the alert text and the extra string from the bundle and logs
     * each one. It builds and shows nothing itself.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        LogUtil.INSTANCE.e(TAG, " title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        LogUtil.INSTANCE.e(TAG, "message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        LogUtil.INSTANCE.e(TAG, "extras : " + extras);
    }

    private void openNotification(Context context, Bundle bundle) {
    }
}
