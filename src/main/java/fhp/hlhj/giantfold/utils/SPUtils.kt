package fhp.hlhj.giantfold.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * What the app keeps between runs: the first-run flag (not 0 until the guide was shown), the login
 * type (-1 none, 0 phone, 1 WeChat) with the phone user and password or the WeChat openid, and the
 * Taobao and JD sign-in states.
 */
object SPUtils {
    /**
     * Every value lives in the one private file "giantfold".
     */
    private fun sp(context: Context): SharedPreferences = context.getSharedPreferences("giantfold", Context.MODE_PRIVATE)

    /**
     * 1 when the flag was never saved, so a fresh install counts as a first run.
     */
    fun getIsFirst(context: Context): Int = sp(context).getInt("isFirst", 1)

    /**
     * apply() writes in the background. A read right after it still sees the new value.
     */
    fun saveIsFirst(context: Context, isFirst: Int) = sp(context).edit().putInt("isFirst", isFirst).apply()

    /**
     * -1 when nothing was saved, i.e. nobody is logged in.
     */
    fun readLoginType(context: Context): Int = sp(context).getInt("loginType", -1)

    fun saveLoginType(context: Context, type: Int) = sp(context).edit().putInt("loginType", type).apply()

    /**
     * The default is "", so the !! holds when the key is absent.
     */
    fun readUserName(context: Context): String = sp(context).getString("userName", "")!!

    fun readUserPwd(context: Context): String = sp(context).getString("userPwd", "")!!

    fun saveUser(context: Context, name: String, pwd: String) =
            sp(context).edit().putString("userName", name).putString("userPwd", pwd).apply()

    fun readOpenId(context: Context): String = sp(context).getString("openId", "")!!

    /**
     * Saving null removes the key, after which readOpenId answers "".
     */
    fun saveOpenId(context: Context, openId: String?) = sp(context).edit().putString("openId", openId).apply()

    fun saveUserIsLogin(context: Context, isLogin: Boolean) = sp(context).edit().putBoolean("isLogin", isLogin).apply()

    /**
     * 0 when never saved.
     */
    fun getTaoBaoLogin(context: Context): Int = sp(context).getInt("taoBaoLogin", 0)

    fun saveTaoBaoLogin(context: Context, login: Int) = sp(context).edit().putInt("taoBaoLogin", login).apply()

    fun saveJDToken(context: Context, token: String) = sp(context).edit().putString("jdToken", token).apply()
}
