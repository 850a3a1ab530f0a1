/*
 * Shows a splash screen with an advert image and a five-second skip countdown, then routes the
 * user. On first run it clears the first-run flag and hands off to InitAty at once. Otherwise,
 * when the countdown ends or the skip button is tapped, it reads the saved login type and either
 * opens MainActivity or logs in again through the phone or WeChat presenter. Those presenters
 * answer through the two login overloads, which fill Contents and open MainActivity. The countdown
 * state is sec plus message 1 on hadler, and removing that message cancels it.
 */
package fhp.hlhj.giantfold.activity.login

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Message

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gyf.barlibrary.ImmersionBar
import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.MainActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.interfaces.IAdv
import fhp.hlhj.giantfold.interfaces.IPhoneLogin
import fhp.hlhj.giantfold.interfaces.IWeChatLogin
import fhp.hlhj.giantfold.javaBean.AdvBean
import fhp.hlhj.giantfold.javaBean.PhoneLoginBean
import fhp.hlhj.giantfold.module.OtherLoginBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.presenter.AdvPresenter
import fhp.hlhj.giantfold.presenter.PhoneLoginPresenter
import fhp.hlhj.giantfold.presenter.WechatLoginPresenter
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils
import fhp.hlhj.giantfold.utils.SPUtils

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_init3_aty.*

class Init3Aty : BaseActivity(), IAdv, IWeChatLogin, IPhoneLogin {
    // Created in initView; its result comes back through login(OtherLoginBean).
    private lateinit var wxLoginPresenter: WechatLoginPresenter
    // Created in initView; its result comes back through login(PhoneLoginBean).
    private lateinit var phoneLoginPresenter: PhoneLoginPresenter
    // Its response is delivered to getADV.
    private lateinit var advPresenter: AdvPresenter
    override fun getContentId(): Int {
        return R.layout.activity_init3_aty
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, a queued tick could still run the login decision and start activities
        // after the screen is gone.
        hadler.removeMessages(1)//移除消息
    }

