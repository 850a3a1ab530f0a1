/*
 * Second step of the password reset. It checks that the two new-password fields match, then sends
 * the phone number from the "phone" intent extra and the new password through ChangePwdPresenter.
 * The presenter answers through changePwd, which closes the screen on code 200.
 */
package fhp.hlhj.giantfold.activity.login

import android.widget.EditText
import android.widget.TextView

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.interfaces.IForget2
import fhp.hlhj.giantfold.javaBean.ChangePwdBean
import fhp.hlhj.giantfold.presenter.ChangePwdPresenter
import fhp.hlhj.giantfold.utils.ToastUtils

class Forget2Aty : BaseActivity(), IForget2 {

    private lateinit var presenter: ChangePwdPresenter

    override fun getContentId(): Int {
        return R.layout.activity_forget2_aty
    }

    override fun initView() {
        presenter = ChangePwdPresenter(this)
    }

    override fun initListener() {

        findViewById<TextView>(R.id.btNext).setOnClickListener {
            // Plain string equality of the two fields. A mismatch only shows a toast and sends
            // nothing.
            if (findViewById<EditText>(R.id.etNewPwd).text.toString() == findViewById<EditText>(R.id.etnewPwdAg).text.toString()) {
                val params = HttpParams()
                // The phone number is the one ForgetAty put in the extra after the SMS code was
                // accepted.
                params.put("phone", intent.getStringExtra("phone"))
                params.put("password", findViewById<EditText>(R.id.etNewPwd).text.toString())
                presenter.changePwd(params)
            } else ToastUtils.toast(this, "两次输入的密码不一样")
        }

    }

    override fun showLoading() {

    }

    override fun changePwd(changePwdBean: ChangePwdBean) {
        // Any code other than 200 does nothing, so the screen stays open without a message.
        if (changePwdBean.code == 200) {
            ToastUtils.toast(this, "修改密码成功")
            finish()
        }
    }

}
