/*
 * Declares a loading hook plus two callbacks, showHeadData and showData, that each take a list of
 * strings.
 */
package fhp.hlhj.giantfold.interfaces

interface ITaoBao {
    fun showHeadData(datas: List<String>)
    fun showLoading()
    fun showData(datas: List<String>)
}
