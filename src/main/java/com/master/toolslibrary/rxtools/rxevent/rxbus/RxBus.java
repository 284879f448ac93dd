/*
 * Process-wide event bus built on one serialized PublishSubject. post wraps a code and payloads in
 * a Msg and emits it; tObservable filters emissions by class and delivers them on the Android main
 * thread. Subscribers receive only events posted after they subscribe. unRegister disposes a
 * subscription if it is still active.
 */
package com.master.toolslibrary.rxtools.rxevent.rxbus;

import com.master.toolslibrary.rxtools.rxevent.rxbus.pojo.Msg;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：post 发送 Msg，tObservable 在主线程接收
 */
public class RxBus {

    private static volatile RxBus instance;
    /**
     * toSerialized lets post be called from several threads without breaking the Subject's
     * one-at-a-time emission contract.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        // Double-checked locking; volatile on instance makes the fully built bus visible to other
        // threads.
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(int code, Object object) {
        bus.onNext(new Msg(code, object));
    }

    public void post(int code, Object object, Object other) {
        bus.onNext(new Msg(code, object, other));
    }

    public <T> Observable<T> tObservable(Class<T> eventType) {
        return bus.ofType(eventType).observeOn(AndroidSchedulers.mainThread());
    }

    public void unRegister(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
