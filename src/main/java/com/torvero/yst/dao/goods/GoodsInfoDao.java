package com.torvero.yst.dao.goods;

import android.content.Context;

import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.goods.beans.GoodsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Goods visits (table goodsInfo): insert starts a visit, onEndGoods closes it and adds up the time. */
public class GoodsInfoDao extends Yst_BaseDao {
	public static final String TABLE_NAME = "goodsInfo";
	public static final String FIELDS = "goodsId,title,price,img,inTime,diffSecond,sumSecond,sumTimes";
	private static GoodsInfoDao instance;

	public GoodsInfoDao(Context context) {
		super(context, TABLE_NAME, FIELDS);
	}

	public static synchronized GoodsInfoDao getInstance(Context context) {
		if (instance == null) {
			instance = new GoodsInfoDao(context);
		}
		return instance;
	}

	@Override
	public void exec() throws Exception {
	}

	public void insert(String goodsId, String title, String price, String img) {
		long now = System.currentTimeMillis() / 1000;
		// A repeat visit takes the latest title, price and img, restarts inTime and adds 1 to
		// sumTimes.
		if (existsWhere("goodsId=?", new String[] { goodsId })) {
			try {
				execSQL("Update goodsInfo set title=?,price=?,img=?,inTime=?,sumTimes=ifnull(sumTimes,0)+1 Where goodsId=?",
						new Object[] { title, price, img, now, goodsId });
			} catch (Exception e) {
				error(e);
			}
		} else {
			// A first visit starts with diffSecond 0, sumSecond 0 and sumTimes 1, in the order of
			// FIELDS.
			insert(new Object[] { goodsId, title, price, img, now, 0, 0, 1 });
		}
	}

	public void onEndGoods(String goodsId) {
		try {
			// For example, inTime 1000 and an end at 1045 give diffSecond 45 and add 45 to
			// sumSecond. inTime is not reset, so a second call for the same visit adds the time
			// again.
			execSQL("Update goodsInfo set diffSecond=?-inTime,sumSecond=ifnull(sumSecond,0)+?-inTime Where goodsId=?",
					new Object[] { System.currentTimeMillis() / 1000, System.currentTimeMillis() / 1000, goodsId });
		} catch (Exception e) {
			error(e);
		}
	}

	public GoodsInfo getData(String goodsId) {
		List<GoodsInfo> list = getList("Select * from goodsInfo Where goodsId=?", new String[] { goodsId });
		// null when the item has no visit record.
		return list.isEmpty() ? null : list.get(0);
	}

	public List<GoodsInfo> getList(String sql, String[] args) {
		List<GoodsInfo> res = new ArrayList<GoodsInfo>();
		for (HashMap<String, String> maps : db.findBySql(sql, args)) {
			GoodsInfo info = new GoodsInfo();
			info.goodsId = db.getFieldValue(maps, "goodsId");
			info.title = db.getFieldValue(maps, "title");
			info.price = db.getFieldValue(maps, "price");
			info.img = db.getFieldValue(maps, "img");
			info.diffSecond = strToInt(db.getFieldValue(maps, "diffSecond"));
			info.sumSecond = strToInt(db.getFieldValue(maps, "sumSecond"));
			info.sumTimes = strToInt(db.getFieldValue(maps, "sumTimes"));
			res.add(info);
		}
		return res;
	}
}
