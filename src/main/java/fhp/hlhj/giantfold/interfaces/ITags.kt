/*
 * Declares a loading hook plus a getTags callback that receives a TagsBean.
 */
package fhp.hlhj.giantfold.interfaces

import fhp.hlhj.giantfold.javaBean.TagsBean

interface ITags {
    fun showLoading()
    fun getTags(tagsBean: TagsBean)
}
