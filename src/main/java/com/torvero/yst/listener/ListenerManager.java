/*
 * Keeps one shared ListenerManager instance that holds four lists of callbacks and passes each
 * event to every listener in one of them. The lists are message-update listeners, chat-message
 * listeners, change listeners and network-status listeners. Producers call a noti* or on* method,
 * which loops over the matching list in the order listeners were added and calls each one on the
 * producer's thread. Yst_NetworkChangeService, for example, calls notiNetworkOpen or
 * notiNetworkClose. Each list has an add method, a remove method for one listener, and a
 * no-argument overload that clears the whole list.
 */
package com.torvero.yst.listener;

import com.torvero.yst.api.BaseApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @category 监听下列事件<br>
 * 			网络状态的改变<br>
 *            ，如网络连接状态，连接中，登录中，失败等<br>
 *            消息更新与消息改变<br>
 *            单聊、群聊及其它消息
 * 
 */
public class ListenerManager {
	/**
	 * Filled only through addListenerMsgUpdate and read only by notiChg_MsgUpdate. ArrayList
	 * accepts duplicates, so a listener added twice is called twice per event.
	 */
	List<ListenerMsgUpdate> mList_MsgUpdate = new ArrayList<ListenerMsgUpdate>();
	List<BaseApi.MessageListener> msgListener=new ArrayList<BaseApi.MessageListener>(); 
	/**
	 * Typed as the wider IListener_Noti, so any change listener can be stored here, a
	 * ListenerMsgUpdate included. Membership depends only on which add method was called.
	 */
	List<IListener_Noti> mListenerMsgChg = new ArrayList<IListener_Noti>();
	List<ListenerNetworkStatus> mListenerNetworkStatus = new ArrayList<ListenerNetworkStatus>();
	private ListenerManager() {
	}

	private static ListenerManager instance;

	/**
	 * Builds the instance on the first call. The second null check inside the lock covers a thread
	 * that waited while another thread was creating it.
	 */
	public static ListenerManager getInstance() {
		if (instance == null) {
			synchronized (ListenerManager.class) {

				if (instance == null) {
					instance = new ListenerManager();
				}

			}
		}
		return instance;
	}
	
	/**
	 * Turns both arguments into strings by concatenation. A JSONObject becomes its toString text,
	 * a null msg becomes "null", and chatType 2 becomes "2". Each listener then gets these two
	 * values through the varargs notiChg.
	 */
	public void notiChg_MsgUpdate(JSONObject msg,int chatType){
		for(ListenerMsgUpdate item:mList_MsgUpdate){
			item.notiChg(msg+"",chatType+"");
		}
	}
	
	public void addListenerMsgUpdate(ListenerMsgUpdate vListener){
		mList_MsgUpdate.add(vListener);
	}
	/**
	 * List.remove(Object) drops only the first matching entry, so a listener added twice stays
	 * registered once.
	 */
	public void removeListenerMsgUpdate(ListenerMsgUpdate vListener){
		mList_MsgUpdate.remove(vListener);
	}
	public void removeListenerMsgUpdate(){
		mList_MsgUpdate.clear();
	}
	
	/**
	 * Message listener
	 * @param vListener
	 */
	public void addMessageListener(BaseApi.MessageListener vListener){
		msgListener.add(vListener);
	}
	public void removeMessageListener(BaseApi.MessageListener vListener){
		msgListener.remove(vListener);
	}
	public void removeMessageListener(){
		msgListener.clear();
	}
 
	/**
	 * Passes the six strings unchanged to every MessageListener. An exception from one listener
	 * stops the loop, so later listeners miss that message.
	 */
	public void onSingleChatMsg(String sendUserID, String realMsg,
		 String msgId, String showMsg, String dateStr,
			String msg) {
		for (BaseApi.MessageListener item : msgListener) {
			item.onSingleChatMsg(sendUserID, realMsg, msgId, showMsg, dateStr, msg);
		}
	}

	public void onGroupChatMsg(String sendUserID, String realMsg,
		String msgId, String showMsg, String dateStr,
			String msg) {
		for (BaseApi.MessageListener item : msgListener) {
			item.onGroupChatMsg(sendUserID, realMsg, msgId, showMsg, dateStr, msg);
		} 
	}

