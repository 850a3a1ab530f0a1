/*
 * Requests a JD order list through JdListModule with this presenter as listener and forwards the
 * module's callback to an IJdList view.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import fhp.hlhj.giantfold.interfaces.IJdList
import fhp.hlhj.giantfold.module.JdListModule

class JdListPrensenter : JdListModule.onJdListListener {
    private val iJdList:IJdList
    private val module: JdListModule

    constructor(iJdList: IJdList) {
        this.iJdList = iJdList
        module = JdListModule()
    }

    fun getJdList(params: HttpParams){
        module.getJdList(params,this)
    }

    /**
     * The OkGo Response<String> is passed on unparsed, so the view receives the raw response.
     */
    override fun onOrdersListener(jdBean: Response<String>) {
        iJdList.getJdOrderList(jdBean)
    }
}
