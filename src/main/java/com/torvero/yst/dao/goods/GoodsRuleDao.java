package com.torvero.yst.dao.goods;

import android.content.Context;

import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.goods.beans.GoodsInfo;
import com.torvero.yst.dao.goods.beans.GoodsRule;

import java.util.HashMap;
import java.util.List;

/** Tips rules of single goods items (table goodsRule). */
public class GoodsRuleDao extends Yst_BaseDao {
	public static final String TABLE_NAME = "goodsRule";
	public static final String FIELDS = "goodsId,isEnter,minSecond,minTimes,tips";
	private static GoodsRuleDao instance;

	public GoodsRuleDao(Context context) {
		super(context, TABLE_NAME, FIELDS);
	}

	public static synchronized GoodsRuleDao getInstance(Context context) {
		if (instance == null) {
			instance = new GoodsRuleDao(context);
		}
		return instance;
	}

	@Override
	public void exec() throws Exception {
	}

	/**
	 * Whether the item has any rule of its own.
	 */
	public boolean exists(String goodsId) {
		return existsWhere("goodsId=?", new String[] { goodsId });
	}

	/** The first rule of the goods item, for entering or leaving, that its last visit and visit count reach; null if none. */
	public GoodsRule getShowTipsBean(String goodsId, boolean isEnter) {
		GoodsInfo info = GoodsInfoDao.getInstance(context).getData(goodsId);
		// Without a visit record, time and num are 0, so only rules with no minimum or a 0 minimum
		// match.
		int time = info == null ? 0 : info.diffSecond;
		int num = info == null ? 0 : info.sumTimes;
		// The length of the last visit counts here, not the total. For example, a 40 s last visit
		// and 3 visits match minSecond 30, minTimes 3. A null minimum counts as 0, and with no
		// order by, limit 1 picks an arbitrary match.
		List<HashMap<String, String>> list = db.findBySql(
				"Select * from goodsRule Where goodsId=? and isEnter=? and ifnull(minSecond,0)<=? and ifnull(minTimes,0)<=? limit 1",
				new String[] { goodsId, isEnter ? "1" : "0", "" + time, "" + num });
		if (list.isEmpty()) {
			return null;
		}
		GoodsRule rule = new GoodsRule();
		rule.goodsId = goodsId;
		rule.isEnter = isEnter;
		rule.minSecond = strToInt(db.getFieldValue(list.get(0), "minSecond"));
		rule.minTimes = strToInt(db.getFieldValue(list.get(0), "minTimes"));
		rule.tips = db.getFieldValue(list.get(0), "tips");
		return rule;
	}
}
