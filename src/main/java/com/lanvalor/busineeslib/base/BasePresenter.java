/*
 * Holds a weak reference to the view together with the model, and collects Rx subscriptions so
 * they are all unsubscribed when the view detaches.
 */
package com.lanvalor.busineeslib.base;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import rx.subscriptions.CompositeSubscription;

public  abstract class BasePresenter<V extends BaseView, M> {
    protected Reference<V> viewRef;
    protected M model;
    protected CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;

            // Runs only when a view was attached; in RxJava 1, a composite that has been
            // unsubscribed also unsubscribes anything added to it later.
            subscriptions.unsubscribe();
        }
    }

    protected V getView() {
        // Throws if no view was ever attached; check isViewAttached first.
        return viewRef.get();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public void setModel(M model) {
        this.model = model;
    }
}
