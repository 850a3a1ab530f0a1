/*
 * Fetches tags from TagsModule without parameters and passes the TagsBean reply to ITags.getTags.
 * The module's showLoading callback does not reach the view.
 */
package fhp.hlhj.giantfold.presenter

import fhp.hlhj.giantfold.interfaces.ITags
import fhp.hlhj.giantfold.javaBean.TagsBean
import fhp.hlhj.giantfold.module.TagsModule

class TagsPresenter(private val itags: ITags) : TagsModule.OnTagListener {

    private val module: TagsModule

    init {
        this.module = TagsModule()
    }

    override fun showLoading() {

    }

    override fun onResp(t: TagsBean) {
        itags.getTags(t)
    }

    fun getTags() {
        module.getTag(this)
    }
}
