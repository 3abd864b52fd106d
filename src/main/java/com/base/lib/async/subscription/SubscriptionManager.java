package com.base.lib.async.subscription;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds a presenter's Rx subscriptions so they can be cancelled together.
 */
public class SubscriptionManager {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Cancels and drops every subscription added so far; later adds are kept again.
     */
    public void unsubscribe() {
        subscriptions.clear();
    }
}
