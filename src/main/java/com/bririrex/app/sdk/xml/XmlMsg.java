package com.bririrex.app.sdk.xml;

import com.bririrex.app.sdk.remote.Response;

import org.w3c.dom.Document;

/**
 * 使用XML协议的报文需要继承该类
 */
public class XmlMsg extends Response {
    /**
     * 返回的数据Document
     */
    public Document document;
}
