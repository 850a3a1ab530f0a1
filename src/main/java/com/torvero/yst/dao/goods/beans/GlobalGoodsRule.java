package com.torvero.yst.dao.goods.beans;

/** A tips rule for every goods item without a rule of its own. */
public class GlobalGoodsRule {
	/**
	 * true for the rule shown on entering, false for leaving.
	 */
	public boolean isEnter;
	public int minSecond;
	public int minTimes;
	public String tips;
}
