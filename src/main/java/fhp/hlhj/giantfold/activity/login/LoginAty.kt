/*
 * Implements the phone and password login form. The commit button sends user_name, password and
 * client to PhoneLoginPresenter, and the reply comes back in login(). On code 200, login() sets
 * the global session in Contents and posts sticky refresh events. It also saves the credentials
 * with login type 0 and returns RESULT_OK to whichever screen started it. Other buttons open the
 * forgot-password and registration screens or close this one.
 */
package fhp.hlhj.giantfold.activity.login

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.event.RecreateEvent
import fhp.hlhj.giantfold.event.RefreshLoginEvent
import fhp.hlhj.giantfold.interfaces.IPhoneLogin
import fhp.hlhj.giantfold.javaBean.PhoneLoginBean
import fhp.hlhj.giantfold.presenter.PhoneLoginPresenter
import fhp.hlhj.giantfold.utils.SPUtils
import fhp.hlhj.giantfold.utils.ToastUtils

import org.greenrobot.eventbus.EventBus

class LoginAty : BaseActivity(), IPhoneLogin {
    override fun getContentId(): Int = R.layout.activity_login_aty

    override fun initListener() {
        findViewById<TextView>(R.id.btForget).setOnClickListener {
            startActivity(Intent(this, ForgetAty::class.java))
        }
        findViewById<ImageView>(R.id.btExit).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.btRegis).setOnClickListener {
            startActivity(Intent(this, PhoneRegisAty::class.java))
        }
        findViewById<TextView>(R.id.btCommit).setOnClickListener {
            val params = HttpParams()
            params.put("user_name", findViewById<EditText>(R.id.etPhone).text.toString())
            params.put("password", findViewById<EditText>(R.id.etPwd).text.toString())
            // Field contents are read at tap time, and client is always sent as android.
            params.put("client", "android")
            phoneLoginPresenter.login(params)
        }
    }

    private lateinit var phoneLoginPresenter: PhoneLoginPresenter
    override fun initView() {
        phoneLoginPresenter = PhoneLoginPresenter(this)
    }

    /**
     * Uses loadingDialog from BaseActivity; login() dismisses it whether the login succeeds or
     * fails.
     */
    override fun showLoading() {
        loadingDialog.show()
    }

    override fun login(phoneLoginBean: PhoneLoginBean) {
        loadingDialog.dismiss()
        if (phoneLoginBean.code == 200) {
            //登录成功
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
            Contents.login = true
            Contents.userInfo = phoneLoginBean.data
            Contents.userId = phoneLoginBean.data.id
            // Sticky posts stay held by EventBus, so subscribers that register after this screen
            // closes still get the refresh and recreate events.
            EventBus.getDefault().postSticky(RefreshLoginEvent())
            EventBus.getDefault().postSticky(RecreateEvent())
            SPUtils.saveUserIsLogin(this, true)
            // Saves the user name and password as the fields hold them now, plus login type 0;
            // InitAty's type-0 branch reads the stored user name and password to log in again on
            // the next start.
            SPUtils.saveUser(this, findViewById<EditText>(R.id.etPhone).text.toString(), findViewById<EditText>(R.id.etPwd).text.toString())
            SPUtils.saveLoginType(this, 0)
            // RESULT_OK lets a caller that started this screen for result, such as OtherLoginAty,
            // close itself too.
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            // On failure the screen stays open with the fields intact, so the user can retry.
            ToastUtils.toast(this, phoneLoginBean.msg)
        }
    }

}
