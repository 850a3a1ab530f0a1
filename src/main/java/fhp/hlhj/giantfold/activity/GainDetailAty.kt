/*
 * Shows one of four account histories in a pull-to-refresh list: balance (type 0), earnings (1),
 * spending (2) and withdrawals (3), each selected by one of the overrides available, gain, spend
 * and getcash. Each of those stores the type, resets page to 0, empties and rebinds the list, and
 * asks AccountDetailPresenter for page 0. onLoadmore and onRefresh send the same request again for
 * whichever type is stored. Answers come back through getGainDetailList or getDetailList, which
 * close the loading dialog, stop the SpringView animation and append rows. Types 0 to 2 share
 * gainDatas and one adapter class, while type 3 uses getCashDatas.
 */
package fhp.hlhj.giantfold.activity

import android.view.View
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.AccountDetailListAdp
import fhp.hlhj.giantfold.adapter.AccountGainlListAdp
import fhp.hlhj.giantfold.customView.GainPop
import fhp.hlhj.giantfold.interfaces.IGainDetail
import fhp.hlhj.giantfold.javaBean.CashDetailBean
import fhp.hlhj.giantfold.javaBean.GainDetailBean
import fhp.hlhj.giantfold.presenter.AccountDetailPresenter

import kotlinx.android.synthetic.main.activity_gain_detail_aty.*

import java.text.DecimalFormat

class GainDetailAty : BaseActivity(), GainPop.GainPopListener, IGainDetail, SpringView.OnFreshListener {

    /**
     * Zero-based page index sent with every request; it is reset to 0 on a type switch or refresh
     * and raised by one on each load-more.
     */
    private var page = 0
    /**
     * Selects the list being shown; onLoadmore and onRefresh branch on it, and values outside 0 to
     * 3 send no request.
     */
    private var type = 0

    override fun getContentId(): Int {
        return R.layout.activity_gain_detail_aty
    }

    private lateinit var detailListPresenter: AccountDetailPresenter
    /**
     * The presenter must exist before gain() runs, since gain() sends a request at once; the
     * screen therefore opens on the earnings list.
     */
    override fun initView() {
        gainPop = GainPop(this, this)
        detailListPresenter = AccountDetailPresenter(this)

        // The empty view shows whenever the bound adapter has no rows, for example between a clear
        // and the first response.
        this.listView.emptyView = empty_view
        spView.setFooter(DefaultFooter(this))
        spView.setHeader(DefaultHeader(this))
        spView.setListener(this)

        gain()
    }


    override fun initListener() {
        btExit.setOnClickListener { finish() }
        // Toggles the pop-up anchored below the button.
        btChooseType.setOnClickListener {
            if (gainPop.isShowing) {
                gainPop.dismiss()
            } else {
                gainPop.showAsDropDown(btChooseType)
            }
        }
    }

    override fun available() {
        type = 0
        btChooseType.setText("余额明细")
        this.tv1.text = "余额（元）"
        page = 0
        gainDatas.clear()
        // A new adapter over the just-cleared gainDatas ensures no rows from the previous type are
        // drawn.
        gainAdp = AccountGainlListAdp(this, gainDatas)
        this.listView.adapter = gainAdp

        var params = HttpParams()
        params.put("page", page)
        params.put("user_id", Contents.userId)

        detailListPresenter.getAvaDetail(params)
    }

    override fun gain() {
        type = 1
        btChooseType.setText("收益明细")
        this.tv1.text = "累计收益（元）"
        page = 0
        gainDatas.clear()
        gainAdp = AccountGainlListAdp(this, gainDatas)
        this.listView.adapter = gainAdp

        var params = HttpParams()
        params.put("page", page)
        params.put("user_id", Contents.userId)
        detailListPresenter.getGainDetail(params)
    }

    override fun spend() {
        type = 2
        btChooseType.setText("消费总额明细")
        this.tv1.text = "累计消费（元）"
        page = 0
        gainDatas.clear()
        gainAdp = AccountGainlListAdp(this, gainDatas)
        this.listView.adapter = gainAdp

        var params = HttpParams()

        params.put("page", page)

        params.put("user_id", Contents.userId)

        detailListPresenter.getSpendDetail(params)
    }

