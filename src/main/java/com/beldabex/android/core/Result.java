package com.beldabex.android.core;

/**
 * API service result
 * @param <T> generic data type
 */
public class Result<T> {
    /**
     * May be null. Every callback here checks the result for null, and some also check its data.
     */
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
