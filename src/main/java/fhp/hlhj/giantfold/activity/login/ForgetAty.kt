/*
 * First step of the password reset. It asks the server to send an SMS code to the entered phone.
 * On a 200 reply it starts a per-second countdown on the resend button. It then verifies the phone
 * and code through ForgetPresenter.smsOk and, on success, opens Forget2Aty with the phone as the
 * "phone" extra. The presenter calls back into getSMS and smsOk. The countdown state lives in the
 * shared sec field, which the handler alone changes.
 */
package fhp.hlhj.giantfold.activity.login

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.interfaces.IForget
import fhp.hlhj.giantfold.javaBean.ForgetBean
import fhp.hlhj.giantfold.javaBean.GetSmsBean
import fhp.hlhj.giantfold.presenter.ForgetPresenter
import fhp.hlhj.giantfold.utils.MyUtils
import fhp.hlhj.giantfold.utils.ToastUtils

class ForgetAty : BaseActivity(), IForget {


    /**
     * Seconds left before the code may be requested again. It is put back to 60 when the countdown
     * ends.
     */
    private var sec = 60
    private lateinit var forgetPresenter: ForgetPresenter

    // Counts the resend button down once per second until a new code may be requested
    private val handler = object : Handler() {
        // Each message disables the button, lowers sec by one and shows it. For example, the first
        // message shows 59 and each later one comes a second after the one before. The message
        // that takes sec from 1 to 0 restores the label, re-enables the button and resets sec,
        // which happens about 59 seconds after the start.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            findViewById<TextView>(R.id.btGetYzm).isClickable = false
            sec--
            findViewById<TextView>(R.id.btGetYzm).text = sec.toString() + "秒"

            if (sec < 1) {
                findViewById<TextView>(R.id.btGetYzm).text = "获取验证码"
                findViewById<TextView>(R.id.btGetYzm).isClickable = true
                sec = 60
            } else this.sendEmptyMessageDelayed(1, 1000)

        }
    }

    override fun getContentId(): Int {
        return R.layout.activity_forget_aty
    }

    override fun initView() {
        forgetPresenter = ForgetPresenter(this)
    }

    override fun initListener() {

        findViewById<ImageView>(R.id.btExit).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.btGetYzm).setOnClickListener {
            val params = HttpParams()
            params.put("phone", findViewById<EditText>(R.id.etPhone).text.toString())
            // The request carries the phone, an MD5 hash of a fixed key and sms_type "1".
            params.put("sms_key", MyUtils.getMD5("SMS_KEY_PLACEHOLDER"))
            params.put("sms_type", "1")
            forgetPresenter.getSms(params)
        }

        findViewById<TextView>(R.id.btNext).setOnClickListener {
            val pa = HttpParams()
            pa.put("phone", findViewById<EditText>(R.id.etPhone).text.toString())
            pa.put("sms_code", findViewById<EditText>(R.id.etYzm).text.toString())
            // No local check is made; the server decides whether the phone and code match.
            forgetPresenter.smsOk(pa)
        }

    }


    override fun showLoading() {
        getLoadingDialog().show()
    }

    override fun getSMS(getSmsBean: GetSmsBean) {
        // Closes the dialog that showLoading opened before the request.
        getLoadingDialog().dismiss()
        if (getSmsBean.code == 200) {
            // The first message goes out at once, so the button shows 59 and is disabled straight
            // away.
            handler.sendEmptyMessage(1)
        } else ToastUtils.toast(this, "获取验证码错误")

    }

    override fun smsOk(forgetBean: ForgetBean) {
        if (forgetBean.code == 200) {
            val intent = Intent(this, Forget2Aty::class.java)
            // The phone is read again from the field when the reply arrives, not kept from the
            // request.
            intent.putExtra("phone", findViewById<EditText>(R.id.etPhone).text.toString())
            startActivity(intent)
            finish()
        } else ToastUtils.toast(this, "验证码错误，请重试")

    }

}
