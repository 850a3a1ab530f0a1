/*
 * A placeholder JD search screen that only supplies its layout and an empty initView.
 */
package fhp.hlhj.giantfold.activity.malls

import fhp.hlhj.giantfold.BaseActivity
import fhp.hlhj.giantfold.R

class JdSearchAty : BaseActivity() {
    override fun getContentId(): Int {
        return R.layout.activity_jd_search_aty
    }

    override fun initView() {

    }
}
