/*
 * Entry screen shown before Init3Aty. It sets a light status-bar font and asks the server for a
 * third-party key, which it stores in Contents.third_Key. It schedules a one-shot Timer that opens
 * Init3Aty after 2.5 seconds and finishes this screen. Both login presenters are created here, but
 * neither is called in this class, and both login callbacks are empty.
 */
package fhp.hlhj.giantfold.activity.login

import android.content.Intent

import com.gyf.barlibrary.ImmersionBar
import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.interfaces.IPhoneLogin
import fhp.hlhj.giantfold.interfaces.IWeChatLogin
import fhp.hlhj.giantfold.javaBean.PhoneLoginBean
import fhp.hlhj.giantfold.module.OtherLoginBean
import fhp.hlhj.giantfold.network.UrlApis
import fhp.hlhj.giantfold.presenter.PhoneLoginPresenter
import fhp.hlhj.giantfold.presenter.WechatLoginPresenter
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.SPUtils

import java.util.Timer
import java.util.TimerTask

class Init2Aty : BaseActivity(), IWeChatLogin, IPhoneLogin {

    private lateinit var wxLoginPresenter: WechatLoginPresenter
    private lateinit var phoneLoginPresenter: PhoneLoginPresenter

    override fun showLoading() {

        val thread = Thread(Runnable {
            getLoadingDialog().show()
        })
    }

    override fun getContentId(): Int {
        return R.layout.activity_init2_aty
    }

    override fun initView() {
        wxLoginPresenter = WechatLoginPresenter(this)
        phoneLoginPresenter = PhoneLoginPresenter(this)
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init()
        // the third-party key that the WeChat auto-login sends
        UrlApis.getKey(HttpParams()).subscribe({ if (it.code == 200) Contents.third_Key = it.data.third_key }, { })

        val timer = Timer()
        val timeTask = object : TimerTask() {
            // TimerTask.run executes on the Timer's own background thread, not the main thread.
            override fun run() {
                LogUtil.log("是否第一次$SPUtils.getIsFirst(this@Init2Aty")
                startActivity(Intent(this@Init2Aty, Init3Aty::class.java))
                finish()

            }
        }
        // The 2500 ms delay runs regardless of whether the key request has finished.
        timer.schedule(timeTask, 2500)

    }

    override fun login(otherLoginBean: OtherLoginBean) {

    }

    override fun login(phoneLoginBean: PhoneLoginBean) {

    }
}
