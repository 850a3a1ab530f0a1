/*
 * Runs the daily red packet screen: it loads the user's info, shows the packet money not yet moved
 * to the balance, and lets the user claim a packet or convert that money to cash. Claiming goes
 * through DayRedPresenter to onResp, conversion goes through RedToCashPresenter to OnResp, and
 * user data goes through UserPresenter to getUser. Every successful conversion, and each over()
 * callback from the packet dialog, asks for the user info again. getUser is the one place in this
 * file that writes the shared Contents.userInfo, which the button handlers read to decide what to
 * do.
 */
package fhp.hlhj.giantfold.activity.red

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.customView.DayRedDialog
import fhp.hlhj.giantfold.customView.RuleDialog
import fhp.hlhj.giantfold.interfaces.IDayRed
import fhp.hlhj.giantfold.interfaces.IRedToCash
import fhp.hlhj.giantfold.interfaces.IUser
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.javaBean.GetRedBean
import fhp.hlhj.giantfold.javaBean.UserInfoBean
import fhp.hlhj.giantfold.presenter.DayRedPresenter
import fhp.hlhj.giantfold.presenter.RedToCashPresenter
import fhp.hlhj.giantfold.presenter.UserPresenter
import fhp.hlhj.giantfold.utils.MyUtils
import kotlinx.android.synthetic.main.activity_day_red.*

/**
 * 每日红包
 */
class DayRed:BaseActivity(),IRedToCash,IUser,IDayRed, DayRedDialog.OnOverShareListener {
    private lateinit var presenter:DayRedPresenter
    private lateinit var redToCashPresenter:RedToCashPresenter
    // Built anew each time a packet dialog opens; it is first set only when the dialog is shown.
    private lateinit var dayRedDialog:DayRedDialog
    private lateinit var userPresenter:UserPresenter
    override fun getContentId(): Int=R.layout.activity_day_red
    // The presenters are created here, and the click handlers below depend on them.
    override fun initView() {
        userPresenter= UserPresenter(this)
        val par= HttpParams()
        par.put("user_id",Contents.userId)
        userPresenter.getUser(par)
        presenter= DayRedPresenter(this)
        redToCashPresenter= RedToCashPresenter(this)
        // The user request is asynchronous, so this shows the cached amount for now; getUser
        // overwrites it when the response arrives.
        tvRedNum.text=Contents.userInfo?.tthb_not_trans_to_balance

    }

    override fun initListener() {
        btEarn.setOnClickListener {
            // tthb_status "2" blocks claiming and "0" (claimed, not shared) opens the dialog with
            // the packet money not yet in the balance. Any other value, including a null userInfo,
            // goes on to request a packet from the server.
            if (Contents.userInfo?.tthb_status=="2"){
                MyUtils.toast("今天已经不能领红包了哟")
            }else if(Contents.userInfo?.tthb_status=="0"){
                // The dialog shows the amount currently in tvRedNum, so it carries the last value
                // that getUser or initView wrote there.
                dayRedDialog= DayRedDialog(this,tvRedNum.text.toString(),this)
                dayRedDialog.show()
            }else {
                val p = HttpParams()
                p.put("user_id", Contents.userId)
                presenter.getDayRed(p)
            }
        }
        imgRule.setOnClickListener {
            val dialog=RuleDialog("春庭聊纵望，楼台自相隐。\n窗梅落晚花，池竹开初荀。\n泉鸣知水急，云来觉山近。\n不愁花不飞，到畏花飞尽。",this)
            dialog.show()

        }
        btExit.setOnClickListener {
            finish()
        }
        // Asks to convert the whole unconverted amount, read from the cached user info.
        tv2.setOnClickListener {
            val par=HttpParams()
            par.put("user_id",Contents.userId)
            par.put("amount",Contents.userInfo?.tthb_not_trans_to_balance)
            redToCashPresenter.redToCash(par)
        }
    }

    // The loading dialog is dismissed whatever the code is. Only a 200 response replaces the
    // shared userInfo, so btEarn's status checks then see the fresh tthb_status.
    override fun getUser(userInfoBean: UserInfoBean) {
        loadingDialog.dismiss()
        if (userInfoBean.code==200){
            Contents.userInfo=userInfoBean.data
            tvRedNum.text=userInfoBean.data.tthb_not_trans_to_balance
        }
    }

    override fun showLoading() {
        loadingDialog.show()
    }

    // Handles the cash conversion result. On success it fetches the user again so the amount and
    // status refresh.
    override fun OnResp(baseBean: BaseBean) {
        loadingDialog.dismiss()
        MyUtils.toast(baseBean.msg)
        if (baseBean.code==200){
            MyUtils.toast("成功")
            val par=HttpParams()
            par.put("user_id",Contents.userId)
            userPresenter.getUser(par)
        }

    }

    // On success the dialog shows the amount the server just awarded, not the cached total.
    override fun onResp(getRedBean: GetRedBean) {
        loadingDialog.dismiss()
        if (getRedBean.code==200){
            dayRedDialog= DayRedDialog(this,getRedBean.amount.toString(),this)
            dayRedDialog.show()
        }else{
            MyUtils.toast(getRedBean.msg)
        }
    }

    // Called by DayRedDialog when its share flow ends. It reloads the user so the packet status
    // and amount reflect the claim.
    override fun over() {
        val par=HttpParams()
        par.put("user_id",Contents.userId)
        userPresenter.getUser(par)
    }
}
