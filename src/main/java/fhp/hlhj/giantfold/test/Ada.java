/*
 * A list adapter that binds String items through BaseQuickAdapter and overrides two of its hooks.
 * Item views are created exactly as the base adapter would create them. Every call to convert,
 * which runs each time a row is bound, starts a token request whose URL is the public base URL
 * joined to the token path. The request logs when it is subscribed to and delivers its result on
 * the Android main thread. Any error has its stack trace printed.
 */
package fhp.hlhj.giantfold.test;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fhp.hlhj.giantfold.javaBean.TaoKeBean;
import fhp.hlhj.giantfold.network.UrlApis;
import fhp.hlhj.giantfold.network.Urls;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class Ada extends BaseQuickAdapter<String, BaseViewHolder> {

    public String[] strs = new String[20];

    public Ada(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {

        for (int i = 0; i < 10; i++) {

        }
        // Returns the base adapter's view unchanged, so layouts are inflated in the usual way.
        return super.getItemView(layoutResId, parent);

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Neither helper nor item feeds into the request, so every bound row issues the same
        // request to the same URL.
        UrlApis.INSTANCE
                .initTaoke(Urls.INSTANCE.getPublicUrl() + Urls.INSTANCE.getGetToken())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        Log.e(TAG, "call: ");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TaoKeBean.TaoKeKt>() {
                    @Override
                    public void call(TaoKeBean.TaoKeKt taoKeKt) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }
}
