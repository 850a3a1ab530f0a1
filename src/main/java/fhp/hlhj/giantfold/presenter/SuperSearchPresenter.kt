/*
 * Passes search HttpParams to SuperSearchModule's superSeach, with this presenter as the listener.
 * The SuperSearchBean result goes to ISuperSearch.superSearch, and the loading callback is not
 * passed on to the view.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.ISuperSearch
import fhp.hlhj.giantfold.javaBean.SuperSearchBean
import fhp.hlhj.giantfold.module.SuperSearchModule

class SuperSearchPresenter(private val iSuperSearch: ISuperSearch) : SuperSearchModule.OnsuperSearchResp {

    private val module: SuperSearchModule

    init {
        this.module = SuperSearchModule()
    }

    fun superSearch(params: HttpParams) {
        module.superSeach(params, this)
    }

    override fun showLoading() {
       
    }

    override fun onResp(t: SuperSearchBean) {
        iSuperSearch.superSearch(t)
    }
}
