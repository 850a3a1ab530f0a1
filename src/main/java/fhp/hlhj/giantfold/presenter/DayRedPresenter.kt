/*
 * getDayRed calls the module's getRed with this presenter as listener. The loading signal and each
 * GetRedBean response are passed to the IDayRed view unchanged.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IDayRed
import fhp.hlhj.giantfold.javaBean.GetRedBean
import fhp.hlhj.giantfold.module.DayRedModule

class DayRedPresenter(
        private val iDayRed:IDayRed
):DayRedModule.OnDayRedOnResp {

    private val module=DayRedModule()

    fun getDayRed(params: HttpParams){
        module.getRed(params,this)
    }

    override fun showLoading() {
        iDayRed.showLoading()
    }

    override fun onResp(t: GetRedBean) {
        iDayRed.onResp(t)
    }

}
