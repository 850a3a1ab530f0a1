/*
 * Declares a getFasn callback that receives a mutable list of strings, plus an exit hook that
 * takes no arguments.
 */
package fhp.hlhj.giantfold.interfaces

interface IMyfans {
    fun getFasn(datas: MutableList<String>)
    fun exit()
}
