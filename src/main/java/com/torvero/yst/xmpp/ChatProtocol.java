package com.torvero.yst.xmpp;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Lg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classifies and parses chat bodies by substring checks; a body counts as protocol only when it is
 * wrapped in braces, and every getter returns "" rather than null when the body does not match.
 */
public class ChatProtocol {
	/** 在线用户 */
	public final static String ONLINE_SERVER_USER = "online_server_user";
	/** 注册上下线用户 */
	public final static String SERVER_ONOFFMSG_USER = "onoffline_server";
	/**
	 * Fill %s with the target user; the unbind form below carries an empty sendToUser.
	 */
	public final static String SERVER_NEED_MSG = "{\"type\":\"bind\",\"data\":{\"sendToUser\":\"%s\",\"kind\":\"android\"}}";
	public final static String SERVER_NO_NEED_MSG = "{\"type\":\"unbind\",\"data\":{\"sendToUser\":\"\",\"kind\":\"android\"}}";
	/** 轨迹查询开始 */
	public final static String CHAT_GET_TRACK = "getTrack";
	/** 转接 */
	public final static String CHAT_PRO_TRANSFER = "{\"type\":\"transfer\"";
	/** 结束对话 */
	public final static String CHAT_PRO_ENDSESSION = "{\"type\":\"endSession\"";
	/** 转接邀请 */
	public final static String CHAT_PRO_INVITE = "{\"type\":\"invite\"";
	public final static String CHAT_PRO_IMAGE = "{\"image\":{\"fileName\":\"%s\"}}";
	public final static String CHAT_PRO_AUDIO = "{\"audio\":{\"fileName\":\"%s\",\"times\": %s}}";
	public final static String CHAT_PRO_VIDEO = "{\"video\":{\"fileName\":\"%s\",\"imgFile\":\"%s\",\"times\": %s}}";
	public final static String CHAT_PRO_LOCAL = "{\"type\":\"location\",\"data\":\"lat:%s,lng:%s\"}";
	public final static String CHAT_getLocal = "getLocation";
	public final static String CHAT_getPositionTrack = "getPositionTrack";
	public static final String CHAT_getAppTotal = "getAppTotal";
	public final static String CHAT_PRO_POSITION = "{lat:%s,lng:%s}";
	/** 起始固定 **/
	public final static String CHAT_PRO_POSITION_B = "{lat";

	public final static String CHAT_PRO_ONLINE = "[在线]";
	public final static String CHAT_PRO_OFFLINE = "[离线]";

	public final static String CHAT_PRO_SERVICE_SEARCH = "[查询]";

	/** 商品 */
	public final static String GOODS_INFO = "\"type\":\"goods\"";
	/** 订单 */
	public final static String ORDER_INFO = "\"type\":\"order\"";

	public static boolean isChatPro(String chatPro) {
		if (chatPro == null) {
			return false;
		}
		// Both ends are checked after trim, so "{x" or plain text is never treated as protocol.
		return chatPro.trim().startsWith("{") && chatPro.trim().endsWith("}");
	}

	public static boolean isImgFile(String chatPro) {
		if (!isChatPro(chatPro))
			return false;
		if (chatPro.indexOf("\"image\"") == -1) {
			return false;
		}
		// Media bodies carry no "type" key; any body containing "type" is rejected here, so a
		// typed message mentioning "image" is not shown as a picture.
		if (chatPro.indexOf("\"type\"") != -1) {
			return false;
		}
		return true;
	}

	public static String getImgFile(String chatPro) {
		if (!isImgFile(chatPro))
			return "";
		chatPro = getJsonValue(chatPro, "image");
		return getJsonValue(chatPro, "fileName");
	}

	public static boolean isAudioFile(String chatPro) {
		if (!isChatPro(chatPro))
			return false;
		if (chatPro.indexOf("\"audio\"") == -1) {
			return false;
		}
		if (chatPro.indexOf("\"type\"") != -1) {
			return false;
		}
		return true;
	}