	/**
	 * Forwards the type and five loosely named fields as they are. Their meaning is left to each
	 * listener.
	 */
	public void onOtherMsg(String type,String data1,
			String data2, String data3, String data4,String data5){
		for (BaseApi.MessageListener item : msgListener) {
			item.onOtherMsg(type, data1, data2, data3, data4, data5); 
		} 
	}
	
	public void onFailed(String sendUserID, String realMsg){
		for (BaseApi.MessageListener item : msgListener) {
			item.onFailed(sendUserID, realMsg); 
		} 
	}
	
	
	
	
	
	/**
	 * Subtype with no members of its own. It gives the message-update list its own type, separate
	 * from the change list.
	 */
	public interface ListenerMsgUpdate extends IListener_Noti{}
	
	
	
	public void addListenerMsgChg(IListener_Noti vListener){
		mListenerMsgChg.add(vListener);
	}
	public void removeListenerMsgChg(IListener_Noti vListener){
		mListenerMsgChg.remove(vListener);
	}
	public void removeListenerMsgChg(){
		mListenerMsgChg.clear();
	}
	/**
	 * Hands the same varargs array to each listener in turn, so a listener that writes into it
	 * changes what later listeners receive.
	 */
	public void notiChg_MsgChg(String... msg) {
		for (IListener_Noti item : mListenerMsgChg) {
			item.notiChg(msg);
		}
	}

	/**
	 * Each network and login event below has its own loop over the same status list and calls only
	 * the matching interface method.
	 */
	public void notiNetworkOpen() {
		for (ListenerNetworkStatus item : mListenerNetworkStatus) {
			item.onNetworkOpen();
		}
	}

	public void notiNetworkClose() {
		for (ListenerNetworkStatus item : mListenerNetworkStatus) {
			item.onNetworkClose();
		}
	}

	public void notiConnecting() {
		for (ListenerNetworkStatus item : mListenerNetworkStatus) {
			item.onConnecting();
		}
	}

	public void notiConnectSucess() {
		for (ListenerNetworkStatus item : mListenerNetworkStatus) {
			item.onConnectSucess();
		}
	}

	public void notiConnectFailed() {
		for (ListenerNetworkStatus item : mListenerNetworkStatus) {
			item.onConnectFailed();
		}
	}

	public void notiLogining() {
		for (ListenerNetworkStatus item : mListenerNetworkStatus) {
			item.onLogining();
		}
	}

	public void notiLoginSucess() {
		for (ListenerNetworkStatus item : mListenerNetworkStatus) {
			item.onLoginSucess();
		}
	}

	public void notiLoginFailed() {
		for (ListenerNetworkStatus item : mListenerNetworkStatus) {
			item.onLoginFailed();
		}
	}

	/** @category 网络状态监听器 */
	public interface ListenerNetworkStatus {
		/** @category 执行连接 */
		public void onConnecting();

		/** @category 连接成功 */
		public void onConnectSucess();

		/** @category 正在登录 */
		public void onLogining();

		/** @category 连接失败 */
		public void onConnectFailed();

		/** @category 登录成功 */
		public void onLoginSucess();

		/** @category 登录失败 */
		public void onLoginFailed();

		/** @category 网络断开 */
		public void onNetworkClose();

		/** @category 网络开启 */
		public void onNetworkOpen();
	}

	/** @category 改变通知监听器 */
	public interface IListener_Noti {
		/** 通知改变 */
		public void notiChg(String... msgs);
	}

	/** @category 网络状态改变监听器 */
	public void addListenerNetworkStatus(ListenerNetworkStatus vListener) {
		// Status listeners are held strongly until they are removed or the list is cleared.
		mListenerNetworkStatus.add(vListener);
	}

	/** @category 网络状态改变监听器 */
	public void removeListenerNetworkStatus(ListenerNetworkStatus vListener) {
		mListenerNetworkStatus.remove(vListener);
	}

	/** @category 网络状态改变监听器 */
	public void removeListenerNetworkStatus() {
		mListenerNetworkStatus.clear();
	}

}
