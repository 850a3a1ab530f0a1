/*
 * Shows the user's five scores as a polygon chart, as text fields and as a rate with a level bar.
 * initView sends the user id to AnnualPresenter.getEf, and the result arrives in onResp, which
 * fills the chart, the text fields and the progress bar. Tapping a measure's label or its value
 * opens AnnualizedPop at that measure's page and dims the window until the popup closes. The
 * level-up button opens ShowAnnualAty.
 */
package fhp.hlhj.giantfold.activity.annualized

import android.annotation.SuppressLint
import android.content.Intent
import android.view.Gravity
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.customView.AnnualizedPop
import fhp.hlhj.giantfold.interfaces.AnnualizedView
import fhp.hlhj.giantfold.interfaces.IAnnual
import fhp.hlhj.giantfold.javaBean.EFBean
import fhp.hlhj.giantfold.presenter.AnnualPresenter
import fhp.hlhj.giantfold.presenter.UserPresenter
import fhp.hlhj.giantfold.utils.MyUtils
import kotlinx.android.synthetic.main.activity_annualized_aty.*

class AnnualizedAty : BaseActivity(), AnnualizedView, IAnnual {
    // The page index comes from initListener, 0 to 4, in the same order the measures are added in
    // onResp. The window alpha drops to 0.7 while the popup shows and goes back to 1.0 only in the
    // dismiss listener.
    override fun levelAnnual(page: Int) {
        val p = AnnualizedPop(this,page)
        p.showAtLocation(findViewById<RelativeLayout>(R.id.father), Gravity.CENTER, 0, 0)
        var lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp
        p.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                var lp = window.attributes
                lp.alpha = 1.0f
                window.attributes = lp;
            }
        })
    }

    private lateinit var annualPresenter: AnnualPresenter
    override fun getContentId(): Int {
        return R.layout.activity_annualized_aty
    }

    override fun initView() {
        // The loop count is set here before any data arrives, and set again in onResp.
        polyView.loopCount = 1
        val pointValue = ArrayList<Float>()
        val eageCount = polyView.eageCount
        for (i in 0 until eageCount) {
            pointValue.add((Math.random() * 1).toFloat())

        }
        // The request is sent as the last step of initView. Its answer is handled in onResp.
        annualPresenter = AnnualPresenter(this)
        var params = HttpParams()
        params.put("user_id", Contents.userId)
        annualPresenter.getEf(params)
    }

    // Each measure has two views, a tvN label and a value view, and both open the same popup page.
    override fun initListener() {
        btExit.setOnClickListener { finish() }
        btLevelUp.setOnClickListener { startActivity(Intent(this, ShowAnnualAty::class.java)) }
        tv1.setOnClickListener { levelAnnual(0) }
        tvFriend.setOnClickListener { levelAnnual(0) }
        tv2.setOnClickListener { levelAnnual(1) }
        tvBuy.setOnClickListener { levelAnnual(1) }
        tv3.setOnClickListener { levelAnnual(2) }
        tvSpend.setOnClickListener { levelAnnual(2) }
        tv4.setOnClickListener { levelAnnual(3) }
        tvFrequency.setOnClickListener { levelAnnual(3) }
        tv5.setOnClickListener { levelAnnual(4) }
        tvShare.setOnClickListener { levelAnnual(4) }
    }

    private var userPresenter: UserPresenter? = null

    override fun showLoading() {
        loadingDialog.show()
    }

    @SuppressLint("SetTextI18n")
    override fun onResp(efBean: EFBean) {
        loadingDialog.dismiss()
        // Any code other than 200 only closes the loading dialog and leaves every view unchanged.
        if (efBean.code == 200) {
            polyView.loopCount = 1
            val pointValue = ArrayList<Float>()
            // Each field is a numeric string scaled by 0.01, so "75" becomes 0.75.
            pointValue.add((efBean.data.friend_invite.toFloat() * 0.01).toFloat())
            pointValue.add((efBean.data.shopping_action.toFloat() * 0.01).toFloat())
            pointValue.add((efBean.data.consumption_ability.toFloat() * 0.01).toFloat())
            pointValue.add((efBean.data.use_frequency.toFloat() * 0.01).toFloat())
            pointValue.add((efBean.data.sharing_frequency.toFloat() * 0.01).toFloat())
            // Values and names are added in the same order, so index i in both lists refers to the
            // same measure.
            polyView.pointValue = pointValue
            val pointName = java.util.ArrayList<String>()
            pointName.add("好友邀请" + efBean.data.friend_invite)
            pointName.add("购物行为" + efBean.data.shopping_action)
            pointName.add("消费能力" + efBean.data.consumption_ability)
            pointName.add("使用频率" + efBean.data.use_frequency)
            pointName.add("分享频率" + efBean.data.sharing_frequency)
            polyView.pointName = pointName
            // draw runs only after both lists are set.
            polyView.draw()

            tvFriend.text =efBean.data.friend_invite
            tvBuy.text = efBean.data.shopping_action
            tvSpend.text =efBean.data.consumption_ability
            tvFrequency.text = efBean.data.use_frequency
            tvShare.text =efBean.data.sharing_frequency
            // The level is multiplied by 20, so level 3 sets the bar to 60.
            progress.progress = efBean.annual_rate_level*20
            tvRate.text = MyUtils.formatDouble(efBean.annual_rate.toDouble(), 2)


        }
    }


}
