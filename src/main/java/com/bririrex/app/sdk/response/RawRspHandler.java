/*
 * Turns a raw HTTP body and status into an XmlMsg. It records an error code for non-200 responses,
 * then parses non-empty bodies into a DOM document. Replies whose Cmd element is 3012 get their
 * Status text stored as data. Parse failures set their own error code.
 */
package com.bririrex.app.sdk.response;

import com.bririrex.app.sdk.remote.Response;
import com.bririrex.app.sdk.remote.ResponseParser;
import com.bririrex.app.sdk.xml.XmlMsg;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NodeList;

/**
 * 原生指令请求处理
 *
 */
public class RawRspHandler implements ResponseParser {
    private DocumentBuilder docBuilder;//XML文档解析器
    
    /**
     * The builder is created once and reused for every response.
     */
    public RawRspHandler() {
        //取得创建DocumentBuilder的工厂
        final DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        //禁止加载外部实体，平台不支持时沿用默认配置
        try {
            // If the platform rejects these features, the exception is logged and the factory
            // keeps its default settings.
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (final ParserConfigurationException e) {
            Logger.exception("NVTRawRspHandler", e);
        }
        //获取文档解析器，解析内存中的字节数组，形成树结构（Document对象）
        try {
            docBuilder = docFactory.newDocumentBuilder();
        } catch (final ParserConfigurationException e) {
            // If this fails, docBuilder stays null; parseResponse then throws when it parses and
            // reports 4116.
            e.printStackTrace();
        }
    }
    
    @Override
    public Response parseResponse(final String response, final int httpCode) {
        final XmlMsg xmlMsg = new XmlMsg();
        
        //HTTP状态码非200时记录错误码
        if (httpCode != 200) {
            Logger.error("NVTRawRspHandler", "http getResponseCode():" + httpCode);
            // 4114 marks a non-200 status, but a body that parses below sets faultNo back to 0.
            xmlMsg.faultNo = 4114;
        } else {
            xmlMsg.faultNo = 0;
        }
        
        //将返回的数据解析为xml文档
        xmlMsg.data = response;
        if (!StringUtils.isEmpty(xmlMsg.data)) {
            ByteArrayInputStream in = null;
            try {
                in = new ByteArrayInputStream(xmlMsg.data.getBytes("utf8"));
                xmlMsg.document = docBuilder.parse(in);
                final NodeList cmdNode = xmlMsg.document.getElementsByTagName("Cmd");
                // Example: "<Cmd>3012</Cmd><Status>1</Status>" leaves data as "1"; any other
                // parsed reply keeps the full body in data.
                if ((cmdNode.getLength() > 0) && cmdNode.item(0).getTextContent().equals("3012")) {
                    xmlMsg.faultNo = 0;
                    final NodeList statusNode = xmlMsg.document.getElementsByTagName("Status");
                    if (statusNode.getLength() > 0) {
                        xmlMsg.data = statusNode.item(0).getTextContent();
                    }
                } else {
                    xmlMsg.faultNo = 0;
                }
            } catch (final Exception e) {
                // Any exception, including malformed XML, sets 4116 and leaves data as the raw
                // body.
                xmlMsg.faultNo = 4116;
                Logger.exception("NVTRawRspHandler", e);
            } finally {
                IoUtils.closeQuietly(in);
            }
        }
        return xmlMsg;
    }
}
