package fhp.hlhj.giantfold

import fhp.hlhj.giantfold.javaBean.UserInfoBean
import fhp.hlhj.giantfold.javaBean.WxBean

/**
 * The app's shared state. userId "0" means logged out. The partner keys (PID "mm_x_site_adzone",
 * the tkjidi appkey, the Taobao secret and session, the yishoudan session) are the app's account
 * settings, read from the JVM's properties giantfold.<name>.
 */
object Contents {
    /**
     * "0" is the logged-out value. MainActivity compares against it to pick the mine tab.
     */
    var userId = "0"
    var userInfo: UserInfoBean.DataBean? = null
    @JvmField var login = false
    var isLogin = false
    var loginType = -1
    var isfirst = 0
    var aliAccount: String? = null
    var aliUserName: String? = null
    var availableMoeny: String? = null
    /**
     * These properties are read once, when Contents is first used. Changing a property later has
     * no effect unless the field is reassigned.
     */
    var PID: String = System.getProperty("giantfold.PID", "mm_0_0_0")
    var YSTTOKEN: String = System.getProperty("giantfold.YSTTOKEN", "")
    var TKAPPKEY: String = System.getProperty("giantfold.TKAPPKEY", "")
    var superSearchSecreat: String = System.getProperty("giantfold.superSearchSecreat", "")
    var taoBaoSession: String = System.getProperty("giantfold.taoBaoSession", "")
    /**
     * Filled by MainActivity from the presenter's answers.
     */
    var taokeToken = ""
    var third_Key = ""
    var htmlStr: String? = null
    var wxBean: WxBean? = null
}
