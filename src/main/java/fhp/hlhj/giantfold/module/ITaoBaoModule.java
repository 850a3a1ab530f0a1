/*
 * Declares two asynchronous data loads, each of which signals completion through a no-argument
 * listener callback.
 */
package fhp.hlhj.giantfold.module;

public interface ITaoBaoModule {

    //获取头部数据
    void getHeadData(OnCompelteListener onCompelteListener);

    void getData(OnCompelteListener onCompelteListener);

    interface OnCompelteListener {
        void onCompelte();
    }
}
