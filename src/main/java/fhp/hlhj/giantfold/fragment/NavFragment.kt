/*
 * Builds a navigation panel. When its view is created, it asks ConfigPresenter for a config value,
 * fills a greeting from Contents.userInfo, and wires buttons that open order, shake-red, help,
 * chat and JD pages. Each button first checks Contents.userId. When that is "0", it launches
 * WechatLoginAty for request code 1 instead. A successful return from that login hides this
 * fragment and asks MainActivity to switch to R.id.rbSpend. The presenter reports back through
 * onResp, which puts the fetched text into R.id.tv.
 */
package fhp.hlhj.giantfold.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.lzy.okgo.model.HttpParams
import com.torvero.android.yst.ui.utils.GoodsUtils

import fhp.hlhj.giantfold.Contents
import fhp.hlhj.giantfold.MainActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.login.WechatLoginAty
import fhp.hlhj.giantfold.activity.malls.TBOrderListAty
import fhp.hlhj.giantfold.activity.red.ShakeRedAty
import fhp.hlhj.giantfold.activity.user.HelpCenterAty
import fhp.hlhj.giantfold.activity.user.OrderAty
import fhp.hlhj.giantfold.interfaces.IConfig
import fhp.hlhj.giantfold.javaBean.ConfigBean
import fhp.hlhj.giantfold.presenter.ConfigPresenter
import fhp.hlhj.giantfold.utils.LogUtil

/**
 * Passed to ConfigPresenter as the IConfig callback target, so the config request's result arrives
 * in onResp.
 */
class NavFragment : Fragment(), IConfig {


    /**
     * Writes into rootView, which stays set after the fragment's view is destroyed, so a late
     * response is harmless. Only code 200 updates the text.
     */
    override fun onResp(configBean: ConfigBean) {

        if (configBean.code == 200) {
            rootView.findViewById<TextView>(R.id.tv).text = configBean.data.xjts
        }
    }

    /**
     * Both fields are assigned at the start of onCreateView. Every click listener and onResp look
     * up their views in rootView.
     */
    private lateinit var configPresenter: ConfigPresenter
    private lateinit var rootView: View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the root element's layout_ attributes in nav_fgm get
        // no parent to apply to.
        rootView = inflater.inflate(R.layout.nav_fgm, null)
        configPresenter = ConfigPresenter(this)
        val params = HttpParams()
        params.put("api_key", "YOUR_API_KEY")
        // The keys value is a JSON array string naming one config key. onResp reads that same key
        // from configBean.data.
        params.put("keys", "[\"xjts\"]")
        configPresenter.getConfig(params)

        // Read once when the view is created. A login that finishes later does not refresh this
        // greeting from here.
        rootView.findViewById<TextView>(R.id.tv1).text = "Hello," + Contents.userInfo?.nick_name
        // Every listener in this method repeats the same gate. A userId of "0" starts
        // WechatLoginAty with request code 1 through startActivityFromFragment, so the result
        // comes back to this fragment's onActivityResult. The lambda then returns before doing its
        // own action.
        rootView.findViewById<ImageView>(R.id.btHelp).setOnClickListener {
            if (Contents.userId == "0") {
                var intent = Intent(activity, WechatLoginAty::class.java)
                activity.startActivityFromFragment(this@NavFragment, intent, 1)
                return@setOnClickListener
            }

            // Both listener callbacks are empty, so nothing runs before or after the chat screen
            // is shown.
            GoodsUtils.showChatActivity(context, object : GoodsUtils.ChatActivityListener {
                override fun beforeShow() {
                }

                override fun afterShow() {
                }

            })
        }
        rootView.findViewById<TextView>(R.id.tbOrder).setOnClickListener {
            if (Contents.userId == "0") {
                var intent = Intent(activity, WechatLoginAty::class.java)
                activity.startActivityFromFragment(this@NavFragment, intent, 1)
                return@setOnClickListener
            }
            val intent = Intent(context, TBOrderListAty::class.java)
            context.startActivity(intent)
        }
        rootView.findViewById<TextView>(R.id.btJDOrder).setOnClickListener {
            if (Contents.userId == "0") {
                var intent = Intent(activity, WechatLoginAty::class.java)
                activity.startActivityFromFragment(this@NavFragment, intent, 1)
                return@setOnClickListener
            }
            // customerInfo carries the current userId into the cart page opened by the Kepler web
            // view service.
            val param = KeplerAttachParameter()
            param.customerInfo = Contents.userId
            KeplerApiManager.getWebViewService().openCartWebViewPage(param)
        }
        rootView.findViewById<TextView>(R.id.btShake).setOnClickListener {
            if (Contents.userId == "0") {
                var intent = Intent(activity, WechatLoginAty::class.java)
                activity.startActivityFromFragment(this@NavFragment, intent, 1)
                return@setOnClickListener
            }
            val intent = Intent(context, ShakeRedAty::class.java)
            context.startActivity(intent)
        }
        rootView.findViewById<TextView>(R.id.btOrder).setOnClickListener {
            if (Contents.userId == "0") {
                var intent = Intent(activity, WechatLoginAty::class.java)
                activity.startActivityFromFragment(this@NavFragment, intent, 1)
                return@setOnClickListener
            }
            val intent = Intent(context, OrderAty::class.java)
            context.startActivity(intent)
        }
        rootView.findViewById<TextView>(R.id.btHelpCenter).setOnClickListener {
            if (Contents.userId == "0") {
                var intent = Intent(activity, WechatLoginAty::class.java)
                activity.startActivityFromFragment(this@NavFragment, intent, 1)
                return@setOnClickListener
            }
            val intent = Intent(context, HelpCenterAty::class.java)
            context.startActivity(intent)
        }
        rootView.findViewById<TextView>(R.id.btJdGude).setOnClickListener {
            if (Contents.userId == "0") {
                var intent = Intent(activity, WechatLoginAty::class.java)
                activity.startActivityFromFragment(this@NavFragment, intent, 1)
                return@setOnClickListener
            }
            // Same parameter setup as the cart button, but this one opens the Kepler navigation
            // page.
            val param = KeplerAttachParameter()
            param.customerInfo = Contents.userId
            KeplerApiManager.getWebViewService().openNavigationWebViewPage(param)
        }
        return rootView
    }

    /**
     * Acts only on RESULT_OK together with request code 1, the code every login gate above uses.
     * Any other result or request code does nothing beyond logging.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.log("---------------------------来了来了" + resultCode)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    1 -> {
                        LogUtil.log("---------------------------来了来了")
                        // Hides this fragment rather than removing it, so its instance and
                        // rootView stay in place. The cast below requires the host to be
                        // MainActivity and throws ClassCastException otherwise.
                        var ft = fragmentManager.beginTransaction()
                        ft.hide(this@NavFragment)
                        ft.commit()
                        (activity as MainActivity).change(R.id.rbSpend)
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
    }
}
