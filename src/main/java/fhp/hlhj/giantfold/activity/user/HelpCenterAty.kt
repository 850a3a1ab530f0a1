/*
 * Help-center screen that fetches one config value, shows it in the userName view, and routes its
 * buttons to other screens, the in-app chat or the phone dialer. initView sends the config request
 * through ConfigPresenter, and the reply comes back through the IConfig callback onResp. btPhone
 * dials whatever text userName holds at tap time, so a tap before a successful reply dials the
 * layout's initial text.
 */
package fhp.hlhj.giantfold.activity.user

import android.content.Intent
import android.net.Uri
import android.view.View

import com.lzy.okgo.model.HttpParams
import com.torvero.android.yst.ui.utils.GoodsUtils

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.interfaces.IConfig
import fhp.hlhj.giantfold.javaBean.ConfigBean
import fhp.hlhj.giantfold.presenter.ConfigPresenter

import kotlinx.android.synthetic.main.activity_help_center_aty.*

class HelpCenterAty : BaseActivity(), IConfig {
    private lateinit var configPresenter: ConfigPresenter
    override fun initView() {
        configPresenter = ConfigPresenter(this)
        val params = HttpParams()
        params.put("api_key", "YOUR_API_KEY")
        // The keys value is a JSON array string naming one field, which onResp reads back as
        // data.rxdh.
        params.put("keys", "[\"rxdh\"]")
        configPresenter.getConfig(params)
    }

    override fun initListener() {
        btReport.setOnClickListener {
            startActivity(Intent(this, ReportAty::class.java))
        }
        btKefu.setOnClickListener {
            GoodsUtils.showChatActivity(this, object : GoodsUtils.ChatActivityListener {
                override fun beforeShow() {

                }

                override fun afterShow() {

                }

            })
        }
        btExit.setOnClickListener { finish() }
        btHelpCenter.setOnClickListener(View.OnClickListener { startActivity(Intent(this, HelpAty::class.java)) })
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        btPhone.setOnClickListener(View.OnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:" + userName.text.toString())
            intent.data = data
            startActivity(intent)
        })
        // InfoAty chooses its content from the "et" extra: 1 loads the user agreement and 2 the
        // about-us page.
        btRule.setOnClickListener{
            val intent = Intent(this,InfoAty::class.java)
            intent.putExtra("et",1)
            startActivity(intent)
        }
        btAboutUs.setOnClickListener{
            val intent = Intent(this,InfoAty::class.java)
            intent.putExtra("et",2)
            startActivity(intent)
        }
    }

    override fun getContentId(): Int {
        return R.layout.activity_help_center_aty
    }

    override fun onResp(configBean: ConfigBean) {
        // Any code other than 200 leaves userName unchanged.
        if (configBean.code == 200)userName.text = configBean.data.rxdh.toString()
    }
}
