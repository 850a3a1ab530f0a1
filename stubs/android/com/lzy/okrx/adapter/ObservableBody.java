// Stand-in for okrx's ObservableBody: an RxJava 1 Observable that sends the request when subscribed and emits the converted body.
package com.lzy.okrx.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.request.base.Request;

import rx.Observable;
import rx.exceptions.Exceptions;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {
    @Override
    public Observable<T> adapt(final Request<T, ?> request) {
        return Observable.fromCallable(() -> {
            try {
                return request.executeBody();
            } catch (Throwable e) {
                throw Exceptions.propagate(e);
            }
        });
    }
}
