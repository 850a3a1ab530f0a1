package com.torvero.yst.dao.goods.beans;

/** A tips rule of one goods item: it applies on entering (isEnter) or leaving once the visit reaches minSecond and minTimes. */
public class GoodsRule {
	/**
	 * Set from the query argument, not read from the row.
	 */
	public String goodsId;
	public boolean isEnter;
	public int minSecond;
	public int minTimes;
	public String tips;
}
