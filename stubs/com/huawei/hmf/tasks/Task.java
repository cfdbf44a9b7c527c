/*
 * Stand-in for Huawei Mobile Services (not served by any registry): part of a small replacement of
 * the HMS map and location services that keeps what it is given and computes what is asked, so the
 * app's map screen runs; it draws nothing but a plain placeholder.
 */
package com.huawei.hmf.tasks;

import android.app.Activity;

/** A task that has already completed with its result. */
public class Task<T> {

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<T> listener) {
        listener.onSuccess(result);
        return this;
    }
}
