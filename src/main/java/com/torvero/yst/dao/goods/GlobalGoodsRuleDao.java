package com.torvero.yst.dao.goods;

import android.content.Context;

import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.goods.beans.GlobalGoodsRule;
import com.torvero.yst.dao.goods.beans.GoodsInfo;

import java.util.HashMap;
import java.util.List;

/** Tips rules for all goods items (table globalGoodsRule). */
public class GlobalGoodsRuleDao extends Yst_BaseDao {
	public static final String TABLE_NAME = "globalGoodsRule";
	public static final String FIELDS = "isEnter,minSecond,minTimes,tips";
	private static GlobalGoodsRuleDao instance;

	public GlobalGoodsRuleDao(Context context) {
		super(context, TABLE_NAME, FIELDS);
	}

	/**
	 * Synchronized, so callers on several threads still share one instance.
	 */
	public static synchronized GlobalGoodsRuleDao getInstance(Context context) {
		if (instance == null) {
			instance = new GlobalGoodsRuleDao(context);
		}
		return instance;
	}

	@Override
	public void exec() throws Exception {
	}

	/** The first rule, for entering or leaving, that the visit time and count reach; null if none. */
	public GlobalGoodsRule getShowTipsBean(GoodsInfo goodsInfo, int time, int num, boolean isEnter) {
		// A null minimum counts as 0, so a rule without limits always matches. For example, time
		// 30 and num 2 match minSecond 20, minTimes 2 but not minSecond 60. With no order by,
		// which matching row limit 1 returns is left to SQLite.
		List<HashMap<String, String>> list = db.findBySql(
				"Select * from globalGoodsRule Where isEnter=? and ifnull(minSecond,0)<=? and ifnull(minTimes,0)<=? limit 1",
				new String[] { isEnter ? "1" : "0", "" + time, "" + num });
		if (list.isEmpty()) {
			return null;
		}
		GlobalGoodsRule rule = new GlobalGoodsRule();
		// isEnter is taken from the argument, not read back from the row.
		rule.isEnter = isEnter;
		rule.minSecond = strToInt(db.getFieldValue(list.get(0), "minSecond"));
		rule.minTimes = strToInt(db.getFieldValue(list.get(0), "minTimes"));
		rule.tips = db.getFieldValue(list.get(0), "tips");
		return rule;
	}
}
