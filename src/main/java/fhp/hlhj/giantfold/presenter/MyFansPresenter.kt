/*
 * Loads fans through MyFansModule without request params and forwards the resulting list of
 * strings to the IMyfans view; exit is a plain view call.
 */
package fhp.hlhj.giantfold.presenter

import fhp.hlhj.giantfold.interfaces.IMyfans
import fhp.hlhj.giantfold.module.MyFansModule

class MyFansPresenter : MyFansModule.IsOverListener{

    private val iMyfans: IMyfans
    private var myFansModule: MyFansModule

    constructor(iMyfans: IMyfans) {
        this.iMyfans = iMyfans
        myFansModule = MyFansModule()
    }

    fun getFans(){
        myFansModule.getFans(this)
    }

    override fun over(datas: MutableList<String>) {
        iMyfans.getFasn(datas)
    }

    override fun erro() {
    }

    fun exit(){
        iMyfans.exit()
    }
}
