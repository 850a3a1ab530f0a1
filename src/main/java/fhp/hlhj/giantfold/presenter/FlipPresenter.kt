/*
 * flip sends HttpParams to FlipModule and forwards the FlipBean result to the view. setAnima calls
 * the view's setAni directly, without going through the module.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IFlip
import fhp.hlhj.giantfold.javaBean.FlipBean
import fhp.hlhj.giantfold.module.FlipModule

class FlipPresenter(
        private val iFlip:IFlip
):FlipModule.OnFlipListener {


    private val module=FlipModule()

    fun flip(params: HttpParams){
        module.flip(params,this)
    }

    fun setAnima(){
        iFlip.setAni()
    }

    override fun onResp(baseBean: FlipBean) {
        iFlip.flip(baseBean)
    }

}
