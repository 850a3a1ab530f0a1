package fhp.hlhj.giantfold.module

/**
 * Model of the fans list: the rows are placeholders, as the list item shows no data of its own.
 */
class MyFansModule {
    interface IsOverListener {
        fun over(datas: MutableList<String>)
        fun erro()
    }

    fun getFans(listener: IsOverListener) {
        listener.over((1..10).map { "$it" }.toMutableList())
    }
}
