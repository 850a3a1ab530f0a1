/*
 * Gives a screen for users who are not logged in: a pager with an indicator, and two controls that
 * open WechatLoginAty with request code 1. If that activity returns RESULT_OK, the fragment hides
 * itself and calls MainActivity.change(2). Whether it is hidden is saved in onSaveInstanceState
 * and applied again in onCreate, so a recreated fragment keeps its visibility.
 */
package fhp.hlhj.giantfold.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import fhp.hlhj.giantfold.MainActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.activity.login.WechatLoginAty
import fhp.hlhj.giantfold.adapter.SelfUnLoginedAdp
import fhp.hlhj.giantfold.utils.LogUtil
import fhp.hlhj.giantfold.utils.MyUtils

class SelfUnLoginFgm : Fragment() {

    private lateinit var rootView: View
    /**
     * This key is written in onSaveInstanceState and read back in onCreate.
     */
    private val STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restore the hidden state after the fragment is recreated
        if (savedInstanceState != null) {
            // getBoolean gives false when the key is absent, so such a bundle leads to show.
            val isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN)
            val ft: FragmentTransaction = fragmentManager!!.beginTransaction()
            if (isSupportHidden) {
                ft.hide(this)
            } else {
                ft.show(this)
            }
            ft.commit() //提交
        }

    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // isHidden reflects the committed hide and show transactions, including the one made after
        // a successful login.
        outState?.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden)
    }
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fgm_self_unlogin, null)
        setPager()
        initListener()
        return rootView
    }
    @SuppressLint("RestrictedApi")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun initListener() {
        rootView.findViewById<TextView>(R.id.btLogin).setOnClickListener {
            var intent = Intent(activity, WechatLoginAty::class.java)
            // Request code 1 is the only code onActivityResult handles. The ViewPager is passed as
            // the shared element under the name "img", and makeSceneTransitionAnimation needs API
            // 21.
            activity!!.startActivityFromFragment(this, intent, 1, ActivityOptions.makeSceneTransitionAnimation(activity!!, rootView.findViewById<ViewPager>(R.id.viewPager), "img").toBundle())

        }
        // Tapping the lo layout starts the same login flow as the button, with the same request
        // code and transition.
        rootView.findViewById<RelativeLayout>(R.id.lo).setOnClickListener {
            var intent = Intent(activity, WechatLoginAty::class.java)
            activity!!.startActivityFromFragment(this, intent, 1, ActivityOptions.makeSceneTransitionAnimation(activity!!, rootView.findViewById<ViewPager>(R.id.viewPager), "img").toBundle())

        }

    }

    private fun setPager() {
        // The same four-item list is passed to both SelfUnLoginedAdp and MyUtils.setIndicator, so
        // both are given the same count.
        var datas = ArrayList<String>()
        datas.add("1")
        datas.add("1")
        datas.add("1")
        datas.add("1")
        rootView.findViewById<ViewPager>(R.id.viewPager).adapter = SelfUnLoginedAdp(context!!, datas)
        MyUtils.setIndicator(datas, context, rootView.findViewById<LinearLayout>(R.id.indectorLo), rootView.findViewById<ViewPager>(R.id.viewPager))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.log("---------------------------来了来了" + resultCode)
        // Any result other than RESULT_OK is ignored, and so is any request code other than 1.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    LogUtil.log("---------------------------来了来了")
                    // The hide is committed before MainActivity switches to index 2. The saved
                    // hidden flag then stays true if the fragment is recreated.
                    val ft: FragmentTransaction = fragmentManager!!.beginTransaction()
                    ft.hide(this)
                    ft.commit()
                    (activity as MainActivity).change(2)

                }
            }

        }
    }

}