	public static String getAudioFile(String chatPro) {
		if (!isAudioFile(chatPro))
			return "";
		chatPro = getJsonValue(chatPro, "audio");
		return getJsonValue(chatPro, "fileName");
	}

	public static String getAudioTimes(String chatPro) {
		if (!isAudioFile(chatPro))
			return "";
		chatPro = getJsonValue(chatPro, "audio");
		String str = getJsonValue(chatPro, "times");
		// Missing or empty times becomes "0" so callers can parse a duration; getVideoTimes has no
		// such default.
		if (str == null || str.length() == 0) {
			str = "0";
		}
		return str;
	}

	public static boolean isVideoFile(String chatPro) {
		if (!isChatPro(chatPro))
			return false;
		if (chatPro.indexOf("\"video\"") == -1) {
			return false;
		}
		if (chatPro.indexOf("\"type\"") != -1) {
			return false;
		}
		return true;
	}

	public static String getVideoFile(String chatPro) {
		if (!isVideoFile(chatPro))
			return "";
		chatPro = getJsonValue(chatPro, "video");
		return getJsonValue(chatPro, "fileName");
	}

	public static String getVideoTimes(String chatPro) {
		if (!isVideoFile(chatPro))
			return "";
		chatPro = getJsonValue(chatPro, "video");
		return getJsonValue(chatPro, "times");
	}

	public static boolean isMapPos(String chatPro) {
		if (!isChatPro(chatPro))
			return false;
		// Unlike the media checks there is no trim here, so a leading space before "{lat" fails;
		// the body must start exactly as CHAT_PRO_POSITION, e.g. "{lat:30.5,lng:114.3}".
		return chatPro.startsWith(CHAT_PRO_POSITION_B);
	}

	public static String getPosLat(String chatPro) {
		if (!isMapPos(chatPro))
			return "";
		return getJsonValue(chatPro, "lat");
	}

	public static String getPosLng(String chatPro) {
		if (!isMapPos(chatPro))
			return "";
		return getJsonValue(chatPro, "lng");
	}

	public static boolean isInvite(String chatPro) {
		if (!isChatPro(chatPro))
			return false;
		return chatPro.contains(CHAT_PRO_INVITE);
	}

	public static boolean isEndSession(String chatPro) {
		if (!isChatPro(chatPro))
			return false;
		return chatPro.contains(CHAT_PRO_ENDSESSION);
	}

	public static boolean isTransfer(String chatPro) {
		if (!isChatPro(chatPro))
			return false;
		return chatPro.contains(CHAT_PRO_TRANSFER);
	}

	public static boolean isGetTrack(String msg) {
		if (!isChatPro(msg))
			return false;
		// Uses > 0 rather than >= 0: position 0 is always "{" after isChatPro, so the keyword can
		// never legitimately sit there.
		return msg.indexOf(CHAT_GET_TRACK) > 0;
	}

	public static boolean isGetLocal(String msg) {
		if (!isChatPro(msg))
			return false;
		return msg.indexOf(CHAT_getLocal) > 0;
	}

	public static boolean isGetPositionTrack(String msg) {
		if (!isChatPro(msg))
			return false;
		return msg.indexOf(CHAT_getPositionTrack) > 0;
	}

	public static boolean isGetAppTotal(String msg) {
		if (!isChatPro(msg))
			return false;
		return msg.indexOf(CHAT_getAppTotal) > 0;
	}

	/** 商品 */
	public static boolean isGoods(String chatPro) {
		if (!isChatPro(chatPro))
			return false;
		// Matches the exact text "type":"goods" with no space after the colon, so a body formatted
		// with spaces is not recognized.
		return chatPro.indexOf(GOODS_INFO) >= 0;
	}

