package com.torvero.android.yst.ui.users;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvero.android.yst.ui.base.BaseActivity;
import com.torvero.android.yst.ui.chat.chatcs.CallPhoneDialog;
import com.torvero.yst.dao.ServiceUsersDao;
import com.torvero.yst.dao.UserInfoDao;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.dao.beans.ServiceUserBean;
import com.torvero.yst.utils.FileDownloadUtils;
import com.torvero.yst.utils.FileUtils;
import com.torvero.yst.utils.ResUtils;

import java.io.File;

/**
 * The card of the service user one chats with (extra "no", its openfireId). What the chat screen
 * passes (name, userPhoto, tell) and, for service users ("isServiceUsers" "1"), the cached
 * ServiceUsers row are shown at once; the server's serviceInfo then fills in the rest.
 */
public class ActivityUserInfo extends BaseActivity {

	/**
	 * This holds the latest known number: from the intent, then the cached row, then the server.
	 * The call button uses it.
	 */
	private String mTell;
	private UserInfoDao mUserInfoDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getLayoutId(this, "yst_activity_user_info"));
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Clicks on the call button arrive in onClick below.
		findViewById(getId("yst_btn_call")).setOnClickListener(this);
		String no = getIntent().getStringExtra("no");
		String name = getIntent().getStringExtra("name");
		String photo = getIntent().getStringExtra("userPhoto");
		mTell = getIntent().getStringExtra("tell");
		// The cached row only fills in values that the intent left empty.
		if ("1".equals(getIntent().getStringExtra("isServiceUsers"))) {
			ServiceUserBean bean = new ServiceUsersDao(this).getUserBean(no);
			if (bean != null) {
				name = isEmpty(name) ? bean.name : name;
				photo = isEmpty(photo) ? bean.userPhoto : photo;
				mTell = isEmpty(mTell) ? bean.tell : mTell;
			}
		}
		// The card is shown at once; the extra lines are added when the server replies.
		show(name, photo, "");
		mUserInfoDao = new UserInfoDao(this);
		// openfireId must be set before loadData.
		mUserInfoDao.openfireId = no;
		mUserInfoDao.loadData(new Yst_BaseDao.IDaoCallback() {
			@Override
			public void exec(boolean isOk, Object obj) {
				// If loading fails, the first display stays as it is.
				if (isOk) {
					UserInfoDao d = mUserInfoDao;
					// The server's number replaces the known one even when it is empty.
					mTell = d.tell;
					show(d.name, d.userPhoto, line("职位", d.position) + line("QQ", d.qq) + line("邮箱", d.email) + line("说明", d.otherText));
				}
			}
		});
	}

	private String line(String label, String value) {
		// Empty values are left out. Each line starts with a newline so it follows the phone line.
		return isEmpty(value) ? "" : "\n" + label + "：" + value;
	}

	private void show(String name, String photo, String more) {
		((TextView) findViewById(getId("yst_txt_name"))).setText(isEmpty(name) ? "客服" : name);
		((TextView) findViewById(getId("yst_txt_info"))).setText("电话：" + (isEmpty(mTell) ? "无" : mTell) + more);
		showPhoto(photo);
	}

	/** The photo is read from its cached file, fetched first when missing. */
	private void showPhoto(String url) {
		// Only addresses starting with "http" (https included) are loaded. Anything else leaves
		// the view unchanged.
		if (url == null || !url.startsWith("http"))
			return;
		// The cached file's name is derived from the address, so an address that was loaded before
		// is read from disk.
		final String local = FileUtils.getLocalFileName(this, url);
		final ImageView view = (ImageView) findViewById(getId("yst_iv_photo"));
		if (new File(local).exists()) {
			view.setImageBitmap(BitmapFactory.decodeFile(local));
			return;
		}
		// The handler belongs to the thread calling showPhoto, and the download's success is
		// posted to that thread.
		final Handler handler = new Handler();
		new FileDownloadUtils(new FileDownloadUtils.ICallbackDownload() {
			@Override
			public void sucess(String msg) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Nothing is drawn once the screen is closing.
						if (!isFinishing())
							view.setImageBitmap(BitmapFactory.decodeFile(local));
					}
				});
			}

			@Override
			public void failed(String msg) {
			}

			@Override
			public void connecting(String msg) {
			}

			@Override
			public void dowloading(String msg, int progressVal) {
			}

			@Override
			public void failed_noFindFile(String msg) {
			}
		}).downLoadFile_withThread(url, local);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == getId("yst_btn_call")) {
			if (isEmpty(mTell))
				showMsg("号码不能为空");
			else
				startActivity(new Intent(this, CallPhoneDialog.class).putExtra("mobile", mTell));
		} else {
			// Clicks not handled here go to BaseActivity.
			super.onClick(v);
		}
	}
}
