/*
 * Runs a login screen whose main path is WeChat authorization through ShareSDK. The listener set
 * in setPlatForm parses the authorized account and passes its unionid to the presenter, which
 * answers through login. The shared Contents object carries the WeChat data and the signed-in user
 * between that listener, login and other screens. A 200 login reply, or an OK result from
 * OtherLoginAty opened with request code 1, sets RESULT_OK and closes this screen.
 */
package fhp.hlhj.giantfold.activity.login

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.support.annotation.RequiresApi
import android.transition.Fade
import android.transition.Slide

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.user.BindPhoneAty
import fhp.hlhj.giantfold.customView.RuleDialog
import fhp.hlhj.giantfold.event.RecreateEvent
import fhp.hlhj.giantfold.event.RefreshLoginEvent
import fhp.hlhj.giantfold.interfaces.IWeChatLogin
import fhp.hlhj.giantfold.javaBean.WxBean
import fhp.hlhj.giantfold.module.OtherLoginBean
import fhp.hlhj.giantfold.presenter.WechatLoginPresenter
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils
import fhp.hlhj.giantfold.utils.SPUtils

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_wechat_login_aty.*

import org.greenrobot.eventbus.EventBus

class WechatLoginAty : BaseActivity(), IWeChatLogin {

    private lateinit var wx: Platform
    private lateinit var presenter: WechatLoginPresenter
    private var qq: Platform? = null
    override fun getContentId(): Int {
        return R.layout.activity_wechat_login_aty
    }

    /**
     * Creates the presenter and the platform listener that the buttons in initListener depend on.
     * The slide enters over 800 ms, while exit and return fade over 200 ms.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        presenter = WechatLoginPresenter(this)
        window.enterTransition = Slide().setDuration(800)
        window.returnTransition = Fade().setDuration(200)
        window.exitTransition = Fade().setDuration(200)
        setPlatForm()
    }

    private fun setPlatForm() {
        wx = ShareSDK.getPlatform(Wechat.NAME)
        qq = ShareSDK.getPlatform(QQ.NAME)

        wx.platformActionListener = object : PlatformActionListener {
            override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {
                LogUtil.log("微信登录" + wxTaps + "次陈宫" + p0?.db?.exportData())
                val gson = Gson()
                // Turns the platform's exported account data into a WxBean and keeps it in
                // Contents, so login can later save its unionid.
                val wxBean = gson.fromJson(p0?.db?.exportData(), WxBean::class.java)
                Contents.wxBean = wxBean
                val params = HttpParams()
                // The server receives the unionid under the openid key, with login_type 0.
                params.put("openid", wxBean.unionid)
                params.put("third_key", Contents.third_Key)
                params.put("login_type", 0)

                presenter.loginWx(params)

            }

            override fun onCancel(p0: Platform?, p1: Int) {
                LogUtil.log("取消")
            }

            override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
                LogUtil.log("错误")
            }

        }
    }

    @SuppressLint("RestrictedApi")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initListener() {
        btExit.setOnClickListener { finish() }
        btOther.setOnClickListener {
            val intent = Intent(this, OtherLoginAty::class.java)
            // Request code 1 is the one onActivityResult checks. The view img is shared under the
            // transition name img.
            startActivityForResult(intent, 1, ActivityOptions.makeSceneTransitionAnimation(this, img, "img").toBundle())
        }

        btWCLogin.setOnClickListener {
            // The tap counter is used only in log messages.
            wxTaps++
            LogUtil.log("微信登录---$wxTaps" + "次")
            wx.authorize()

        }

        btUnlogin.setOnClickListener {
            val ruleDialog = RuleDialog("接天莲叶无穷碧", this)
            ruleDialog.show()
        }


    }

    private var wxTaps = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as OtherLoginAty closing without RESULT_OK, leaves this screen
        // open.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun showLoading() {
    }

    override fun login(otherLoginBean: OtherLoginBean) {
        if (otherLoginBean.code == 200) {
            MyUtils.toast("登录成功")

            Contents.userInfo = otherLoginBean.data
            Contents.userId = otherLoginBean.data.id
            SPUtils.saveOpenId(this, Contents.wxBean?.unionid)
            // With userId 0 the user stays logged out and is sent to BindPhoneAty. No login type
            // is saved and no events are posted.
            if (Contents.userId == "0") {
                Contents.isLogin = false
                startActivity(Intent(this, BindPhoneAty::class.java))
            } else {
                Contents.isLogin = true
                // Even a logged-in user is sent to BindPhoneAty when the returned phone is empty
                // or null, and this screen still finishes below.
                if (otherLoginBean.data.phone == "" || otherLoginBean.data.phone == null) {
                    startActivity(Intent(this, BindPhoneAty::class.java))
                }
                SPUtils.saveLoginType(this, 1)
                // Sticky posts are kept by EventBus, so subscribers that register after this call
                // still receive the refresh and recreate events.
                EventBus.getDefault().postSticky(RefreshLoginEvent())
                EventBus.getDefault().postSticky(RecreateEvent())

            }

            // Reached for every 200 reply, in both branches. A non-200 reply leaves the screen
            // open with no message.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

}
