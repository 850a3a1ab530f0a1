/*
 * Adds a "load more" footer to a ListView and drives paging through a three-state machine of
 * normal, loading and over. A load starts from a footer click, or when scrolling stops with the
 * last visible position on the footer row, and calls the callback's onLoadMore. The owner must
 * then call onEndCurent after each page or onEndAll when none remain; otherwise the state stays
 * loading and further requests are only logged. onEndAll also removes the footer.
 */
package com.torvero.android.yst.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.ToastUtils;

public class ListViewLoadMoreUtils implements AbsListView.OnScrollListener {
	
	IListViewLoadMoreCallback callback;
	
	private View mMoreView;
	private TextView tv_load_more;
	private ProgressBar pb_load_progress;
	
	Context context;
	
	/**
	 * The footer follows the adapter's rows, so it sits at position mAdapter.getCount().
	 */
	private int mLastItemIndex;// 滚动的最后一条索引
	ListView mListView;
	BaseAdapter mAdapter;
	
	public ListViewLoadMoreUtils(Context context, ListView vListView, BaseAdapter vAdapter,IListViewLoadMoreCallback callback) {
		this.context = context;
		this.mListView = vListView;
		this.mAdapter = vAdapter;
		this.callback = callback;
		initView();
		// ListView keeps a single scroll listener, so this replaces any listener set earlier.
		mListView.setOnScrollListener(this);
	}

	/** 初始化加载更多页脚并添加到ListView */
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		mMoreView = inflater.inflate(ResUtils.getLayoutId(context, "yst_bar_load_more"), null);
		try {
			layout_load_more = mMoreView.findViewById(ResUtils.getId(context, "layout_load_more"));
			tv_load_more = (TextView) mMoreView.findViewById(ResUtils.getId(context, "tv_load_more"));
			pb_load_progress = (ProgressBar) mMoreView.findViewById(ResUtils.getId(context, "pb_load_progress"));
			// The footer row stays hidden until onEndCurent first shows it in the normal state,
			// but the footer view itself is still added, so auto-loading can fire before that.
			layout_load_more.setVisibility(View.GONE);
			if(layout_load_more == null || tv_load_more == null || pb_load_progress == null){
				throw new Exception("layout_load_more id is not exists!");
			}
		} catch (Exception e) {
			Lg.error(e);
			ToastUtils.show(context, "yst_bar_load_more.xml 资源缺失!");
		}
		
		layout_load_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadMore();
			}
		});
		// Added as a footer, it takes position getCount() after the adapter rows, which
		// onScrollStateChanged relies on.
		mListView.addFooterView(mMoreView);
	}

	/** 一页加载完成 */
	public void onEndCurent() {
		updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
	}
	
	/** 所有页面全部加载完成调 */
	public void onEndAll() {
		debug("____全部加载完成");
		updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
		
		if(mMoreView != null){
			// The reference is nulled so a second onEndAll skips this block, and later loadMore
			// calls in the over state log nothing.
			mListView.removeFooterView(mMoreView);
			mMoreView = null;
			debug(">>>>>成功移除页脚>>>>>");
		}
		
	}

	/** 加载更多 */
	private void loadMore() {
		// Only the normal state starts a load and moves to loading; the loading and over states
		// only log.
		if (mLoadingMoreState == DListViewLoadingMore.LV_NORMAL) {
			updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
			callback.onLoadMore();
		} else if (mLoadingMoreState == DListViewLoadingMore.LV_LOADING) {
			Lg.error("还没加载完成,怎么又加载更多呢,检查代码逻辑是否正常!");
		} else {
			if(mMoreView != null)
				Lg.error("你都设置了没更多数据了哦,为何没异常页脚,检查代码逻辑是否正常!");
		}
	}

	private static enum DListViewLoadingMore {
		LV_NORMAL, LV_LOADING, LV_OVER
	}

	private View layout_load_more;

	/** 更新加载更多状态 */
	private void updateLoadMoreViewState(DListViewLoadingMore state) {
		switch (state) {
		case LV_NORMAL:
			tv_load_more.setText("查看更多");
			pb_load_progress.setVisibility(View.GONE);
			layout_load_more.setVisibility(View.VISIBLE);
			break;
		case LV_LOADING:
			tv_load_more.setText("加载中...");
			pb_load_progress.setVisibility(View.VISIBLE);
			layout_load_more.setVisibility(View.VISIBLE);
			break;
		case LV_OVER:
			tv_load_more.setText("加载完毕");
			pb_load_progress.setVisibility(View.GONE);
			layout_load_more.setVisibility(View.GONE);
			break;
		}
		// The recorded state is the only thing loadMore checks, so every transition must pass
		// through this method.
		mLoadingMoreState = state;
	}

	DListViewLoadingMore mLoadingMoreState = DListViewLoadingMore.LV_NORMAL;

	/**
	 * Public switch; when false, only a footer click starts a load.
	 */
	public boolean mAutoLoadMore = true;

	// 监听滚动
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// For example, with firstVisibleItem 5 and 4 visible rows, the last index is 8.
		mLastItemIndex = firstVisibleItem + visibleItemCount - 1;// visibleItemCount 可见的总个数
	}

	// 滚动状态改变时
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 8 adapter rows the footer is at 8, so stopping with index 8 visible triggers a
		// load; a null callback disables auto-loading.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& mLastItemIndex == mAdapter.getCount()// 最后一项(更多) == 总个数
				&& callback != null) {
			if (mAutoLoadMore) {
				loadMore();
			}
		}
	}
	
	/**
	 *  上拉刷新数据加载
	 */
	public interface IListViewLoadMoreCallback {

		public abstract void onLoadMore();
	}
	
	private void debug(String str){
		Lg.debug(str);
	}
	
}
