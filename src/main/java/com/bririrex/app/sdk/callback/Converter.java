package com.bririrex.app.sdk.callback;

/**
 * 数据转化器的接口
 */
public interface Converter {
    /**
     * 转化方法
     */
    Object convert(Object obj);
}
