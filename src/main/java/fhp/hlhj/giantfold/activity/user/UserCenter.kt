/*
 * Shows the signed-in user's account page: it fetches the profile through UserPresenter, fills the
 * name, Alipay account and avatar, and caches the Alipay account, Alipay user name and balance in
 * Contents for other screens. presenter is assigned in initView and read again in onResume, so
 * initView must have run before onResume first fetches. Buttons open sub-screens, and the Alipay
 * and cash buttons branch on whether Contents.aliAccount is null. A RESULT_OK from the settings
 * screen closes this page with RESULT_OK too.
 */
package fhp.hlhj.giantfold.activity.user

import android.app.Activity
import android.content.Intent

import com.bumptech.glide.Glide
import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.sharejz.ShareAppAty
import fhp.hlhj.giantfold.interfaces.IUser
import fhp.hlhj.giantfold.javaBean.UserInfoBean
import fhp.hlhj.giantfold.network.Urls
import fhp.hlhj.giantfold.presenter.UserPresenter
import fhp.hlhj.giantfold.utils.SPUtils

import kotlinx.android.synthetic.main.activity_user_center.*

class UserCenter : BaseActivity(), IUser {


    // Request code for SettingsAty; onActivityResult checks it before closing this page.
    private val CODE = 1

    private lateinit var presenter: UserPresenter
    override fun getContentId(): Int {
        return R.layout.activity_user_center
    }

    override fun initView() {
        presenter = UserPresenter(this)
        val httpParams = HttpParams()
        httpParams.put("user_id", Contents.userId)
        presenter.getUser(httpParams)
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    override fun onResume() {
        super.onResume()
        val httpParams = HttpParams()
        // Refetches on every resume so edits made in sub-screens show up; a stored login type of
        // -1 closes the page instead of fetching.
        if (SPUtils.readLoginType(this) != -1) {
            httpParams.put("user_id", Contents.userId)
            presenter.getUser(httpParams)
        } else {
            finish()
        }


    }

    override fun getUser(userInfoBean: UserInfoBean) {
        // The dialog is dismissed whatever the response code; views and cached values change only
        // on code 200.
        loadingDialog.dismiss()
        val data = userInfoBean.data
        if (userInfoBean.code == 200) {
            userName.text = data.nick_name
            tvAli.text = data.alipay_account
            Contents.aliAccount=data.alipay_account
            Contents.aliUserName=data.alipay_user_name
            Contents.availableMoeny=data.balance
            // The avatar URL is baseUrl, a slash and head_pic, so a head_pic of "a.png" loads
            // baseUrl/a.png.
            Glide.with(this).load(Urls.baseUrl + "/" + data.head_pic).dontAnimate().placeholder(R.mipmap.placeholdericon).into(userIcon)
        }

    }

    override fun initListener() {
        btShare.setOnClickListener {
            startActivity(Intent(this, ShareAppAty::class.java))
        }
        btExit.setOnClickListener {

            finish()
        }
        btUser.setOnClickListener {
            startActivity(Intent(this, UserInfoAty::class.java))
        }
        btSetting.setOnClickListener {

            val intent = Intent(this, SettingsAty::class.java)
            startActivityForResult(intent, CODE)

        }
        btHelp.setOnClickListener {

            startActivity(Intent(this, HelpCenterAty::class.java))
        }
        btMyGain.setOnClickListener {
            startActivity(Intent(this, MyGainAty::class.java))
        }
        btZfb.setOnClickListener {
            // Only reacts when no Alipay account is cached; once one is bound, the tap does
            // nothing.
            if (Contents.aliAccount == null) {
                startActivity(Intent(this, BindAliAty::class.java))
            }

        }
        btGetCash.setOnClickListener {
            if (Contents.aliAccount == null) {
                startActivity(Intent(this, BindAliAty::class.java))
            } else {
                startActivity(Intent(this, GetCashAty::class.java))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the RESULT_OK from settings on to this page's own caller and closes it.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
