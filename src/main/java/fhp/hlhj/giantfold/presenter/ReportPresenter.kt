/*
 * Sends report parameters to ReportModule, with this presenter as the listener. It relays
 * showLoading and the BaseBean response to the generic IBaseInterface view, so any view that
 * implements that interface can host it.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IBaseInterface
import fhp.hlhj.giantfold.javaBean.BaseBean
import fhp.hlhj.giantfold.module.ReportModule

class ReportPresenter(private val iBaseInterface: IBaseInterface) : ReportModule.onReportListener {

    private val module: ReportModule

    init {
        this.module = ReportModule()
    }

    fun report(params: HttpParams) {
        module.report(params, this)
    }

    override fun showLoading() {
        iBaseInterface.showLoading()
    }

    override fun onResp(baseBean: BaseBean) {
        iBaseInterface.onResp(baseBean)
    }
}
