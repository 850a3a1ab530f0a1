/*
 * Shows a compact dialog-style form with content, a required email and an optional phone, and
 * posts it through Faq_work_addDao with an empty title and an empty attachment id. The activity
 * then closes on either outcome, and the cancel image closes it without posting.
 */
package com.torvero.android.yst.ui.help_work;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torvero.yst.dao.Faq_work_addDao;
import com.torvero.yst.dao.Yst_BaseDao;
import com.torvero.yst.utils.NetUtils;
import com.torvero.yst.utils.ResUtils;
import com.torvero.yst.utils.ToastUtils;
import com.torvero.yst.utils.ValidateUtil;

public class ActivityAddWorks extends Activity implements
        View.OnClickListener {

    private Button yst_btn_submit;
    private EditText yst_et_email;
    private EditText yst_et_content;
    private EditText yst_et_phone;
    private ImageView yst_iv_cancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId(getApplicationContext(), "yst_activity_work_dialog"));
        // Makes the window full width while its height follows the content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        initViews();
    }

    protected void initViews() {
        yst_iv_cancel = (ImageView) findViewById(ResUtils.getId(this,"yst_iv_cancel"));
        yst_et_content = (EditText) findViewById(ResUtils.getId(this,"yst_et_content"));
        yst_et_email = (EditText) findViewById(ResUtils.getId(this,"yst_et_email"));
        yst_et_phone = (EditText) findViewById(ResUtils.getId(this,"yst_et_phone"));
        yst_btn_submit = (Button) findViewById(ResUtils.getId(this,"yst_btn_submit"));

        yst_btn_submit.setOnClickListener(this);
        yst_iv_cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtils.getId(this,"yst_btn_submit")) {
            saveData();
        } else if (v.getId() == ResUtils.getId(this,"yst_iv_cancel")) {
            finish();
        }
    }

    /**
     * Checks stop at the first failure, in this order: network, email present, email format, phone
     * format only when a phone is given, then content.
     */
    private void saveData() {
        String content = yst_et_content.getText().toString();
        String tel = yst_et_phone.getText().toString();
        String email = yst_et_email.getText().toString();
        String aid = "";
        if (!NetUtils.getInstance(this).isNetworkConnected()) {
            ToastUtils.show(this, "请检查您的网络");
        } else if (isEmpty(email)) {
            ToastUtils.show(this, "邮箱必须输入");
        } else if ((!isEmpty(email)) && (!ValidateUtil.isEmail(email))) {
            ToastUtils.show(this, "邮箱格式错误");
        } else if ((!isEmpty(tel)) && (!ValidateUtil.isPhoneOrNumber(tel))) {
            ToastUtils.show(this, "电话格式错误");
        } else if (isEmpty(content)) {
            ToastUtils.show(this, "内容必须输入");
        } else {
            String title = "";
            postData(title, content, aid, tel, email);
        }
    }

    /**
     * Treats null, whitespace-only text and the exact text "null" as empty; e.g. "  " and "null"
     * are empty, while "Null" is not, since equals is case-sensitive.
     */
    protected boolean isEmpty(String value) {
        if (value == null || value.trim().length() == 0
                || "null".equals(value)) {
            return true;
        } else
            return false;
    }

    private void postData(String title, String content, String aid,
                          String phone, String email) {
        Faq_work_addDao.getInstance(this).postData(title, content, aid, phone,
                email, new Yst_BaseDao.IDaoCallback() {
                    @Override
                    public void exec(boolean succeed, Object data) {
                        // Finishes on success and failure alike; no message is shown here for a
                        // failed post.
                        finish();
                    }
                });
    }

}
