/*
 * Requests a cash withdrawal to the Alipay account cached in Contents. initView shows the cached
 * balance from Contents.userInfo at once and asks UserPresenter for fresh user data. getUser then
 * writes the fresh value over the same label. The commit button sends the entered amount, the user
 * id and the cached Alipay details through CreateCashPresenter. createCash closes the screen on
 * success or shows the server's message.
 */
package fhp.hlhj.giantfold.activity.user

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.interfaces.ICreateCash
import fhp.hlhj.giantfold.interfaces.IUser
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.javaBean.UserInfoBean
import fhp.hlhj.giantfold.presenter.CreateCashPresenter
import fhp.hlhj.giantfold.presenter.UserPresenter
import fhp.hlhj.giantfold.utils.MyUtils

class GetCashAty : BaseActivity(), ICreateCash, IUser {


    private lateinit var createCashPresenter: CreateCashPresenter
    private lateinit var userPresenter: UserPresenter

    override fun getUser(userInfoBean: UserInfoBean) {
        loadingDialog.dismiss()
        if (userInfoBean.code == 200) {
            // Replaces the cached balance shown by initView with the value from the server.
            findViewById<TextView>(R.id.availableMoney).text = "可用余额${MyUtils.formatDouble(userInfoBean.data.balance!!.toDouble(), 3)}"
        }
    }

    override fun getContentId(): Int = R.layout.activity_get_cash_aty

    override fun initView() {
        userPresenter = UserPresenter(this)
        val params = HttpParams()
        params.put("user_id", Contents.userId)
        userPresenter.getUser(params)
        createCashPresenter = CreateCashPresenter(this)
        // Shows the cached balance right away, so the label is filled before the server answers.
        findViewById<TextView>(R.id.availableMoney).text = "可用余额${MyUtils.formatDouble(Contents.userInfo?.balance!!.toDouble(), 3)}"
    }

    override fun initListener() {
        findViewById<TextView>(R.id.btCommit).setOnClickListener {
            // Any text that parses as a float is accepted. For example, "12.5" is sent as 12.5,
            // while "" or "abc" sends nothing and shows no message.
            if (findViewById<EditText>(R.id.etAliUserName).text.toString().toFloatOrNull() != null) {
                val params = HttpParams()
                params.put("user_id", Contents.userId)
                // The Alipay details come from Contents, where BindAliAty stores them after a
                // successful bind.
                params.put("alipay_account", Contents.aliAccount)
                params.put("alipay_user_name", Contents.aliUserName)
                params.put("money", findViewById<EditText>(R.id.etAliUserName).text.toString().toFloat())
                createCashPresenter.commitCreateCash(params)
            }
        }
        findViewById<ImageView>(R.id.btExit).setOnClickListener { finish() }
    }


    override fun showLoading() {
        loadingDialog.show()
    }

    /**
     * On success the screen closes; on failure it stays open with the server's msg, so the user
     * can change the amount and retry.
     */
    override fun createCash(baseBean: BaseBean) {
        loadingDialog.dismiss()
        if (baseBean.code == 200) {
            MyUtils.toast("申请成功")
            finish()
        } else {
            MyUtils.toast(baseBean.msg)
        }
    }
}
