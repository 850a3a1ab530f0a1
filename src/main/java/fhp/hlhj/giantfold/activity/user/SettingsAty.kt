/*
 * Settings screen: it shows the cache size and app version, and it handles clearing the cache,
 * logging out, binding a phone, switching the Taobao login on and off, opening the JD screen and
 * checking for updates. initView fills the labels and creates both presenters. initListener wires
 * the buttons, and those handlers use the presenters. Server results come back through the
 * loginOut and getVersion callbacks. The Taobao login state is kept in two places, the switch and
 * the SPUtils flag, and both are changed together only when an Alibc call succeeds.
 */
package fhp.hlhj.giantfold.activity.user

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.support.v7.app.AlertDialog

import com.kepler.jd.Listener.LoginListener

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.malls.JdCodeAty
import fhp.hlhj.giantfold.customView.DownloadDialog
import fhp.hlhj.giantfold.interfaces.ISettings
import fhp.hlhj.giantfold.interfaces.IVersion
import fhp.hlhj.giantfold.javaBean.LoginOutBean
import fhp.hlhj.giantfold.javaBean.VersionBean
import fhp.hlhj.giantfold.presenter.SettingsPresenter
import fhp.hlhj.giantfold.presenter.VersionPresenter
import fhp.hlhj.giantfold.utils.DataCleanManager
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils
import fhp.hlhj.giantfold.utils.SPUtils

import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback

import kotlinx.android.synthetic.main.activity_settings_aty.*

class SettingsAty : BaseActivity(), ISettings,IVersion {
    override fun showLoading() {


    }

    override fun getContentId(): Int {
        return R.layout.activity_settings_aty
    }

    override fun initView() {
        // The cache size is read once here and read again at 67 after clearing, so the label shows
        // the size after the clear.
        tvAche.text = DataCleanManager.getTotalCacheSize(this)
        settingsPresenter = SettingsPresenter(this)
        verSionPresenter= VersionPresenter(this)
        versionName.text = MyUtils.getVersion(this)

        // Only a stored value of 1 counts as logged in. Any other value, including the 0 written
        // on logout, leaves the switch unchecked.
        if(SPUtils.getTaoBaoLogin(this)==1){
            switchTaoBao.setChecked(true)
        }else{
            switchTaoBao.setChecked(false)
        }

    }
  // These are assigned in initView. Click handlers that run before that would throw
  // UninitializedPropertyAccessException.
  private lateinit var settingsPresenter: SettingsPresenter
    private lateinit var verSionPresenter:VersionPresenter
    @SuppressLint("SetJavaScriptEnabled")
    override fun initListener() {
        btExit.setOnClickListener {
            finish()
        }
        btClear.setOnClickListener {
            AlertDialog.Builder(this@SettingsAty)
                .setTitle("清理缓存？")
                .setPositiveButton("确定") { dialog, which ->
                    DataCleanManager.clearAllCache(this@SettingsAty)
                    tvAche.text = DataCleanManager.getTotalCacheSize(this@SettingsAty)

                }
                .setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                }.create().show()

        }
        btLoginOut.setOnClickListener {

            AlertDialog.Builder(this@SettingsAty)
                .setTitle("确认退出？")
                .setPositiveButton("确定") { dialog, which ->

                    Contents.userId = "0"

                    SPUtils.saveLoginType(this@SettingsAty,  -1)

                    settingsPresenter.loginOut()
                    // RESULT_OK tells the calling screen that logout happened.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                .setNegativeButton("取消") { dialog, which ->
                    dialog.dismiss()
                }.create().show()

        }

        loPhone.setOnClickListener {
            val intent= Intent(this@SettingsAty,BindPhoneAty::class.java)
            startActivity(intent)
        }

    loTaoBao.setOnClickListener {

      // The switch's current state decides the action. Checked means Alibc logout, and unchecked
      // means the Alibc login UI. The dialog is dismissed at 143 right away, without waiting for
      // either callback.
      AlertDialog.Builder(this@SettingsAty)
          .setTitle("确认操作")
          .setPositiveButton("确认"){ dialog, which ->

              if(switchTaoBao.isChecked){
                  var alibcLogin= AlibcLogin.getInstance()
                  alibcLogin.logout(object: AlibcLoginCallback {
                      override fun onSuccess(p0: Int) {

                          // The flag and the switch change only after a successful logout. On
                          // failure both keep their old values.
                          SPUtils.saveTaoBaoLogin(this@SettingsAty,0)

                          switchTaoBao.setChecked(false)

                      }

                      override fun onFailure(p0: Int, p1: String?) {
                          // On failure only a toast is shown, and the switch stays checked.
                          MyUtils.toast("操作失败")
                      }

                  })

              }else if(!switchTaoBao.isChecked){

                  var alibcLogin= AlibcLogin.getInstance()
                  alibcLogin.showLogin(object: AlibcLoginCallback {
                      override fun onSuccess(code: Int) {

                          // After a successful login, the switch and the stored flag 1 are set
                          // together. This keeps initView's check at 48 consistent the next time
                          // the screen opens.
                          LogUtil.log("登陆陈宫"+AlibcLogin.getInstance().getSession())
                          switchTaoBao.setChecked(true)

                          SPUtils.saveTaoBaoLogin(this@SettingsAty,1)
                      }

                      override fun onFailure(code: Int, msg: String?) {
                        LogUtil.log("登录失败")
                          MyUtils.toast("登录失败")

                      }

                  })
              }
              dialog.dismiss()
          }
          .setNegativeButton("取消"){ dialog, which ->
              dialog.dismiss()
          }.show()

  }

        var mLoginListener= object: LoginListener<String>() {

            override fun authSuccess(token: String) {
                LogUtil.log("授权陈宫")
                SPUtils.saveJDToken(this@SettingsAty,token)
            }

            override fun authFailed(errorCode: Int) {
                LogUtil.log("登录失败"+errorCode)
            }
        }
        // JD authorization is handled on JdCodeAty, not on this screen.
        loJD.setOnClickListener {
            startActivity(Intent(this@SettingsAty, JdCodeAty::class.java))
        }


        btUpdata.setOnClickListener {

            // The result arrives asynchronously in getVersion below.
            verSionPresenter.getVersion()

        }
    }


    override fun loginOut(loginOutBean: LoginOutBean) {


    }

    // Only code 200 is handled, so other codes show nothing. The versions are compared with ==, so
    // any difference offers an update, not only a higher server version.
    override fun getVersion(versionBean: VersionBean) {

        if(versionBean.code==200){

            if(versionBean.data.version==MyUtils.getVersion(this)){
                // A matching version opens an "already latest" dialog whose two buttons both just
                // dismiss it.
                AlertDialog.Builder(this)
                    .setTitle("更新")
                    .setMessage("已经是最新的啦")
                    .setPositiveButton("确定"){ dialog, which ->
                        dialog.dismiss()
                    }
                    .setNegativeButton("取消"){ dialog, which ->
                        dialog.dismiss()
                    }.show()

            }else{
                // The update button opens a DownloadDialog for versionBean.data.savename, and the
                // text comes from the server's description.
                android.app.AlertDialog.Builder(this).setTitle("版本更新")
                    .setMessage(versionBean.data.description)
                    .setPositiveButton("更新") { dialog, which ->
                        DownloadDialog(this,versionBean.data.savename,this).show()

                    }.setNegativeButton("取消"){
                        dialog,which->
                        dialog.dismiss()
                    } .show()
            }

        }


    }
}
