/*
 * Runs two requests on one ShakeRedModule: shakeRed returns a single shake result and shakeRedList
 * returns the list. Both requests report back to this presenter. onResp passes a ShakeRedBean and
 * onListResp passes a ShakeRedListBean to the matching IShakeRed methods.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams
import fhp.hlhj.giantfold.interfaces.IShakeRed
import fhp.hlhj.giantfold.javaBean.ShakeRedBean
import fhp.hlhj.giantfold.javaBean.ShakeRedListBean
import fhp.hlhj.giantfold.module.ShakeRedModule

class ShakeRedPresenter(private val iShakeRed: IShakeRed) : ShakeRedModule.onShakeListener {

    private val module: ShakeRedModule

    init {
        this.module = ShakeRedModule()
    }

    fun shakeRed(params: HttpParams) {
        module.shakeRed(params, this)
    }

    /**
     * Makes no request; it only calls the view's setRecycler.
     */
    fun setRecycler() {
        iShakeRed.setRecycler()
    }

    fun shakeRedList(params: HttpParams) {
        module.shakeRedList(params, this)
    }

    override fun showLoading() {
        iShakeRed.showLoading()
    }

    override fun onResp(shakeRedBean: ShakeRedBean) {
        iShakeRed.onResp(shakeRedBean)
    }

    override fun onListResp(shakeRedListBean: ShakeRedListBean) {
        iShakeRed.onListResp(shakeRedListBean)
    }
}
