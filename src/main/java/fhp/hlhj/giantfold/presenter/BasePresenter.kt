/*
 * Keeps the attached view behind a WeakReference that attachView replaces and detachView clears;
 * subclasses must implement fetchData.
 */
package fhp.hlhj.giantfold.presenter

import java.lang.ref.WeakReference

abstract class BasePresenter<T> {



    protected var mRefer:WeakReference<T>?=null


    fun attachView(view:T){
        this.mRefer= WeakReference<T>(view)
    }




    fun detachView(){
        if (this.mRefer!=null){
            mRefer?.clear()
            mRefer=null
        }
    }



    abstract fun fetchData()


}
