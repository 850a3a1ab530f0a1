package com.torvero.yst.dao;

import android.content.Context;

/** FAQ categories (table faqTitle), filled by FaqListDao. */
public class Faq_TitleDao extends Yst_BaseDao {
	public static final String TABLE_NAME = "faqTitle";
	public static final String FIELDS = "id,title";

	public Faq_TitleDao(Context context) {
		super(context, TABLE_NAME, FIELDS);
	}

	/**
	 * The table is filled only by FaqListDao, so there is nothing to send.
	 */
	@Override
	public void exec() throws Exception {
	}
}
