/*
 * Binds a phone number and password to the current account through an SMS code, then logs in with
 * them straight away. The code button sends the phone number to BindPhonePresenter.getSms and, on
 * success, starts a Handler countdown that blocks repeat requests. The commit button checks the
 * form and sends the phone number, code, password and stored openid to bindPhone. A successful
 * bind calls PhoneLoginPresenter.login with the same phone number and password. A successful login
 * fills the shared Contents session, saves it through SPUtils, posts a sticky RefreshLoginEvent
 * and opens MainActivity.
 */
package fhp.hlhj.giantfold.activity.user

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.MainActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.event.RefreshLoginEvent
import fhp.hlhj.giantfold.interfaces.IBindPhone
import fhp.hlhj.giantfold.interfaces.IPhoneLogin
import fhp.hlhj.giantfold.javaBean.BindPhoneBean
import fhp.hlhj.giantfold.javaBean.GetSmsBean
import fhp.hlhj.giantfold.javaBean.PhoneLoginBean
import fhp.hlhj.giantfold.presenter.BindPhonePresenter
import fhp.hlhj.giantfold.presenter.PhoneLoginPresenter
import fhp.hlhj.giantfold.utils.MyUtils
import fhp.hlhj.giantfold.utils.SPUtils

import org.greenrobot.eventbus.EventBus

class BindPhoneAty : BaseActivity(), IBindPhone, IPhoneLogin {


    private lateinit var presenter: BindPhonePresenter

    override fun getContentId(): Int = R.layout.activity_bind_phone_aty

    override fun initView() {
        presenter = BindPhonePresenter(this)
        // bindPhone calls phoneLoginPresenter.login, so this lateinit field must be set before any
        // bind result arrives, or accessing it throws.
        phoneLoginPresenter = PhoneLoginPresenter(this)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.btExit).setOnClickListener { finish() }
        findViewById<TextView>(R.id.btGetYzm).setOnClickListener {
            // Only emptiness is checked here; any non-empty text is sent as the phone number.
            if (findViewById<EditText>(R.id.etPhone).text.isEmpty()) {
                MyUtils.toast("手机号不正确")
            } else {
                val params = HttpParams()
                params.put("phone", findViewById<EditText>(R.id.etPhone).text.toString())
                params.put("sms_key", "YOUR_SMS_KEY")
                params.put("sms_type", 2)
                params.put("client", "android")
                presenter.getSms(params)
            }
        }

        findViewById<TextView>(R.id.btCommit).setOnClickListener {
            // The checks run in order and stop at the first failure: empty phone, empty code,
            // either password empty, then a mismatch. For example, "abc" against "abd" reaches the
            // mismatch toast only after every field is filled.
            if (findViewById<EditText>(R.id.etPhone).text.isEmpty()) {
                MyUtils.toast("手机号不正确")
            } else if (findViewById<EditText>(R.id.etYzm).text.isEmpty()) {
                MyUtils.toast("验证码为空")
            } else if (findViewById<EditText>(R.id.etNewPwd).text.isEmpty() || findViewById<EditText>(R.id.etnewPwdAg).text.isEmpty()) {
                MyUtils.toast("密码不能为空")
            } else if (findViewById<EditText>(R.id.etNewPwd).text.toString() != findViewById<EditText>(R.id.etnewPwdAg).text.toString()) {
                MyUtils.toast("两次输入的密码不一致")
            } else {
                MyUtils.toast("登陆形式" + SPUtils.readLoginType(this))
                // Whatever login type is stored, both branches send the phone number, SMS code,
                // new password, type 0 and the openid saved through SPUtils.
                when (SPUtils.readLoginType(this)) {
                    1 -> {
                        val params = HttpParams()
                        params.put("phone", findViewById<EditText>(R.id.etPhone).text.toString())
                        params.put("sms_code", findViewById<EditText>(R.id.etYzm).text.toString())
                        params.put("password", findViewById<EditText>(R.id.etNewPwd).text.toString())
                        params.put("type", 0)
                        params.put("openid", SPUtils.readOpenId(this))
                        presenter.bindPhone(params)
                    }
                    else -> {
                        val params = HttpParams()
                        params.put("phone", findViewById<EditText>(R.id.etPhone).text.toString())
                        params.put("sms_code", findViewById<EditText>(R.id.etYzm).text.toString())
                        params.put("password", findViewById<EditText>(R.id.etNewPwd).text.toString())
                        params.put("type", 0)
                        params.put("openid", SPUtils.readOpenId(this))
                        presenter.bindPhone(params)
                    }
                }
            }


        }
    }

    override fun showLoading() {
    }

    /**
     * On success the phone number just bound becomes user_name for an immediate login with the new
     * password. On failure the server's msg is shown and the form stays open for another try.
     */
    override fun bindPhone(bindPhoneBean: BindPhoneBean) {
        loadingDialog.dismiss()
        if (bindPhoneBean.code == 200) {
            MyUtils.toast("绑定成功")
            val params = HttpParams()
            params.put("user_name", findViewById<EditText>(R.id.etPhone).text.toString())
            params.put("password", findViewById<EditText>(R.id.etNewPwd).text.toString())
            phoneLoginPresenter.login(params)
        } else {
            MyUtils.toast(bindPhoneBean.msg)
        }
    }

    /**
     * Seconds left on the SMS countdown; it is set back to 60 when the countdown ends, so the next
     * request gets a full cycle.
     */
    private var sec = 60

    //手机验证码获取
    override fun getSmsCode(getSmsBean: GetSmsBean) {
        loadingDialog.dismiss()
        if (getSmsBean.code == 200) {
            MyUtils.toast("获取验证码成功")
            handler.sendEmptyMessage(1)
        } else {
            MyUtils.toast(getSmsBean.msg)
        }
    }

    /**
     * Each message disables the code button, decrements sec, shows it and posts itself again 1000
     * ms later. Starting from 60, the first message shows "59秒". After the sixtieth message sec is
     * 0, so the label returns to "获取验证码", the button becomes clickable and sec is reset to 60.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            findViewById<TextView>(R.id.btGetYzm).isClickable = false
            sec--
            findViewById<TextView>(R.id.btGetYzm).text = "${sec}秒"
            if (sec < 1) {
                findViewById<TextView>(R.id.btGetYzm).text = "获取验证码"
                findViewById<TextView>(R.id.btGetYzm).isClickable = true
                sec = 60
            } else {
                this.sendEmptyMessageDelayed(1, 1000)
            }
        }
    }


    //手机登录
    private lateinit var phoneLoginPresenter: PhoneLoginPresenter


    /**
     * Only code 200 is handled; any other result leaves the screen unchanged and shows no message.
     */
    override fun login(phoneLoginBean: PhoneLoginBean) {

        if (phoneLoginBean.code == 200) {
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            Contents.login = true
            Contents.userInfo = phoneLoginBean.data
            Contents.userId = phoneLoginBean.data.id
            startActivity(Intent(this, MainActivity::class.java))
            // A sticky post is kept by EventBus, so a subscriber that registers after this point
            // still receives the latest RefreshLoginEvent.
            EventBus.getDefault().postSticky(RefreshLoginEvent())
            SPUtils.saveUserIsLogin(this, true)
            // The confirmation field is saved as the password; it equals etNewPwd because the
            // commit checks required the two to match.
            SPUtils.saveUser(this, findViewById<EditText>(R.id.etPhone).text.toString(), findViewById<EditText>(R.id.etnewPwdAg).text.toString())
            // Stores login type 0, which readLoginType returns on later reads.
            SPUtils.saveLoginType(this, 0)
            finish()
        }
    }


}
