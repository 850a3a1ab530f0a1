package fhp.hlhj.giantfold

import android.app.Application
import android.content.Context
import com.lzy.okgo.OkGo

/**
 * The application: keeps the context that the context-free helpers (MyUtils.toast, getIMEI) use
 * and sets up the libraries the app calls.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
        OkGo.getInstance().init(this)
    }

    companion object {
        lateinit var context: Context
    }
}
