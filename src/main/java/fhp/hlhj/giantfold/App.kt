package fhp.hlhj.giantfold

import android.app.Application
import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.lzy.okgo.OkGo
import org.litepal.LitePal

/**
 * The application: keeps the context that the context-free helpers (MyUtils.toast, getIMEI) use
 * and sets up the libraries the app calls.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
        OkGo.getInstance().init(this)
        LitePal.initialize(this)
        JPushInterface.init(this)
    }

    companion object {
        lateinit var context: Context
    }
}
