/*
 * Fills in-memory string lists locally, without any request, then signals completion through the
 * ITaoBaoModule listener.
 */
package fhp.hlhj.giantfold.module

class TaoBaoModule :ITaoBaoModule {
    override fun getHeadData(onCompelteListener: ITaoBaoModule.OnCompelteListener?) {
        // Each call appends "1" to "8", so two calls leave 16 entries.
        for (i in 1..8){
            headDatas.add("$i")
        }
        onCompelteListener?.onCompelte()
    }

    internal var datas: List<String> =  ArrayList()

    internal var headDatas = ArrayList<String>()

    override fun getData(onCompelteListener: ITaoBaoModule.OnCompelteListener) {
        // Appends "0" to "4", five entries per call.
        for (i in 0..4){
            (datas as MutableList<String>).add("" + i)
        }
        onCompelteListener.onCompelte()
    }
}
