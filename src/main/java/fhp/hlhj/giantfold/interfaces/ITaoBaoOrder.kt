/*
 * Declares a single showUI hook that takes no arguments, and nothing else.
 */
package fhp.hlhj.giantfold.interfaces

/**
 * 淘宝订单
 */

interface ITaoBaoOrder {
    fun showUI()
}
