/*
 * Reads a numeric device status from the first Status element of an XmlMsg document.
 */
package com.bririrex.app.sdk.response;

import com.bririrex.app.sdk.xml.XmlMsg;

import org.w3c.dom.NodeList;

/**
 * 状态解析器
 *
 */
public class StatusParser {
    /**
     * Example: "<Status>-5</Status>" gives -5; a missing or non-numeric Status gives 0, which
     * callers storing it in faultNo treat as success.
     */
    public static int parseStatus(final XmlMsg xmlMsg) {
        int status = 0;
        final NodeList nllist = xmlMsg.document.getElementsByTagName("Status");
        try {
            if (nllist.getLength() > 0) {
                status = Integer.valueOf(nllist.item(0).getTextContent()).intValue();
            }
        } catch (final Exception e) {
        }
        return status;
    }
}
