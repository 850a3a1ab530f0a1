package com.torvero.android.yst.ui.help_work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torvero.android.yst.ui.base.BaseActivity;
import com.torvero.android.yst.ui.utils.ListViewLoadMoreUtils;
import com.torvero.yst.dao.Faq_work_YNCntDao;
import com.torvero.yst.dao.Faq_work_listDao;
import com.torvero.yst.dao.Faq_work_replyDao;
import com.torvero.yst.dao.Faq_work_stat_postDao;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.beans.WorkListBean;
import com.torvero.yst.dao.beans.WorkReplyBean;
import com.torvero.yst.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * My work orders, a page at a time from the server (stored locally by Faq_work_listDao, which also
 * stores their replies). Opening one shows its replies and marks them read; from there one can
 * answer it or rate it with stars.
 */
public class ActivityWorkList extends BaseActivity implements ListViewLoadMoreUtils.IListViewLoadMoreCallback {

	/**
	 * A page shorter than this marks the end of the list.
	 */
	private static final int PAGE_SIZE = 10;

	/**
	 * This is the number of the next page to load. Numbering starts at 1.
	 */
	private int mPage = 1;
	private List<WorkListBean> mList = new ArrayList<WorkListBean>();
	private BaseAdapter mAdapter;
	private ListViewLoadMoreUtils mLoadMore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId(this, "yst_activity_work_list"));
		initViews();
		// The first page is requested at once.
		onLoadMore();
	}

	@Override
	protected void initViews() {
		super.initViews();
		ListView list = (ListView) findViewById(getId("yst_lv_work"));
		mAdapter = new WorkAdapter();
		mLoadMore = new ListViewLoadMoreUtils(this, list, mAdapter, this);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions past the end of the list are ignored.
				if (position < mList.size())
					showWork(mList.get(position));
			}
		});
	}

	/** Loads the next page; when the server can't be reached, what is stored is shown. */
	@Override
	public void onLoadMore() {
		Faq_work_listDao.getInstance(this).postData(mPage, PAGE_SIZE, 0, new Yst_BaseDao.IDaoCallback() {
			@Override
			public void exec(boolean isOk, Object obj) {
				// A failure is shown, but the code below still runs, so whatever is stored is
				// listed.
				if (!isOk)
					showMsg("加载失败:" + obj);
				// This reads page mPage from local storage, whatever the outcome of the post.
				List<WorkListBean> page = Faq_work_listDao.getInstance(ActivityWorkList.this).getData(mPage, PAGE_SIZE);
				// Page 1 replaces the list; later pages are appended.
				if (mPage == 1)
					mList.clear();
				mList.addAll(page);
				// The page number moves on even after a failed load.
				mPage++;
				mAdapter.notifyDataSetChanged();
				findViewById(getId("yst_txt_empty")).setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
				// With 25 orders, pages hold 10, 10 and 5, and the third one ends the list. When
				// the total is an exact multiple of 10, one more load is offered and comes back
				// empty.
				if (page.size() < PAGE_SIZE)
					mLoadMore.onEndAll();
				else
					mLoadMore.onEndCurent();
			}
		});
	}

	private void showWork(final WorkListBean bean) {
		StringBuilder text = new StringBuilder(bean.content + "\n" + bean.ctime);
		Faq_work_replyDao replyDao = Faq_work_replyDao.getInstance(this);
		// Opening an order marks each of its unread replies as read.
		for (WorkReplyBean reply : replyDao.getData(bean.id)) {
			text.append("\n\n回复（").append(reply.ctime).append("）：").append(reply.content);
			// Only "1" counts as read. Any other value, including null, is unread.
			if (!"1".equals(reply.hasRead)) {
				replyDao.setRead(bean.id, reply.id);
				// This is called once for each reply that becomes read here.
				Faq_work_YNCntDao.getInstance(this).setRead();
			}
		}
		// There is no parent here; the dialog supplies its own.
		View view = LayoutInflater.from(this).inflate(ResUtils.getLayoutId(this, "yst_dialog_work_reply"), null);
		((TextView) view.findViewById(getId("yst_txt_replies"))).setText(text);
		final EditText reply = (EditText) view.findViewById(getId("yst_et_reply"));
		final RatingBar star = (RatingBar) view.findViewById(getId("yst_rb_star"));
		new AlertDialog.Builder(this).setTitle(bean.title).setView(view)
				.setPositiveButton("回复", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String content = reply.getText().toString();
						// An empty reply is not posted.
						if (isEmpty(content))
							showMsg("回复内容必须输入");
						else
							Faq_work_replyDao.getInstance(ActivityWorkList.this).postData(content, bean.id, result("回复"));
					}
				}).setNeutralButton("评价", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cast drops any fraction, so 3.5 becomes 3. Zero stars means none was
						// chosen, and nothing is sent.
						int stars = (int) star.getRating();
						if (stars == 0)
							showMsg("请选择星级");
						else
							Faq_work_stat_postDao.getInstance(ActivityWorkList.this).postData(bean.id, stars + "", result("评价"));
					}
				}).setNegativeButton("关闭", null).show();
	}

	/**
	 * The message shows the action's name with the outcome, or with the failure reason.
	 */
	private Yst_BaseDao.IDaoCallback result(final String what) {
		return new Yst_BaseDao.IDaoCallback() {
			@Override
			public void exec(boolean isOk, Object obj) {
				showMsg(isOk ? what + "成功" : what + "失败:" + obj);
			}
		};
	}

	private class WorkAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no ids of their own, so the position is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused; otherwise a new one is inflated.
			if (convertView == null)
				convertView = LayoutInflater.from(ActivityWorkList.this).inflate(ResUtils.getLayoutId(ActivityWorkList.this, "yst_item_work"), parent, false);
			WorkListBean bean = mList.get(position);
			((TextView) convertView.findViewById(getId("yst_txt_work_title"))).setText(bean.title);
			((TextView) convertView.findViewById(getId("yst_txt_work_content"))).setText(bean.content);
			((TextView) convertView.findViewById(getId("yst_txt_work_time"))).setText(bean.ctime);
			// The marker is set in both directions so a recycled row doesn't keep an old one.
			convertView.findViewById(getId("yst_txt_work_new")).setVisibility("1".equals(bean.vnew) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
