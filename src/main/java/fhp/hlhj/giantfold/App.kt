package fhp.hlhj.giantfold

import android.app.Application
import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.lzy.okgo.OkGo
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import org.litepal.LitePal

/**
 * The application: keeps the context that the context-free helpers (MyUtils.toast, getIMEI) use
 * and sets up the libraries the app calls.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set first, so helpers that use App.context work from here on.
        context = this
        // Keeps the cookies the server sets (the login's session) for this run, so logout ends that session.
        val cookies = java.util.concurrent.ConcurrentHashMap<String, List<Cookie>>()
        OkGo.getInstance().init(this).setOkHttpClient(OkGo.getInstance().okHttpClient.newBuilder().cookieJar(object : CookieJar {
            override fun saveFromResponse(url: HttpUrl, list: List<Cookie>) {
                // Per host, a cookie replaces the stored cookie of the same name and the others
                // are kept. For example, stored a and b plus a response setting b gives a and the
                // new b.
                cookies[url.host()] = cookies[url.host()].orEmpty().filter { c -> list.none { it.name() == c.name() } } + list
            }

            // Held in memory only, so every cookie is gone when the process ends.
            override fun loadForRequest(url: HttpUrl): List<Cookie> = cookies[url.host()].orEmpty()
        }).build())
        LitePal.initialize(this)
        JPushInterface.init(this)
    }

    companion object {
        lateinit var context: Context
    }
}
