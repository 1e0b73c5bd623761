/*
 * Mutable host and port pair for a node; UdpTransportLayer.init can rewrite the port.
 */
package com.bririrex.app.sdk.endpoint;

/**
 * 节点定义
 */
public class Endpoint {
    public String host;

    public int port;

}
