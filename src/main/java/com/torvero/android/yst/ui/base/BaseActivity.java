package com.torvero.android.yst.ui.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.torvero.yst.utils.DialogUtils;
import com.torvero.yst.utils.KeyBoaardUtils;
import com.torvero.yst.utils.Lg;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.StringUtils;
import com.torvero.yst.utils.ToastUtils;

/**
 * Base of the chat module's plain screens. initViews wires the common title bar (yst_include_title):
 * the title shows the activity's label, the back button closes the screen, and clicks on the
 * right-hand action (yst_top_info) reach the subclass's onClick.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	private DialogUtils mDialog;

	/**
	 * Must run after setContentView, or every lookup finds nothing. Each view is optional, so a
	 * layout without the title bar still works.
	 */
	protected void initViews() {
		TextView title = (TextView) findViewById(getId("yst_comm_title"));
		if (title != null)
			title.setText(getTitle());
		View back = findViewById(getId("yst_btn_back"));
		if (back != null)
			back.setOnClickListener(this);
		View action = findViewById(getId("yst_top_info"));
		if (action != null)
			action.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids are looked up by name at run time, so they cannot be switch cases. A subclass that
		// overrides onClick must call super, or back stops working.
		if (v.getId() == getId("yst_btn_back")) {
			KeyBoaardUtils.hideKeyBoard(this);
			finish();
		}
	}

	protected int getId(String name) {
		return ResUtils.getId(getApplicationContext(), name);
	}

	protected void showMsg(String msg) {
		ToastUtils.show(this, msg);
	}

	/**
	 * The dialog is made once, for the first activity passed; later calls reuse it even when given
	 * another activity.
	 */
	protected void showDailogLoading(Activity activity, String msg) {
		if (mDialog == null)
			mDialog = new DialogUtils(activity);
		mDialog.showDailogLoading(msg);
	}

	protected void hideDailogLoading() {
		if (mDialog != null)
			mDialog.hideDailogLoading();
	}

	protected boolean isEmpty(String value) {
		return StringUtils.isEmpty(value);
	}

	protected void debug(String msg) {
		Lg.debug(msg);
	}

	protected void error(String msg) {
		Lg.error(msg);
	}
}
