package com.bririrex.app.sdk.endpoint;

/**
 * http节点定义
 */
public class HttpEndpoint extends Endpoint{
    /** http协议头 */
    public String scheme="http";
    /** 命令路径 */
    public String commandPath="/vcam/cmd.cgi?cmd=";
    
}
