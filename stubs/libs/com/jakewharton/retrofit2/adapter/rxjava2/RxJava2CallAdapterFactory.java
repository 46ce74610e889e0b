// Stand-in for com.jakewharton.retrofit:retrofit2-rxjava2-adapter (not served by any registry).
package com.jakewharton.retrofit2.adapter.rxjava2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets service methods return RxJava 2 types by handing on to Retrofit's own
 * retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory (calls run on the subscribing thread).
 */
public final class RxJava2CallAdapterFactory extends CallAdapter.Factory {
    private final CallAdapter.Factory delegate;

    private RxJava2CallAdapterFactory(CallAdapter.Factory delegate) {
        this.delegate = delegate;
    }

    public static RxJava2CallAdapterFactory create() {
        return new RxJava2CallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return delegate.get(returnType, annotations, retrofit);
    }
}
