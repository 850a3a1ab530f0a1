package fhp.hlhj.giantfold.interfaces

/**
 * 0 添加
 * 1隐藏
 * 2倍
 */

interface AnnualizedView {
    /**
     * Page index passed in from the caller; the codes above (0 add, 1 hide, 2 double) describe the
     * annualized view's states.
     */
    fun levelAnnual(page: Int)
}
