/*
 * Runs a customer-service chat screen that talks either to a robot, through HTTP DAO calls, or to
 * a human service user, through XMPP messages sent via YoukeApi and MsgSend. onCreate reads the
 * peer from the intent and hands over to initCreate, which picks robot or human mode from static
 * Chat_GetScheduleModeDao fields, builds the views, loads stored history into mList behind
 * ChatAdapter, registers the incoming-message listener and opens a statistics record for the
 * session. Typed text flows click_send → sendMsg → sendMsgTxt (human) or sendMsgByRobot, while
 * images, video and audio go through upload callbacks that first add a pending row and then send
 * the resulting message. Incoming traffic arrives in the listener from regListener, which adds
 * rows, marks delivery receipts and reacts to transfer, invite and endSession control messages.
 * Two timers poll the queue position and watch for inactivity; mList, the peer fields and the
 * static mRobotModel are shared by all of these paths.
 */
package com.torvero.android.yst.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torvero.android.yst.YoukeApi;
import com.torvero.android.yst.ui.chat.adapter.ChatAdapter;
import com.torvero.android.yst.ui.chat.adapter.ChatCorrelationAdapter;
import com.torvero.android.yst.ui.chat.chatcs.AudioSoundChat;
import com.torvero.android.yst.ui.chat.chatcs.CallPhoneDialog;
import com.torvero.android.yst.ui.chat.chatcs.FaceImageUtils;
import com.torvero.android.yst.ui.chat.chatcs.ImagePhotoChat;
import com.torvero.android.yst.ui.chat.chatcs.ImagePhotoUpload;
import com.torvero.android.yst.ui.chat.chatcs.MsgSend;
import com.torvero.android.yst.ui.help_work.ActivityAddWorks;
import com.torvero.android.yst.ui.users.ActivityUserInfo;
import com.torvero.android.yst.ui.utils.GoodsUtils;
import com.torvero.android.yst.ui.utils.NetCheck;
import com.torvero.yst.api.BaseApi;
import com.torvero.yst.api.Const;
import com.torvero.yst.api.app.RegServer;
import com.torvero.yst.dao.ChatMsgListDao;
import com.torvero.yst.dao.Chat_BindDao;
import com.torvero.yst.dao.Chat_GetOPInfoDao;
import com.torvero.yst.dao.Chat_GetRobotInfoDao;
import com.torvero.yst.dao.Chat_GetScheduleModeDao;
import com.torvero.yst.dao.Chat_KCXPLoginDao;
import com.torvero.yst.dao.Chat_RobotAskDao;
import com.torvero.yst.dao.Chat_RobotCorrelationDao;
import com.torvero.yst.dao.Chat_RobotSessionDao;
import com.torvero.yst.dao.Chat_ServiceDelNumDao;
import com.torvero.yst.dao.Chat_ZPFLoginDao;
import com.torvero.yst.dao.Chat_putStatisticsDao;
import com.torvero.yst.dao.Chat_putStatistics_endsessionDao;
import com.torvero.yst.dao.Chat_putStatistics_firstmsgDao;
import com.torvero.yst.dao.FaqListDao;
import com.torvero.yst.dao.Faq_DtlDao;
import com.torvero.yst.dao.Faq_TitleDao;
import com.torvero.yst.dao.GetRecordCustomDao;
import com.torvero.yst.dao.ServiceUsersDao;
import com.torvero.yst.dao.UserInfoDao;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.beans.ChatMsgBean;
import com.torvero.yst.dao.beans.FaqDtlBean;
import com.torvero.yst.dao.beans.ServiceUserBean;
import com.torvero.yst.listener.ListenerManager;
import com.torvero.yst.listener.NotiListener;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.DialogUtils;
import com.torvero.yst.utils.FileDownloadUtils;
import com.torvero.yst.utils.FileUtils;
import com.torvero.yst.utils.KeyBoaardUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.RoundProgressDialog;
import com.torvero.yst.utils.StringUtils;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.utils.XmlUtils;
import com.torvero.yst.xmpp.ChatProtocol;
import com.torvero.yst.xmpp.XmppChatListener;
import com.torvero.yst.xmpp.XmppLogin;
import com.torvero.yst.xmpp.XmppSendMsg;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;


public class ActivityChat extends Activity implements View.OnClickListener, View.OnTouchListener {
	
	/**
	 * Typing-state sender, created lazily in sendTempTxt for the current peer; transfer sets it
	 * back to null so the next typing message goes to the new service user.
	 */
	XmppChatListener chat;
	/**
	 * Millisecond time of the last "[已收到]" message seen in onOtherMsg; getLastTime turns it into
	 * whole minutes and returns 0 while it is still 0.
	 */
	private long lastMsgTime;
	
	/**
	 * Static and set once when the class is loaded, so every ActivityChat in the same process
	 * sends the same session id with its messages and statistics calls.
	 */
	public static String sessionId = System.currentTimeMillis() + "";
	/**
	 * Server id of the statistics record created by createNewChat; while it is empty,
	 * updateOnFirstMsg and updateOnEnd do nothing and showEndSession will not open the end-session
	 * panel.
	 */
	private String m_chat_id;
	/**
	 * Recomputed in initCreate as true when either MD5 uid is empty; it selects the stored
	 * service-user lookup in initSendUserInfo, the greeting path in initCreate and the FAQ loading
	 * in initFaqData.
	 */
	private boolean mIsServiceUsers = true;
	/**
	 * Stays "" in this class, so getFromUID and getToUID return "" for it and history queries run
	 * with an empty to-uid.
	 */
	private String mSubject = "";
	private String QUE_TIPS = "您问的是否是以下问题，点击即可得到对应的答案：";
	private MsgSend msgSend = new MsgSend(this);
	private ImagePhotoChat mImgPho = null;

	ChatAdapter mChatAdapter;
	private Chat_GetScheduleModeDao dao_scheduleMode = new Chat_GetScheduleModeDao(this);
	private ChatMsgListDao dao_chat = new ChatMsgListDao(this);
	private ServiceUsersDao dao_servers = new ServiceUsersDao(this);
	/**
	 * Rows shown by mChatAdapter, including pseudo rows with negative _id; mList_new holds the
	 * older page that the background thread in addNewData reads before it is prepended here.
	 */
	List<ChatMsgBean> mList;
	List<ChatMsgBean> mList_new;
	ListView mListView;
	/**
	 * Built during field initialisation with the callback from getNetCallback; initViews calls
	 * init on it and regListener registers it.
	 */
	private NetCheck netchk = new NetCheck(this, getNetCallback());
	Handler mHandler;
	
	/**
	 * The robot session DAO is given the creation time in whole seconds, as a string.
	 */
	private Chat_RobotSessionDao mRobotSessionDao = new Chat_RobotSessionDao(this, System.currentTimeMillis()/1000 + "");
	private Chat_GetRobotInfoDao mRobotInfoDao = new Chat_GetRobotInfoDao(this);
	private Chat_RobotCorrelationDao mRobotCorrelationDao = new Chat_RobotCorrelationDao(this);
	private String mRobotImg;
	private String mToChatUserImg;
	private String mToChatUserName;

	private TextView yst_btn_convert_user;
	private View yst_btn_send;
	private View yst_btn_send2;
	private View yk_btn_imgbq;
	private View yk_btn_more_audio;
	private View yst_chatnew_btn_more;
	private View yk_btn_sound;
	private ImageView yk_iv_imgbq;
	private EditText yst_ed_msg, yst_ed_msg2;
	private View yst_layout_send;
	private View yst_layout_imgpho_all;
	private View yst_layout_audio;
	private View yst_layout_foot_emoj;
	private View yst_chat_container_pjview;
	private View yst_chat_container_login;
	private View yst_chat_container_endsession;
	private View yst_chat_container_pfview;
	
	private View yst_chat_container_correlation;

	private View yst_view_queue;
	private TextView yst_txt_text;
	private TextView yst_txt_msg;
	
	private View yst_page_faq;
	private TextView txt_faq_content_1;
	private TextView txt_faq_content_2;
	private TextView txt_faq_content_3;
	private View line_faq_content_1;
	private View line_faq_content_2;
	private View line_faq_content_3;
	private View yst_endsession_check;
	private ListView yst_lv_correlation;
	private ChatCorrelationAdapter mCorrelationAdapter;

	/**
	 * Current bottom-bar state; setStatus(BarStatus) is the single place that assigns it, and
	 * touch handlers compare against it to decide whether to collapse panels.
	 */
	private BarStatus mStatus;
	DialogUtils dailog = new DialogUtils(this);
	private TextView yst_comm_title;
	/**
	 * Negative ids mark pseudo rows appended to mList for the adapter: service user joined,
	 * session ended by the service side, session ended for inactivity and transfer; addRecMsg uses
	 * 99999 and addSendMsg uses the mNewRec counter for real rows.
	 */
	public static final int CHAT_CUSTOMER = -1;
	public static final int CHAT_CUSTOMER_END = -4;
	public static final int CHAT_SYSTEM_END = -5;
	public static final int CHAT_TRANSFER = -2;
	public static final String CONST_NO = "no";
	public static final String CONST_TOMD5UID = "touid";
	public static final String CONST_TELL = "tell";
	public static final String CONST_NAME = "name";
	public static final String CONST_IMG = "img";
	public static final String CONST_HELLO_TEXT = "helloText";
	public static final String CONST_STATUS = "online";
	public static final String CONST_sendUserId = "sendUserId";
	public static final String CONST_IS_CHATUSERLIST = "1";
	private String mToChatUserNo;
	private String mToChatUserTell;
	private String mToMD5UID;
	private String mFromMD5UID;
	private String mFromUID;
	/**
	 * Counts messages that were sent successfully or received from the peer; in human mode a
	 * positive count makes back open the end-session panel instead of ending the session straight
	 * away.
	 */
	private int mMsgCnt = 0;
	/**
	 * Only the first invite control message is acted on; invite() clears this after the inviting
	 * user's profile loads.
	 */
	private boolean isFirstInvite = true;
	/**
	 * Ensures the first-message statistics update is posted at most once per activity.
	 */
	private boolean hasUpdateFirstMsg = false;

