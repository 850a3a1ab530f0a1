/*
 * Both getConfig and getConfig2 report to the same onResp, so the view cannot tell which request
 * produced a ConfigBean. showLoading does nothing.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IConfig
import fhp.hlhj.giantfold.javaBean.ConfigBean
import fhp.hlhj.giantfold.module.ConfigModule

class ConfigPresenter(
        private val iConfig:IConfig
):ConfigModule.OnConfigListener {


    private val module=ConfigModule()

    fun getConfig(params:HttpParams){
        module.getConfig(params,this)
    }

    fun getConfig2(params:HttpParams){
        module.getConfig2(params,this)
    }

    override fun showLoading() {

    }

    override fun onResp(t: ConfigBean) {
        iConfig.onResp(t)
    }
}
