package com.torvero.android.yst.ui.utils.pop;

import android.app.Activity;
import android.view.View;

import com.torvero.yst.utils.ResUtils;

/**
 * Bottom menu for a filled picture slot: remove the picture.
 */
public class PopTakphoImg_Del {

	public interface ICallbackTakephoImg_Del {
		void delete();
	}

	private Activity mActivity;
	private ICallbackTakephoImg_Del mCallback;

	public PopTakphoImg_Del(Activity activity, ICallbackTakephoImg_Del callback) {
		mActivity = activity;
		mCallback = callback;
	}

	public void showPop(View parent) {
		// This uses the same bottom menu as PopTakphoImg. The cancel view only closes it.
		PopTakphoImg.show(mActivity, "yst_pop_takpho_img_del", parent, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == ResUtils.getId(mActivity, "yst_pop_delete"))
					mCallback.delete();
			}
		}, "yst_pop_delete", "yst_pop_cancel");
	}
}
