/*
 * Records the goods and order the user is viewing into XML-backed key-value storage and a goods
 * DAO. It checks per-goods rules before global rules when a goods page is entered and left, and
 * routes the user into a chat screen. The static mGoodId links visitGoods to leaveGoods:
 * leaveGoods acts only on the id visitGoods stored, and clears it at the end unless no goods data
 * is found for that id. showChatActivity asks Chat_GetScheduleModeDao which mode to use, then
 * branches into showChatByRobot or showChatByService, which start their screens from DAO
 * callbacks. One static progress dialog is shared by showLoading and hideLoading across these
 * flows.
 */
package com.torvero.android.yst.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.torvero.android.yst.YoukeApi;
import com.torvero.android.yst.ui.chat.ActivityChat;
import com.torvero.android.yst.ui.help_work.ActivityAddWorks;
import com.torvero.yst.dao.Chat_GetRobotInfoDao;
import com.torvero.yst.dao.Chat_GetScheduleModeDao;
import com.torvero.yst.dao.PutTmtDao;
import com.torvero.yst.dao.ServiceUsersDao;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.beans.SendHideChatTools;
import com.torvero.yst.dao.beans.ServiceUserBean;
import com.torvero.yst.dao.goods.GlobalGoodsRuleDao;
import com.torvero.yst.dao.goods.GoodsInfoDao;
import com.torvero.yst.dao.goods.GoodsRuleDao;
import com.torvero.yst.dao.goods.NewConDao;
import com.torvero.yst.dao.goods.beans.GlobalGoodsRule;
import com.torvero.yst.dao.goods.beans.GoodsInfo;
import com.torvero.yst.dao.goods.beans.GoodsRule;
import com.torvero.yst.dao.goods.beans.NewConBean;
import com.torvero.yst.utils.DateUtils;
import com.torvero.yst.utils.JustRunUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.RoundProgressDialog;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GoodsUtils {

	/**
	 * Id of the goods currently being viewed; static, so it is shared by every caller and only one
	 * goods visit is tracked at a time.
	 */
	private static String mGoodId;

	/**
	 * Writes the same "user_" keys that visitGoods writes, so whichever call runs last wins;
	 * unlike visitGoods it leaves "user_image" untouched.
	 */
	public static void saveMyInfo(Context context, String userName,
			String callNumber, String email, String qq, String text) {
		XmlUtils.saveToXml(context, "user_userName", userName);
		XmlUtils.saveToXml(context, "user_callNumber",
				callNumber);
		XmlUtils.saveToXml(context, "user_email", email);
		XmlUtils.saveToXml(context, "user_qq", qq);
		XmlUtils.saveToXml(context, "user_text", text);
	}

	/**
	 * 添加商品
	 * 
	 * @param goodsId
	 *            商品ID
	 * @param goodsTitle
	 *            商品标题
	 * @param goodsPrice
	 *            商品价格
	 * @param goodsImg
	 *            商品图片
	 * @param userName
	 *            用户姓名
	 * @param userPhoto
	 *            用户头像
	 * @param callNumber
	 *            用户电话
	 * @param email
	 *            用户Email
	 * @param qq
	 *            用户QQ
	 * @param text
	 *            其它信息
	 */
	public static void visitGoods(Context context, String goodsId,
			String goodsTitle, String goodsPrice, String goodsImg,
			String userName, String userPhoto, String callNumber, String email,
			String qq, String text) {
		// Stored first so leaveGoods can later find which goods to close, even when neither rule
		// branch below does anything.
		mGoodId = goodsId;
		// The DAO row must exist before the global-rule branch, because getData(goodsId) below
		// reads it back for diffSecond and sumTimes.
		GoodsInfoDao.getInstance(context).insert(goodsId, goodsTitle,
				goodsPrice, goodsImg);
		XmlUtils.saveToXml(context, "GOODS_ID", goodsId);
		XmlUtils.saveToXml(context, "GOODS_TITLE", goodsTitle);
		XmlUtils.saveToXml(context, "GOODS_PRICE", goodsPrice);
		XmlUtils.saveToXml(context, "GOODS_IMG", goodsImg);
		XmlUtils.saveToXml(context, "user_userName", userName);
		XmlUtils.saveToXml(context, "user_image", userPhoto);
		XmlUtils.saveToXml(context, "user_callNumber",
				callNumber);
		XmlUtils.saveToXml(context, "user_email", email);
		XmlUtils.saveToXml(context, "user_qq", qq);
		XmlUtils.saveToXml(context, "user_text", text);

		// 单独规则优先
		if (GoodsRuleDao.getInstance(context).exists(goodsId)) {
			// The returned bean is discarded on entry; the true flag marks entering, while
			// leaveGoods passes false and acts on the result.
			GoodsRuleDao.getInstance(context).getShowTipsBean(goodsId, true);
		} else {
			// 全局规则次之
			GoodsInfo goodsInfo = GoodsInfoDao.getInstance(context).getData(goodsId);
			// With no stored row for this id, no global rule is evaluated at all.
			if (goodsInfo != null) {
				int time = goodsInfo.diffSecond;
				int num = goodsInfo.sumTimes;
				GlobalGoodsRuleDao.getInstance(context).getShowTipsBean(goodsInfo, time, num, true);
			}
		}
	}

	/**
	 * 离开商品
	 */
	public static void leaveGoods(final Context context) {
		// Reached when leaveGoods runs without a prior visitGoods, or twice after mGoodId was
		// cleared; it only logs.
		if (mGoodId == null ) {
			Lg.error("mGoodId is null!!!!!!!!!!!");
			return;
		}
		String goodsId = mGoodId;
		GoodsInfoDao.getInstance(context).onEndGoods(goodsId);
		// 单独规则优先
		GoodsRule bean = GoodsRuleDao.getInstance(context).getShowTipsBean(goodsId, false);
		if (bean != null) {
			// A matching rule of either kind captures the screen; the cast means context must be
			// an Activity here, otherwise a ClassCastException is thrown.
			ShotScreenUtil.shotScreenToBmp((Activity) context);
		} else {
			// 全局规则次之
			GoodsInfo goodsInfo = GoodsInfoDao.getInstance(context).getData(goodsId);
			if (goodsInfo == null) {
				// Returns before mGoodId is cleared, so a later leaveGoods works on the same id
				// again.
				return;
			}
			int time = goodsInfo.diffSecond;
			int num = goodsInfo.sumTimes;
			GlobalGoodsRule global_bean = GlobalGoodsRuleDao.getInstance(context).getShowTipsBean(goodsInfo, time, num, false);
			if (global_bean != null) {
				ShotScreenUtil.shotScreenToBmp((Activity) context);
			}
		}
		// Cleared so a repeated leaveGoods without a new visitGoods only logs.
		mGoodId = null;
	}
	
	/**
	 * 提交连接信息
	 * @param context
	 * @param param
	 */
	public static void postConnInfo(Context context,NewConBean param){
		// paramBean must be set before loadData; showChatActivity passes null here. The outcome is
		// only logged and nothing is retried.
		NewConDao dao = new NewConDao(context);
		dao.paramBean = param;
		dao.loadData(new Yst_BaseDao.IDaoCallback() {
			
			@Override
			public void exec(boolean isSucess, Object obj) {
				if (isSucess) {
					Lg.debug("post sucess");
				} else {
					Lg.error("" + obj);
				}
			}
		});
	}

	/**
	 * 将Map拼接成可读的字符串
	 * 
	 * @param maps
	 * @return 以逗号分隔的 key=value 字符串
	 */
	public static String getMapStr(Map<String, String> maps) {
		String key;
		String value;
		StringBuilder sb = new StringBuilder("");
		// Entries come out in the map's own iteration order; entries with a null key are skipped.
		for (Map.Entry<String, String> entry : maps.entrySet()) {
			if (entry.getKey() != null) {
				key = entry.getKey().toString();
				value = entry.getValue();
				// A 10-character value gets ">>" and a formatted date appended; a non-numeric one
				// makes parseLong throw NumberFormatException, and a null value throws
				// NullPointerException on length().
				if ("inTime".equals(key) && value.length() == 10) {
					value += ">>"
							+ DateUtils.formatDateTime(DateUtils
									.convertLongToDate(Long.parseLong(value)));
				}
				if ("viTime".equals(key)) {
					// Only this label gets a leading space, e.g. viTime=30 becomes "
					// viTime程序访问时长=30秒".
					key = " " + key + "程序访问时长";
					value += "秒";
				}
				if ("viSum".equals(key)) {
					key += "程序访问总次数";
					value += "次";
				}
				if ("goodsViTime".equals(key)) {
					key += "商品访问时长";
					value += "秒";
				}
				if ("goodsViSumTime".equals(key)) {
					key += "商品访问总时长";
					value += "秒";
				}
				if ("goodsViSum".equals(key)) {
					key += "商品访问总次数";
					value += "次";
				}
				// Every entry starts with a comma, which is stripped once at the end.
				sb.append("," + key + "=" + value);
			}
		}
		String res = sb.toString();
		// For example {viSum=3} builds ",viSum程序访问总次数=3次" and returns it without the first comma;
		// an empty map returns "".
		return res != null && res.length() > 1 ? res.substring(1) : "";
	}

	private static RoundProgressDialog mRoundProgressDialog;

	/**
	 * Reuses the dialog and only updates its message while it is showing; the first caller's
	 * context and flag are kept until it closes (hideLoading, or the user's back).
	 */
	public static void showLoading(Context context, String msg, int flag) {
		if (mRoundProgressDialog == null || !mRoundProgressDialog.isShowing()) {
			mRoundProgressDialog = RoundProgressDialog.getInstance(context,
					msg, true, null, flag);
		} else {
			mRoundProgressDialog.setMessage(msg);
		}
		// A freshly created dialog is shown here; a reused one is already showing, so show() is
		// skipped.
		if (!mRoundProgressDialog.isShowing()) {
			mRoundProgressDialog.show();
		}
	}

	public static void hideLoading() {
		if (null != mRoundProgressDialog && mRoundProgressDialog.isShowing()) {
			mRoundProgressDialog.cancel();
		}
		// Cleared also when the user already closed it, so its screen is not kept.
		mRoundProgressDialog = null;
	}

	/**
	 * beforeShow runs once before the schedule-mode request; afterShow can run more than once per
	 * flow, in the schedule-mode callback and again when a chat screen opens directly.
	 */
	public interface ChatActivityListener {
		public void beforeShow();

		public void afterShow();
	}

	public static void showChatActivity(final Context context,
			final ChatActivityListener listener) {

		// Offline, it returns before the listener, the loading dialog or leaveGoods are touched.
		if (!NetUtils.getInstance(context).isNetworkConnected()) {
			ToastUtils.show(context, "无网络连接");
			return;
		}

		if (!YoukeApi.getInstance(context).hasInit()) {
			YoukeApi.getInstance(context).onAppStart("");
		}
		if (listener != null) {
			listener.beforeShow();
		}

		// Flag 0 here; the random-pick path in showChatByService uses flag 1. The dialog stays up
		// until the schedule-mode callback hides it.
		GoodsUtils.showLoading(context, "", 0);

		Chat_GetScheduleModeDao scheduleModeDao = new Chat_GetScheduleModeDao(
				context);
		// The mode is read from static fields of Chat_GetScheduleModeDao inside the callback:
		// showFirst selects ONLYROBOT, ROBOT or CUSTOMER directly, and any other value falls
		// through to m_o_c_type.
		scheduleModeDao.loadData(new Yst_BaseDao.IDaoCallback() {

			@Override
			public void exec(boolean sucess, Object obj) {

				if (listener != null) {
					listener.afterShow();
				}
				GoodsUtils.hideLoading();
				// On failure the robot chat opens only if the network is up and m_o_c_type is "q";
				// otherwise only the dialog is dismissed.
				if (!sucess) {
					Lg.debug("" + obj);
					if (NetUtils.getInstance(context).isNetworkConnected()
							&& "q".equals(Chat_GetScheduleModeDao.m_o_c_type)) {
						showChatByRobot(Chat_GetScheduleModeDao.ROBOT, context,
								listener);
					}
				} else {
					GoodsUtils.hideLoading();
					if (Chat_GetScheduleModeDao.ONLYROBOT
							.equals(Chat_GetScheduleModeDao.showFirst)) {// 只机器人
						showChatByRobot(Chat_GetScheduleModeDao.ONLYROBOT,
								context, listener);
					} else if (Chat_GetScheduleModeDao.ROBOT
							.equals(Chat_GetScheduleModeDao.showFirst)) {// 智能机器人模式
						showChatByRobot(Chat_GetScheduleModeDao.ROBOT, context,
								listener);
					} else if (Chat_GetScheduleModeDao.CUSTOMER
							.equals(Chat_GetScheduleModeDao.showFirst)) { // 人工服务模式
						showChatByService(context, listener);
					} else {
						if ("q".equals(Chat_GetScheduleModeDao.m_o_c_type)) {// 先问答，再人工模式
							// Even ONLYCUSTOMER goes through showChatByRobot on this branch, with
							// ONLYCUSTOMER passed as the chat mode.
							if (Chat_GetScheduleModeDao.ONLYCUSTOMER
									.equals(Chat_GetScheduleModeDao.showFirst)) {
								showChatByRobot(
										Chat_GetScheduleModeDao.ONLYCUSTOMER,
										context, listener);
							} else {
								showChatByRobot(
										Chat_GetScheduleModeDao.ROBOT, context,
										listener);
							}
						} else {// 先人工模式，再问答
							showChatByService(context, listener);
						}
					}
				}
			}
		});

		// Runs right after the request is sent, not inside the callback, so the goods visit ends
		// while the chat screen is still being chosen.
		leaveGoods(context);
		// Connection info is posted 1000 ms later with a null param; new Handler() binds to the
		// calling thread's Looper, so this method must run on a thread that has one, such as the
		// main thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				GoodsUtils.postConnInfo(context, null);
			}
		}, 1000);

		// 发送轨迹
		if (!JustRunUtils.justHasRunMin(context, "goods_track_post", 60)) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					String data = SendHideChatTools.getIntance(context)
							.getGoodsTractData() + "";
					Lg.info(data);
					PutTmtDao.getIntance(context).postData(PutTmtDao.TmtType.track, data,
							new Yst_BaseDao.IDaoCallback() {

								@Override
								public void exec(boolean isSuccess, Object obj) {
									// 不处理
								}
							});
				}
			}, 2000);
		}
	}

	/**
	 * Loads service users. On failure it opens ActivityAddWorks. With an empty list or nobody
	 * online, it opens ActivityAddWorks when showFirst is ONLYCUSTOMER and otherwise the robot
	 * chat in CUSTOMER mode. With someone online, it opens a direct chat.
	 */
	public static void showChatByService(final Context context,
			final ChatActivityListener listener) {
		final ServiceUsersDao dao_servers = new ServiceUsersDao(context);
		dao_servers.loadData(new Yst_BaseDao.IDaoCallback() {

			@Override
			public void exec(boolean sucess, Object obj) {

				if (sucess) {
					final List<ServiceUserBean> list = dao_servers
							.getData(0);
					if (list.size() == 0) {

						if (Chat_GetScheduleModeDao.ONLYCUSTOMER
								.equals(Chat_GetScheduleModeDao.showFirst)) {

							context.startActivity(new Intent(context,
									ActivityAddWorks.class));
						} else {
							showChatByRobot(Chat_GetScheduleModeDao.CUSTOMER,
									context, listener);
						}

					} else {

						if (!existsOnlineUsers(list)) {

							if (Chat_GetScheduleModeDao.ONLYCUSTOMER
									.equals(Chat_GetScheduleModeDao.showFirst)) {

								context.startActivity(new Intent(context,
										ActivityAddWorks.class));
							} else {
								showChatByRobot(
										Chat_GetScheduleModeDao.CUSTOMER,
										context, listener);
							}

						} else {
							if (ServiceUsersDao.mResultType == ServiceUsersDao.ResultType.CHAT) {

								// In CHAT result mode the first user in the list is opened
								// directly and marked online "1".
								ServiceUserBean info = list.get(0);
								Lg.debug("打开聊天界面..." + info);
								// 有在线客服
								Intent intent = new Intent(context,
										ActivityChat.class);
								intent.putExtra("no", info.openfireId);
								intent.putExtra("name", info.name);
								intent.putExtra("img", info.userPhoto);
								intent.putExtra("tell", info.tell);
								intent.putExtra("online", "1");
								context.startActivity(intent);
								if (listener != null) {
									listener.afterShow();
								}
							} else {
								// swap cannot be empty here, because existsOnlineUsers already
								// found an entry with online equal to "1", which is the same test
								// this filter uses.
								GoodsUtils.showLoading(context, "", 1);
								final List<ServiceUserBean> swap = new ArrayList<ServiceUserBean>();
								for (int i = 0; i < list.size(); i++) {
									if ("1".equals(list.get(i).online)) {
										swap.add(list.get(i));
									}
								}
								// After 3000 ms a random online user is picked: with 3 online
								// users s falls in 0..2, and with one it stays 0;
								// listener.afterShow is not called on this path.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										GoodsUtils.hideLoading();
										Random random = new Random();
										int s = 0;
										if (swap.size() > 1) {
											s = random.nextInt(swap.size())
													% (swap.size());
										}
										Intent intent = new Intent(context,
												ActivityChat.class);
										intent.putExtra("no",
												swap.get(s).openfireId);
										intent.putExtra("name", swap.get(s).name);
										intent.putExtra("img",
												swap.get(s).userPhoto);
										intent.putExtra("tell", swap.get(s).tell);
										intent.putExtra("online", "1");
										context.startActivity(intent);
									}
								}, 3000);

							}

						}
					}
				} else {
					context.startActivity(new Intent(context,
							ActivityAddWorks.class));
				}
			}
		});
	}

	/**
	 * Fetches robot info; on success opens ActivityChat with placeholder contact extras and the
	 * given mode, and on failure only shows a toast.
	 */
	protected static void showChatByRobot(final String mode,
			final Context context, final ChatActivityListener listener) {
		Lg.debug("robot>>>打开聊天界面...");

		Chat_GetRobotInfoDao robotInfoDao = new Chat_GetRobotInfoDao(context);
		robotInfoDao.loadData(new Yst_BaseDao.IDaoCallback() {

			@Override
			public void exec(boolean sucess, Object obj) {
				if (sucess) {
					Intent intent = new Intent(context, ActivityChat.class);
					// 清空用户信息
					intent.putExtra("no", "loading...");
					intent.putExtra("name", "loading...");
					intent.putExtra("img", "loading...");
					intent.putExtra("tell", "loading...");
					intent.putExtra("online", "1");
					intent.putExtra("mode", mode);
					context.startActivity(intent);
					if (listener != null) {
						listener.afterShow();
					}
				} else {
					ToastUtils.show(context, "访问服务器失败，请稍后重试");
				}
			}
		});

	}

	/**
	 * True as soon as any bean has online exactly equal to "1"; an empty list returns false.
	 */
	protected static boolean existsOnlineUsers(List<ServiceUserBean> list) {

		boolean res = false;
		for (ServiceUserBean bean : list) {
			if ("1".equals(bean.online)) {
				res = true;
				break;
			}
		}
		return res;
	}

	public static void visitOrder(Context context, String orderId,
			String orderTime, String orderTitle, String orderPrice,
			String orderImg) {
		XmlUtils.saveToXml(context, "ORDER_ID", orderId);
		XmlUtils.saveToXml(context, "ORDER_TIME", orderTime);
		XmlUtils.saveToXml(context, "ORDER_TITLE", orderTitle);
		XmlUtils.saveToXml(context, "ORDER_PRICE", orderPrice);
		XmlUtils.saveToXml(context, "ORDER_IMG", orderImg);
	}

	/**
	 * The five ORDER_ keys are overwritten with empty strings rather than removed.
	 */
	public static void leaveOrder(Context context) {

		XmlUtils.saveToXml(context, "ORDER_ID", "");
		XmlUtils.saveToXml(context, "ORDER_TIME", "");
		XmlUtils.saveToXml(context, "ORDER_TITLE", "");
		XmlUtils.saveToXml(context, "ORDER_PRICE", "");
		XmlUtils.saveToXml(context, "ORDER_IMG", "");
	}

	/**
	 * True for null, "" and "null" in any letter case, such as "NULL"; a blank string like " "
	 * returns false.
	 */
	public static boolean isEmpty(String str) {
		boolean res = false;
		if (str == null || "".equals(str)
				|| "null".equalsIgnoreCase(str))
			res = true;
		return res;
	}

}
