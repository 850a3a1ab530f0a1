/*
 * Generic contract: a loading hook plus a callback that receives a response of type T.
 */
package fhp.hlhj.giantfold.interfaces

interface BaseModuleInterface<T> {

    fun showLoading()
    fun onResp(t: T)
}