	// deleting the last remaining character clears the "typing" state on the other side
	View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// The check runs on key down, before the deletion, so a length of 1 means the field is
			// about to become empty and an empty typing state is sent; returning false lets the
			// EditText still perform the delete.
			if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
					&& yst_ed_msg.getText().toString().length() == 1) {
				try {
					sendTempTxt("");
				} catch (Exception e) {
					Lg.error("onkeydel:" + e.toString());
				}
			}
			return false;
		}
	};

	// touching the dimmed background of an overlay closes it
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The end-session and rating overlays consume the touch by returning true, while the
			// robot evaluation and correlation overlays return false so the touch still reaches
			// views underneath.
			if (v.getId() == getId("yst_chat_container_endsession")) {
				yst_chat_container_endsession.setVisibility(View.GONE);
				return true;
			} else if (v.getId() == getId("yst_chat_container_pfview")) {
				yst_chat_container_pfview.setVisibility(View.GONE);
				return true;
			} else if (v.getId() == getId("yst_chat_container_robot_pjview")) {
				yst_chat_container_pjview.setVisibility(View.GONE);
			} else if (v.getId() == getId("yst_chat_container_correlation")) {
				yst_chat_container_correlation.setVisibility(View.GONE);
			}
			return false;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId(this, "yst_activity_chat_new"));
		debug("");
		debug("______________________________________________");
		debug("     " + getClass().getSimpleName());
		debug("______________________________________________");
		// The SDK is started here if the host app has not done so yet, because the login, message
		// and bind calls below rely on it.
		if (!YoukeApi.getInstance(this).hasInit()) {
			YoukeApi.getInstance(this).onAppStart("");
		}
		mToChatUserNo = getIntent().getStringExtra(CONST_NO);
		mToChatUserName = getIntent().getStringExtra(CONST_NAME);
		mToChatUserImg = getIntent().getStringExtra(CONST_IMG);
		mToChatUserTell = getIntent().getStringExtra(CONST_TELL);
		mToMD5UID = getIntent().getStringExtra(CONST_TOMD5UID);
		// The user's own MD5 uid and uid come from the bind storage; initCreate compares the MD5
		// uid with the peer's to block a chat with oneself.
		mFromMD5UID = Chat_BindDao.getMyMD5UID(this);
		mFromUID = Chat_BindDao.getMyUID(this);
		debug("____my md5:" + mFromUID + ",to openfireid:" + mToChatUserNo + "," + mToChatUserName + "," + mToChatUserImg);
		// true makes initCreate load the stored history into a new list; showChatByService later
		// re-runs initCreate with false so the existing rows are kept.
		initCreate(true);
	}

	/**
	 * Chooses robot or human mode and wires the screen; it runs from onCreate and again from
	 * showChatByService after a service user is picked, so its steps have to tolerate a second
	 * run, which is why regListener removes the old listener before adding one.
	 */
	private void initCreate(boolean isBind) {
		mIsServiceUsers = isEmpty(mToMD5UID) || isEmpty(mFromMD5UID);
		
		// Mode comes from showFirst: ROBOT and ONLYROBOT start a robot session, CUSTOMER stays
		// robot only when the intent extra "mode" is also CUSTOMER (and then opens
		// ActivityAddWorks), and any other value is robot only when m_o_c_type is "q" and the peer
		// is not "admin".
		if(Chat_GetScheduleModeDao.ROBOT.equals(Chat_GetScheduleModeDao.showFirst)){

			mRobotModel = true;
			debug("1.机器人model");
			mRobotSessionDao.robotStart();
			
		}else if(Chat_GetScheduleModeDao.CUSTOMER.equals(Chat_GetScheduleModeDao.showFirst)){
			if (Chat_GetScheduleModeDao.CUSTOMER.equals(getIntent().getStringExtra("mode"))) {
				mRobotModel = true;
				startActivity(new Intent(this,ActivityAddWorks.class));
			}
			else {
				mRobotModel = false;
			}
		}else if(Chat_GetScheduleModeDao.ONLYROBOT.equals(Chat_GetScheduleModeDao.showFirst)){
			mRobotModel = true;
			debug("2.机器人model");
			
			mRobotSessionDao.robotStart();
			
		}else{
			if("q".equals(Chat_GetScheduleModeDao.m_o_c_type) && !"admin".equals(mToChatUserNo)){
				mRobotModel = true;
			}else{
				mRobotModel = false;
			}
			debug("人工model");
		}
		
		// Falls back to the sendUserId extra when the "no" extra is missing; with both missing a
		// toast is shown and the peer id stays null or empty, which later sends refuse in sendMsg.
		if(mToChatUserNo == null || mToChatUserNo.length() == 0){
			mToChatUserNo = getIntent().getStringExtra(CONST_sendUserId);
			if(mToChatUserNo == null || mToChatUserNo.length() == 0){
				showMsg("没定义发送用户值:" + CONST_sendUserId);
			}else{
				mToChatUserNo = getIntent().getStringExtra(CONST_sendUserId);
				
				initSendUserInfo(mToChatUserNo);
			}
		}
		
		// Missing name or photo is filled from the stored service-user bean, or from the robot
		// info request in robot mode.
		if(isEmpty(mToChatUserName) || isEmpty(mToChatUserImg)){
			initSendUserInfo(mToChatUserNo);
		}
		
		debug("____" + mToChatUserNo + "," + mToChatUserName + ","+ mToChatUserImg);
		debug("    mIsServiceUsers=" + getIntent().getStringExtra(CONST_IS_CHATUSERLIST));
		debug("    md5 from="+mFromMD5UID + ", to:mToMD5UID="+mToMD5UID);
		
		// finish only schedules the close, so the remaining setup below still runs for the
		// self-chat case.
		if (!isEmpty(mFromMD5UID) && mFromMD5UID.equals(mToMD5UID)) {
			showMsg("不可以和自己聊天！");
			finish();
		}

		// NotiListener.mChatNotiID records which conversation is on screen; onResume, onPause and
		// onDestroy reassign it as the screen comes and goes.
		if(mRobotModel){
			NotiListener.mChatNotiID = "robot";  
		}else{
			NotiListener.mChatNotiID = mToChatUserNo;  
		}
		
		loadUserNewInfo();
		
		// A missing layout resource surfaces as an exception from the view lookups, which is
		// caught here and shown as a toast instead of ending the activity.
		try {
			initViews();
			initViewPager();
			initOnlineStatus(getIntent().getStringExtra(CONST_STATUS));
			setStatus(BarStatus.SEND_STATUS);
			if (isBind)
				initListView();

			// In human mode a stored goods or order title produces a local card row (specType 1
			// for goods, 2 for order) and a JSON card message; both calls do nothing when XMPP is
			// not logged in.
			String goodsTitle = XmlUtils.getFromXml(this, "GOODS_TITLE", "");
			if(! mRobotModel && !isEmpty(goodsTitle)){
				addSendMsg_Goods(1);
				sendGoodsMsgTo();
			}
			String orderTitle = XmlUtils.getFromXml(this, "ORDER_TITLE", "");
			if(!mRobotModel && ! isEmpty(orderTitle)){
				addSendMsg_Goods(2);
				sendOrderMsgTo();
			}
		} catch (Exception e) {
			Lg.error(e);
			showMsg("资源文件缺失!" + e);
		}
		
		// The listeners are attached after initViews because the watcher and the message listener
		// both touch views found there.
		setEditListener(yst_ed_msg);
		setEditListener(yst_ed_msg2);
		regListener();
		NotiListener.clearNotification(this);
		
		// Walks the emoji panel of the main layout so its tagged items and delete keys call
		// onClick; getView does the same for pager pages.
		initImageClick(findViewById(getId("include_chat_event1")));
		
		// Image, photo and video uploads report back through the callbacks from
		// sendMsgForImagePhoto, which add and update rows in mList.
		mImgPho = new ImagePhotoChat(this, sendMsgForImagePhoto());
		if (mListView != null) {
			mListView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touching the history returns the bar to plain text entry unless the
					// network-error state is showing, and returning false keeps list scrolling
					// working.
					if (mStatus != BarStatus.NET_ERR && mStatus != BarStatus.SEND_STATUS)
						setStatus(BarStatus.SEND_STATUS);
					
					yst_chat_container_correlation.setVisibility(View.GONE);
					if(isShowKeyBoard()){
						hideKeyBoard();
					}
					hideFaq();
					return false;
				}
				
			});
		}
		
		// Clears this peer's unread count and tells registered listeners the count is now "0".
		dao_servers.clearMsgNum(mToChatUserNo);
		ListenerManager.getInstance().notiChg_MsgChg(mToChatUserNo,getToUID(mSubject), "","0");
		
		if(mRobotModel){
			// Robot profile request; on success it sets the robot face and name, then either shows
			// the greeting (ONLYROBOT hides the switch button), enters the queue screen for
			// ONLYCUSTOMER with type "q", or shows the greeting with the switch button visible.
			mRobotInfoDao.postData(new Yst_BaseDao.IDaoCallback() {

				@Override
				public void exec(boolean isSucess, Object obj) {
					if (isSucess) {
						mRobotImg = Chat_GetRobotInfoDao.robotFace;
						mToChatUserName = Chat_GetRobotInfoDao.robotName;
						if (mChatAdapter != null) {
							mChatAdapter.setRobotImg(mRobotImg);
						}
						if(Chat_GetScheduleModeDao.ONLYROBOT.equals(Chat_GetScheduleModeDao.showFirst)){
							setCustTitle(mToChatUserName);
							yst_btn_convert_user.setVisibility(View.GONE);
							saveMyRecMsg(Chat_GetRobotInfoDao.helloText, Chat_GetRobotInfoDao.relationQuestion, true);
						}else if(Chat_GetScheduleModeDao.ONLYCUSTOMER.equals(Chat_GetScheduleModeDao.showFirst) &&
								"q".equals(Chat_GetScheduleModeDao.m_o_c_type)){
							
							// Queue screen: sending is disabled, the switch button becomes the
							// leave-message button, and the title shows the queue position, which
							// the timer refreshes every 5 seconds.
							yst_btn_send2.setClickable(false);
							yst_btn_convert_user.setVisibility(View.VISIBLE);
							yst_btn_convert_user.setText("留言");
							yst_comm_title.setTextSize(14);
							dao_servers.loadData(new Yst_BaseDao.IDaoCallback() {

								@Override
								public void exec(boolean isSucess, Object obj) {
									if (isSucess) {
										setCustTitle("排队中，您在队伍中的第"+ ServiceUsersDao.m_queue_count +"位");
										try {
											// Timer.schedule throws IllegalStateException for a
											// TimerTask that was already scheduled or cancelled,
											// and the empty catch absorbs that.
											timer = new Timer(true);
											timer.schedule(task, 5000, 5000);
										} catch (Exception e) {
										}
									} else {
										ToastUtils.show(ActivityChat.this, "访问服务器失败，请稍后重试");
									}
									
								}
							});
						}
						else {
							yst_btn_convert_user.setVisibility(View.VISIBLE);
							saveMyRecMsg(Chat_GetRobotInfoDao.helloText, Chat_GetRobotInfoDao.relationQuestion, true);
						}
						
						gotoBottom();
					} else {
						ToastUtils.show(ActivityChat.this, "请求服务器失败，请稍后重试");
					}
				}
			});
		}else{
			// With service users, a greeting loaded into mUserInfoDao (by transfer or invite)
			// takes precedence; otherwise the stored bean's photo and greeting are used, and a
			// missing bean or adapter ends up in the log.
			if (mIsServiceUsers) {
            	try {
            		if (!TextUtils.isEmpty(mUserInfoDao.helloText)) {
            			mChatAdapter.setUserImg(mUserInfoDao.userPhoto);
            			saveMyRecMsg(mUserInfoDao.helloText, "", true);
            		}
            		else {
            			mChatAdapter.setUserImg(dao_servers.getUserBean(mToChatUserNo).userPhoto);
            			saveMyRecMsg(dao_servers.getUserBean(mToChatUserNo).helloText, "", true);
            		}
				} catch (Exception e) {
					Lg.error(e);
				}
				
				// Reports which goods or order the user came from; a stored goods id wins and the
				// order id is sent only when there is no goods id but an order title exists.
				String goodsId = XmlUtils.getFromXml(this, "GOODS_ID", "");
				if (!isEmpty(goodsId)) {
					GetRecordCustomDao.getIntance(this).postData(goodsId, "goods", null);
				}
				else {
					String orderTitle = XmlUtils.getFromXml(this, "ORDER_TITLE", "");
					if(! isEmpty(orderTitle)){
						GetRecordCustomDao.getIntance(this).postData(XmlUtils.getFromXml(this, "ORDER_ID", ""), "order", null);
					}
				}
				
				createNewChat();
			}
		}
		
		// Tells the "onoffline_server" user which peer this device is bound to; onDestroy sends
		// the matching unbind with an empty sendToUser.
		YoukeApi.getInstance(this).sendHideMsg("onoffline_server","{\"type\":\"bind\",\"data\":{\"sendToUser\":\"" + mToChatUserNo + "\",\"kind\":\"android\"}}");
		connectListener();
	}

	private void connectListener()
	{
	}
	
	private void createNewChat()
	{
		Chat_putStatisticsDao vChat_putStatisticsDao = new Chat_putStatisticsDao(ActivityChat.this);
		vChat_putStatisticsDao.m_opID = mToChatUserNo;
		vChat_putStatisticsDao.m_op_name = mToChatUserName;
		vChat_putStatisticsDao.m_guestId = Const.sta_userNo;
		vChat_putStatisticsDao.m_sessionid = sessionId;
		vChat_putStatisticsDao.postData(new Yst_BaseDao.IDaoCallback() {
			
			@Override
			public void exec(boolean isSucess, Object obj) {
				if (isSucess) {
					m_chat_id = vChat_putStatisticsDao.m_id;
					try {
						sendFirstMsg("{\"type\":\"newChat\",\"sID\":\"" + vChat_putStatisticsDao.m_id + "\",\"vID\":\"" + Const.sta_userNo + "\"}");
					} catch (Exception e) {
						Lg.error(e);
					}
				}
			}
		});
	}
	
	private void updateOnFirstMsg()
	{
		if (!isEmpty(m_chat_id) && !hasUpdateFirstMsg) {
			hasUpdateFirstMsg = true;
			Chat_putStatistics_firstmsgDao dao = new Chat_putStatistics_firstmsgDao(ActivityChat.this);
			dao.m_id = m_chat_id;
			dao.m_guestId = Const.sta_userNo;
			dao.m_sessionid = sessionId;
			dao.postData(null);
		}
	}
	
	/**
	 * End mode sent with endSession messages and statistics: showPFView resets it to 2, a peer
	 * endSession sets 1, and the inactivity end sets 3, which also stops a later manual end from
	 * posting again.
	 */
	private int end_mode = 2;
	
	private void updateOnEnd(String ev)
	{
		if (!isEmpty(m_chat_id)) {
			Chat_putStatistics_endsessionDao dao = new Chat_putStatistics_endsessionDao(ActivityChat.this);
			dao.m_id = m_chat_id;
			dao.m_end_mode = end_mode + "";
			dao.m_evaluate = ev;
			dao.m_guestId = Const.sta_userNo;
			dao.m_sessionid = sessionId;
			dao.postData(null);
			
			Chat_ServiceDelNumDao delDao = new Chat_ServiceDelNumDao(ActivityChat.this);
			delDao.opID = mToChatUserNo;
			delDao.postData(null);

			finish();
			if (!ev.equals("0"))
				ToastUtils.show(ActivityChat.this, "感谢您的反馈");
			
			sendEndSessionMsg(end_mode, ev);
			yst_ed_msg.setFocusable(false);
			yst_ed_msg.setClickable(false);

			yst_btn_send.setClickable(false);
			yk_btn_more_audio.setClickable(false);
			yst_chatnew_btn_more.setClickable(false);
			
		}
	}
	
	private void loadUserNewInfo() {
		// Fetches the peer's current profile by MD5 uid and, when a known name or photo differs
		// from the server's, updates the title and the adapter image; with both current values
		// null no update is made.
		if (!isEmpty(mToMD5UID)) {
			final ActivityChat chat = this;
			Chat_GetOPInfoDao.getIntance(this).postData(mToMD5UID,new Yst_BaseDao.IDaoCallback() {
						@Override
						public void exec(boolean isSucess, Object obj) {
							if (isSucess) {
								String newUserName = Chat_GetOPInfoDao.getIntance(chat).mRet_UserName;
								String newUserPhoto = Chat_GetOPInfoDao.getIntance(chat).mRet_UserPhoto;
								
								if ((mToChatUserName != null && !mToChatUserName.equals(newUserName)) || (mToChatUserImg != null && !mToChatUserImg.equals(newUserPhoto))) {
									error("用户资料有变化");
									updateUserInfo(newUserName, newUserPhoto);
								}
							}
						}
					});
		}
	}
	
	protected void updateUserInfo(String newUserName, String newUserPhoto) {
		mToChatUserName = newUserName;
		mToChatUserImg = newUserPhoto;
		if (mChatAdapter != null) {
			mChatAdapter.setUserImg(mToChatUserImg);
		}
		setCustTitle(mToChatUserName);
	}
	
	/**
	 * Sends the goods card as the first message; getGoodsJson returns a JSONObject in every path,
	 * at worst with a "status" field describing the JSONException.
	 */
	private void sendGoodsMsgTo() {
		try {
			JSONObject json = getGoodsJson();
			if (json != null) {
				sendFirstMsg(json.toString());
			} else {
				Lg.error("getGoodsJson is null!");
			}
		} catch (Exception e) {
			Lg.error(e);
		}
	}

	private JSONObject getGoodsJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", "goods");
			json.put("data", getGoodsData());
		} catch (JSONException e) {
			Lg.error(e);
			try {
				json.put("status", e + "");
			} catch (JSONException e1) {
				Lg.error(e1);
			}
		}
		return json;
	}

	/**
	 * Builds {"title","image","price"} from values stored by XmlUtils, with "" for anything not
	 * stored.
	 */
	private JSONObject getGoodsData() {
		JSONObject json = new JSONObject();
		try {
			String goodsTitle = XmlUtils.getFromXml(this, "GOODS_TITLE", "");
			String goodsPrice = XmlUtils.getFromXml(this, "GOODS_PRICE", "");
			String goodsImg = XmlUtils.getFromXml(this, "GOODS_IMG", "");
			
			json.put("title", goodsTitle);
			json.put("image", goodsImg);
			json.put("price", goodsPrice);

		} catch (JSONException e) {
			Lg.error(e);
			try {
				json.put("status", e + "");
			} catch (JSONException e1) {
				Lg.error(e1);
			}
		}
		return json;
	}

	/**
	 * Same flow as sendGoodsMsgTo, using the order card built by getOrderJson.
	 */
	private void sendOrderMsgTo() {
		try {
			JSONObject json = getOrderJson();
			if (json != null) {
				sendFirstMsg(json.toString());
			} else {
				Lg.error("getGoodsJson is null!");
			}
		} catch (Exception e) {
			Lg.error(e);
		}
	}

	private JSONObject getOrderJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", "order");
			json.put("data", getOrderData());
		} catch (JSONException e) {
			Lg.error(e);
			try {
				json.put("status", e + "");
			} catch (JSONException e1) {
				Lg.error(e1);
			}
		}
		return json;
	}

	/**
	 * Order card data adds "orderid" and "time" to the title, image and price fields, all read
	 * from XmlUtils with "" as default.
	 */
	private JSONObject getOrderData() {
		JSONObject json = new JSONObject();
		try {
			String vTitle = XmlUtils.getFromXml(this, "ORDER_TITLE", "");
			String vPrice = XmlUtils.getFromXml(this, "ORDER_PRICE", "");
			String vImg = XmlUtils.getFromXml(this, "ORDER_IMG", "");
			String vId = XmlUtils.getFromXml(this, "ORDER_ID", "");
			String vTime = XmlUtils.getFromXml(this, "ORDER_TIME", "");
			
			json.put("title", vTitle);
			json.put("image", vImg);
			json.put("price", vPrice);
			json.put("orderid", vId);
			json.put("time", vTime);

		} catch (JSONException e) {
			Lg.error(e);
			try {
				json.put("status", e + "");
			} catch (JSONException e1) {
				Lg.error(e1);
			}
		}
		return json;
	}

	@Override
	public void onResume() {
		super.onResume();
		NotiListener.mChatNotiID = mToChatUserNo;
		
		YoukeApi.getInstance(this).onResume();
		
		yst_btn_convert_user.setClickable(true);
	}
	
	@Override
	public void onPause() {
		YoukeApi.getInstance(this).onPause();
		NotiListener.mChatNotiID = "isNeedNotify";
		try {
			mChatAdapter.destoryAudio();
		} catch (Exception e) {
		}
		super.onPause();
	}

	/**
	 * Creates a fresh XmppChatListener for the current peer on each call and sends the body with a
	 * timestamp id, the subject and sessionId; when not logged in nothing is sent and no error is
	 * raised.
	 */
	public void sendFirstMsg(String msg) throws Exception {
		if (XmppLogin.getInstance(this).hasLogin()) {
			XmppChatListener chat = new XmppChatListener(this, this.mToChatUserNo, null);
			chat.sendMsg(msg, System.currentTimeMillis() + "", mSubject, sessionId);
		}
	}
	
	/**
	 * With service users the name, photo and phone come from the stored bean and update the
	 * adapter and title; in robot mode the robot profile is requested and applied whether or not
	 * the request succeeded.
	 */
	private void initSendUserInfo(String sendUserId) {
		if (mIsServiceUsers) {
			ServiceUserBean bean = dao_servers.getUserBean(sendUserId);
			if(bean != null){
				mToChatUserName = bean.name;
				mToChatUserImg = bean.userPhoto;
				mToChatUserTell =bean.tell; 
				
			
				if (mChatAdapter != null) {
					mChatAdapter.setUserImg(mToChatUserImg);
				}

				setCustTitle(mToChatUserName);
			}
		} else{
			if (mRobotModel) {
				mRobotInfoDao.postData(new Yst_BaseDao.IDaoCallback() {
					
					@Override
					public void exec(boolean isSucess, Object obj) {
						mRobotImg = Chat_GetRobotInfoDao.robotFace;
						mToChatUserName = Chat_GetRobotInfoDao.robotName;
						if (mChatAdapter != null) {
							mChatAdapter.setRobotImg(mRobotImg);
						}
					}
				});
			}
		}
	}

	/**
	 * Shared by transfer and invite to load the new service user's profile; initCreate reads its
	 * helloText and userPhoto for the greeting.
	 */
	UserInfoDao mUserInfoDao = new UserInfoDao(this);
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try {
			timer.cancel();
			task.cancel();
			timer = null;
			task = null;
		} catch (Exception e) {
		}
		// the inactivity clock a receipt started stops with the screen
		if (lastTask != null) {
			lastTask.cancel();
			lastTimer.cancel();
		}

		if(mRobotModel){
			
			mRobotModel = true;
			debug("2.机器人model");
			// Robot sessions record a final end-of-session line in the robot log with the end code
			// "2".
			mRobotSessionDao.robotSaveMsg("结束会话", Const.sta_userNo, "robot", "2");
		}
		
		
		dao_chat.delete();
		dao_servers.delete();
		mChatAdapter.freeeBmp();
		Lg.error("--onDestroy--" + getClass().getSimpleName());

		dao_servers.clearMsgNum(mToChatUserNo);
		ListenerManager.getInstance().notiChg_MsgChg(mToChatUserNo,getToUID(mSubject), "", "0");

		mToChatUserNo = "";
		NotiListener.mChatNotiID = null;
		YoukeApi.getInstance(this).removeMessageListener(mMessageListener);
		
		
		YoukeApi.getInstance(this).sendHideMsg("onoffline_server","{\"type\":\"unbind\",\"data\":{\"sendToUser\":\"\",\"kind\":\"android\"}}");
		YoukeApi.getInstance(this).loginOut();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			debug("横屏模式");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			debug("竖屏模式");
		}
	}

	
	private static final String CONST_IS_ONLINE = "1";

	/**
	 * Sets the title from the peer name and then the status label's text and background; the label
	 * ends up hidden in both modes, so only its content changes.
	 */
	private void initOnlineStatus(String status) {
		debug(">>>>设置在线状态:"+status);
		setCustTitle(mToChatUserName);
		TextView yst_chat_status=(TextView)findViewById(getId("yst_chat_status"));
		if(mRobotModel){
			yst_chat_status.setVisibility(View.GONE);
		}else{
			if (CONST_IS_ONLINE.equals(status)) {
				yst_chat_status.setText("在线");
				yst_chat_status.setBackgroundResource(ResUtils.getDrawableId(this, "yst_online_bg_on"));
			}else{
				yst_chat_status.setText("离线");
				yst_chat_status.setBackgroundResource(ResUtils.getDrawableId(this, "yst_online_bg_off"));
			}
			yst_chat_status.setVisibility(View.GONE);
		}
	}

	/**
	 * Recursive wiring for the emoji panel: delete keys and image views get this activity as click
	 * listener, a tagged LinearLayout becomes clickable itself, and an untagged one is searched
	 * through its children; other view types are left alone.
	 */
	private void initImageClick(View v) {
		if (v != null) {
			if (v.getId() == getId("yst_keyboard_del_01")
					|| v.getId() == getId("yst_keyboard_del_02") 
					|| v.getId() == getId("yst_keyboard_del_03")
					|| v.getId() == getId("yst_keyboard_del_04")) {
				v.setOnClickListener(this);
			} else if (v instanceof ImageView) {
				v.setOnClickListener(this);
			} else if (v instanceof LinearLayout) {
				if (v != null && v.getTag() != null) {
					v.setOnClickListener(this);
				} else {
					LinearLayout layout = (LinearLayout) v;
					for (int i = 0; i < layout.getChildCount(); i++) {
						View temp = layout.getChildAt(i);
						initImageClick(temp);
					}
				}
			}
		}
	}

	/**
	 * Reads the "xmpp_run_inbackground" preference, which counts as on only when it is "1"
	 * (default "0").
	 */
	public boolean isRunInBackGround(){
		return "1".equals(XmlUtils.getFromXml(this, "xmpp_run_inbackground", "0"));	
	}
	
	private void initViews() {
		// Registers with the server when this device has no registration yet, before any view is
		// wired.
		if (!XmppLogin.getInstance(this).hasReg()) {
			Lg.error("注册并登入>>>>");
			new RegServer(this).regToServer();
		}
		
		setCustTitle("loading...");
		
		// The queue footer is inflated separately and attached to the history list in
		// initListView; it stays hidden until the queue applies and invite hides it again.
		yst_view_queue = LayoutInflater.from(this).inflate(ResUtils.getLayoutId(this, "yst_include_chatnew_item_text"), null);
		yst_view_queue.setVisibility(View.GONE);
		yst_txt_text = (TextView) yst_view_queue.findViewById(getId("yst_txt_text"));
		yst_txt_msg = (TextView) yst_view_queue.findViewById(getId("yst_txt_msg"));
		if (yst_txt_msg != null)
			yst_txt_msg.setOnClickListener(this);
		
		View yst_btn_back = findViewById(getId("yst_btn_back"));
		if (yst_btn_back != null)
			yst_btn_back.setOnClickListener(this);

		View yst_btn_setting = findViewById(getId("yst_btn_setting"));
		findViewById(getId("yst_iv_setting"));
		if (yst_btn_setting != null)
			yst_btn_setting.setOnClickListener(this);

		yst_btn_convert_user = (TextView) findViewById(getId("yst_btn_convert_user"));
		yst_btn_convert_user.setOnClickListener(this);
		View yst_page_error = findViewById(getId("yst_page_error"));
		if (yst_page_error != null)
			yst_page_error.setOnClickListener(this);
		netchk.init();
		yst_layout_send = findViewById(getId("yst_layout_send"));

		yk_btn_sound = findViewById(getId("yk_btn_sound"));
		yk_btn_sound.setOnClickListener(this);
		
		yst_btn_send = findViewById(getId("yst_btn_send"));
		yst_btn_send.setOnClickListener(this);
		// The send button stays hidden until the text watcher sees text; the "more" button takes
		// its place while the field is empty.
		yst_btn_send.setVisibility(View.GONE);
		
		yst_btn_send2 = findViewById(getId("yst_btn_send2"));
		yst_btn_send2.setOnClickListener(this);
		yst_chatnew_btn_more = findViewById(getId("yst_chatnew_btn_more"));
		yst_chatnew_btn_more.setOnClickListener(this);
		yst_chatnew_btn_more.setVisibility(View.VISIBLE);
		
		yk_iv_imgbq = (ImageView)findViewById(getId("yk_iv_imgbq"));	
		yk_btn_imgbq = findViewById(getId("yk_btn_imgbq"));
		yk_btn_imgbq.setOnClickListener(this);

		yst_ed_msg = (EditText) findViewById(getId("yst_ed_msg"));
		yst_ed_msg.setOnClickListener(this);
		yst_ed_msg.setOnTouchListener(this);
		
		yst_ed_msg2 = (EditText) findViewById(getId("yst_ed_msg2"));
		yst_ed_msg2.setOnClickListener(this);
		yst_ed_msg2.setOnTouchListener(this);

		yst_layout_imgpho_all = findViewById(getId("yst_layout_imgpho_all"));
		findViewById(getId("yst_layout_img")).setOnClickListener(this);
		findViewById(getId("yst_layout_pho")).setOnClickListener(this);
		findViewById(getId("yst_layout_pos")).setOnClickListener(this);
		findViewById(getId("yst_layout_sound")).setOnClickListener(this);
		
		yst_layout_audio = findViewById(getId("yst_layout_audio"));
		yk_btn_more_audio = findViewById(getId("yk_btn_more_audio"));
		yk_btn_more_audio.setOnClickListener(this);
		findViewById(getId("yk_btn_key_audio")).setOnClickListener(this);
		// Audio recordings are sent through the callback from sendMsgForAudioSoundCallback.
		soundPlay = new AudioSoundChat(this, sendMsgForAudioSoundCallback());
		
		yst_page_faq = findViewById(getId("yst_page_faq"));
		txt_faq_content_1 =   (TextView) findViewById(getId("txt_faq_content_1"));
		txt_faq_content_2 =   (TextView) findViewById(getId("txt_faq_content_2"));
		txt_faq_content_3 =   (TextView) findViewById(getId("txt_faq_content_3"));
		
		line_faq_content_1 = findViewById(getId("line_faq_content_1"));
		line_faq_content_2 = findViewById(getId("line_faq_content_2"));
		line_faq_content_3 = findViewById(getId("line_faq_content_3"));
		
		txt_faq_content_1.setOnClickListener(this);
		txt_faq_content_2.setOnClickListener(this);
		txt_faq_content_3.setOnClickListener(this);
		hideFaq();
		initFaqData();

		yst_layout_foot_emoj = findViewById(getId("yst_layout_foot_emoj"));
		
		// Chooses the robot or human input bar; it relies on setCustTitle above having set
		// yst_comm_title, which its queue branch resizes.
		setConvertStatus(0);
		yst_chat_container_pjview = findViewById(getId("yst_chat_container_robot_pjview"));
		View yst_robot_pj_end = findViewById(getId("yst_robot_pj_end"));
		View yst_robot_pj_cancel = findViewById(getId("yst_robot_pj_cancel"));
		View yst_robot_pj_yes = findViewById(getId("yst_robot_pj_yes"));
		View yst_robot_pj_no = findViewById(getId("yst_robot_pj_no"));
		yst_robot_pj_end.setOnClickListener(this);
		yst_robot_pj_cancel.setOnClickListener(this);
		yst_robot_pj_yes.setOnClickListener(this);
		yst_robot_pj_no.setOnClickListener(this);
		yst_chat_container_login = findViewById(getId("yst_chat_container_login")); 
		View yst_btn_login = findViewById(getId("yst_btn_login"));
		View yst_login_close = findViewById(getId("yst_login_close"));
		yst_login_close.setOnClickListener(this);
		yst_btn_login.setOnClickListener(this);
		// The login overlay appears only when ServiceUsersDao.m_is_login is "2".
		if("2".equals(ServiceUsersDao.m_is_login)){
			yst_chat_container_login.setVisibility(View.VISIBLE);
			yst_chat_container_login.setClickable(true);
			yst_chat_container_login.setOnClickListener(this);
		}else{
			yst_chat_container_login.setVisibility(View.GONE);
		}
		yst_chat_container_endsession =findViewById(getId("yst_chat_container_endsession"));
		yst_chat_container_endsession.setVisibility(View.GONE);
		View yst_endsession_end = findViewById(getId("yst_endsession_end"));
		View yst_endsession_return = findViewById(getId("yst_endsession_return"));
		yst_endsession_check = findViewById(getId("yst_endsession_check"));
		
		yst_endsession_check.setOnClickListener(this);
		yst_endsession_end.setOnClickListener(this);
		yst_endsession_return.setOnClickListener(this);
		
		
		yst_chat_container_pfview = findViewById(getId("yst_chat_container_pfview"));
		yst_chat_container_pfview.setVisibility(View.GONE);
		View yst_btn_pf_start_1 = findViewById(getId("yst_pf_1"));
		View yst_btn_pf_start_2 = findViewById(getId("yst_pf_2"));
		View yst_btn_pf_start_3 = findViewById(getId("yst_pf_3"));
		View yst_btn_pf_start_4 = findViewById(getId("yst_pf_4"));
		View yst_btn_pf_start_5 = findViewById(getId("yst_pf_5"));

		yst_btn_pf_start_1.setOnClickListener(this);
		yst_btn_pf_start_2.setOnClickListener(this);
		yst_btn_pf_start_3.setOnClickListener(this);
		yst_btn_pf_start_4.setOnClickListener(this);
		yst_btn_pf_start_5.setOnClickListener(this);
		
		yst_chat_container_endsession.setOnTouchListener(touchListener);
		yst_chat_container_pfview.setOnTouchListener(touchListener);
		yst_chat_container_pjview.setOnTouchListener(touchListener);
		
		
		yst_chat_container_correlation = findViewById(getId("yst_chat_container_correlation"));
		yst_lv_correlation = (ListView) findViewById(getId("yst_lv_correlation"));
		yst_ed_msg.setOnKeyListener(onKeyListener);
		
		
	}
	private boolean showEndSession()
	{
		boolean isShow=false;
		if(yst_chat_container_endsession.getVisibility() != View.VISIBLE){
			if(isNotEmpty(m_chat_id) && yst_chat_container_pfview.getVisibility() != View.VISIBLE){
				yst_chat_container_endsession.setVisibility(View.VISIBLE);
				yst_chat_container_endsession.setClickable(true);
				yst_chat_container_endsession.setOnClickListener(this);
				isShow = true;
			} else if (yst_chat_container_pfview.getVisibility() == View.VISIBLE) {
				yst_chat_container_pfview.setVisibility(View.GONE);
			}
		}
		return isShow;
	}
	
	private boolean showRobotSession()
	{
		boolean isShow = false;
		if(yst_chat_container_endsession.getVisibility() != View.VISIBLE){
			if(mList.size() > 1 && yst_chat_container_pjview.getVisibility() != View.VISIBLE){
				yst_chat_container_endsession.setVisibility(View.VISIBLE);
				yst_chat_container_endsession.setClickable(true);
				yst_chat_container_endsession.setOnClickListener(this);
				isShow = true;
			} else if (yst_chat_container_pjview.getVisibility() == View.VISIBLE) {
				yst_chat_container_pjview.setVisibility(View.GONE);
			}
		}
		return isShow;
	}
	
	/**
	 * Shows the robot evaluation overlay whose yes, no and end buttons call robotEnd with "1", "0"
	 * and "2" and then finish.
	 */
	private void showPJView()
	{
		if(isShowKeyBoard()){
			hideKeyBoard();
		}
		yst_chat_container_endsession.setVisibility(View.GONE);
		
		yst_chat_container_pjview.setVisibility(View.VISIBLE);
		yst_chat_container_pjview.setClickable(true);
		yst_chat_container_pjview.setOnClickListener(this);
	}
	
	/**
	 * Shows the 1–5 rating overlay and resets end_mode to 2 so the rating is reported as a
	 * user-ended session.
	 */
	public void showPFView() {
		end_mode = 2;
		if(isShowKeyBoard()){
			hideKeyBoard();
		}
		yst_chat_container_endsession.setVisibility(View.GONE);
		
		yst_chat_container_pfview.setVisibility(View.VISIBLE);
		yst_chat_container_pfview.setClickable(true);
		yst_chat_container_pfview.setOnClickListener(this);
	}
	
	/**
	 * Rating used by the plain submit button when no score button was pressed.
	 */
	private int m_pf_level = 4;
	private void submitPF(int pflevel) {
		m_pf_level = pflevel;
		updateOnEnd(pflevel + "");
	}
	private void submitPF() {
		updateOnEnd(m_pf_level + "");
	}
	
	private void hideLogin(){
		yst_chat_container_login.setVisibility(View.GONE);
	}
	/**
	 * Two-step login: the account and password go to the KCXP login, then every field it returns
	 * is copied into the ZPF login DAO, whose result closes the overlay; the loading dialog is
	 * hidden on either failure or after the second step.
	 */
	private void doLogin(){
		EditText yst_login_user = (EditText) findViewById(getId("yst_login_user"));
		EditText yst_login_pwd = (EditText) findViewById(getId("yst_login_pwd"));
		String user=yst_login_user.getText().toString();
		String pwd=yst_login_pwd.getText().toString();
		if(isEmpty(user)){
			showMsg("请输入资金账号");
		}else if(isEmpty(pwd)){
			showMsg("请输入密码");
		}else{
			showDailog("请稍后");
			final Chat_KCXPLoginDao vChat_KCXPLoginDao = new Chat_KCXPLoginDao(this);
			final ActivityChat chat = this;
			vChat_KCXPLoginDao.postData(user, pwd,new Yst_BaseDao.IDaoCallback() {
				@Override
				public void exec(boolean isSucess, Object obj) {
					if(!isSucess){
						hideDailog();
						showMsg("登陆失败!");
					}else{
						Chat_ZPFLoginDao vChat_ZPFLoginDao=new Chat_ZPFLoginDao(chat);
						vChat_ZPFLoginDao.guestid = vChat_KCXPLoginDao.guestid;
						vChat_ZPFLoginDao.custid = vChat_KCXPLoginDao.custid;
						vChat_ZPFLoginDao.custprop = vChat_KCXPLoginDao.custprop;
						vChat_ZPFLoginDao.market = vChat_KCXPLoginDao.market;
						vChat_ZPFLoginDao.secuid = vChat_KCXPLoginDao.secuid;
						vChat_ZPFLoginDao.name = vChat_KCXPLoginDao.name;
						vChat_ZPFLoginDao.fundid = vChat_KCXPLoginDao.fundid;
						vChat_ZPFLoginDao.custname = vChat_KCXPLoginDao.custname;
						vChat_ZPFLoginDao.orgid = vChat_KCXPLoginDao.orgid;
						vChat_ZPFLoginDao.singleflag = vChat_KCXPLoginDao.singleflag;
						vChat_ZPFLoginDao.checkpwdflag = vChat_KCXPLoginDao.checkpwdflag;
						vChat_ZPFLoginDao.lastlogindate = vChat_KCXPLoginDao.lastlogindate;
						vChat_ZPFLoginDao.lastlogintime = vChat_KCXPLoginDao.lastlogintime;
						vChat_ZPFLoginDao.lastloginip = vChat_KCXPLoginDao.lastloginip;
						vChat_ZPFLoginDao.lastloginmac = vChat_KCXPLoginDao.lastloginmac;
						doLogin(vChat_ZPFLoginDao);
					}
				}
			});
		}
	}
	protected void doLogin(Chat_ZPFLoginDao vChat_ZPFLoginDao) {
		vChat_ZPFLoginDao.postData(new Yst_BaseDao.IDaoCallback() {
			
			@Override
			public void exec(boolean isSucess, Object obj) {
				hideDailog();
				if(!isSucess){
					showMsg("登陆失败!");
				}else{
					yst_chat_container_login.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Static, so it is shared by every instance and survives the activity; initCreate,
	 * setConvertStatus, showChatByService and invite reassign it.
	 */
	public  static   boolean mRobotModel = false;
	
	
	/**
	 * rst == 1 forces human mode; otherwise robot mode shows the second input bar and hides the
	 * settings icon, human mode shows the first bar, and ONLYROBOT with type "q" additionally
	 * switches to the queue title and leave-message button.
	 */
	private void setConvertStatus(int rst){
		View yst_btn_setting = findViewById(getId("yst_btn_setting"));
		View yst_iv_setting = findViewById(getId("yst_iv_setting"));
		
		yst_btn_convert_user = (TextView) findViewById(getId("yst_btn_convert_user"));
		View yst_layout_send1 = findViewById(getId("yst_layout_send1"));
		View yst_layout_send2 = findViewById(getId("yst_layout_send2"));
		if(rst!=1 && mRobotModel){
			yst_layout_send1.setVisibility(View.GONE);
			yst_layout_send2.setVisibility(View.VISIBLE);
			if(Chat_GetScheduleModeDao.ONLYROBOT.equals(Chat_GetScheduleModeDao.showFirst)){
				yst_btn_convert_user.setVisibility(View.GONE);
			}else{
				yst_btn_convert_user.setVisibility(View.VISIBLE);
			}
			yst_btn_setting.setVisibility(View.GONE);
			yst_iv_setting.setVisibility(View.GONE);
		}else{
			mRobotModel = false;
			yst_layout_send2.setVisibility(View.GONE);
			yst_layout_send1.setVisibility(View.VISIBLE);
			yst_btn_convert_user.setVisibility(View.GONE);
			yst_btn_setting.setVisibility(View.VISIBLE);
			yst_iv_setting.setVisibility(View.VISIBLE);
		}
		if(Chat_GetScheduleModeDao.ONLYROBOT.equals(Chat_GetScheduleModeDao.showFirst)&&"q".equals(Chat_GetScheduleModeDao.m_o_c_type)){		
			yst_btn_send2.setClickable(false);
			yst_btn_convert_user.setVisibility(View.VISIBLE);
			yst_btn_convert_user.setText("留言");
			yst_comm_title.setTextSize(14);
			setCustTitle("排队中，您在队伍中的第"+ ServiceUsersDao.m_queue_count +"位");
		}
	}
	/**
	 * Refreshes the yst_comm_title field on each call; other methods resize that field right after
	 * calling this.
	 */
	private void setCustTitle(String string) {
		yst_comm_title = (TextView)findViewById(getId("yst_comm_title"));
		if (yst_comm_title != null) {
			yst_comm_title.setText(string);
		}
		else {
			showMsg("yst_comm_title资源丢失!");
		}
	}
	private void initListView() {
		// Pulling down loads an older page unless the last pull returned no rows, in which case
		// the spinner is just stopped.
		swipeRefreshLayout = (SwipeRefreshLayout)this.findViewById(getId("swipeLayout"));
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_red_light,android.R.color.holo_green_light, android.R.color.holo_red_light);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.LARGE);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        	@Override
    		public void onRefresh() {
        		if (isEndRefresh)
        			swipeRefreshLayout.setRefreshing(false);
        		else
        			addNewData();
            }
    	});

		mListView = (ListView) findViewById(getId("yst_listView"));
		// The first page uses index 1 and the post-increment leaves mPageIndex at 2 for the first
		// pull-to-refresh.
		mList = dao_chat.getData(mToChatUserNo, getToUID(mSubject), mPageIndex++);
		
		for (ChatMsgBean chatMsgBean : mList) 
		{
			if (chatMsgBean.message.indexOf("{\"type\":\"endSession\"") > 0) 
			{
				mList.remove(chatMsgBean);
			}
		}
		
		// The footer is added before setAdapter, which older ListView versions require.
		mListView.addFooterView(yst_view_queue);
		mChatAdapter = new ChatAdapter(this, mList, callback_ada,mToChatUserImg,mRobotImg);
		mListView.setAdapter(mChatAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
				System.out.println(">>>>>setOnItemClickListener/pos="+pos+",arg3="+arg3);
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,int pos, long arg3) {
				System.out.println(">>>>>setOnItemLongClickListener/pos="+pos+",arg3="+arg3);
				return false;
			}
		});
		yst_lv_correlation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				yst_chat_container_correlation.setVisibility(View.GONE);
				
				// Picking a suggested question sends its original text as if typed.
				sendMsg(System.currentTimeMillis() + "", mRobotCorrelationDao.mData.get(position).getOrignal(), true);
			}
		});
		// The context menu handlers look up the long-pressed row but add no entries.
		registerForContextMenu(mListView);
		gotoBottom();
	}
	
	protected void addNewData() {
		// The handler is created on the main thread, so the page is merged into mList there; the
		// background thread only reads the page and waits one second before posting.
		final Handler vhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			    try{
			    	// An empty page ends paging for good; otherwise the rows are prepended with
			    	// auto-scroll off and the selection moved to the last new row, e.g. 20 older
			    	// rows give selection 19, so the user stays near the rows they were reading.
			    	if(mList_new.size()==0){
			    		isEndRefresh = true;
			    		swipeRefreshLayout.setRefreshing(false);
			    	}else{
			    		mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
						mList.addAll(0, mList_new);
						mChatAdapter.notifyDataSetChanged();
						int pos = mList_new.size();
						if(pos > 1){
							mListView.setSelection(pos-1);
						}
			    	}
			    } finally{
					swipeRefreshLayout.setRefreshing(false);
			    }
			}
		};
		
		new Thread(){
			@Override
			public void run() {
				mList_new = dao_chat.getData(mToChatUserNo, getToUID(mSubject), mPageIndex++);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				vhandler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * Adapter callbacks: file and text resends, opening the sender's profile, and robot-only hooks
	 * that show a received answer or send a question chosen inside a row.
	 */
	ChatAdapter.ICallback_chat callback_ada=new ChatAdapter.ICallback_chat(){

		@Override
		public void onSendFileMsg(ChatAdapter.AdaWrap wrap, View view,ChatMsgBean chatBean, int pos) {
			reSendFileMsg(view,chatBean,pos);
		}
		@Override
		public void showSettingInfo(ChatMsgBean bean) {
			showUserInfo(bean);
		}

		@Override
		public void reSend(String msgId,String msg,ChatMsgBean info) {
			reSendFileMsg(info);
		}

		@Override
		public void addNewRecMsg(String msg, String relationQuestion) {
			if(mRobotModel){
				saveMyRecMsg(msg, relationQuestion, true);
			}
		}

		@Override
		public void sendMsg(String msg) {
			if (mRobotModel) {
				sendMsgByRobot(System.currentTimeMillis() + "", msg, true);
			}
		}
	};

	int mPageIndex=1;
	private boolean isEndRefresh = false;
	private List<ServiceUserBean> chatUserList = new ArrayList<ServiceUserBean>();
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Both send buttons trigger the same resend of the row's message.
	 */
	protected void reSendFileMsg(View view, ChatMsgBean info, final int pos) {
		if(view.getId() == getId("yst_btn_send")){			
			reSendFileMsg(info);
		}else if(view.getId() == getId("yst_btn_send2")){
			reSendFileMsg(info);
		}
	}

	/**
	 * Shows one of four bottom panels; AUDIO toggles, returning to text entry with the keyboard
	 * when the audio panel is already visible, and every state ends by hiding the FAQ suggestions.
	 */
	private void setStatus(BarStatus flag) {
		mStatus = flag;
		if (flag == BarStatus.NET_ERR) {
			hideKeyBoard();
			yst_layout_send.setVisibility(View.GONE);
			yst_layout_imgpho_all.setVisibility(View.GONE);
			yst_layout_audio.setVisibility(View.GONE);
			yst_layout_foot_emoj.setVisibility(View.GONE);
		} else if (flag == BarStatus.SEND_STATUS) {
			yst_layout_send.setVisibility(View.VISIBLE);
			yst_layout_imgpho_all.setVisibility(View.GONE);
			yst_layout_audio.setVisibility(View.GONE);
			yst_layout_foot_emoj.setVisibility(View.GONE);
			gotoBottom();
		} else if (flag == BarStatus.IMG_PHO_STATUS) {
			hideKeyBoard();
			yst_layout_send.setVisibility(View.VISIBLE);
			yst_layout_imgpho_all.setVisibility(View.VISIBLE);
			yst_layout_audio.setVisibility(View.GONE);
			yst_layout_foot_emoj.setVisibility(View.GONE);
			gotoBottom();
		} else if (flag == BarStatus.EMOJI) {
			hideKeyBoard();
			yst_layout_send.setVisibility(View.VISIBLE);
			yst_layout_imgpho_all.setVisibility(View.GONE);
			yst_layout_audio.setVisibility(View.GONE);
			yst_layout_foot_emoj.setVisibility(View.VISIBLE);
			gotoBottom();
		} else {
			if(yst_layout_audio.getVisibility() == View.VISIBLE){
				showKeyBoard();
				yst_layout_send.setVisibility(View.VISIBLE);
				yst_layout_imgpho_all.setVisibility(View.VISIBLE);
				yst_layout_audio.setVisibility(View.GONE);
				yst_layout_foot_emoj.setVisibility(View.VISIBLE);
				gotoBottom();
			}else{
				hideKeyBoard();
				yst_layout_send.setVisibility(View.GONE);
				yst_layout_imgpho_all.setVisibility(View.GONE);
				yst_layout_audio.setVisibility(View.VISIBLE);
				yst_layout_foot_emoj.setVisibility(View.GONE);
				gotoBottom();
			}
		}
		hideFaq();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		debug("  keyCode=" + keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			debug("  form/back!");
			if (yst_layout_imgpho_all.getVisibility() == View.VISIBLE) {
				yst_layout_imgpho_all.setVisibility(View.GONE);
			}
			else if (yst_layout_foot_emoj.getVisibility() == View.VISIBLE) {
				yst_layout_foot_emoj.setVisibility(View.GONE);
			}
			else if (mRobotModel && mList.size() > 1) {
				showRobotSession();
			}
			else if(yst_chat_container_pfview.getVisibility() == View.VISIBLE){
				yst_chat_container_pfview.setVisibility(View.GONE);
			}
			else if(yst_chat_container_endsession.getVisibility() == View.VISIBLE){
				yst_chat_container_endsession.setVisibility(View.GONE);
			}
			else if(yst_chat_container_pjview.getVisibility() == View.VISIBLE){
				yst_chat_container_pjview.setVisibility(View.GONE);
			}
			else if (!mIsUploadFile) {
				if(! mRobotModel){
					// Human mode leaves immediately (posting an end without evaluation) when
					// nothing was exchanged; otherwise the end-session panel is offered.
					if (mMsgCnt > 0) {
						showEndSession();
					}
					else {
						updateOnEnd("0");
						finish();
					}
				}else if(mRobotModel){
					if(mList.size() > 1){
						showRobotSession();
					}else{
						finish();
					}
				}
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Tapping a text field brings the text bar back when the keyboard is up, or when a media,
		// emoji or audio panel was open, and hides the suggestion list.
		if(v.getId() == getId("yst_ed_msg") || v.getId() == getId("yst_ed_msg2")){
			if (isShowKeyBoard()) {
				setStatus(BarStatus.SEND_STATUS);
			}
			else {
				if (mStatus == BarStatus.IMG_PHO_STATUS || mStatus == BarStatus.EMOJI || mStatus == BarStatus.AUDIO)
					setStatus(BarStatus.SEND_STATUS);
			}
			
			yst_chat_container_correlation.setVisibility(View.GONE);
		}
		return false;
	}
	
	public void showChatByService(Context context,final GoodsUtils.ChatActivityListener listener) {
		// Loads the service users, and without any online user opens the leave-message screen;
		// otherwise it waits 2 seconds behind a loading dialog, picks a random online user,
		// appends the "service joined" row, switches to human mode and re-runs initCreate(false).
		final Context mContext = context;
		final ServiceUsersDao dao_servers = new ServiceUsersDao(context);
		dao_servers.loadData(new Yst_BaseDao.IDaoCallback() {
			@Override
			public void exec(boolean isSucess, Object obj) {
				if(isSucess){
					// chatUserList is not cleared, so repeated calls keep adding to it and the
					// invite path's added bean stays among the candidates.
					chatUserList.addAll(dao_servers.getData(0));
					if(chatUserList.size() == 0){
						ToastUtils.show(mContext,mContext.getResources().getString(ResUtils.getStringId(mContext, "yst_noonlineusers")));
						mContext.startActivity(new Intent(context,ActivityAddWorks.class));
					}
					else if(!existsOnlineUsers(chatUserList)){
						mContext.startActivity(new Intent(context,ActivityAddWorks.class));
					}else {
						showLoading(mContext, "", 1);
						final List<ServiceUserBean> swap = new ArrayList<ServiceUserBean>();
						for (int i = 0; i < chatUserList.size(); i++) {
							if ("1".equals(chatUserList.get(i).online)) {
								swap.add(chatUserList.get(i));
							}
						}
						Handler handler=new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								hideLoading();
								Random random = new Random();
								int s = 0;
								// With 3 online users s is 0, 1 or 2; with one user the random
								// call is skipped and s stays 0.
								if (swap.size() > 1) {
									s = random.nextInt(swap.size());
								}

								mToChatUserNo = swap.get(s).openfireId;
								mToChatUserName = swap.get(s).name;
								mToChatUserImg = swap.get(s).userPhoto;
								mToChatUserTell = swap.get(s).tell;
								ChatMsgBean serviceMsg = new ChatMsgBean();
								serviceMsg._id = CHAT_CUSTOMER;
								serviceMsg.recUser = mToChatUserName;
								mList.add(serviceMsg);
								ActivityChat.mRobotModel = false;
								
								initCreate(false);
								yst_btn_convert_user.setClickable(true);
							}
						}, 2000);
					}
				}else{
					mContext.startActivity(new Intent(context,ActivityAddWorks.class));
				}
			}
		});
	}

	protected static boolean existsOnlineUsers(List<ServiceUserBean> chatUserList) {
		// True as soon as one bean has online "1"; an empty list gives false.
		boolean res = false;
		for (ServiceUserBean bean : chatUserList) {
			if("1".equals(bean.online)){
				res = true;
				break;
			}
		}
		return res;
	}
	/**
	 * One static dialog is shared by all instances; hideLoading drops it so the next showLoading
	 * creates a new one with the new context.
	 */
	private static RoundProgressDialog mRoundProgressDialog;
	public static void showLoading(Context ctx,String msg,int style){
		if(mRoundProgressDialog==null){	
			mRoundProgressDialog = RoundProgressDialog.getInstance(ctx, msg, false, null,style);
		}else{
			mRoundProgressDialog.setMessage(msg);
		}
		if (!mRoundProgressDialog.isShowing()) {
			mRoundProgressDialog.show();
		}
	}
	
	public static void hideLoading() {
		 if(mRoundProgressDialog != null && mRoundProgressDialog.isShowing()){
	            mRoundProgressDialog.cancel();
	            mRoundProgressDialog=null;
	      }
	}
	
	private void sendEndSessionMsg(int end_mode, String string) {
		// Sends {"type":"endSession","fromWhere":"appa","end_mode":"N"} plus "evaluate" when the
		// evaluation is not "0"; e.g. end_mode 3 and "0" give
		// {"type":"endSession","fromWhere":"appa","end_mode":"3"}, sent without adding a row.
		if (!string.equals("0")) {
			sendMsgTxt(System.currentTimeMillis() + "", "{\"type\":\"endSession\",\"fromWhere\":\"appa\",\"end_mode\":\"" + end_mode + "\",\"evaluate\":\"" +  string + "\"}",false);
		}
		else {
			sendMsgTxt(System.currentTimeMillis() + "", "{\"type\":\"endSession\",\"fromWhere\":\"appa\",\"end_mode\":\"" + end_mode + "\"}",false);
			Lg.error("endsession:{\"type\":\"endSession\",\"fromWhere\":\"appa\",\"end_mode\":\"" + end_mode + "\"}");
		}
	}

	/**
	 * Whole minutes since the last receipt, truncated by integer division: 299,000 ms gives 4,
	 * 300,000 ms gives 5.
	 */
	private long getLastTime() {
		if (lastMsgTime != 0) {
			return (System.currentTimeMillis() - lastMsgTime) / 1000 / 60;
		}
		return 0;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == getId("txt_faq_content_1")
				|| v.getId() == getId("txt_faq_content_2")
				|| v.getId() == getId("txt_faq_content_3"))
		{
			// FAQ entries have no click action
		}else if (v.getId() == getId("yst_txt_msg")) {
			// The queue footer's button either opens the leave-message screen or, with other text,
			// the rating overlay.
			if ("留言".equals(yst_txt_msg.getText().toString())) {
				startActivity(new Intent(this,ActivityAddWorks.class));
			}
			else {
				showPFView();
			}
		}
		else if(v.getId()==getId("yst_btn_convert_user")){
			// With type "q" the button either opens the leave-message screen or enters the queue;
			// otherwise it either opens leave-message or ends the robot session, resets the
			// schedule statics so the next initCreate takes the human branch, and hands over to
			// showChatByService.
			if(!NetUtils.getInstance(this).isNetworkConnected()){
				ToastUtils.show(this, "无网络连接");
			}else{
				try {
				if("q".equals(Chat_GetScheduleModeDao.m_o_c_type)){
					if(yst_btn_convert_user.getText().toString().equals("留言")){
						startActivity(new Intent(this,ActivityAddWorks.class));
					}
					else {
						yst_btn_convert_user.setText("留言");
						yst_comm_title.setTextSize(14);
						dao_servers.loadData(new Yst_BaseDao.IDaoCallback() {

							@Override
							public void exec(boolean isSucess, Object obj) {
								if (isSucess) {
									setCustTitle("排队中，您在队伍中的第"+ ServiceUsersDao.m_queue_count +"位");
									try {
										timer = new Timer(true);
										timer.schedule(task, 5000, 5000);
									} catch (Exception e) {
									}
								}
							}
						});
				        
					}
				}
				else{
					if(yst_btn_convert_user.getText().toString().equals("留言")){
						yst_btn_convert_user.setClickable(false);
						startActivity(new Intent(this,ActivityAddWorks.class));
					}
					else{
						mRobotSessionDao.robotSaveMsg("结束会话",Const.sta_userNo,"robot","1");
						mRobotSessionDao.robotEnd("2");
						Chat_GetScheduleModeDao.m_o_r_first = "-1";
						Chat_GetScheduleModeDao.m_o_r_mode = "-1" ;
						Chat_GetScheduleModeDao.m_is_login = "-1";
						Chat_GetScheduleModeDao.showFirst = "";
						
						showChatByService(this, null);
						// Disabled until onResume or showChatByService's completion re-enables it,
						// so a second tap cannot start another switch.
						yst_btn_convert_user.setClickable(false);
					}
				}
					
					
				} catch (Exception e) {
				}
			}
		}
		else if(v.getId() == getId("yst_btn_login")){
			doLogin();
		}else if(v.getId() == getId("yst_login_close")){
			hideLogin();
		}else if(v.getId() == getId("yst_endsession_check")){
			if (!mRobotModel)
				showPFView();
			else {
				showPJView();
			}
		}
		else if(v.getId() == getId("yst_endsession_end")){
			// Skips the end update when the inactivity timer already ended the session with mode
			// 3.
			if (!mRobotModel) {
				if (end_mode != 3)
					updateOnEnd("0");
			}
			else {
				mRobotSessionDao.robotEnd("2");
			}
			finish();
		}else if(v.getId() == getId("yst_endsession_return")){
			yst_chat_container_endsession.setVisibility(View.GONE);
		}else if(v.getId() == getId("yst_btn_pf_submit")){
			submitPF();
		}else if(v.getId() == getId("yst_pf_1")){
			submitPF(1);
		}else if(v.getId() == getId("yst_pf_2")){
			submitPF(2);
		}else if(v.getId() == getId("yst_pf_3")){
			submitPF(3);
		}else if(v.getId() == getId("yst_pf_4")){
			submitPF(4);
		}else if(v.getId() == getId("yst_pf_5")){
			submitPF(5);
		}
		else if(v.getId() == getId("yst_robot_pj_end")){
			
			mRobotSessionDao.robotEnd("2");
			finish();
		}else if(v.getId() == getId("yst_robot_pj_cancel")){
			yst_chat_container_pjview.setVisibility(View.GONE);
		}else if(v.getId() == getId("yst_robot_pj_yes")){
			mRobotSessionDao.robotEnd("1");
			finish();
		}else if(v.getId() == getId("yst_robot_pj_no")){
			mRobotSessionDao.robotEnd("0");
			finish();
		}else if (v != null && v.getTag() != null) {
			debug(v.getTag().toString());
			String stxt = "[" + getChiEmoji(v.getTag().toString()) + "]";
			yst_ed_msg.append(stxt);
			
			yst_ed_msg.setText(FaceImageUtils.getImageFromSDCARD(this, yst_ed_msg.getText().toString()));
			int ind = yst_ed_msg.getText().toString().length();
			yst_ed_msg.setSelection(ind);
		} else if (v.getId() == getId("yst_btn_back")) {
			if (isShowKeyBoard()) {
				hideKeyBoard();
			}
			// In human mode with messages, showEndSession runs; only if the panel cannot open
			// (e.g. no m_chat_id yet) does the session end at once, and with no messages it ends
			// at once too.
			if (!mIsUploadFile && (mRobotModel || mMsgCnt <= 0 || !showEndSession())) {
				
				if( mRobotModel ){
					if(mList.size() > 1){
						showRobotSession();
					}else{
						finish();
					}
				}else{
					updateOnEnd("0");
					finish();
				}
			}
		} else if (v.getId() == getId("yst_btn_setting")) {
			showUserInfo();
		} else if (v.getId() == getId("yst_btn_tel")) {
			click_call();
		} else if (v.getId() == getId("yst_page_error")) {
			netchk.connectAgain();
		} else if (v.getId() == getId("yk_btn_sound")) {
			setStatus(BarStatus.AUDIO);
		} else if (v.getId() == getId("yst_btn_send")|| v.getId() == getId("yst_btn_send2")) {
			// Sending requires a network connection; otherwise a toast is shown and the text stays
			// in the field.
			if(!NetUtils.getInstance(this).isNetworkConnected()){
				ToastUtils.show(this, "无网络连接");
			}else{
				click_send(v);
			}
		}else if (v.getId() == getId("yst_chatnew_btn_more")) {
			// The "more" button toggles the media panel, returning to the keyboard on a second
			// tap.
			if(mStatus == BarStatus.IMG_PHO_STATUS){
				setStatus(BarStatus.SEND_STATUS);
				showKeyBoard();		
			}else{
				setStatus(BarStatus.IMG_PHO_STATUS);
			}
		}else if (v.getId() == getId("yk_btn_imgbq")) {
			// The emoji button toggles between the emoji panel and the keyboard and swaps its icon
			// to match.
			if(mStatus == BarStatus.EMOJI){
				setStatus(BarStatus.SEND_STATUS);					
				showKeyBoard();	
				yk_iv_imgbq.setImageResource(ResUtils.getDrawableId(this,"yst_chatnew_iv_imgbq"));
				yst_ed_msg.setFocusable(true);
				yst_ed_msg.setFocusableInTouchMode(true);
				yst_ed_msg.requestFocus();
			}else{
				yk_iv_imgbq.setImageResource(ResUtils.getDrawableId(this,"yst_chatnew_iv_boardkey"));
				setStatus(BarStatus.EMOJI);
			}
		}
		else if(v.getId()==getId("yst_ed_msg")){
			if (isShowKeyBoard()) {
				setStatus(BarStatus.SEND_STATUS);
			}
			else {
				if (mStatus == BarStatus.IMG_PHO_STATUS || mStatus == BarStatus.EMOJI || mStatus == BarStatus.AUDIO)
					setStatus(BarStatus.SEND_STATUS);
			}
		}else if (v.getId() == getId("yst_layout_img")) {
			click_sel_img(v);
		} else if (v.getId() == getId("yst_layout_pho")) {
			click_take_pho(v);
		} else if (v.getId() == getId("yst_layout_pos")) {
			click_send_pos(v);
		} else if (v.getId() == getId("yst_layout_sound")) {
			click_video();
		} else if (v.getId() == getId("yk_btn_more_audio")) {
			setStatus(BarStatus.IMG_PHO_STATUS);
		} else if (v.getId() == getId("yk_btn_key_audio")) {
			setStatus(BarStatus.SEND_STATUS);
			showKeyBoard();
		} else if (v.getId() == getId("yst_keyboard_del")
				|| v.getId() == getId("yst_keyboard_del_01")
				|| v.getId() == getId("yst_keyboard_del_02")
				|| v.getId() == getId("yst_keyboard_del_03")
				|| v.getId() == getId("yst_keyboard_del_04")) {
			doDeleteInput();
		} 
	}
	
	/**
	 * Maps an "emoji_N" tag to its text name; N outside 1–133, or a suffix that is not a number
	 * (index stays 0), falls to default and returns the tag unchanged, as does a tag without the
	 * prefix.
	 */
	public String getChiEmoji(String code) {
		String res = code;
		int index = 0;
		if (code.startsWith("emoji_")) {
			try {
				index = Integer.valueOf(code.substring("emoji_".length()));
			} catch (Exception e) {
				Lg.error(e);
			}
			 
			switch (index) {
			case  1:res="哈哈";break;
			case  2:res="微笑";break;
			case  3:res="开心";break;
			case  4:res="嘻嘻";break;
			case  5:res="眨眼";break;
			case  6:res="色";break;
			case  7:res="飞吻";break;
			case  8:res="亲亲";break;
			case  9:res="调皮";break;
			case 10:res="吐舌";break;
			case 11:res="尴尬";break;
			case 12:res="嘿嘿";break;
			case 13:res="思考";break;
			case 14:res="害羞";break;
			case 15:res="生气";break;
			case 16:res="愁";break;
			case 17:res="纠结";break;
			case 18:res="伤心";break;
			case 19:res="笑哭";break;
			case 20:res="流泪";break;
			case 21:res="感冒";break;
			case 22:res="尴尬汗";break;
			case 23:res="恶寒";break;
			case 24:res="汗";break;
			case 25:res="惊";break;
			case 26:res="惊呆";break;
			case 27:res="生气了";break;
			case 28:res="怒";break;
			case 29:res="抓狂";break;
			case 30:res="好吃";break;
			case 31:res="病了";break;
			case 32:res="XXD";break;
			case 33:res="恶魔";break;
			case 34:res="奸笑";break;
			
			case 35:res="宝宝";break;
			case 36:res="女人";break;
			case 37:res="天使";break;
			case 38:res="外星人";break;
			case 39:res="便便";break;
			case 40:res="星星";break;
			case 41:res="睡觉";break;
			case 42:res="嘴唇";break;
			case 43:res="强";break;
			case 44:res="弱";break;
			case 45:res="OK";break;
			case 46:res="耶";break;
			case 47:res="拜托";break;
			case 48:res="鼓掌";break;
			case 49:res="肌肉";break;
			case 50:res="跳舞";break;
			case 51:res="夫妇";break;
			case 52:res="女士帽";break;
			case 53:res="高跟鞋";break;
			case 54:res="长靴";break;
			case 55:res="衬衫";break;
			case 56:res="裙子";break;
			case 57:res="比基尼";break;
			case 58:res="手提包";break;
			case 59:res="丝带";break;
			case 60:res="雨伞";break;
			case 61:res="口红";break;
			case 62:res="心";break;
			case 63:res="心碎";break;
			case 64:res="戒指";break;
			case 65:res="钻石";break;
			case 66:res="脚印";break;
			case 67:res="猪";break;
			case 68:res="章鱼";break;
			case 69:res="鲸鱼";break;
			case 70:res="樱花";break;
			case 71:res="郁金香";break;
			case 72:res="好运";break;
			case 73:res="玫瑰";break;
			case 74:res="向日葵";break;
			case 75:res="叶子";break;
			case 76:res="棕榈树";break;
			case 77:res="月亮";break;
			case 78:res="太阳";break;
			case 79:res="云";break;
			case 80:res="闪电";break;
			case 81:res="下雨";break;
			case 82:res="龙卷风";break;
			case 83:res="南瓜";break;
			case 84:res="幽灵";break;
			case 85:res="圣诞老人";break;
			case 86:res="礼物";break;
			case 87:res="派对";break;
			case 88:res="气球";break;
			case 89:res="相机";break;
			case 90:res="手机";break;
			case 91:res="铃铛";break;
			case 92:res="钥匙";break;
			case 93:res="灯泡";break;
			case 94:res="洗澡";break;
			case 95:res="吃药";break;
			case 96:res="打针";break;
			case 97:res="钱";break;
			case 98:res="书本";break;
			case 99:res="调色板";break;
			case 100:res="麦克风";break;
			case 101:res="音乐";break;
			case 102:res="麻将";break;
			case 103:res="足球";break;
			case 104:res="滑雪";break;
			case 105:res="游泳";break;
			case 106:res="咖啡";break;
			case 107:res="奶瓶";break;
			case 108:res="干杯";break;
			case 109:res="刀叉";break;
			case 110:res="汉堡";break;
			case 111:res="煎蛋";break;
			case 112:res="生日";break;
			case 113:res="巧克力";break;
			case 114:res="棒棒糖";break;
			case 115:res="苹果";break;
			case 116:res="西瓜";break;
			case 117:res="草莓";break;
			case 118:res="医院";break;
			case 119:res="爱情旅馆";break;
			case 120:res="火箭";break;
			case 121:res="飞机";break;
			case 122:res="高铁";break;
			case 123:res="公共汽车";break;
			case 124:res="汽车";break;
			case 125:res="警车";break;
			case 126:res="救护车";break;
			case 127:res="自行车";break;
			case 128:res="婴儿";break;
			case 129:res="十八禁";break;
			case 130:res="红叉";break;
			case 131:res="红圈";break;
			case 132:res="三点钟";break;
			case 133:res="中国国旗";break;
			default:
				break;
			}


		}
		return res;
	}
	/**
	 * Resolves a view id from its resource name through the application context; every view lookup
	 * in this class goes through it.
	 */
	private int getId(String name) {
		return ResUtils.getId(getApplicationContext(), name);
	}
	/**
	 * Opens the peer's profile with its id, MD5 uid, name, photo, phone and a service-user flag of
	 * "1" or "0"; nothing opens in robot mode.
	 */
	private void showUserInfo() {
		if(! mRobotModel){
			Intent intent = new Intent(this, ActivityUserInfo.class);
			intent.putExtra(CONST_NO, mToChatUserNo);
			intent.putExtra("mToMD5UID", mToMD5UID);
			intent.putExtra(CONST_NAME, mToChatUserName);
			intent.putExtra("userPhoto", mToChatUserImg);
			intent.putExtra(CONST_TELL, mToChatUserTell);
			if (mIsServiceUsers)
				intent.putExtra("isServiceUsers", "1");
			else {
				intent.putExtra("isServiceUsers", "0");
			}
			startActivity(intent);
		}
	}

	/**
	 * Opens the profile of the sender recorded in a chat row, passing only its id, the peer MD5
	 * uid and the service-user flag.
	 */
	private void showUserInfo(ChatMsgBean info) {
		if(! mRobotModel){
			Intent intent = new Intent(this, ActivityUserInfo.class);
			intent.putExtra(CONST_NO, info.sendUser);
			intent.putExtra("mToMD5UID", mToMD5UID);
			if (mIsServiceUsers)
				intent.putExtra("isServiceUsers", "1");
			else {
				intent.putExtra("isServiceUsers", "0");
			}
			startActivity(intent);
		}
	}

	private void click_call() {
		// An empty phone number shows a toast instead of opening the call dialog.
		if(TextUtils.isEmpty(mToChatUserTell)){
			ToastUtils.show(this, "号码不能为空");
		}else {
			
			this.startActivity(new Intent(this,CallPhoneDialog.class).putExtra("mobile",mToChatUserTell));
		}
	}

	private void doDeleteInput() {
		clearLastInput();
	}

	/**
	 * Deletes the character before the cursor, or a whole bracketed emoji name; e.g. "hi[微笑]" with
	 * the cursor at the end (6) gives str "笑]", the last "[" is at 2, and characters 2–6 go,
	 * leaving "hi"; a cursor below 2 clears the field.
	 */
	protected void clearLastInput() {
		if (yst_ed_msg.getText().toString().length() == 0) {
		} else if (yst_ed_msg.getText().toString().length() == 1) {
			yst_ed_msg.setText("");
		} else {
			int index = yst_ed_msg.getSelectionStart();
			if (index < 2) {
				yst_ed_msg.setText("");
			} else {
				Editable editable = yst_ed_msg.getText();
				String str = yst_ed_msg.getText().toString()
						.substring(index - 2);
				String str_pre = yst_ed_msg.getText().toString()
						.substring(0, index);
				if (isEmoji(str)) {
					int start = str_pre.lastIndexOf("[");
					if (start == -1)
						start = 0;
					editable.delete(start, index);
				} else {
					editable.delete(index - 1, index);
				}
			}
		}
	}

	private boolean isEmoji(String str) {
		return str.endsWith("]");
	}

	private void click_video() {
		mImgPho.takeVideo();
	}

	private void click_sel_img(View v) {
		mImgPho.selectImage();
	}

	private void click_take_pho(View v) {
		mImgPho.takePhoto();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results reach ImagePhotoChat; a failure while handling the picked or
		// captured media shows a toast.
		if (resultCode == RESULT_OK && mImgPho != null) {
			try {
				mImgPho.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				Lg.error(e);
				showMsg("哎呀,相机出现异常了,需要重新启动你的手机才行!");
			}
		}
	}
	
	private void click_send_pos(View v) {
		// Location comes from a listener the host app sets on BaseApi; on success the coordinates
		// are sent as text, e.g. 31.2 and 121.5 become "{lat:31.2,lng:121.5}".
		if(BaseApi.instance.getListenerLocal() == null){
			showMsg("获取位置失败,请定义好api定位方法[setListenerLocal]。");
		}else{
			dailog.showDailogLoading("正在获取您的位置,请稍后...");
			BaseApi.instance.getListenerLocal().onExec(new BaseApi.LocalListener(){

				@Override
				public void onExec(BaseApi.LocalListener l) {
				}

				@Override
				public void onSucess(double lat, double lng, String addr) {
					dailog.hideDailogLoading();
					debug(addr);
					sendPos(lat+"",lng+"");
				}
			});
		}
	}
	
	protected void sendPos(String lat, String lng) {
		sendMsg(System.currentTimeMillis() + "", String.format("{lat:%s,lng:%s}", lat,lng), true);
	}
	
	/**
	 * Robot mode reads the second text field; up to 500 characters are sent and 501 or more are
	 * refused with a toast, and both fields are cleared after sending.
	 */
	private void click_send(View v) {
		String msg = yst_ed_msg.getText().toString();
		if(mRobotModel){
			msg = yst_ed_msg2.getText().toString();
		}
		if (isNotEmpty(msg)) {
			if(msg.length() > 500){
				ToastUtils.show(this, "字数超过500，请删减后再发");
			}else{
				sendMsg(System.currentTimeMillis() + "", msg, true);
				yst_ed_msg.setText("");
				yst_ed_msg2.setText("");
			}
		} else {
			ToastUtils.show(this, "请输入发送内容");
		}
	}
	
	/**
	 * Human mode needs a peer id; robot mode always shows the row, ignoring addItem.
	 */
	private void sendMsg(String msgId, String msg,boolean addItem) {
		if(!mRobotModel){
			if(isEmpty(mToChatUserNo)){
				showMsg("出现异常错误,发送对象丢失!");
			}else{
				sendMsgTxt(msgId, msg,addItem);
			}
		}else{
			sendMsgByRobot(msgId, msg,true);
		}
	}

	/**
	 * Shows a pending row, logs the question to the robot session and asks the robot; the callback
	 * stores it as sent and clears the pending flag whether or not the request succeeded, and only
	 * a successful answer is shown as a reply.
	 */
	private void sendMsgByRobot(String msgId, String msg,boolean isShow) {
		if(!NetUtils.getInstance(this).isNetworkConnected()){
			ToastUtils.show(this, "无网络连接");
		}else{
			if(mRobotModel){
				
				if(isShow){
					addSendMsg(msgId, mToChatUserNo, msg, 1, 0, 0, 1);
				}
				
				mRobotSessionDao.robotSaveMsg(msg,Const.sta_userNo,"robot","0");
				
				mChat_RobotAskDao.postData(msg, Const.sta_userNo, new Yst_BaseDao.IDaoCallback() {
					
					@Override
					public void exec(boolean isSucess, Object obj) {
						dao_chat.insertSendMsg(Const.sta_userNo, mToChatUserNo, msg, msgId, true,mSubject);
						boolean res = updateBackMsg(msgId);
						if (res) {
							mChatAdapter.notifyDataSetChanged();
						}else{
							error("消息id不存在呢:"+msgId);
						}
						
						if(isSucess && mRobotModel ){
							saveMyRecMsg(mChat_RobotAskDao.ret_data,mChat_RobotAskDao.relationQuestion,true);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Shows a received row when online and msg is non-empty; ids start with "robot_" in robot mode
	 * and "autoRec_" otherwise, flag false (the inactivity warning) keeps it out of the database,
	 * and robot answers containing "multiple-list" are logged under a fixed summary text.
	 */
	private void saveMyRecMsg(String msg,String relationQuestion, boolean flag) {
		if(! NetUtils.getInstance(this).isNetworkConnected()){
			return;
		}else{
			if(StringUtils.isEmpty(msg)){
				return;
			}
			String msgId = "autoRec_"+System.currentTimeMillis();
			if (mRobotModel){
				msgId = "robot_"+System.currentTimeMillis();
				if(msg.contains("multiple-list")){
					mRobotSessionDao.robotSaveMsg("查询结果","robot",Const.sta_userNo, "0");
				}else{
					mRobotSessionDao.robotSaveMsg(msg,"robot",Const.sta_userNo, "0");
				}
			}
			if (flag) {
				dao_chat.insertRecMsg(mToChatUserNo, Const.sta_userNo, msg, msgId, "", "");
			}
			addRecMsg(mToChatUserNo, msgId , msg, null,relationQuestion);
			
			initOnlineStatus("1");
			dao_servers.clearMsgNum(mToChatUserNo);
			ListenerManager.getInstance().notiChg_MsgChg(mToChatUserNo,getToUID(mSubject), "","0");
		}
	}
	
	final Chat_RobotAskDao mChat_RobotAskDao = Chat_RobotAskDao.getIntance(this);
	/**
	 * Seconds sendAndWaitBack waits for a receipt, i.e. 8000 ms before a reconnect may happen.
	 */
	final int mMinWaitSecond = 8;
	/**
	 * MsgSend reports three stages: onBeforeSend adds the pending row (with the audio length when
	 * the body is audio), onSucess clears the inputs, counts and stores the message as sent, and
	 * onFailed stores it as failed and replaces the row with a failed one; with addItem false none
	 * of this touches rows or storage.
	 */
	private void sendMsgTxt(String msgId, String msg,final boolean addItem) {
		
		
		if (!YoukeApi.getInstance(this).isConnect()) {
			Lg.error("isconnect:连接失败");
		}
		msgSend.sendMsg(msgId, msg, mToChatUserNo, mSubject, new BaseApi.SendMessageListener() {
			
			@Override
			public void onSucess(String msgId, String toUser, String msgBody) {
				yst_ed_msg.setText("");
				yst_ed_msg2.setText("");
				
				if (addItem){
					mMsgCnt ++;
					dao_chat.insertSendMsg(Const.sta_userNo, toUser, msg, msgId, true,mSubject);
				}
			}
			
			@Override
			public void onFailed(String msgId, String toUser, String msgBody,String errMsg) {
				error("发送失败/onFailed>>>"+errMsg);
				
				if (addItem){
					dao_chat.insertSendMsg(Const.sta_userNo, mToChatUserNo, msg, msgId, false,mSubject);
					addSendMsg(msgId, toUser, msgBody, 0,0,0,0);
				}
			}
			
			@Override
			public void onBeforeSend(String msgId, String toUser, String msgBody) {
				if(addItem){
					if (ChatProtocol.isAudioFile(msg)) {
						String soundTime = ChatProtocol.getAudioTimes(msg);
						// An empty or "0" audio length is passed as 0 instead of being parsed.
						if(soundTime!=null&&soundTime.length()>0&&!"0".equals(soundTime)){
							addSendMsg(msgId, toUser, msgBody, 1,0, Integer.valueOf(soundTime), 1);
						}else{
							addSendMsg(msgId, toUser, msgBody, 1,0, 0, 1);
						}
					}else{
						addSendMsg(msgId, toUser, msgBody, 1, 0, 0, 1);
					}			
				}
			}
		}, sessionId);
		sendAndWaitBack();
	}
	
	/**
	 * Failed (sendOK 0) image and video rows are re-uploaded from the local copy named after their
	 * URL, failed audio goes through AudioSoundChat, and anything else, including media rows not
	 * marked failed, is resent as text.
	 */
	private void reSendFileMsg(ChatMsgBean info ) {
		final String msg = info.message;
		if (ChatProtocol.isImgFile(msg) && info.sendOK == 0) {
			String url = ChatProtocol.getImgFile(msg);
			String fileName = FileUtils.getLocalFileName(this, url);
			File file = new File(fileName);
			reSendFile(file, info);
		} else if (ChatProtocol.isVideoFile(msg) && info.sendOK == 0) {
			String url = ChatProtocol.getVideoFile(msg);
			String fileName = FileUtils.getLocalFileName(this, url);
			File file = new File(fileName);
			reSendFile(file, info);
		} else if (ChatProtocol.isAudioFile(msg) && info.sendOK == 0) {
			String url = ChatProtocol.getAudioFile(msg);
			String fileName = FileUtils.getLocalFileName(this, url);
			File file = new File(fileName);
			reSendAudioFile(file, info);
		} else {
			reSendFailedMsg(info.msgId,msg,info);
		}
	}

	private void reSendFile(File file, ChatMsgBean info) {
		// The row is marked in progress before the upload starts; the callback keeps the original
		// msgId so the same row and stored message are updated.
		info.isDoing = 1;
		info.sendOK = 1;
		ImagePhotoChat vSendFile = new ImagePhotoChat(this, reSendMsgForImagePhoto(info.msgId));
		vSendFile.uploadFileToServer(file);
		mChatAdapter.notifyDataSetChanged();
	}

	private void reSendAudioFile(File file, ChatMsgBean info) {
		info.isDoing = 1;
		info.sendOK = 1;
		String soundTime = ChatProtocol.getAudioTimes(info.message);
		// An empty length becomes "1", and a length that will not parse keeps the default of 1
		// second.
		if(soundTime==null||soundTime.length()==0){
			soundTime="1";
		}
		int itimes = 1;
		try {
			itimes=Integer.valueOf(soundTime);
		} catch (Exception e) {
			error(e);
		}
		
		AudioSoundChat audioFile = new AudioSoundChat(this, reSendMsgForAudioSoundCallback(info.msgId));
		audioFile.sendFileToServer(file.getAbsolutePath(), itimes);
		mChatAdapter.notifyDataSetChanged();
	}

	protected void reSendFailedMsg(String msgId, final String msg,ChatMsgBean info) {
		// Resends with addItem false, so the existing row is reused and marked in progress instead
		// of a new row being added.
		info.sendOK = 1;
		info.isDoing = 1;
		sendMsg(msgId,msg,false);
		mChatAdapter.notifyDataSetChanged();
	}
	
	private Handler getHandler() {
		// Created on first use on the calling thread; callers here run on the main thread, so the
		// delayed checks run there too.
		if (mHandler == null) {
			mHandler = new Handler();
		}
		return mHandler;
	}

	// reconnect if no receipt arrived within mMinWaitSecond seconds
	protected void sendAndWaitBack() {
		// Each send raises the counter and schedules its own check; the flag is cleared by
		// updateBackMsg on any matched receipt, so e.g. sends at 0 s and 3 s followed by a receipt
		// at 5 s lead to no reconnect at 8 s or 11 s.
		mNeedRefresh = true;
		mRefreshMsgCount++;
		getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(mNeedRefresh && mRefreshMsgCount > 0){
					Lg.error("___________________重新连接服务器>>>>>");
					reConnetServer();
				}
				mRefreshMsgCount--;
				debug("发送标记 mRefreshMsgCount:"+mRefreshMsgCount);
			}
		},mMinWaitSecond*1000);
	}

	/**
	 * Offline: rows in progress for over a second are marked failed; while logging in nothing is
	 * done; when logged in the connection is dropped and re-established, resending pending text on
	 * success and marking stuck rows failed on failure.
	 */
	protected void reConnetServer() {
		
		if (!NetUtils.getInstance(this).isNetworkConnected()) {
			
			Lg.error("reConnetServer:本地网络错误!");
			
			
			try {
				boolean res_1 = updateOverToFailed(1);
				if(res_1){
					mChatAdapter.notifyDataSetChanged();
				}
			} catch (ParseException e) {
				error(e);
			}

		} else if(XmppLogin.getInstance(this).isLogining()){
			Lg.info("reConnetServer:正在连接中。。。");
		} else if (XmppLogin.getInstance(this).hasLogin()) {
			Lg.info("reConnetServer:断开连接");
			XmppLogin.getInstance(this).disconnect();
			Lg.info("reConnetServer:自动登入中。。。。。。");

			XmppLogin.getInstance(this).autoLoginServer(new BaseApi.LoginListener() {

				@Override
				public void onSucess() {
					debug("___________重新发送正在发送的消息_____________");
					reSendFailedMsg();
					mChatAdapter.notifyDataSetChanged();
				}

				@Override
				public void onFailed(int status, String errMsg) {
					try {
						boolean res = updateOverToFailed(1);
						if(res){
							mChatAdapter.notifyDataSetChanged();
						}
					} catch (ParseException e) {
						error(e);
					}
				}
			});
		}
	}

	
	/**
	 * Set by sendAndWaitBack, cleared when a receipt matches a row; mRefreshMsgCount is the number
	 * of scheduled checks still to run.
	 */
	protected boolean mNeedRefresh = false;
	int mRefreshMsgCount = 0;



	/**
	 * Last typing text sent, so sendTempTxt skips repeats of the same text.
	 */
	String _lastSendTxt="";
	private BaseApi.MessageListener mMessageListener;
	
	/**
	 * After a reconnect, rows in progress or marked failed are sent again straight through
	 * XmppSendMsg with their own id and recipient; image and audio rows are skipped, and no
	 * listener is passed, so the row status is left to later receipts.
	 */
	protected void reSendFailedMsg() {
		for (ChatMsgBean bean : mList) {
			if (bean.isDoing == 1 || bean.sendOK == 0) {
				if (ChatProtocol.isImgFile(bean.message) || ChatProtocol.isAudioFile(bean.message)) {
					Lg.info("图片/语音不重发："+bean.message);
				}else{
					debug(">>>>重新发："+bean.message + "," + bean.msgId);
					XmppSendMsg.getInstance(this).sendMsg(bean.msgId, bean.recUser, bean.message, this.mSubject, null, sessionId);
				}
			}
		}
	}

	/**
	 * Marks the first row with this id as delivered in storage, clears its in-progress flag and
	 * the reconnect flag; false means the id is not in mList.
	 */
	protected boolean updateBackMsg(String msgId) {
		if (mList != null) {
			for (ChatMsgBean bean : mList) {
				if (msgId.equals(bean.msgId)) {
					updateSucessMsgToDb(bean.msgId);
					bean.isDoing = 0;
					mNeedRefresh = false;
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Rows still in progress whose modifyDate is older than now minus waiSec become failed in
	 * memory and storage; e.g. with 1 s, a row sent at 10:00:00 checked at 10:00:05 is compared
	 * with 10:00:04 and marked failed. Dates of 11 characters or fewer are not compared.
	 */
	protected boolean updateOverToFailed(int waiSec) throws ParseException {
		boolean res = false;
		for (ChatMsgBean bean : mList) {
			if (bean.isDoing == 1) { 
				String sendMsgDate = bean.modifyDate;
				String beforeSec = DateUtils.formatDateTime(DateUtils.addSecond(new Date(), waiSec*-1));
				if (sendMsgDate != null && sendMsgDate.length() > 11 && DateUtils.parseDateTime(sendMsgDate).getTime() < DateUtils.parseDateTime(beforeSec).getTime()) {
					bean.sendOK = 0;
					bean.isDoing = 0;
					bean.doPercent = 0;
					
					res = true;
					
					error(bean.msgId + "," + bean.message+"消息没收到回执，强制标记失败!");
					updateFailedToDb(bean.msgId);
				}
			}
		}
		return res;
	}

	protected void updateFailedToDb(String msgId) {
		dao_chat.updateErrorMsg(msgId);
	}

	protected void updateSucessMsgToDb(String msgId) {
		dao_chat.updateSucessMsgToDb(msgId);
	}

	private void setEditListener(EditText edt) {
		if(edt!=null){
			// Each text field gets its own watcher instance with its own re-entry flag.
			edt.addTextChangedListener(new TextWatcher_Enum());
		}
	}

	/**
	 * Human mode only and only when logged in: sends {"type":"inputState","value":msg} when the
	 * text differs from the last one sent, so typing "a" twice in a row sends it once.
	 */
	public void sendTempTxt(String msg) throws Exception {
		if(!mRobotModel){
			if (XmppLogin.getInstance(this).hasLogin()) {
				
				if (chat == null) {
					chat = new XmppChatListener(this, mToChatUserNo, null);
				}
				if (!msg.equals(_lastSendTxt)){
					JSONObject inputState = new JSONObject();
					inputState.put("type", "inputState");
					inputState.put("value", msg);
					chat.sendCallbackMsg(inputState.toString(), System.currentTimeMillis()+"", mSubject);
					if(!msg.equals(_lastSendTxt)){
						_lastSendTxt = msg;
					}
				}
			}
		}
	}

	private NetCheck.INetCallback getNetCallback() {
		return new NetCheck.INetCallback() {

			@Override
			public void onNetError() {
				// A network error turns the peer status offline; a successful login needs no
				// action here.
				initOnlineStatus("0");
			}

			@Override
			public void onLoginSucess() {
				
			}
			
		};
	}
	
	/**
	 * True when some row has this msgId; a row with a null msgId would throw.
	 */
	private boolean isExistMsg(String msgId) {
		boolean result = false;
		for (int i = 0; i < mList.size(); i++) {
			if(mList.get(i).msgId.equals(msgId)){
				result = true;
				break;
			}
		}
		return result;
	}

	
	
	/**
	 * The previous listener is removed first, so re-running initCreate leaves one listener
	 * registered; onDestroy removes the same one.
	 */
	private void regListener() {
		netchk.regListener();
		YoukeApi.getInstance(this).removeMessageListener(mMessageListener);
		YoukeApi.getInstance(this).addMessageListener(mMessageListener = new BaseApi.MessageListener() {
			 
			@Override
			public void onSingleChatMsg(String sendUser,String sendMD5Id,String msgId, 	String msgBody, String msgDate,String fullMsg) {
				// Messages are accepted when no peer MD5 uid is known or the sender's matches it;
				// hidden-protocol bodies are ignored, a "已收到" receipt goes back to "server" under
				// the same id, and only the current peer's messages become rows.
				if(isEmpty(mToMD5UID)||sendMD5Id.equals(mToMD5UID)){
					if(! isHideProtocol(msgBody,sendUser,msgId)){
						debug(sendUser + " 发来消息:" + msgBody + "," + msgId);
						try 
						{
							XmppChatListener chat = new XmppChatListener(ActivityChat.this, "server", null);
							String msg = "已收到";
							chat.sendCallbackMsg(msg, msgId, "");
						}
						catch (Exception e) { }
						if (sendUser.equals(mToChatUserNo)) {
							addRecMsg(sendUser, msgId, msgBody, msgDate,"");
							
							initOnlineStatus("1");
							dao_servers.clearMsgNum(mToChatUserNo);
							ListenerManager.getInstance().notiChg_MsgChg(mToChatUserNo,getToUID(mSubject), "","0");
							mMsgCnt ++;
							updateOnFirstMsg();
						}
						else {
							debug(sendUser + " <> " + mToChatUserNo);
						}
					}
				}
			}
			
			@Override
			public void onGroupChatMsg(String sendUser,String sendGroupID, String msgId, String msgBody, String msgDate,String fullMsg) {
				if (sendUser.equals(mToChatUserNo))
					debug(sendGroupID + " 群发来消息:" + msgBody);
			}

			@Override
			public void onFailed(String msgId, String fullMsg) {
				debug("错误消息:" + fullMsg);
			}
			
			@Override
			public void onOtherMsg(String type,String sendUser, String msgId, String msgBody, String msgDate,String fullMsg) {
				// Control messages are handled in order: transfer, endSession, invite, online and
				// offline markers, and everything else is treated as a possible delivery receipt.
				if (ChatProtocol.isTransfer(msgBody)) {
					yst_chat_container_correlation.setVisibility(View.GONE);
					transfer(msgBody);
				}
				else if (ChatProtocol.isEndSession(msgBody)) {
					if (!mRobotModel) {
						yst_chat_container_correlation.setVisibility(View.GONE);
						if(isShowKeyBoard()){
							hideKeyBoard();
						}
						setStatus(BarStatus.SEND_STATUS);
						ChatMsgBean endBean = new ChatMsgBean();
						endBean._id = CHAT_CUSTOMER_END;
						// Adds the "service ended" row unless it is already the last row, so
						// repeated endSession messages show one marker.
						if (mList.get(mList.size() - 1)._id != CHAT_CUSTOMER_END)
							mList.add(endBean);
						mChatAdapter.notifyDataSetChanged();
						end_mode = 1;
						
						yst_btn_send.setClickable(false);
						yst_ed_msg.setFocusable(false);
						yst_ed_msg.setHint("会话已结束");
						yk_btn_sound.setClickable(false);
						yk_btn_more_audio.setClickable(false);
						yst_chatnew_btn_more.setClickable(false);
						yk_btn_imgbq.setClickable(false);
						
						// a second end, or one after the inactivity end, finds the clock already stopped
						if (lastTask != null) {
							lastTask.cancel();
							lastTimer.cancel();
							lastTask = null;
							lastTimer = null;
						}
					}
				}
				else if (ChatProtocol.isInvite(msgBody)) {
					try {
						// The first invite stops the queue polling, hides the queue footer and the
						// suggestion list, and hands over to invite(); a missing timer or task
						// throws and is swallowed.
						if (isFirstInvite) {
							yst_chat_container_correlation.setVisibility(View.GONE);
							task.cancel();
							timer.cancel();
							task = null;
							timer = null;
							yst_view_queue.setVisibility(View.GONE);
							invite(msgBody);
						}
					} catch (Exception e) { }
				}
				else if ("[在线]".equals(msgBody)) {
					if (mToChatUserNo.equals(sendUser)) {
						initOnlineStatus("1");
					}
					
				} else if ("[离线]".equals(msgBody)) {
					if (mToChatUserNo.equals(sendUser)) {
						initOnlineStatus("0");
					}
				}
				else {
					debug(sendUser + " [onOtherMsg]发来其他类型消息:type="+type + "," + msgId+","+msgBody);
					// A receipt restarts the inactivity clock by moving lastMsgTime;
					// Timer.schedule throws for a task that was already scheduled, which the empty
					// catch absorbs, so after the first receipt only lastMsgTime changes.
					if ("[已收到]".equals(msgBody)) {
						lastMsgTime = System.currentTimeMillis();
						try {
							if (end_mode != 3) {
								lastTimer = new Timer(true);
								lastTimer.schedule(lastTask, 0, 60 * 1000);
							}
						} catch (Exception e) { }
					}
					
					// Ids starting with "_" are not matched against rows; others mark the matching
					// row as delivered and refresh the list.
					if(isNotEmpty(msgId) && isNotEmpty(msgBody) && (!msgId.startsWith("_"))){
						boolean res = updateBackMsg(msgId);
						if (res) {
							mChatAdapter.notifyDataSetChanged();
						}else{
							error("消息id不存在呢:"+msgId);
						}
					}
				}
			}
		});
	}
	
	private void sendTransferMsg(String opsName, String opsId) {
		// Tells the new service user about the transfer with
		// {"type":"transfer","opsID":...,"opsName":...}, without adding a row.
		sendMsgTxt(System.currentTimeMillis() + "", "{\"type\":\"transfer\",\"opsID\":\"" + opsId + "\",\"opsName\":\"" + opsName + "\"}",false);
	}
	
	/**
	 * Loads the new service user named by "opsID", then closes the old session (statistics with
	 * end mode "1", an endSession message, releasing the old user) while mToChatUserNo still names
	 * the old user, switches the peer fields, opens a new session record, announces the transfer
	 * with the previous name and shows transfer, join and greeting rows.
	 */
	private void transfer(String msg) {
		try {
			showLoading(this, "", 1);
			JSONObject transfer = new JSONObject(msg);
			mUserInfoDao.openfireId = transfer.optString("opsID");
			mUserInfoDao.loadData(new Yst_BaseDao.IDaoCallback() {
				@Override
				public void exec(boolean isSucess, Object obj) {
					if (isSucess) {
						hideLoading();
						Chat_putStatistics_endsessionDao dao = new Chat_putStatistics_endsessionDao(ActivityChat.this);
						dao.m_id = m_chat_id;
						dao.m_end_mode = "1";
						dao.m_evaluate = "0";
						dao.m_guestId = Const.sta_userNo;
						dao.m_sessionid = sessionId;
						dao.postData(null);
		
						sendEndSessionMsg(2, "0");
						Chat_ServiceDelNumDao delDao = new Chat_ServiceDelNumDao(ActivityChat.this);
						delDao.opID = mToChatUserNo;
						delDao.postData(null);
		
						String lastName = mToChatUserName;
						mToChatUserNo = mUserInfoDao.opID;
						chat = null;
						mToChatUserName = mUserInfoDao.name;
						mToChatUserImg = mUserInfoDao.userPhoto;
						mToChatUserTell = mUserInfoDao.tell;
						createNewChat();
						sendTransferMsg(lastName, mToChatUserNo);
						updateOnFirstMsg();
		
						ChatMsgBean transferBean = new ChatMsgBean();
						transferBean._id = CHAT_TRANSFER;
						transferBean.recUser = mToChatUserName;
						mList.add(transferBean);
						
						ChatMsgBean serviceMsg = new ChatMsgBean();
						serviceMsg._id = CHAT_CUSTOMER;
						serviceMsg.recUser = mToChatUserName;
						serviceMsg.userImg = mUserInfoDao.userPhoto;
						mList.add(serviceMsg);
						mChatAdapter.setUserImg(mUserInfoDao.userPhoto);
						saveMyRecMsg(mUserInfoDao.helloText,"",true);
						mChatAdapter.notifyDataSetChanged();
					}
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Loads the inviting user's profile, adds it to chatUserList as online, sends
	 * {"type":"invite","guestId":...} to it, resets the schedule statics to human mode and lets
	 * showChatByService pick a random online user from the combined list.
	 */
	private void invite(String msg) {
		try {
			final JSONObject invite = new JSONObject(msg);
			mUserInfoDao.openfireId = invite.optString("opsID");
			mUserInfoDao.loadData(new Yst_BaseDao.IDaoCallback() {
				@Override
				public void exec(boolean isSucess, Object obj) {
					if (isSucess) {
						mToChatUserNo = invite.optString("opsID");
						
						mToChatUserName = mUserInfoDao.name;
						mToChatUserImg = mUserInfoDao.userPhoto;
						mToChatUserTell = mUserInfoDao.tell;
						ServiceUserBean bean = new ServiceUserBean();
						bean.opID = invite.optString("opsID");
						bean.openfireId = mUserInfoDao.opID;
						bean.name = mUserInfoDao.name;
						bean.helloText = mUserInfoDao.helloText;
						bean.userPhoto = mUserInfoDao.userPhoto;
						bean.tell = mUserInfoDao.tell;
						bean.online = "1";
						
						chatUserList.add(bean);
						
						mToChatUserNo = mUserInfoDao.opID;
						sendMsgTxt(System.currentTimeMillis() + "", "{\"type\":\"invite\",\"guestId\":\"" + Const.sta_userNo + "\"}",false);
		
						Chat_GetScheduleModeDao.m_o_r_first = "-1";
						Chat_GetScheduleModeDao.m_o_r_mode = "-1" ;
						Chat_GetScheduleModeDao.m_o_c_type = "-1" ;
						Chat_GetScheduleModeDao.showFirst = "";
						mRobotModel = false;
						
						ActivityChat.this.isFirstInvite = false;
						showChatByService(ActivityChat.this, null);	
					}
				}
			});
		} catch (Exception e) {
			
		}
	}

	/**
	 * Delegates to ChatProtocol; subclasses can override it to hide more message types.
	 */
	protected boolean isHideProtocol(String msgBody, String sendUser,String msgId) {
		return ChatProtocol.isHideProtocol(msgBody);
	}
	
	/**
	 * Adds the received row at once when the file is already saved; otherwise downloads on a
	 * background thread and adds the row through a handler whether the download succeeded or
	 * failed.
	 */
	protected void downLoadImgAndSendMsg(final String urlFile,final String msg, final String sendUser,final String msgId,final String msgBody,final String msgDate) {
		String saveToFile = FileUtils.getLocalFileName(this,urlFile);
		if(new File(saveToFile).exists()){
			addRecMsg(sendUser, msgId, msgBody, msgDate,"");
		}else{
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					switch (message.what) {
					case 0:
						addRecMsg(sendUser, msgId, msgBody, msgDate, "");
						break;
					}
				}
			};
			
			new Thread(){
				@Override
				public void run() {
					try {
						FileDownloadUtils.doDownlad_noThread(urlFile,saveToFile, new FileDownloadUtils.ICallbackDownload() {
							
							@Override
							public void sucess(String msg) {
								Message message = handler.obtainMessage(0, msg);
								handler.sendMessage(message);
							}
							
							@Override
							public void failed_noFindFile(String msg) {
								Lg.error(msg);
								Message message = handler.obtainMessage(0, msg);
								handler.sendMessage(message);
							}
							
							@Override
							public void failed(String msg) {
								Lg.error(msg);
								Message message = handler.obtainMessage(0, msg);
								handler.sendMessage(message);
							}
							
							@Override
							public void dowloading(String msg, int step) {
							}
							
							@Override
							public void connecting(String msg) {
							}
						});
					} catch (Exception e) {
						Lg.error(e);
					}
				}
			}.start();
		}
	}
	
	/**
	 * True while upload progress is reported and false once a send finishes; back navigation and
	 * the back button do nothing while it is true.
	 */
	private boolean mIsUploadFile = false;

	/**
	 * New uploads: onBeforeSend adds a pending image row, progress updates its percentage, and
	 * onAfterSend sends the resulting message, renames the local file to the server name, records
	 * success or failure and counts the message.
	 */
	private ImagePhotoUpload.ICallbackChat sendMsgForImagePhoto() {
		return new ImagePhotoUpload.ICallbackChat() {
			@Override
			public void onAfterSend(String msgId, String msg,
					String imageFile, File f_imageFile, boolean res) {
				mIsUploadFile = false;
				sendMsg(msgId, msg,false);
				chgFileToNewFile(msgId, msg, f_imageFile);
				updateUploadStatus(msgId, res);

				mMsgCnt++;
				mChatAdapter.notifyDataSetChanged();
			}

			@Override
			public void onBeforeSend(String msgId, String msg,
					String imageFile, File f_imageFile) {
				addSendMsg(msgId,mToChatUserNo, msg, 1, 1,0,1);
			}

			@Override
			public void onUploadProcess(String msgId, String imageFile,
					File f_imageFile, int percent) {
				mIsUploadFile = true;
				debug("上传进度:" + percent);
				updateUploadPercent(msgId, percent);
				mChatAdapter.notifyDataSetChanged();
			}
		};
	}

	/**
	 * Resend variant: after the upload, the original row id mMsgId is used to send, to store the
	 * new message body and to update the row's status and percentage.
	 */
	private ImagePhotoUpload.ICallbackChat reSendMsgForImagePhoto(final String mMsgId) {
		return new ImagePhotoUpload.ICallbackChat() {
			@Override
			public void onAfterSend(String msgId, String msg,
					String imageFile, File f_imageFile, boolean res) {
				mIsUploadFile = false;
				sendMsg(mMsgId,msg, false);
				updateLocalMsgContent(mMsgId, msg);
				chgFileToNewFile(mMsgId, msg, f_imageFile);
				updateUploadStatus(mMsgId, res);
				mChatAdapter.notifyDataSetChanged();
			}

			@Override
			public void onBeforeSend(final String msgId, String msg,
					String imageFile, File f_imageFile) {
				addSendMsg(msgId, mToChatUserNo, msg, 1, 1, 0, 1);
			}

			@Override
			public void onUploadProcess(String msgId, String imageFile,
					File f_imageFile, int percent) {
				mIsUploadFile = true;
				debug("上传进度:" + percent);
				updateUploadPercent(mMsgId, percent);
				mChatAdapter.notifyDataSetChanged();
			}
		};
	}

	protected void updateLocalMsgContent(String msgId, String msg) {
		dao_chat.updateSucessMsgToDb(msgId, msg);
	}

	/**
	 * Renames only the first row with the old id.
	 */
	protected void updateMsgId(String oldId, String newMsgId) {
		for(ChatMsgBean info:mList){
			if (info.msgId.equals(oldId)) {
				info.msgId = newMsgId;
				break;
			}
		}
	}


	/**
	 * Copies the local file to the name the server gave it in the same folder, e.g. "up/abc.jpg"
	 * gives "abc.jpg", so later lookups by URL find it; a failed copy falls back to renaming, and
	 * an mp4's sibling jpg is renamed along with it.
	 */
	protected void chgFileToNewFile(String msgId, String msg, File file) {
		String fileName = getNewFileName(msg);
		if (fileName == null) {
			error("getNewFileName is null!");
		} else {
			debug("修改之前的老文件为新发送的文件：new file name:" + fileName);
			String localPath = file.getParentFile().getPath();
			String newLocalFile = localPath + File.separator + fileName;
			debug("修改之前的老文件为新发送的文件：newLocalFile:"+ newLocalFile);
			try {
				FileUtils.copyFile(file.getAbsolutePath(), newLocalFile);
			} catch (Exception e) {
				Lg.error(e);
				file.renameTo(new File(newLocalFile));
			}

			if (newLocalFile.endsWith(".mp4")) {
				String videoImgOldFile = file.getAbsolutePath().replace(".mp4",".jpg");
				if (new File(videoImgOldFile).exists()) {
					String videoImgNewFile = newLocalFile.replace(".mp4", ".jpg");
					new File(videoImgOldFile).renameTo(new File(videoImgNewFile));
				}
			}
		}
	}

	/**
	 * Expects the message JSON to hold "image", or else "video", whose value is JSON text with a
	 * "fileName"; e.g. {"image":"{\"fileName\":\"up/abc.jpg\"}"} yields "abc.jpg", and null is
	 * returned when any part is missing or the name has no "/" after position 0.
	 */
	protected String getNewFileName(String msg) {
		try {
			JSONObject json = new JSONObject(msg);
			Object tmp = json.opt("image");
			Object tmp2 = json.opt("video");
			if (tmp == null && tmp2 != null) {
				tmp = tmp2;
			}
			if (tmp != null) {
				Object res = new JSONObject("" + tmp).opt("fileName");
				if (res != null) {
					String url = "" + res;
					if (url.indexOf("/") > 0) {
						return url.substring(url.lastIndexOf("/") + 1);
					}
				}
			}
		} catch (JSONException e) {
			Lg.error(e);
		}
		return null;
	}
	
	/**
	 * Jumps to the last adapter row with forced auto-scroll, then turns auto-scroll off after a
	 * second so rows prepended by addNewData do not drag the list to the bottom.
	 */
	public void gotoBottom() {
		if(mListView!=null){
			mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			int pos = mChatAdapter.getCount() - 1;
			mListView.setSelection(pos);
			mChatAdapter.notifyDataSetChanged();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
				}
			}, 1000);
		}
	}

	/**
	 * Only rows still in progress change: 100 finishes the row and sets sendOK from the current
	 * connectivity, other values just store the percentage.
	 */
	protected void updateUploadPercent(String msgId, int percent) {
		for (ChatMsgBean info : mList) {
			if (msgId.equals(info.msgId)) {
				if (info.isDoing == 1) {
					if (percent == 100) {
						info.isDoing = 0;
						if (NetUtils.getInstance(this).isNetworkConnected()) {
							info.sendOK = 1;
						}
						else
							info.sendOK = 0;
					} else {
						info.doPercent = percent;
					}
				}
				break;
			}
		}
	}

	/**
	 * Ends the upload state of the first row with this id and sets sendOK to 1 on success or 0 on
	 * failure.
	 */
	protected void updateUploadStatus(String msgId, boolean res) {
		if(!res){
			for (ChatMsgBean info : mList) {
				if (msgId.equals(info.msgId)) {
					info.isDoing = 0;
					info.sendOK = 0;
					break;
				}
			}
			mChatAdapter.notifyDataSetChanged();
			return;
		}else{
			for (ChatMsgBean info : mList) {
				if (msgId.equals(info.msgId)) {
					info.isDoing = 0;
					info.sendOK = 1;
					break;
				}
			}
		}
		mChatAdapter.notifyDataSetChanged();
	}

	/**
	 * Static id counter for locally added sent rows, starting at 10000 and shared by all
	 * instances; received rows use the fixed id 99999.
	 */
	static int mNewRec = 10000;

	/**
	 * Media type codes are 1 image, 2 audio, 3 map position and 4 video; audio and video lengths
	 * are parsed as integers, and received media rows start with sendOK 0 while text rows start
	 * with 1.
	 */
	protected void addRecMsg(String sendUser, String msgId, String msgBody,String msgDate, String relationQuestion) {
		int soundTime = 0;
		int imgSoundType = 0;
		if (ChatProtocol.isImgFile(msgBody)) {
			imgSoundType = 1;
		} else if (ChatProtocol.isAudioFile(msgBody)) {
			imgSoundType = 2;
			soundTime = Integer.valueOf(ChatProtocol.getAudioTimes(msgBody));
		} else if (ChatProtocol.isMapPos(msgBody)) {
			imgSoundType = 3;
		}
		else if (ChatProtocol.isVideoFile(msgBody)) {
			imgSoundType = 4;
			soundTime = Integer.valueOf(ChatProtocol.getVideoTimes(msgBody));
		}
		if (isEmpty(msgDate)) {
			msgDate = DateUtils.formatDateTime(new Date());
		}
		int diffTime = dao_chat.getDiffTime(sendUser, Const.sta_userNo);
		int last_sumTime = dao_chat.getLastSumTime(sendUser, Const.sta_userNo);
		// Running total for grouping: it adds the gap from the previous message and resets to 0
		// when the gap exceeds 60 or the total exceeds 300, e.g. 250 + 40 = 290 is kept, a gap of
		// 70 gives 0, and 280 + 30 = 310 gives 0.
		int sumTime = last_sumTime + diffTime;
		if (diffTime > 60) {
			sumTime = 0;
		}
		if (sumTime > 300) {
			sumTime = 0;
		}
		int sendOk = 1;
		if (ChatProtocol.isImgFile(msgBody)) {
			sendOk = 0;
		} else if (ChatProtocol.isAudioFile(msgBody)) {
			sendOk = 0;
		} else if (ChatProtocol.isVideoFile(msgBody)) {
			sendOk = 0;
		}
		ChatMsgBean bean = new ChatMsgBean(99999, msgId, sendUser, Const.sta_userNo, msgBody, 2, sendOk, diffTime, imgSoundType, soundTime, msgDate, 0, sumTime, 0,getFromUID(mSubject), getToUID(mSubject),relationQuestion,mToChatUserImg);
		mList.add(bean);
		mChatAdapter.notifyDataSetChanged();
		gotoBottom();
	}

	protected void addSendMsg(String id, String toUser, String msgBody, int sendOK,int imgSoundType, int soundTime, int isUploading) {

		// endSession control messages and the greeting placeholder "欢迎语" never become rows.
		if(! ChatProtocol.isEndSession(msgBody) && ! msgBody.equals("欢迎语")){
			String msgDate = DateUtils.formatDateTime(new Date());
	
			int diffTime = dao_chat.getDiffTime(Const.sta_userNo, toUser);
			int last_sumTime = dao_chat.getLastSumTime(Const.sta_userNo, toUser);
			int sumTime = last_sumTime + diffTime;
			if (diffTime > 60) {
				sumTime = 0;
			}
			if (sumTime > 300) {
				sumTime = 0;
			}

			debug("  add new id:" + mNewRec);

			// Existing rows with the same id are removed first, so a failed resend or re-upload
			// replaces its row instead of duplicating it.
			for (int i = 0; i < mList.size(); i++) {
				if(id.equals(mList.get(i).msgId)){
					mList.remove(i);
				}
			}
			
			ChatMsgBean bean = new ChatMsgBean(mNewRec++, id, Const.sta_userNo, toUser, msgBody, 1, sendOK, diffTime, imgSoundType, soundTime, msgDate, isUploading, sumTime, 0,getFromUID(mSubject), getToUID(mSubject),"","");
			mList.add(bean);
			mChatAdapter.notifyDataSetChanged();
			gotoBottom();
		}
	}

	/**
	 * Splits the subject at its first "_" when that is past position 0: "12_34" gives "12" here
	 * and "34" from getToUID, while "" or "_34" give "".
	 */
	private String getFromUID(String subject) {
		String res = subject.indexOf("_") > 0 ? subject.substring(0,subject.indexOf("_")) : "";
		return res;
	}

	private String getToUID(String subject) {
		String res = subject.indexOf("_") > 0 ? subject.substring(subject.indexOf("_") + 1) : "";
		return res;
	}


	/**
	 * Adds a local card row with a fixed body string and the goods flag set to specType (1 goods,
	 * 2 order) when logged in; grouping follows the same 60/300 rule as addSendMsg.
	 */
	protected void addSendMsg_Goods(int specType) {
		if (XmppLogin.getInstance(this).hasLogin()) {
			
			String goodsInfo = "xxxxxxxxxxx";
			int isGoods = specType;
			
			String toUser = mToChatUserNo;
			String id = System.currentTimeMillis() +"";
			int sendOK = 1;
			int imgSoundType = 0;
			int soundTime = 0;
			int isUploading = 0;
			
			String msgDate = DateUtils.formatDateTime(new Date());
	
			int diffTime = dao_chat.getDiffTime(Const.sta_userNo, toUser);
			int last_sumTime = dao_chat.getLastSumTime(Const.sta_userNo, toUser);
			int sumTime = last_sumTime + diffTime;
			if (diffTime > 60) {
				sumTime = 0;
			}
			if (sumTime > 300) {
				sumTime = 0;
			}
		
			debug("  add new id:" + mNewRec);
			
			ChatMsgBean bean = new ChatMsgBean(mNewRec++, id, Const.sta_userNo, toUser, goodsInfo, 1, sendOK, diffTime, imgSoundType, soundTime, msgDate, isUploading, sumTime, isGoods,getFromUID(mSubject), getToUID(mSubject),"","");
			mList.add(bean);
			mChatAdapter.notifyDataSetChanged();
			gotoBottom();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		mListView.getItemAtPosition(info.position);
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ContextMenu.ContextMenuInfo info = item.getMenuInfo();
		AdapterView.AdapterContextMenuInfo menuinfo = (AdapterView.AdapterContextMenuInfo) info;
		mListView.getItemAtPosition(menuinfo.position);
		return true;
	}

	
	
	
	private Faq_DtlDao mFaq_DtlDao;
	
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private Faq_TitleDao dao_title;
	private int mLastIndex = -1;
	/**
	 * Keeps the tab dots and the pager in step: checking a dot moves the pager, selecting a page
	 * checks the matching dot, and a changed index restyles the dots through setStatus(int).
	 */
	private void initViewPager() {
		radioGroup = (RadioGroup) findViewById(getId("radiogroup_emoji_circle"));
		if (radioGroup == null) {
			error("radioGroup is not design!");
		}
		else {
			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int index = 1;
					if (checkedId == getId("tab_bar_lab1")) {
						index = 1;
						viewPager.setCurrentItem(0);
					} else if (checkedId == getId("tab_bar_lab2")) {
						index = 2;
						viewPager.setCurrentItem(1);
					} else if (checkedId == getId("tab_bar_lab3")) {
						index = 3;
						viewPager.setCurrentItem(2);
					} else if (checkedId == getId("tab_bar_lab4")) {
						index = 4;
						viewPager.setCurrentItem(3);
					}
					
					if (index != mLastIndex) {
						setStatus(index);
						mLastIndex = index;
					}
				}
			});
			viewPager = (ViewPager) findViewById(ResUtils.getId(this, "yst_viewpager"));
			if (viewPager == null) {
				error("viewPager is not design!");
			} else {
				viewPager.setAdapter(new ActPagerAdapter(getActCls()));
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						boolean en = position != 2;

						if (!en)
							System.out.println("user control it cannot moving!");
						if (position == 0) {
							radioGroup.check(getId("tab_bar_lab1"));
						} else if (position == 1) {
							radioGroup.check(getId("tab_bar_lab2"));
						} else if (position == 2) {
							radioGroup.check(getId("tab_bar_lab3"));
						} else if (position == 3) {
							radioGroup.check(getId("tab_bar_lab4"));
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
				radioGroup.check(ResUtils.getId(this, "tab_bar_lab1"));
			}
		}
	}

	/**
	 * Resets all four dots to the gray2 image and gives the selected one gray1; an index outside
	 * 1–4 leaves them all gray2.
	 */
	protected void setStatus(int index) {
		debug("index="+index);
		RadioButton rb1 = (RadioButton) findViewById(getId("tab_bar_lab1"));
		RadioButton rb2 = (RadioButton) findViewById(getId("tab_bar_lab2"));
		RadioButton rb3 = (RadioButton) findViewById(getId("tab_bar_lab3"));
		RadioButton rb4 = (RadioButton) findViewById(getId("tab_bar_lab4"));

		rb1.setBackgroundResource(ResUtils.getDrawableId(this, "yst_dot_gray2"));
		rb2.setBackgroundResource(ResUtils.getDrawableId(this, "yst_dot_gray2"));
		rb3.setBackgroundResource(ResUtils.getDrawableId(this, "yst_dot_gray2"));
		rb4.setBackgroundResource(ResUtils.getDrawableId(this, "yst_dot_gray2"));
		
		if (index == 1) {
			rb1.setBackgroundResource(ResUtils.getDrawableId(this, "yst_dot_gray1"));
		} else if (index == 2) {
			rb2.setBackgroundResource(ResUtils.getDrawableId(this, "yst_dot_gray1"));
		} else if (index == 3) {
			rb3.setBackgroundResource(ResUtils.getDrawableId(this, "yst_dot_gray1"));
		} else if (index == 4) {
			rb4.setBackgroundResource(ResUtils.getDrawableId(this, "yst_dot_gray1"));
		}
	}
	
	/**
	 * The pager has a single page, so only the first dot matches a page.
	 */
	private ArrayList<View> getActCls() {
		ArrayList<View> list = new ArrayList<View>();
		list.add(getView("yst_include_chat_foot_emoimgs_viewpager_item1"));
		return list;
	}

	private View getView(String layoutID) {
		View layout = getLayoutInflater().inflate(ResUtils.getLayoutId(this, layoutID), null);
		if (layout != null) {
			initImageClick(layout.findViewById(getId("include_chat_event1")));
		}
		return layout;
	}

	/**
	 * Serves prebuilt views: instantiateItem adds the view to the pager and returns it as the key,
	 * which isViewFromObject compares by identity.
	 */
	class ActPagerAdapter extends PagerAdapter {
		List<View> list = new ArrayList<View>();

		public ActPagerAdapter(ArrayList<View> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView(list.get(position));
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View v, int index) {
			ViewPager pViewPager = ((ViewPager) v);
			pViewPager.addView(list.get(index));
			return list.get(index);
		}
	}
	
	/**
	 * Creates the FAQ DAOs once and, with service users, fetches the FAQ list from the server only
	 * when the local title table is empty.
	 */
	private void initFaqData() {
		if(dao_title==null){
			dao_title = new Faq_TitleDao(this);
		}
		
		if (mFaq_DtlDao == null) {
			mFaq_DtlDao = new Faq_DtlDao(this);
		}
		
		if (mIsServiceUsers) {
			if(dao_title.findList().size()==0){
				new FaqListDao(this).loadData(null);
			}
		}
	}
	
	/**
	 * Shows at most three stored FAQ titles matching searchTxt, e.g. five matches show the first
	 * three; the panel opens only when at least one matches.
	 */
	private void loadFaqList(String searchTxt) {
		if (yst_page_faq != null) {
			txt_faq_content_1.setVisibility(View.GONE);
			line_faq_content_1.setVisibility(View.GONE);
			
			txt_faq_content_2.setVisibility(View.GONE);
			line_faq_content_2.setVisibility(View.GONE);
			
			txt_faq_content_3.setVisibility(View.GONE);
			line_faq_content_3.setVisibility(View.GONE);
			if (mFaq_DtlDao == null)
				mFaq_DtlDao = new Faq_DtlDao(this);
			List<FaqDtlBean> list = mFaq_DtlDao.searchTitle(searchTxt);
			
			if (list.size() > 0) {
				showFaq();
			}
			else {
				hideFaq();
			}
			
			int cnt = 1;
			for (FaqDtlBean bean : list) {
				if (cnt == 1) {
					txt_faq_content_1.setText(bean.title);
					txt_faq_content_1.setTag(bean.title);
					txt_faq_content_1.getBackground().setAlpha(180);
					txt_faq_content_1.setVisibility(View.VISIBLE);
					line_faq_content_1.setVisibility(View.VISIBLE);
				}
				else if (cnt == 2) {
					txt_faq_content_2.setText(bean.title);
					txt_faq_content_2.setTag(bean.title);
					txt_faq_content_2.getBackground().setAlpha(180);
					txt_faq_content_2.setVisibility(View.VISIBLE);
					line_faq_content_2.setVisibility(View.VISIBLE);
				}
				else if (cnt == 3) {
					txt_faq_content_3.setText(bean.title);
					txt_faq_content_3.setTag(bean.title);
					txt_faq_content_3.getBackground().setAlpha(180);
					txt_faq_content_3.setVisibility(View.VISIBLE);
					line_faq_content_3.setVisibility(View.VISIBLE);
				}
				
				if (cnt >= 3)
					return;
				cnt++;
			}
		}
	}
	
	private void hideFaq() {
		if (yst_page_faq != null) yst_page_faq.setVisibility(View.GONE);
	}
	
	private void showFaq() {
		if (yst_page_faq != null) yst_page_faq.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Attached to both text fields; it reads yst_ed_msg and yst_ed_msg2 directly rather than the
	 * changed text.
	 */
	class TextWatcher_Enum implements TextWatcher {
		boolean isInputBusing = false;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {


		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s == null || s.length() == 0) {
				
				// setText("") fires onTextChanged again, and isInputBusing stops that nested call
				// from repeating this branch.
				if (!isInputBusing) {
					isInputBusing = true;
					yst_ed_msg.setText("");
					isInputBusing = false;
					yst_btn_send.setVisibility(View.GONE);
					yst_chatnew_btn_more.setVisibility(View.VISIBLE);
					if (mIsServiceUsers) {
						hideFaq();
					}
				}
			} else if (yst_ed_msg.getText() != null) {
				String txt = yst_ed_msg.getText().toString();
				
				if(mRobotModel){
					txt = yst_ed_msg2.getText().toString();
				}
				
				// Each change asks the server for related questions using the current text and
				// shows or hides the suggestion list when the answer arrives.
				mRobotCorrelationDao.postData(txt, new Yst_BaseDao.IDaoCallback() {

					@Override
					public void exec(boolean isSucess, Object obj) {
						if (isSucess) {
							if (mRobotCorrelationDao.mData.size() > 0) {
								yst_chat_container_correlation.setVisibility(View.VISIBLE);
								Log.e("chatdev", "correlation:" + mRobotCorrelationDao.mData.size());
								mCorrelationAdapter = new ChatCorrelationAdapter(mRobotCorrelationDao.mData, ActivityChat.this);
								yst_lv_correlation.setAdapter(mCorrelationAdapter);
								
								mCorrelationAdapter.notifyDataSetChanged();
							}
							else {
								yst_chat_container_correlation.setVisibility(View.GONE);
							}
						}
					}
				});
				
				if(!mRobotModel){
					try {
						sendTempTxt(txt);
					} catch (Exception e) {
						Lg.error(e);
					}
				}
				
				// The send button replaces the "more" button only while there is text.
				if (isEmpty(txt)) {
					yst_btn_send.setVisibility(View.GONE);
					yst_chatnew_btn_more.setVisibility(View.VISIBLE);
					hideFaq();
				} else {
					yst_btn_send.setVisibility(View.VISIBLE);
					yst_chatnew_btn_more.setVisibility(View.GONE);
				}
			}
		}
	}

	protected boolean isShowKeyBoard() {
		return KeyBoaardUtils.isShowKeyBoard(this);
	}

	protected void hideKeyBoard() {
		KeyBoaardUtils.hideKeyBoard(this);
	}
	
	/**
	 * Focus is moved to the first text field only in human mode, since robot mode uses the second
	 * field.
	 */
	protected void showKeyBoard() {
		KeyBoaardUtils.showKeyBoard(this);
		try {
			if(!mRobotModel){
				yst_ed_msg.setFocusable(true);
				yst_ed_msg.setFocusableInTouchMode(true);
				yst_ed_msg.requestFocus();
			}
		} catch (Exception e) {
		}
	}

	protected boolean isEmpty(String msg) {
		return StringUtils.isEmpty(msg);
	}

	protected boolean isNotEmpty(String msg) {
		return !isEmpty(msg);
	}

	protected void showDailog(String msg) {
		dailog.showDailogLoading(msg);
	}
	protected void hideDailog() {
		dailog.hideDailogLoading();
	}

	protected void showMsg(String string) {
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}

	protected void debug(String msg) {
		Lg.debug(msg);
	}
	protected void error(String msg) {
		Lg.error(msg);
	}
	protected void error(Exception e) {
		Lg.error(e);
	}
	private static List<String> mHelloListCache = new ArrayList<String>();

	private AudioSoundChat soundPlay;

	/**
	 * Audio uploads use type code 2; a length of 0 is shown as 1, and after the upload the message
	 * is sent, counted, renamed locally and its status recorded.
	 */
	private AudioSoundChat.ICallbackAudio sendMsgForAudioSoundCallback() {
		return new AudioSoundChat.ICallbackAudio() {
			
			@Override
			public void onAfterSend(String msgId, String msg,
					File f_imageFile, int playTimes, boolean res) {
				mIsUploadFile = false;
				debug("上传后,发送消息 :"+msg+","+res);
				sendMsg(msgId, msg,false);
				
				mMsgCnt++;
				chgFileToNewFile(msgId, msg, f_imageFile);
				updateUploadStatus(msgId, res);
				mChatAdapter.notifyDataSetChanged();
			}

			@Override
			public void onBeforeSend(String msgId, String msg,
					File f_imageFile, int playTimes) {
				debug("上传前显示消息:"+msg);
				if(playTimes==0){
					playTimes=1;
				}
				addSendMsg(msgId, mToChatUserNo, msg, 1, 2,playTimes, 1);
			}

			@Override
			public void onUploadProcess(String msgId, String imageFile,
					File f_imageFile, int percent) {
				mIsUploadFile = true;
				debug("上传进度:" + percent);
				updateUploadPercent(msgId, percent);
				mChatAdapter.notifyDataSetChanged();
			}

		};
	}
	
	/**
	 * Audio resend variant that updates the original row mMsgId after the upload.
	 */
	private AudioSoundChat.ICallbackAudio reSendMsgForAudioSoundCallback(final String mMsgId) {
		return new AudioSoundChat.ICallbackAudio() {
			
			@Override
			public void onAfterSend(String msgId, String msg,
					File f_imageFile,int playTimes, boolean res) {
				mIsUploadFile = false;
				debug("上传后,发送消息 :"+msg+","+res);
				sendMsg(mMsgId, msg,false);
				chgFileToNewFile(mMsgId, msg, f_imageFile);
				updateUploadStatus(mMsgId, res);
				mChatAdapter.notifyDataSetChanged();
			}

			@Override
			public void onBeforeSend(String msgId, String msg,
					File f_imageFile,int playTimes) {
				addSendMsg(msgId, mToChatUserNo, msg, 1, 2,playTimes, 1);
			}

			@Override
			public void onUploadProcess(String msgId, String imageFile,
					File f_imageFile, int percent) {
				mIsUploadFile = true;
				debug("上传进度:" + percent);
				updateUploadPercent(mMsgId, percent);
				mChatAdapter.notifyDataSetChanged();
			}

		};
	}
	
	// polls the queue position every 5 seconds while waiting for a service user
	 private java.util.Timer timer=new java.util.Timer(true);
	 /**
	  * Runs on the Timer's thread, so it only posts a message; the handler below was created with
	  * the activity on the main thread and does the view work there.
	  */
	 private TimerTask task=new TimerTask()
	 {
		 public void run()
		 {
			 Message msg=new Message();
			 msg.what=KEY_UPDATE_USER_INFO;
			 handler.sendMessage(msg);
		 }
	 };

	 private final static int KEY_UPDATE_USER_INFO =1;
	private Handler handler= new Handler()
	 {
		 @Override
		 public void handleMessage(Message msg)
		 {
			 super.handleMessage(msg);
			// Polling only refreshes while mRobotModel is set, i.e. while the queue started from
			// the robot screen is active, and shows the current queue position in the title.
			if (msg.what==KEY_UPDATE_USER_INFO && mRobotModel) {
				dao_servers.loadData(new Yst_BaseDao.IDaoCallback() {
					
					@Override
					public void exec(boolean isSucess, Object obj) {
						if (isSucess) {
							yst_btn_convert_user.setText("留言");
							yst_comm_title.setTextSize(14);
							setCustTitle("排队中，您在队伍中的第"+ ServiceUsersDao.m_queue_count +"位");
						}
					}
				});
			}
		 }

	 };
	 
	 // checks every minute for inactivity and ends the session after app_endtime minutes
	 private java.util.Timer lastTimer=new java.util.Timer(true);
	 /**
	  * Same hand-off pattern as task, but for the once-a-minute inactivity check.
	  */
	 private TimerTask lastTask=new TimerTask()
	 {
		 public void run()
		 {
			 Message msg=new Message();
			 msg.what=KEY_CHECK_LAST_TIME;
			 lastHandler.sendMessage(msg);
		 }
	 };

	 private final static int KEY_CHECK_LAST_TIME =1;
	private Handler lastHandler= new Handler()
	 {
		 @Override
		 public void handleMessage(Message msg)
		 {
			 super.handleMessage(msg);
			// Human mode only: with app_endtime N, the check in minute N-1 shows a warning that is
			// not stored, and the check in minute N ends the session; e.g. N = 5 warns at 4
			// minutes and ends at 5.
			if (msg.what==KEY_CHECK_LAST_TIME && !mRobotModel) {
				if(getLastTime()>=Chat_GetScheduleModeDao.app_endtime-1 && getLastTime() <Chat_GetScheduleModeDao.app_endtime)
				{
					Lg.error("4分钟");
					saveMyRecMsg("【系统】很久没有收到您的消息啦，我们将在一分钟后结束会话哦", "", false);
				}
				else if(getLastTime()>=Chat_GetScheduleModeDao.app_endtime && getLastTime() <Chat_GetScheduleModeDao.app_endtime+1){
					try {
						Lg.error("5分钟");
						lastTimer.cancel();
						lastTask.cancel();
						lastTimer = null;
						lastTask = null;
					} catch (Exception e) {
					}
					
					// The system end marker is added unless it is already the last row; end_mode 3
					// is sent with the endSession message and posted with evaluation "3", and
					// input is disabled as for a service-side end.
					ChatMsgBean endBean = new ChatMsgBean();
					endBean._id = CHAT_SYSTEM_END;
					if (mList.get(mList.size() - 1)._id != CHAT_SYSTEM_END)
						mList.add(endBean);
					mChatAdapter.notifyDataSetChanged();
					
					end_mode = 3;
					sendEndSessionMsg(end_mode, "0");
					Chat_putStatistics_endsessionDao dao = new Chat_putStatistics_endsessionDao(ActivityChat.this);
					dao.m_id = m_chat_id;
					dao.m_end_mode = end_mode + "";
					dao.m_evaluate = "3";
					dao.m_guestId = Const.sta_userNo;
					dao.m_sessionid = sessionId;
					dao.postData(null);
					
					yst_ed_msg.setFocusable(false);
					yst_ed_msg.setClickable(false);
					yst_btn_send.setClickable(false);
					yst_ed_msg.setHint("会话已结束");
					yk_btn_sound.setClickable(false);
					yk_btn_more_audio.setClickable(false);
					yst_chatnew_btn_more.setClickable(false);
					yk_btn_imgbq.setClickable(false);
					
					setStatus(BarStatus.SEND_STATUS);
				}
			}
		 }

	 };
	 
	 
	 private int check_time = 60;

	/**
	 * States of the bottom input area handled by setStatus(BarStatus).
	 */
	private enum BarStatus {
		NET_ERR,
		SEND_STATUS,
		IMG_PHO_STATUS,
		EMOJI,
		AUDIO
	}
}
