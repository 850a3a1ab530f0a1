package com.torvero.yst.dao.beans;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.dao.goods.GoodsInfoDao;
import com.torvero.yst.dao.goods.beans.GoodsInfo;
import com.torvero.yst.dao.sys.AppStartInfoDao;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Builds the statistics bodies that are sent without being shown: app usage and the goods track. */
public class SendHideChatTools {
	private static SendHideChatTools instance;
	private Context context;

	private SendHideChatTools(Context context) {
		this.context = context;
	}

	/**
	 * The context of the first call is kept for every later call.
	 */
	public static SendHideChatTools getIntance(Context context) {
		if (instance == null) {
			instance = new SendHideChatTools(context);
		}
		return instance;
	}

	/** {"comId","guestId","inTime","viTime","viSum"} */
	public Object getAppStartInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("comId", Const.comId);
			// The guestId comes from Const.sta_userNo here.
			json.put("guestId", Const.sta_userNo);
			// The stored counters are added after comId and guestId, all as strings.
			for (Map.Entry<String, String> entry : AppStartInfoDao.getInstance(context).getInfo().entrySet()) {
				json.put(entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
			com.torvero.yst.utils.Lg.error(e);
		}
		return json;
	}

	/** [{"goodsId","title","price","img","goodsViTime","goodsViSumTime","goodsViSum"}] */
	public Object getGoodsTractData() {
		JSONArray array = new JSONArray();
		try {
			// Every row of goodsInfo is sent, with no filter.
			for (GoodsInfo info : GoodsInfoDao.getInstance(context).getList("Select * from goodsInfo", null)) {
				JSONObject json = new JSONObject();
				json.put("goodsId", info.goodsId);
				json.put("title", info.title);
				json.put("price", info.price);
				json.put("img", info.img);
				json.put("goodsViTime", info.diffSecond);
				json.put("goodsViSumTime", info.sumSecond);
				json.put("goodsViSum", info.sumTimes);
				array.put(json);
			}
		} catch (Exception e) {
			com.torvero.yst.utils.Lg.error(e);
		}
		return array;
	}
}
