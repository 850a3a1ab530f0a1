/*
 * Runs the start-up screen. initView shows ad pages in a ViewPager and asks AdvPresenter for them,
 * or shows a no-network dialog that ends the process. Tapping skip runs timeTask on the timer's
 * background thread. That task reads the stored login type and either opens MainActivity or logs
 * in again through PhoneLoginPresenter or WechatLoginPresenter. Results come back in the two login
 * callbacks, which fill the global session in Contents and replace this screen with MainActivity.
 * The presenters are lateinit and set in initView, so the task needs initView to have run before
 * skip is tapped.
 */
package fhp.hlhj.giantfold.activity.login

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v4.view.ViewPager
import android.widget.TextView

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.MainActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.LoginPagerAdp
import fhp.hlhj.giantfold.interfaces.IAdv
import fhp.hlhj.giantfold.interfaces.IPhoneLogin
import fhp.hlhj.giantfold.interfaces.IWeChatLogin
import fhp.hlhj.giantfold.javaBean.AdvBean
import fhp.hlhj.giantfold.javaBean.PhoneLoginBean
import fhp.hlhj.giantfold.module.OtherLoginBean
import fhp.hlhj.giantfold.presenter.AdvPresenter
import fhp.hlhj.giantfold.presenter.PhoneLoginPresenter
import fhp.hlhj.giantfold.presenter.WechatLoginPresenter
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils
import fhp.hlhj.giantfold.utils.SPUtils

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.timerTask

class InitAty : BaseActivity(), IPhoneLogin, IWeChatLogin, IAdv {
    override fun getContentId(): Int = R.layout.activity_init_aty
    private lateinit var wxLoginPresenter: WechatLoginPresenter
    private lateinit var phoneLoginPresenter: PhoneLoginPresenter
    private lateinit var advPresenter: AdvPresenter
    /**
     * Shared with pagerAdp, which gets this same list in initView; getADV appends to it and
     * notifies the adapter, so no new adapter is needed.
     */
    private val datas: ArrayList<AdvBean.DataBean> = ArrayList()
    private lateinit var pagerAdp: LoginPagerAdp
    override fun initView() {
        wxLoginPresenter = WechatLoginPresenter(this)
        phoneLoginPresenter = PhoneLoginPresenter(this)
        advPresenter = AdvPresenter(this)
        pagerAdp = LoginPagerAdp(this, datas)
        val vp = findViewById<ViewPager>(R.id.viewPager)
        vp.adapter = pagerAdp
        val advP = HttpParams()
        // The ad request carries block=5 and is sent only when MyUtils reports a network;
        // otherwise the dialog's single button ends the process with System.exit(0), so the app
        // does not stay open offline.
        advP.put("block", 5)
        if (MyUtils.isNetworkAvailable(this)) advPresenter.getAdv(advP) else {
            AlertDialog.Builder(this).setTitle("没有检查到网络连接")
                .setPositiveButton("确定") { dialogInterface: DialogInterface, i: Int ->
                    System.exit(0)
                }.show()
        }
    }

    /**
     * One java.util.Timer has one background thread, so every task scheduled on it runs there, one
     * after another.
     */
    val timer = Timer()
    /**
     * This task is never scheduled itself; initListener wraps its run() in fresh tasks. It picks
     * the start-up path from the stored login type: -1 and 2 open MainActivity at once, 0 logs in
     * again with the stored user name and password, 1 logs in again through WeChat with the stored
     * openid, and any other value does nothing.
     */
    val timeTask = object : TimerTask() {
        override fun run() {
            LogUtil.logi("开始自动登录" + SPUtils.readLoginType(this@InitAty))
            when (SPUtils.readLoginType(this@InitAty)) {
                -1 -> run {
                    startActivity(Intent(this@InitAty, MainActivity::class.java))
                    finish()
                }
                0 -> run {
                    val params = HttpParams()
                    params.put("user_name", SPUtils.readUserName(this@InitAty))
                    params.put("password", SPUtils.readUserPwd(this@InitAty))
                    // The result arrives later in login(PhoneLoginBean), which opens MainActivity
                    // only on code 200.
                    if (MyUtils.isNetworkAvailable(this@InitAty)) phoneLoginPresenter.login(params) else {
                        // the timer thread has no Looper, dialogs must be shown on the main thread
                        runOnUiThread {
                            AlertDialog.Builder(this@InitAty).setTitle("没有检查到网络连接")
                                .setPositiveButton("确定") { dialogInterface: DialogInterface, i: Int ->
                                    System.exit(0)
                                }.show()
                        }
                    }
                }
                1 -> run {
                    val httpParams = HttpParams()
                    httpParams.put("openid", SPUtils.readOpenId(this@InitAty))
                    httpParams.put("third_key", Contents.third_Key)
                    // The result arrives later in login(OtherLoginBean).
                    httpParams.put("login_type", 0)
                    if (MyUtils.isNetworkAvailable(this@InitAty))
                        wxLoginPresenter.loginWx(httpParams)
                    else
                        runOnUiThread {
                            AlertDialog.Builder(this@InitAty).setTitle("没有检查到网络连接").setPositiveButton("确定") { _, _ -> System.exit(0) }
                                .show()
                        }
                }
                2 -> run {
                    startActivity(Intent(this@InitAty, MainActivity::class.java))
                    finish()
                }
            }
        }
    }

    override fun initListener() {

        findViewById<TextView>(R.id.btSkip).setOnClickListener {
            // a TimerTask can be scheduled only once, so each tap (again after a failed login) gets a new one
            timer.schedule(timerTask { timeTask.run() }, 0)
        }
    }

    /**
     * Empty: the presenters may call it, but this screen shows no loading indicator.
     */
    override fun showLoading() {

    }

    /**
     * WeChat login result. On code 200 it stores login type 1, so the next start takes the WeChat
     * branch of timeTask again, then opens MainActivity. On any other code it only shows a toast,
     * and the user can tap skip again.
     */
    override fun login(otherLoginBean: OtherLoginBean) {
        if (otherLoginBean.code == 200) {
            Contents.userInfo = otherLoginBean.data
            Contents.userId = otherLoginBean.data.id
            LogUtil.logi("登录成功" + Contents.userId)
            Contents.loginType = 1
            SPUtils.saveLoginType(this, 1)
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            MyUtils.toast("登录失败")
        }
    }

    /**
     * Phone login result: code 200 sets the session with loginType 0 and opens MainActivity; any
     * other code shows the server's msg and stays here.
     */
    override fun login(phoneLoginBean: PhoneLoginBean) {
        if (phoneLoginBean.code == 200) {
            MyUtils.toast("登录成功")
            Contents.userInfo = phoneLoginBean.data
            Contents.userId = phoneLoginBean.data.id
            Contents.loginType = 0
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            MyUtils.toast(phoneLoginBean.msg)
        }
    }

    /**
     * Responses other than 200 are dropped and the pager keeps what it had. Example: code 200 with
     * 3 items on an empty list leaves datas with 3 entries.
     */
    override fun getADV(advBean: AdvBean) {
        if (advBean.code == 200) {
            datas.addAll(advBean.data)
            pagerAdp.notifyDataSetChanged()
        }
    }
}
