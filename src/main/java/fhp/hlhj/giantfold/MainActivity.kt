package fhp.hlhj.giantfold

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.activity.message.MessageDetailAty
import fhp.hlhj.giantfold.event.RecreateEvent
import fhp.hlhj.giantfold.event.RefreshLoginEvent
import fhp.hlhj.giantfold.fragment.GrowMoneyFgm
import fhp.hlhj.giantfold.fragment.NavFragment
import fhp.hlhj.giantfold.fragment.SelfLoginedFgm
import fhp.hlhj.giantfold.fragment.SelfUnLoginFgm
import fhp.hlhj.giantfold.fragment.SpendFgm
import fhp.hlhj.giantfold.interfaces.IMain
import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.GetKeyBean
import fhp.hlhj.giantfold.javaBean.TaoKLBean
import fhp.hlhj.giantfold.presenter.MainPresenter
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The four tabs (spend, grow, mine, nav) in one container under a radio group; "mine" is
 * SelfLoginedFgm or SelfUnLoginFgm as the login state says. change() takes a radio id or a tab
 * index (0 spend, 1 grow, 2 mine, 3 nav).
 */
class MainActivity : BaseActivity(), IMain {
    private lateinit var mainPresenter: MainPresenter
    /**
     * One slot per tab index, null until that tab is first shown.
     */
    private val tabs = arrayOfNulls<Fragment>(4)
    private var current = 0
    private var loginChanged = false
    private var lastPassword: String? = null

    override fun getContentId(): Int = R.layout.activity_main

    override fun initView() {
        val ft = supportFragmentManager.beginTransaction()
        // Removes every fragment the manager holds, including ones it restored that tabs does not
        // know. commitNow finishes the removal before change() adds new ones.
        supportFragmentManager.fragments.forEach { ft.remove(it) }
        ft.commitNow()
        // With tabs cleared, change() creates fresh fragments, for example after the login state
        // changed.
        tabs.fill(null)
        change(current)
    }

    override fun initData() {
        mainPresenter = MainPresenter(this)
        mainPresenter.getTaoKeToken()
        mainPresenter.getKey(HttpParams())
    }

    override fun initListener() {
        rbSpend.setOnClickListener { change(0) }
        rbGrow.setOnClickListener { change(1) }
        rbSelf.setOnClickListener { change(2) }
        rbNav.setOnClickListener { change(3) }
    }

    override fun onResume() {
        super.onResume()
        // Set by the sticky events. The tabs are rebuilt only when the screen is shown again, not
        // inside the event handler.
        if (loginChanged) {
            loginChanged = false
            initView()
        }
        // Runs on every resume. checkBoard skips a passphrase it has already looked up.
        mainPresenter.checkClipBoard()
    }

    fun change(x: Int) {
        // Takes either a radio id or an index. Any other value keeps the current tab.
        current = when (x) {
            R.id.rbSpend, 0 -> 0
            R.id.rbGrow, 1 -> 1
            R.id.rbSelf, 2 -> 2
            R.id.rbNav, 3 -> 3
            else -> current
        }
        val ft = supportFragmentManager.beginTransaction()
        val self = tabs[2]
        // The mine tab is dropped when its kind no longer matches the login state, so it is
        // created again below when shown.
        if (self != null && (self is SelfLoginedFgm) != (Contents.userId != "0")) {
            ft.remove(self)
            tabs[2] = null
        }
        if (tabs[current] == null) {
            val fragment = when (current) {
                0 -> SpendFgm()
                1 -> GrowMoneyFgm()
                2 -> if (Contents.userId != "0") SelfLoginedFgm() else SelfUnLoginFgm()
                else -> NavFragment()
            }
            tabs[current] = fragment
            ft.add(R.id.mainFrame, fragment)
        }
        // Only the current tab is shown. The others are hidden, not removed, and keep their state.
        tabs.forEachIndexed { i, f -> if (f != null) if (i == current) ft.show(f) else ft.hide(f) }
        ft.commit()
        // Keeps the radio group in step when change() is called from code.
        arrayOf(rbSpend, rbGrow, rbSelf, rbNav)[current].isChecked = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The user centre answers OK when the user logged out there.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) change(2)
    }

    @Subscribe(sticky = true)
    fun onLogin(event: RefreshLoginEvent) {
        // Removed so the event is handled once and is not redelivered on the next registration.
        EventBus.getDefault().removeStickyEvent(event)
        loginChanged = true
    }

    @Subscribe(sticky = true)
    fun onRecreate(event: RecreateEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        loginChanged = true
    }

    override fun showLoaing() {
        LogUtil.log("获取淘客token")
    }

    override fun getToken(token: String) {
        Contents.taokeToken = token
    }

    override fun getKey(getKeyBean: GetKeyBean) {
        if (getKeyBean.code == 200) Contents.third_Key = getKeyBean.data.third_key
    }

    override fun onError(erroBean: ErroBean) {
        MyUtils.toast(erroBean.error.message.toString())
    }

    /** A Taobao passphrase (a code between two like currency signs, e.g. ￥AbC123dEf45￥) on the clipboard is looked up once. */
    override fun checkBoard() {
        val clip = (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        // An empty clipboard does nothing.
        val text = if (clip != null && clip.itemCount > 0) clip.getItemAt(0).coerceToText(this).toString() else return
        // \1 makes the closing sign match the opening one, with 8 to 12 letters or digits between
        // them. Only the first match is used.
        val password = Regex("([￥€$¥])([a-zA-Z0-9]{8,12})\\1").find(text)?.value ?: return
        // The same passphrase is not looked up twice while this screen lives.
        if (password == lastPassword) return
        lastPassword = password
        val appKey = "YOUR_TAOBAO_APP_KEY"
        val method = "taobao.wireless.share.tpwd.query"
        val timeStamp = MyUtils.timeStampToStr(System.currentTimeMillis())
        // The sign is the MD5 of secret + each parameter's name and value in name order + secret,
        // in upper case. Every parameter below except sign must appear here in that order.
        val sign = MyUtils.getMD5(Contents.superSearchSecreat + "app_key${appKey}formatjsonmethod${method}password_content${password}sign_methodmd5timestamp${timeStamp}v2.0" + Contents.superSearchSecreat).toUpperCase()
        val params = HttpParams()
        params.put("app_key", appKey)
        params.put("format", "json")
        params.put("method", method)
        params.put("password_content", password)
        params.put("sign_method", "md5")
        params.put("timestamp", timeStamp)
        params.put("v", "2.0")
        params.put("sign", sign)
        mainPresenter.getTaoKouLing(params)
    }

    override fun getTaoKl(taoKLBean: TaoKLBean) {
        val data = taoKLBean.wireless_share_tpwd_query_response
        // No dialog is shown when there is no response or the lookup did not succeed.
        if (data == null || !data.suc) return
        AlertDialog.Builder(this).setTitle(data.content)
                .setPositiveButton("去看看") { _, _ ->
                    startActivity(Intent(this, MessageDetailAty::class.java).putExtra("et", "taobao").putExtra("url", data.url))
                }
                .setNegativeButton("取消", null).show()
    }
}
