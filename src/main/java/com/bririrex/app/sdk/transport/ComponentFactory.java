package com.bririrex.app.sdk.transport;

import com.bririrex.app.sdk.http.HttpTransportLayer;
import com.bririrex.app.sdk.tcp.TcpTransportLayer;
import com.bririrex.app.sdk.udp.UdpTransportLayer;

/**
 * 按类型创建传输层
 */
public class ComponentFactory {

    /**
     * 1：http 命令通道，2：udp，3：tcp 数据通道；其它返回 null
     */
    public static DownloadClient create(int type) {
        switch (type) {
            case 1:
                return new HttpTransportLayer();
            case 2:
                return new UdpTransportLayer();
            case 3:
                return new TcpTransportLayer();
            default:
                return null;
        }
    }

    public static DownloadClient getComponent(int type) {
        return create(type);
    }
}
