package com.torvero.android.yst.ui.chat.chatcs;

import android.app.Activity;

import com.torvero.android.yst.YoukeApi;
import com.torvero.yst.api.BaseApi;
import com.torvero.yst.utils.StringUtils;

/**
 * Sends a chat message for a chat screen through the API's XMPP connection. It is built while the
 * screen itself is being built, so the context is only used at send time.
 */
public class MsgSend {

	private Activity mActivity;

	public MsgSend(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Note the order: body before receiver (BaseApi.sendMsg takes the receiver first). An empty
	 * body, which is what a failed upload leaves, is not sent: the listener gets onFailed.
	 */
	public void sendMsg(String msgId, String msgBody, String toUser, String subject,
			BaseApi.SendMessageListener listener, String sessionId) {
		if (StringUtils.isEmpty(msgBody)) {
			if (listener != null)
				listener.onFailed(msgId, toUser, msgBody, "消息内容为空");
			return;
		}
		// msgId is passed unchanged so the listener's reports can be matched to the message.
		YoukeApi.getInstance(mActivity).sendMsg(msgId, toUser, msgBody, subject, listener, sessionId);
	}
}
