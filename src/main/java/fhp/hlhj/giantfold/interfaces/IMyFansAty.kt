/*
 * Declares a single exit hook that takes no arguments, and nothing else.
 */
package fhp.hlhj.giantfold.interfaces

interface IMyFansAty {
    fun exit()
}
