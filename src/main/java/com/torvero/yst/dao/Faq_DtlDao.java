package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.dao.beans.FaqDtlBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** FAQ questions and answers (table faqDtl, tid = the category), filled by FaqListDao. */
public class Faq_DtlDao extends Yst_BaseDao {
	public static final String TABLE_NAME = "faqDtl";
	public static final String FIELDS = "id,tid,title,content";

	public Faq_DtlDao(Context context) {
		super(context, TABLE_NAME, FIELDS);
	}

	/**
	 * The table is filled only by FaqListDao, so there is nothing to send.
	 */
	@Override
	public void exec() throws Exception {
	}

	/** The questions whose title contains the text. */
	public List<FaqDtlBean> searchTitle(String search) {
		List<FaqDtlBean> res = new ArrayList<FaqDtlBean>();
		// The text is bound as a parameter, but % and _ in it still act as LIKE wildcards. null or
		// "" matches every row.
		for (HashMap<String, String> maps : db.findBySql("Select * from faqDtl Where title like ? order by id",
				new String[] { "%" + (search == null ? "" : search) + "%" })) {
			res.add(new FaqDtlBean(db.getFieldValue(maps, "id"), db.getFieldValue(maps, "title"),
					db.getFieldValue(maps, "content")));
		}
		return res;
	}
}
