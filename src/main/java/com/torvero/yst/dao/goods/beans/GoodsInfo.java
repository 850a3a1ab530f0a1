package com.torvero.yst.dao.goods.beans;

/** Visits of one goods item: diffSecond is the length of the last visit, sumSecond and sumTimes the totals. */
public class GoodsInfo {
	public String goodsId;
	public String title;
	public String price;
	public String img;
	/**
	 * In seconds, sent as goodsViTime in the statistics.
	 */
	public int diffSecond;
	public int sumSecond;
	public int sumTimes;
}
