/*
 * Drives the IMain screen's token, key and TaoKL requests through one MainModule. getTaoKeToken,
 * getKey and getTaoKouLing each pass this presenter as the callback; it implements both
 * MainModule.IsOverListener and TaoKLModule.OnTaoKouLingResp. Results come back through over,
 * keyOver, onResp and error, and each is relayed to the matching IMain method.
 */
package fhp.hlhj.giantfold.presenter

import com.lzy.okgo.model.HttpParams

import fhp.hlhj.giantfold.interfaces.IMain
import fhp.hlhj.giantfold.interfaces.ShowLoadingListener
import fhp.hlhj.giantfold.javaBean.ErroBean
import fhp.hlhj.giantfold.javaBean.GetKeyBean
import fhp.hlhj.giantfold.javaBean.TaoKLBean
import fhp.hlhj.giantfold.module.MainModule
import fhp.hlhj.giantfold.module.TaoKLModule

class MainPresenter : MainModule.IsOverListener,TaoKLModule.OnTaoKouLingResp {
    override fun onResp(t: TaoKLBean) {
        iMain.getTaoKl(t)
    }

    override fun showLoading() {

    }


    private val iMain: IMain
    private val mainModule: MainModule

    constructor(iMain: IMain) {
        this.iMain = iMain
        mainModule = MainModule()
    }

    fun getTaoKeToken(){
        // Loading is reported through an anonymous ShowLoadingListener that forwards to
        // iMain.showLoaing, not through this presenter's own showLoading.
        mainModule.getToken(this,object : ShowLoadingListener{
            override fun showloading() {
                iMain.showLoaing()
            }
        })
    }

    fun  checkClipBoard(){
        iMain.checkBoard()
    }

    fun getTaoKouLing(params: HttpParams){
        mainModule.getTkl(params,this)
    }

    fun getKey(params: HttpParams){
        mainModule.getKey(params,this)
    }


    override fun over(token: String) {
        iMain.getToken(token)
    }

    override fun keyOver(getKeyBean: GetKeyBean) {
        iMain.getKey(getKeyBean)
    }

    override fun error(erroBean: ErroBean) {
        iMain.onError(erroBean)
    }
}
