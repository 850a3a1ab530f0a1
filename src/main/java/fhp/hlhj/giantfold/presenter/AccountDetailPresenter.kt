/*
 * Connects an account-detail screen to AccontDetailModule. Each of the four request methods passes
 * its HttpParams to one shared module instance, with this presenter as the listener. The listener
 * callbacks forward the loading signal and the CashDetailBean or GainDetailBean results to the
 * IGainDetail view unchanged.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IGainDetail
import fhp.hlhj.giantfold.javaBean.CashDetailBean
import fhp.hlhj.giantfold.javaBean.GainDetailBean
import fhp.hlhj.giantfold.module.AccontDetailModule

class AccountDetailPresenter(private val iGainDetail: IGainDetail) :AccontDetailModule.OnGetAccontDetailListener{

    private val module=AccontDetailModule()

    fun getAccountDetail(params: HttpParams){
        module.getaccontDetail(params,this)
    }

    fun getGainDetail(params: HttpParams){
        module.getGainDetail(params,this)
    }

    fun getSpendDetail(params: HttpParams){
        module.getSpendDetail(params,this)
    }

    fun getAvaDetail(params: HttpParams){
        module.getAva(params,this)
    }

    override fun showLoading() {
        iGainDetail.showLoading()
    }

    /**
     * CashDetailBean results go to getDetailList and GainDetailBean results to getGainDetailList,
     * so the bean type decides which view method runs.
     */
    override fun onDetailListener(cashDetailBean: CashDetailBean) {
        iGainDetail.getDetailList(cashDetailBean)
    }

    override fun onGainListener(gainDetailBean: GainDetailBean) {
        iGainDetail.getGainDetailList(gainDetailBean)
    }


}