	/**
	 * Reads from the nested "data" object and does not check isGoods first; on a non-goods body
	 * the result is "" or an unrelated value.
	 */
	public static String getGoodsTitle(String chatPro) {
		return getDataKey(chatPro, "title");
	}

	public static String getGoodsPrice(String chatPro) {
		return getDataKey(chatPro, "price");
	}

	public static String getGoodsImgUrl(String chatPro) {
		return getDataKey(chatPro, "image");
	}

	/** 订单 */
	public static boolean isOrder(String chatPro) {
		if (!isChatPro(chatPro))
			return false;
		return chatPro.indexOf(ORDER_INFO) >= 0;
	}

	/** 调用方法之前,要先验证 isOrder */
	public static String getOrderId(String chatPro) {
		return getDataKey(chatPro, "orderid");
	}

	public static String getOrderTitle(String chatPro) {
		return getDataKey(chatPro, "title");
	}

	public static String getOrderPrice(String chatPro) {
		return getDataKey(chatPro, "price");
	}

	public static String getOrderImgUrl(String chatPro) {
		return getDataKey(chatPro, "image");
	}

	public static String getOrderTime(String chatPro) {
		return getDataKey(chatPro, "time");
	}

	/**
	 * Returns true (hide) for null and for typed bodies other than goods, order, endSession and
	 * invite; untyped bodies, including media and positions, are shown.
	 */
	public static boolean isHideProtocol(String chatPro) {
		if (null != chatPro) {
			if (isTypeProtocol(chatPro)) {
				if (isGoods(chatPro) || isOrder(chatPro)
						|| isEndSession(chatPro) || isInvite(chatPro)) {
					return false;
				}
			} else {
				return false;
			}
		}

		return true;
	}

	public static boolean isTypeProtocol(String chatPro) {
		if (null == chatPro) {
			// Null counts as typed so that isHideProtocol hides it.
			return true;
		}

		if (!isChatPro(chatPro))
			return false;
		return chatPro.indexOf("\"type\"") >= 0;
	}

	public static String getJsonValue(String msg, String key) {
		try {
			JSONObject jsonObject = new JSONObject(msg);
			return getJsonValue(jsonObject, key);
		} catch (JSONException e) {
			error(e);
		}
		return "";
	}

	public static String getDataKey(String chatPro, String key) {
		String tempStr = null;
		try {
			tempStr = getJsonValue(chatPro, "data");
		} catch (Exception e) {
			error(e);
		}
		try {
			// A missing "data" key yields "" from getJsonValue, so the second parse fails on ""
			// and is logged, still returning "".
			return tempStr == null ? "" : getJsonValue(tempStr, key);
		} catch (Exception e) {
			error(e);
			return "";
		}
	}

	/**
	 * 获取value值, 防止大小写问题导致的隐患
	 */
	public static String getJsonValue(JSONObject jsonObject, String key) {
		String str = jsonObject.optString(key);
		if (str == null || str.length() == 0) {
			// Falls back to the all-uppercase key only when the key appears somewhere in the JSON
			// text ignoring case; a mixed-case key such as "FileName" is still not found.
			if (jsonObject.toString().toUpperCase().indexOf(key.toUpperCase()) == -1) {
				error(jsonObject.toString() + " >>>getJsonValue/设计错误,没找到:"
						+ key);
			} else {
				str = jsonObject.optString(key.toUpperCase());
			}
			// optString turns a JSON null into the text "null"; both branches map it to "".
			if ("null".equals(str)) {
				str = "";
			}
		} else if ("null".equals(str)) {
			str = "";
		}
		return str;
	}

	protected static void debug(String string) {
		if (Const.debug)
			Lg.debug(string);
	}

	protected static void info(String string) {
		if (Const.debug)
			Lg.info(string);
	}

	protected static void error(String string) {
		if (Const.debug)
			Lg.error(string);
	}

	protected static void error(Exception e) {
		if (Const.debug)
			Lg.error(e);
	}

}
