/*
 * Checks a flip for an order and user given as plain strings, forwarding the CheckFlipBean result
 * to the view. showLoading is empty, so no loading state reaches the view.
 */
package fhp.hlhj.giantfold.presenter

import fhp.hlhj.giantfold.interfaces.ICheckFlip
import fhp.hlhj.giantfold.javaBean.CheckFlipBean
import fhp.hlhj.giantfold.module.CheckFlipModule

class CheckFlipPresenter(
       private val iCheckFlip:ICheckFlip
):CheckFlipModule.OnCheckResp {


    private val module=CheckFlipModule()


    fun checkFilp(orderId:String,userId:String){
        module.checkFlip(orderId,userId,this)
    }

    override fun showLoading() {

    }

    override fun onResp(t: CheckFlipBean) {
        iCheckFlip.checkFlip(t)
    }

}
