package com.torvero.android.yst.ui.chat.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvero.yst.dao.Chat_RobotCorrelationDao;
import com.torvero.yst.utils.ResUtils;

import java.util.List;

/**
 * The robot's related questions while the user types; the key words found in each question are
 * shown in red.
 */
public class ChatCorrelationAdapter extends BaseAdapter {

	private List<Chat_RobotCorrelationDao.RobotCorrelation> mList;
	private Context mContext;

	public ChatCorrelationAdapter(List<Chat_RobotCorrelationDao.RobotCorrelation> list, Context context) {
		mList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(ResUtils.getLayoutId(mContext, "yst_item_correlation"), parent, false);
		Chat_RobotCorrelationDao.RobotCorrelation bean = mList.get(position);
		// The question is encoded first so its own characters are not read as markup. Each key
		// word is encoded the same way so it can match the encoded text.
		String html = TextUtils.htmlEncode(bean.getOrignal() == null ? "" : bean.getOrignal());
		for (String word : bean.getKey_word()) {
			if (!TextUtils.isEmpty(word))
				html = html.replace(TextUtils.htmlEncode(word), "<font color='#E53935'>" + TextUtils.htmlEncode(word) + "</font>");
		}
		((TextView) convertView.findViewById(ResUtils.getId(mContext, "yst_txt_correlation"))).setText(Html.fromHtml(html));
		return convertView;
	}
}
