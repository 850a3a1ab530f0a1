/*
 * Requests goods types from SuperMarketModule, which takes no parameters here, and forwards the
 * outcome to ISuperMarkt. A TypesBean goes to getTypes and an ErroBean goes to onError. The
 * module's showloading callback, spelled in lower case, maps to the view's showLoading.
 */
package fhp.hlhj.giantfold.presenter

import fhp.hlhj.giantfold.interfaces.ISuperMarkt
import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.TypesBean
import fhp.hlhj.giantfold.module.SuperMarketModule

class SuperMarketPresenter(private val iSuperMarkt: ISuperMarkt) : SuperMarketModule.IsOverListener {

    private val superMarketModule: SuperMarketModule

    init {
        this.superMarketModule = SuperMarketModule()
    }

    fun getTypes() {
        superMarketModule.getTypes(this)
    }

    override fun error(erroBean: ErroBean) {
        iSuperMarkt.onError(erroBean)
    }

    override fun showloading() {
        iSuperMarkt.showLoading()
    }

    override fun over(typesBean: TypesBean) {
        iSuperMarkt.getTypes(typesBean)
    }
}
