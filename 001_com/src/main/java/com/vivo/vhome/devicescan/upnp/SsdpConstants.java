package com.vivo.vhome.devicescan.upnp;

/**
 * SSDP （Simple Service Discovery Protocol）简单服务发现协议，可以使局域网中的服务类应用在没有服务器支持时自动获知服务的存在。它具有节点自动连接、设备自动识别、自动适配、零配置、服务自动发现的特点。
 */
public class SsdpConstants {

    /**
     * >SSDP特殊设备类型使用ST:响应请求
     */
    public static final String ST_HEADER = "ST:";

    /**
     * >SSDP主机字段，通常为"HOST:ip:port"，且ip在多播时
     * 保持为"239.255.255.250"，而端口在标准SSDP情况下固定为"1900"
     */
    public static final String HOST_HEADER = "HOST:";

    /**
     * >SSDP通知类型
     */
    public static final String NT_HEADER = "NT:";

    /**
     * SSDP通知子类型
     */
    public static final String NTS_HEADER = "NTS:";

    /**
     * >SSDP扩展字段
     */
    public static final String MAN_HEADER = "MAN:";

    /**
     * >SSDP的等待响应时间，单位是秒，并且总是来自客户端。MX字段值为1~5之间的一个数，主要是为了分散由于同时发出的多个服务请求冲突的问题，该整数值可以设置为于设备数目成正比
     */
    public static final String MX_HEADER = "MX:";
    /**
     * 多播 TTL默认值
     */
    public static final int MULTICAST_TTL = 1;
    /**
     * 多播发送接端口
     */
    public static final int SSDP_PORT = 1900;
    /**
     * 多播地址
     */
    public static final String MULTICAST_ADDRESS = "239.255.255.250";

    /**
     * 发送消息超时时间
     */
    public static final int SEND_TIMEOUT_MS = 1000;

    /**
     * 接收消息超时时间
     */
    public static final int RECEIVE_TIMEOUT_MS = 1000;

    /**
     * >MAN字段的默认值
     */
    public static final String MAN_DISCOVER = "\"ssdp:discover\"";

    /**
     * >定义搜索所有类型的Target的标准
     */
    public static final String SEARCH_ALL_TARGET = "ssdp:all";

    /**
     * 智能家居设备标识
     */
    public static final String SMART_HOME_DEVICE_TARGET = "SmartHomeDevice";

    /**
     * UPnP AVTransport 服务类型
     */
    public static final String AV_TRANSPORT_SERVICE = "urn:schemas-upnp-org:service:AVTransport:1";

    /**
     * 根设备
     */
    public static final String ROOT_DEVICE_TARGET = "iot:rootdevice";
}
