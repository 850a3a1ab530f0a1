/*
 * Shared RxJava error handler for ad requests; it logs the throwable's text.
 */
package fhp.hlhj.giantfold.module

import fhp.hlhj.giantfold.utils.LogUtil

import rx.functions.Action1

object AdvErrorAction : Action1<Throwable> {
    override fun call(t: Throwable) {
        LogUtil.log("获取广告错误" + t.toString())
    }

}
