/*
 * Binds an Alipay withdrawal account to the logged-in user. The commit button packs the account,
 * the real name and Contents.userId into HttpParams for BindAliPresenter. The result comes back
 * through bindAli. On code 200 the field texts are cached in Contents.aliAccount and
 * Contents.aliUserName, which GetCashAty later sends with withdrawal requests, and the screen
 * closes.
 */
package fhp.hlhj.giantfold.activity.user

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.interfaces.IBindAli
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.presenter.BindAliPresenter
import fhp.hlhj.giantfold.utils.MyUtils

class BindAliAty : BaseActivity(), IBindAli {


    private lateinit var bindAliPresenter: BindAliPresenter

    override fun getContentId(): Int = R.layout.activity_bind_ali_aty

    override fun initView() {
        bindAliPresenter = BindAliPresenter(this)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.btExit).setOnClickListener { finish() }
        findViewById<TextView>(R.id.btCommit).setOnClickListener {
            // Both fields must be non-empty; otherwise the tap does nothing and shows no message.
            if (findViewById<EditText>(R.id.etAliUserName).text.isNotEmpty() && findViewById<EditText>(R.id.etTrueName).text.isNotEmpty()) {
                val params = HttpParams()
                params.put("alipay_account", findViewById<EditText>(R.id.etAliUserName).text.toString())
                params.put("alipay_user_name", findViewById<EditText>(R.id.etTrueName).text.toString())
                params.put("user_id", Contents.userId)
                bindAliPresenter.bindAli(params)
            }
        }
    }

    override fun showLoading() {
        loadingDialog.show()
    }


    /**
     * Any code other than 200 only dismisses the dialog and leaves the screen open with no
     * message.
     */
    override fun bindAli(baseBean: BaseBean) {
        loadingDialog.dismiss()
        if (baseBean.code == 200) {
            MyUtils.toast("绑定成功")
            // The values are read again from the fields when the response arrives, so they match
            // what was sent only if the user did not edit them while waiting.
            Contents.aliAccount = findViewById<EditText>(R.id.etAliUserName).text.toString()
            Contents.aliUserName = findViewById<EditText>(R.id.etTrueName).text.toString()
            finish()
        }
    }

}
