/*
 * Hands a JsHelper to the chat-screen callbacks, whose before-show and after-show hooks do
 * nothing.
 */
package fhp.hlhj.giantfold.javaBean

internal class JsHelperListener(private val helper: JsHelper):
        com.torvero.android.yst.ui.utils.GoodsUtils.ChatActivityListener {


    override fun beforeShow() {

    }

    override fun afterShow() {

    }

}
