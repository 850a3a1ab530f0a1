/*
 * Holds no module and makes no request; showUi only asks the view to run showUI.
 */
package fhp.hlhj.giantfold.presenter

import fhp.hlhj.giantfold.interfaces.ITaoBaoOrder

class TaoBaoOrderPresenter(private val iTaoBaoOrder: ITaoBaoOrder) {
    fun showUi() {
        iTaoBaoOrder.showUI()
    }
}
