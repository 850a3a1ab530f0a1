package fhp.hlhj.giantfold.presenter

import fhp.hlhj.giantfold.interfaces.ITaoBao
import fhp.hlhj.giantfold.module.TaoBaoModule

/**
 * Fetches TaoBaoModule's header and list data for the ITaoBao view.
 */
class TaoBaoPresenter(view: ITaoBao) : BasePresenter<ITaoBao>() {
    private val taoBaoModule = TaoBaoModule()

    init {
        attachView(view)
    }

    override fun fetchData() {
        // Loading shows before both requests start.
        mRefer?.get()?.showLoading()
        // The two requests run independently, and either may finish first. Each callback reads the
        // module's list only once its own request is over. The ?. calls skip the view when there
        // is none.
        taoBaoModule.getHeadData { mRefer?.get()?.showHeadData(taoBaoModule.headDatas) }
        taoBaoModule.getData { mRefer?.get()?.showData(taoBaoModule.datas) }
    }
}