    override fun initListener() {
        super.initListener()
        // Tapping runs the same routing as the end of the countdown, but at once; cancelling
        // message 1 first stops the countdown from running it a second time.
        btSkip.setOnClickListener {
            hadler.removeMessages(1)//移除消息
            if (SPUtils.getIsFirst(this) == 0) {
                LogUtil.logi("开始自动登录"+SPUtils.readLoginType(this))
                // There is no else branch, so a saved type other than -1, 0, 1 or 2 does nothing,
                // and the countdown has already been cancelled.
                when (SPUtils.readLoginType(this)) {
                    -1 -> {
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                    0 -> {
                        // Sends the stored user name and password; the reply arrives at
                        // login(PhoneLoginBean).
                        val params = HttpParams()
                        params.put("user_name", SPUtils.readUserName(this))
                        params.put("password", SPUtils.readUserPwd(this))
                        if (MyUtils.isNetworkAvailable(this)) {
                            phoneLoginPresenter.login(params)
                        } else {
                             // With no network the dialog's only button ends the whole process
                             // through System.exit(0).
                             AlertDialog.Builder(this)
                                    .setTitle("没有检查到网络连接")

                                    .setPositiveButton("确定",
                                            DialogInterface.OnClickListener { _, _ ->
                                                System.exit(0)
                                            })
                                    .show()
                        }
                    }
                    1 -> {
                        // Sends the stored openid with Contents.third_Key and login_type 0; the
                        // reply arrives at login(OtherLoginBean).
                        val httpParams = HttpParams()
                        httpParams.put("openid", SPUtils.readOpenId(this))
                        httpParams.put("third_key", Contents.third_Key)
                        httpParams.put("login_type", 0)
                        if (MyUtils.isNetworkAvailable(this)) {
                            wxLoginPresenter.loginWx(httpParams)
                        } else {
                             AlertDialog.Builder(this)
                                    .setTitle("没有检查到网络连接")

                                    .setPositiveButton("确定",
                                            DialogInterface.OnClickListener { _, _ ->
                                                System.exit(0)
                                            })
                                    .show()
                        }
                    }
                    2 -> {
                        startActivity(Intent(this, MainActivity::class.java))
                        finish()
                    }
                }
            } else {
                // When the first-run flag is still nonzero, it is set to 0 and InitAty opens, but
                // this activity is not finished.
                SPUtils.saveIsFirst(this, 0)
                startActivity(Intent(this, InitAty::class.java))
            }
        }
    }

    // Seconds left on the skip button. From 5, ticks at 0, 1, 2, 3 and 4 s count it down to 0, so
    // the routing runs on the sixth tick, about 5 s after the first.
    private var sec = 5
    private val hadler = object : Handler() {
        // Each tick either counts down and queues the next one, or routes the user and queues
        // nothing more.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (sec > 0) {
                sec--
                btSkip.text = "跳过$sec" + "s "
                // Message 1 is the only one used, so removeMessages(1) cancels the whole
                // countdown.
                sendEmptyMessageDelayed(1, 1000)
            } else {
                // This repeats the btSkip routing, with this@Init3Aty used as the context.
                if (SPUtils.getIsFirst(this@Init3Aty) == 0) {
                    LogUtil.logi("开始自动登录"+SPUtils.readLoginType(this@Init3Aty))
                    when (SPUtils.readLoginType(this@Init3Aty)) {
                        -1 -> {
                            startActivity(Intent(this@Init3Aty, MainActivity::class.java))
                            finish()
                        }
                        0 -> {
                            val params = HttpParams()
                            params.put("user_name", SPUtils.readUserName(this@Init3Aty))
                            params.put("password", SPUtils.readUserPwd(this@Init3Aty))
                            if (MyUtils.isNetworkAvailable(this@Init3Aty)) {
                                phoneLoginPresenter.login(params)
                            } else {
                              AlertDialog.Builder(this@Init3Aty)
                                        .setTitle("没有检查到网络连接")

                                        .setPositiveButton("确定",
                                                DialogInterface.OnClickListener { _, _ ->
                                                    System.exit(0)
                                                })
                                        .show()
                            }
                        }
                        1 -> {
                            val httpParams = HttpParams()
                            httpParams.put("openid", SPUtils.readOpenId(this@Init3Aty))
                            httpParams.put("third_key", Contents.third_Key)
                            httpParams.put("login_type", 0)
                            if (MyUtils.isNetworkAvailable(this@Init3Aty)) {
                                wxLoginPresenter.loginWx(httpParams)
                            } else {
                               AlertDialog.Builder(this@Init3Aty)
                                        .setTitle("没有检查到网络连接")

                                        .setPositiveButton("确定",
                                                DialogInterface.OnClickListener { _, _ ->
                                                    System.exit(0)
                                                })
                                        .show()
                            }
                        }
                        2 -> {
                            startActivity(Intent(this@Init3Aty, MainActivity::class.java))
                            finish()
                        }
                    }
                } else {
                    SPUtils.saveIsFirst(this@Init3Aty, 0)
                    startActivity(Intent(this@Init3Aty, InitAty::class.java))
                }
            }
        }
    }

    override fun initView() {
        // Contents.isfirst is set before the flag is cleared below, so it still reflects the first
        // run.
        if (SPUtils.getIsFirst(this) != 0) {
            Contents.isfirst = 100
        }
        wxLoginPresenter = WechatLoginPresenter(this)
        phoneLoginPresenter = PhoneLoginPresenter(this)

        advPresenter = AdvPresenter(this)
        // The advert request goes out on every launch, including a first run that leaves at once.
        val params = HttpParams()
        params.put("block", 6)
        advPresenter.getAdv(params)
        val showTime: Long = 3500
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        val timer = Timer()
        val sk: TimerTask = object : TimerTask() {
            override fun run() {
            }
        }
        // On a first run the countdown is never started. The flag is saved as 0 so later launches
        // take the else branch.
        if (SPUtils.getIsFirst(this) != 0) {
            SPUtils.saveIsFirst(this, 0)
            startActivity(Intent(this, InitAty::class.java))
            finish()
        } else {
            timer.schedule(sk, showTime)
            // A zero delay makes the first tick run right away, showing 4 s on the button.
            hadler.sendEmptyMessageDelayed(1, 0)
        }

    }


    override fun showLoading() {

    }

    override fun getADV(advBean: AdvBean) {
        loadingDialog.dismiss()
        // The image is loaded only for code 200 with at least one entry, and only the first
        // entry's adv_img is used, prefixed with Urls.baseUrl.
        if (advBean.code == 200 && advBean.data.isNotEmpty()) {
            Glide.with(this).load(Urls.baseUrl + advBean.data[0].adv_img).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(img)
        }
    }

    override fun login(otherLoginBean: OtherLoginBean) {
        // On success the user and id are stored in Contents, and login type 1 is kept in memory
        // and also persisted, so the next launch takes the WeChat branch again.
        if (otherLoginBean.code == 200) {
            Contents.userInfo = otherLoginBean.data
            Contents.userId = otherLoginBean.data.id
            LogUtil.logi("登录成功"+Contents.userId)
            Contents.loginType = 1
            SPUtils.saveLoginType(this, 1)
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            // On failure MainActivity still opens, but this activity is not finished.
            startActivity(Intent(this, MainActivity::class.java))
            MyUtils.toast("登录失败")
        }
    }

    // On success only Contents.loginType is set to 0, and unlike the WeChat path nothing is saved
    // through SPUtils.
    override fun login(phoneLoginBean: PhoneLoginBean) {
        if (phoneLoginBean.code == 200) {
            MyUtils.toast("登录成功")
            Contents.userInfo = phoneLoginBean.data
            Contents.userId = phoneLoginBean.data.id
            Contents.loginType = 0
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            // On failure the user still goes to MainActivity, and the server's msg is shown as a
            // toast.
            startActivity(Intent(this, MainActivity::class.java))
            MyUtils.toast(phoneLoginBean.msg)
        }
    }
}
