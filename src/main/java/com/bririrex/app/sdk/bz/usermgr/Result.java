/*
 * Pairs a value with an int code; the one-argument constructor leaves code at 0.
 */
package com.bririrex.app.sdk.bz.usermgr;

/**
 * 封装一些状态组合相关的值对象(value object)。
 */

public class Result<T> {
    public T value;
    public int code = 0;

    public Result(T value) {
        this.value = value;
    }

    public Result(T value, int code) {
        this.value = value;
        this.code = code;
    }
}
