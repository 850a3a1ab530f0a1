/*
 * Declares a single showloading hook that takes no arguments.
 */
package fhp.hlhj.giantfold.interfaces

interface ShowLoadingListener {
    fun showloading()
}
