/*
 * Fetches configuration from one of two endpoints and hands the ConfigBean to onResp. Unlike the
 * other modules, the doOnSubscribe block here is empty, so showLoading is never called. Failures
 * only print a stack trace.
 */
package fhp.hlhj.giantfold.module

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.BaseModuleInterface
import fhp.hlhj.giantfold.javaBean.ConfigBean
import fhp.hlhj.giantfold.network.UrlApis

/**
 * 配置文件Module
 */
class ConfigModule {
    interface OnConfigListener : BaseModuleInterface<ConfigBean>

    @Suppress("DEPRECATION")
    fun getConfig(params: HttpParams, listener: OnConfigListener) {
        UrlApis.getConfig(params)
                .doOnSubscribe {
                }.subscribe({ data ->
                    listener.onResp(data)
                }, { it.printStackTrace() })
    }
    /**
     * Works the same as getConfig except that it calls UrlApis.getConfig2.
     */
    @Suppress("DEPRECATION")
    fun getConfig2(params: HttpParams, listener: OnConfigListener) {
        UrlApis.getConfig2(params)
                .doOnSubscribe {
                }.subscribe({ data ->
                    listener.onResp(data)
                }, { it.printStackTrace() })
    }
}
