package com.torvero.android.yst.ui.chat.chatcs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.ToastUtils;

/**
 * A small dialog screen that shows the number passed as extra "mobile" and hands it to the
 * dialer.
 */
public class CallPhoneDialog extends Activity implements View.OnClickListener {

	private String mMobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId(this, "yst_dialog_call_phone"));
		mMobile = getIntent().getStringExtra("mobile");
		((TextView) findViewById(ResUtils.getId(this, "yst_txt_mobile"))).setText(mMobile);
		findViewById(ResUtils.getId(this, "yst_btn_call")).setOnClickListener(this);
		findViewById(ResUtils.getId(this, "yst_btn_cancel")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtils.getId(this, "yst_btn_call")) {
			try {
				// ACTION_DIAL only fills in the number in the dialer; the user places the call.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mMobile)));
			} catch (ActivityNotFoundException e) {
				ToastUtils.show(this, "没有可以拨打电话的应用");
			}
		}
		// Either button closes the screen.
		finish();
	}
}
