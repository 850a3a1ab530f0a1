package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.api.Const;
import com.torvero.yst.utils.Setting;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads the company's FAQ (action faqList) into faqTitle and faqDtl. Reply data:
 * {"title":[{id,title}],"list":[{id,tid,title,content}]}.
 */
public class FaqListDao extends Yst_BaseDao {

	public FaqListDao(Context context) {
		super(context, null, null);
	}

	@Override
	public void exec() throws Exception {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", "faqList");
		maps.put("viIden", Const.viIden);
		maps.put("comId", Const.comId);
		maps.put("guestId", getUserNo());
		maps.put("actionTime", "" + System.currentTimeMillis() / 1000);
		postData(maps, Setting.url("http://api.chatserver.example/mobileapi.php"));
	}

	@Override
	protected void analyseData(String data) throws Exception {
		// The parse runs before the deletes, so a reply that is not JSON leaves the stored FAQ
		// untouched.
		JSONObject json = new JSONObject(data);
		Faq_TitleDao titleDao = new Faq_TitleDao(context);
		Faq_DtlDao dtlDao = new Faq_DtlDao(context);
		// The local FAQ is replaced wholesale. A reply without "title" or "list" leaves that table
		// empty.
		titleDao.delete();
		dtlDao.delete();
		JSONArray titles = json.optJSONArray("title");
		for (int i = 0; titles != null && i < titles.length(); i++) {
			JSONObject item = titles.getJSONObject(i);
			// The values follow the order of Faq_TitleDao.FIELDS. A missing field is stored as "".
			titleDao.insert(new Object[] { item.optString("id"), item.optString("title") });
		}
		JSONArray list = json.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			// The values follow the order of Faq_DtlDao.FIELDS: id, tid, title, content.
			dtlDao.insert(new Object[] { item.optString("id"), item.optString("tid"), item.optString("title"),
					item.optString("content") });
		}
	}
}