    /**
     * This is the only place getCashAdp is assigned, so getDetailList relies on this having run
     * first.
     */
    override fun getcash() {
        type = 3

        this.getCashAdp = AccountDetailListAdp(this, getCashDatas)
        this.listView.adapter = getCashAdp

        btChooseType.setText("提现明细")
        this.tv1.text = "累计提现（元）"
        page = 0
        getCashDatas.clear()

        var params = HttpParams()

        params.put("user_id", Contents.userId)

        params.put("page", page)

        detailListPresenter.getAccountDetail(params)
    }

    private lateinit var gainPop: GainPop

    /**
     * The dialog is dismissed in both result callbacks, whatever result code comes back.
     */
    override fun showLoading() {
        getLoadingDialog().show()
    }

    private lateinit var getCashAdp: AccountDetailListAdp
    /**
     * Adapters read these lists directly, so every change must be followed by notifyDataSetChanged
     * on the bound adapter.
     */
    private val getCashDatas = ArrayList<CashDetailBean.DataBean>()
    private val gainDatas = ArrayList<GainDetailBean.DataBean>()

    override fun getDetailList(getcash: CashDetailBean) {
        getLoadingDialog().dismiss()

        spView.onFinishFreshAndLoad()

        // On any code other than 200, no rows are added and the total is kept, but the dialog and
        // the refresh animation are still ended.
        if (getcash.code == 200) {
            var df = DecimalFormat("0.000")
            this.totalGain.text = df.format(getcash.allMoney.toString().toDouble()).toString()
            getCashDatas.addAll(getcash.data)
            getCashAdp.notifyDataSetChanged()
        }
    }

    override fun getGainDetailList(gainDetailBean: GainDetailBean) {
        getLoadingDialog().dismiss()
        spView.onFinishFreshAndLoad()
        if (gainDetailBean.code == 200) {
            var df = DecimalFormat("0.000")
            // The accumulated earnings are formatted the same way, to three decimal places.
            this.totalGain.text = df.format(gainDetailBean.earnings_accumulated.toString().toDouble()).toString()
            // Rows are appended, so each load-more page stacks below the earlier ones until a
            // refresh or a type switch clears the list.
            gainDatas.addAll(gainDetailBean.data)
            gainAdp.notifyDataSetChanged()
        }
    }

    private lateinit var gainAdp: AccountGainlListAdp
    /**
     * For example, after the first page, page goes from 0 to 1 and page=1 is sent. The page is
     * advanced before the answer arrives and is not lowered again if no rows come back.
     */
    override fun onLoadmore() {
        page++
        when (type) {
            0 -> {
                var params = HttpParams()
                params.put("page", page)

                params.put("user_id", Contents.userId)

                detailListPresenter.getAvaDetail(params)
            }
            1 -> {
                var params = HttpParams()
                params.put("page", page)

                params.put("user_id", Contents.userId)

                detailListPresenter.getGainDetail(params)
            }
            2 -> {
                var params = HttpParams()
                params.put("page", page)

                params.put("user_id", Contents.userId)

                detailListPresenter.getSpendDetail(params)
            }
            3 -> {
                var params = HttpParams()
                params.put("page", page)

                params.put("user_id", Contents.userId)

                detailListPresenter.getAccountDetail(params)
            }
            else -> {
            }
        }
    }

    /**
     * Reloads page 0 of the current type into the adapter already bound, rather than creating a
     * new one as a type switch does.
     */
    override fun onRefresh() {
        page = 0
        // Both lists are cleared because only the one for the current type is refilled; the list
        // shown is told at once, so a scroll before the response asks it for no row that is gone.
        gainDatas.clear()
        getCashDatas.clear()
        (this.listView.adapter as BaseAdapter).notifyDataSetChanged()
        when (type) {
            0 -> {

                var params = HttpParams()
                params.put("page", page)

                params.put("user_id", Contents.userId)

                detailListPresenter.getAvaDetail(params)
            }
            1 -> {
                var params = HttpParams()
                params.put("page", page)

                params.put("user_id", Contents.userId)

                detailListPresenter.getGainDetail(params)
            }
            2 -> {
                var params = HttpParams()
                params.put("page", page)

                params.put("user_id", Contents.userId)

                detailListPresenter.getSpendDetail(params)
            }
            3 -> {
                var params = HttpParams()
                params.put("page", page)

                params.put("user_id", Contents.userId)

                detailListPresenter.getAccountDetail(params)
            }
            else -> {
            }
        }
    }
}
