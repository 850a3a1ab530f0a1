/*
 * Drives a phone-number registration screen. The presenter created in initView receives the form
 * values built by the click listeners and answers through getSmsCode and regis. A code request
 * sends the phone number with an SMS key and type 0. Once the presenter replies, a Handler
 * countdown locks the code button for about a minute. Submitting sends the phone as user_name with
 * the password, SMS code and client, and a 200 reply closes the screen.
 */
package fhp.hlhj.giantfold.activity.login

import android.os.Handler
import android.os.Message
import android.widget.Toast

import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.interfaces.IPhoneLogin
import fhp.hlhj.giantfold.interfaces.IPhoneRegis
import fhp.hlhj.giantfold.javaBean.GetSmsBean
import fhp.hlhj.giantfold.javaBean.PhoneLoginBean
import fhp.hlhj.giantfold.javaBean.PhoneRegisBean
import fhp.hlhj.giantfold.presenter.PhoneRegisPresenter
import fhp.hlhj.giantfold.utils.LogUtil

import kotlinx.android.synthetic.main.activity_phone_regis_aty.*

class PhoneRegisAty : BaseActivity(), IPhoneRegis,IPhoneLogin {
    override fun login(phoneLoginBean: PhoneLoginBean) {
        if (phoneLoginBean.code == 200) {
        }
    }

    override fun getContentId(): Int {
        return R.layout.activity_phone_regis_aty
    }

    // Seconds left in the countdown. The handler decrements it before showing it and puts it back
    // to 60 when it drops below 1, so every countdown starts from 60.
    private var sec = 60

    // Counts down once per second until the code can be requested again
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // The button is locked only here, when the first tick arrives after getSmsCode, not
            // when it is tapped.
            btGetYzm.isClickable = false
            sec--

            btGetYzm.text = "$sec" + "秒"

            // Trace: the first tick turns 60 into 59, and the sixtieth turns 1 into 0 and lands
            // here. That is about 59 seconds after getSmsCode, and it restores the label and the
            // click.
            if (sec < 1) {
                btGetYzm.text = "获取验证码"
                btGetYzm.isClickable = true
                sec = 60
            } else {
                sendEmptyMessageDelayed(1, 1000)
            }
        }
    }

    private lateinit var phoneRegisPresenter: PhoneRegisPresenter

    override fun initView() {
        phoneRegisPresenter = PhoneRegisPresenter(this)
    }

    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }
        btGetYzm.setOnClickListener {
            val params = HttpParams()
            params.put("phone", etPhone.text.toString())
            params.put("sms_key", "YOUR_SMS_KEY")
            params.put("sms_type", 0)
            phoneRegisPresenter.getSmsCode(params)
        }

        btCommit.setOnClickListener {
            val params = HttpParams()
            params.put("user_name", etPhone.text.toString())
            params.put("password", etPwd.text.toString())
            params.put("sms_code", etYzm.text.toString())
            params.put("client", "android")

            phoneRegisPresenter.phoneRegis(params)
        }

    }

    override fun showLoading() {
       loadingDialog.show()
    }

    override fun getSmsCode(getSmsBean: GetSmsBean) {
        loadingDialog.dismiss()
        LogUtil.log("短信" + Gson().toJson(getSmsBean))

        // Starts the countdown at once. handleMessage does not read the message code.
        handler.sendEmptyMessage(1)
    }

    override fun regis(phoneRegisBean: PhoneRegisBean) {
        loadingDialog.dismiss()
        LogUtil.log("完成" + phoneRegisBean.msg)
        if (phoneRegisBean.code == 200) {
            Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

}
