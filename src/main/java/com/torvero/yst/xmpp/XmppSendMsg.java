/*
 * Sends a chat message to one user over XMPP through a single shared instance, reporting progress
 * to an optional BaseApi.SendMessageListener. sendMsg checks connectivity and calls onBeforeSend.
 * Then sendMsgToServer sends through XmppChatListener, records the message in ChatMsgListDao and
 * reports success. If that throws, connAndSendMsg disconnects, logs in again with the stored
 * credentials, and retries once from the login callback. With no listener, failures are only
 * logged.
 */
package com.torvero.yst.xmpp;

import android.content.Context;

import com.torvero.yst.api.BaseApi;
import com.torvero.yst.api.Const;
import com.torvero.yst.dao.ChatMsgListDao;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.NetUtils;

public class XmppSendMsg {

	Context context;
	ChatMsgListDao dao_chat ;
	/**
	 * The first Context passed to getInstance is kept by the singleton; later calls ignore their
	 * argument.
	 */
	private static XmppSendMsg instance = null;
	private XmppSendMsg(Context context) {
		super();
		this.context = context;
		dao_chat = new ChatMsgListDao(context);
	}
	public static XmppSendMsg getInstance(Context context) {
		if (instance == null) {
			synchronized (XmppSendMsg.class) {
				if (instance == null) {
					instance = new XmppSendMsg(context);
				}
			}
		}
		return instance;
	}
	
	/*** 发送消息
	* @param messageListener 回调
	 * @param subject 接收方自定义的信息,用于对方判断发送过来的消息是否是对方想要的信息
	* @param sessionId 会话id
	* **/
	public synchronized void sendMsg(final String msgId ,final String toUser, final String msgBody , 
			final String subject , final BaseApi.SendMessageListener messageListener , final String sessionId) {
		// sendMsg is synchronized on the shared instance, so concurrent calls enter it one at a
		// time. An offline device fails at once without onBeforeSend being called.
		if(!NetUtils.getInstance(context).isNetworkConnected()){//网络异常
			if(messageListener != null){//无论用什么方法发送都会失败
				messageListener.onFailed(msgId, toUser,msgBody ,"本地网络异常");
			}else{  error("本地网络异常"); }
		}else{
			if(messageListener != null){
				messageListener.onBeforeSend(msgId, toUser,msgBody);
			}
			try{
				sendMsgToServer(msgId,toUser,msgBody,subject,messageListener,sessionId);//发送
			}catch(Exception e){
				error(e);
				 // needConnAndSendMsg returns true for any text, so every exception from the first
				 // attempt leads to a reconnect and resend rather than an immediate onFailed.
				 if(needConnAndSendMsg(""+e)){//空指针可能是:xmpp连接断开了,也可能是其他错误
					 connAndSendMsg(msgId,toUser,msgBody,subject,messageListener);
				}else{
					if(messageListener != null){//无论用什么方法发送都会失败
						messageListener.onFailed(msgId, toUser,msgBody ,""+e);
					}else{  error(""+e); }
				}
			}
		}
	}
	
	/***
	 * 发送消息至服务器
	 * @param sessionId 会话id
	 */
	private void sendMsgToServer(final String msgId,final String toUser, final String msgBody,
			final String subject ,final BaseApi.SendMessageListener messageListener , final String sessionId) throws Exception{
		// A new XmppChatListener is made for each send. The local insert, with Const.sta_userNo as
		// sender, runs only after chat.sendMsg returns, and onSucess follows the insert, so a
		// throw at any step skips the later ones.
		XmppChatListener chat = new XmppChatListener(context, toUser, null);
			chat.sendMsg(msgBody,msgId,subject , sessionId);
		debug("发送消息成功>>>" + msgId + "," + toUser + "," + msgBody+",subject="+subject);
		
		dao_chat.insertSendMsg(Const.sta_userNo, toUser, msgBody, msgId, true,subject);
		
		if(messageListener != null){
			messageListener.onSucess(msgId, toUser,msgBody);
		}
	}
	/** 发送消息失败后,连接服务器并发送消息 **/
	private void connAndSendMsg(
			final String msgId,final String toUser, final String msgBody, 
			final String subject ,final BaseApi.SendMessageListener messageListener ) {
		info("重新连接再发...");
		// Credentials are read before disconnect, then reused for the new login.
		String userName = XmppLogin.getInstance(context).getLoginId();
		String userPassword = XmppLogin.getInstance(context).getLoginPwd();
		XmppLogin.getInstance(context).disconnect();
		XmppLogin.getInstance(context).login(userName, userPassword, new BaseApi.LoginListener() {
			@Override
			public void onSucess() {
				debug("连接成功,开始发送消息...");
				try{
					// The retry uses a fresh session id from the current time, because
					// connAndSendMsg does not receive the caller's sessionId. A second failure
					// goes straight to onFailed with no further reconnect.
					sendMsgToServer(msgId,toUser,msgBody,subject,messageListener,""+System.currentTimeMillis());//发送
				}catch(Exception e){
					if(messageListener != null){//无论用什么方法发送都会失败
						messageListener.onFailed(msgId, toUser,msgBody ,""+e);
					}else{  error(""+e); }
				}
			}
			@Override
			public void onFailed(int status, String errMsg) {
				if(messageListener != null){
					messageListener.onFailed(msgId, toUser,msgBody ,errMsg);
				}else{  error(errMsg); }
			}
		});
	}
	
	/*** 发送消息时遇到错误需要重新连接吗
	 * @param errMsg 
	 * */
	private boolean needConnAndSendMsg(String errMsg) {
		return true;
	}

	
	protected void debug(String string) {
		if (Const.getDebugXmpp()) {
			Lg.debug(this.getClass().getSimpleName() + ">>    " + string);
		}
	};
	protected void info(String string) {
		if (Const.getDebugXmpp()) {
			Lg.info(this.getClass().getSimpleName() + ">>    " + string);
		}
	};
	protected void error(String string) {
		if (Const.getDebugXmpp()) {
			Lg.error(this.getClass().getSimpleName() + ">>    " + string);
		}
	};
	protected void error(Exception e) {
		if (Const.getDebugXmpp()) {
			Lg.error(e);
		}
	};
}
