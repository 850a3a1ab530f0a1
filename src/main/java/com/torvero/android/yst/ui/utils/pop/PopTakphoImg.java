package com.torvero.android.yst.ui.utils.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torvero.yst.utils.ResUtils;

/**
 * Bottom menu for an empty picture slot: take a photo or pick one.
 */
public class PopTakphoImg {

	public interface ICallbackTakephoImg {
		void takePho();

		void selectImg();
	}

	private Activity mActivity;
	private ICallbackTakephoImg mCallback;

	public PopTakphoImg(Activity activity, ICallbackTakephoImg callback) {
		mActivity = activity;
		mCallback = callback;
	}

	public void showPop(View parent) {
		show(mActivity, "yst_pop_takpho_img", parent, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel view matches neither id, so it only closes the menu.
				if (v.getId() == ResUtils.getId(mActivity, "yst_pop_take"))
					mCallback.takePho();
				else if (v.getId() == ResUtils.getId(mActivity, "yst_pop_select"))
					mCallback.selectImg();
			}
		}, "yst_pop_take", "yst_pop_select", "yst_pop_cancel");
	}

	/**
	 * Shows the layout at the bottom of the screen; a tap on any of the named views closes the menu
	 * and is then passed to the listener. A tap outside only closes it.
	 */
	static void show(Activity activity, String layout, View parent, final View.OnClickListener listener, String... ids) {
		View view = LayoutInflater.from(activity).inflate(ResUtils.getLayoutId(activity, layout), null);
		// A focusable popup takes the back key and closes on it.
		final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background is set because older Android versions only close on an outside
		// tap when a background drawable is present.
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.setOutsideTouchable(true);
		for (String id : ids) {
			// Every id must exist in the layout; a missing one leaves findViewById returning null.
			view.findViewById(ResUtils.getId(activity, id)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu is closed before the listener runs, so the listener may open
					// another window.
					pop.dismiss();
					listener.onClick(v);
				}
			});
		}
		// The menu spans the full width at the bottom of the parent's window.
		pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
}
