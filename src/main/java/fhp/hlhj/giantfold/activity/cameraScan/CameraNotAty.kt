/*
 * Shows NotePagerAdp's pages in a ViewPager and implements the adapter's IBt callback, so a
 * finishIt call from the pager closes this activity.
 */
package fhp.hlhj.giantfold.activity.cameraScan

import android.support.v4.view.ViewPager

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R
import fhp.hlhj.giantfold.adapter.NotePagerAdp

class CameraNotAty : BaseActivity(), NotePagerAdp.IBt {
    override fun finishIt() {
        this.finish()
    }

    override fun getContentId() = R.layout.activity_camera_not_aty

    override fun initView() {
        adp = NotePagerAdp(this,this)
        findViewById<ViewPager>(R.id.viewPager).adapter=adp
    }

    lateinit private var adp: NotePagerAdp


}
