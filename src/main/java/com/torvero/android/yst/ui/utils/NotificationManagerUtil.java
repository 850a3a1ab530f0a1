/*
 * Wraps the system NotificationManager in a lazily created singleton that posts notifications
 * which open a given Intent when tapped and cancel themselves on tap. On API 26 and later it
 * creates the "yst_chat" channel once in the constructor, and each post is tagged with that
 * channel id.
 */
package com.torvero.android.yst.ui.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.torvero.yst.utils.ResUtils;

@SuppressLint("NewApi")
public class NotificationManagerUtil {
	/**
	 * The first caller's context is kept for all later getInstance calls.
	 */
	private static NotificationManagerUtil mInstance;

	private NotificationManager mNotificationManager;
	
	public static int notiId = 1101;

	public static NotificationManagerUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NotificationManagerUtil(context);
		}
		return mInstance;
	}
	
	private Context mContext;

	public NotificationManagerUtil(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel must exist before any post on API 26+, because postPushNotification tags its
		// notifications with "yst_chat".
		if (Build.VERSION.SDK_INT >= 26)
			mNotificationManager.createNotificationChannel(new NotificationChannel("yst_chat", "客服消息", NotificationManager.IMPORTANCE_DEFAULT));
	}

	/** 取消全部通知 */
	public void cancelAll() {
		mNotificationManager.cancelAll();
	}

	/** 取消单个通知 */
	public void cancel(int id) {
		mNotificationManager.cancel(id);
	}

	/**
	 * 发送点击通知
	 * @param intent 点击通知后打开的Intent
	 * @param content 通知栏提示内容
	 * @param contentTitle 通知标题
	 * @param isSound 是否开启声音
	 * @param isVebration 是否开启震动提示
	 * @param vNotiId 通知ID
	 */
	@SuppressWarnings("deprecation")
	public void postPushNotification(Intent intent, String content, String contentTitle,
			boolean isSound, boolean isVebration, int vNotiId) {
		CharSequence tickerText = content;
		long when = System.currentTimeMillis();

		// The small icon is looked up by resource name at post time through ResUtils.
		android.app.Notification.Builder builder = new android.app.Notification.Builder(mContext)
				.setSmallIcon(ResUtils.getDrawableId(mContext, "yst_app_noti_icon"))
				.setTicker(tickerText).setWhen(when);
		if (Build.VERSION.SDK_INT >= 26)
			builder.setChannelId("yst_chat");
		
		// setDefaults with only DEFAULT_SOUND enables the default sound and no other defaults.
		if(isSound)
			builder.setDefaults(Notification.DEFAULT_SOUND);
		if(isVebration)
			builder.setVibrate(new long[] { 0, 100, 200, 300 });//震动
		
		builder.setAutoCancel(true);
		
		PendingIntent contentIntent;
		CharSequence contentText = tickerText;
		if(vNotiId > 0){
			// The notification id is the request code, so each id keeps its own intent's extras;
			// without an id, request code 0 is shared and FLAG_UPDATE_CURRENT updates its extras.
			contentIntent = PendingIntent.getActivity(mContext, vNotiId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}else{
			contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
		builder.setContentTitle(contentTitle)
				   .setContentText(contentText)
				   .setContentIntent(contentIntent);
		
		// build() is used from JELLY_BEAN on, and older releases fall back to getNotification().
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// vNotiId is also the notify id, so posting again with the same id replaces the
			// notification already shown.
			mNotificationManager.notify(vNotiId, builder.build());
        } else {
        	mNotificationManager.notify(vNotiId, builder.getNotification());
        }
		
	}

	
	
}
