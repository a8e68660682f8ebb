/*
 * Defines the string keys used to build and read the JSON monitoring reports, plus a few default
 * values and one MIME type. ReportManager reads REQUEST_ID and REQUESTS_INFO from a report and
 * matches array entries by connection id. It also writes the download, HTTP/2 flow-control,
 * end-time and network-availability keys, while the other keys name report fields filled in
 * elsewhere. The values become JSON field names, so changing a value changes the report format,
 * while renaming a constant does not.
 */
package com.vivo.network.okhttp3.vivo.monitor;

public class ReportConstants {
    /**
     * Defaults for report fields: -1 for the int and long, an empty string, and false held as a
     * boxed Boolean rather than a primitive.
     */
    public static final int DEFAULT_INT = -1;
    public static final long DEFAULT_LONG = -1L;
    public static final String DEFAULT_STRING = "";
    public static final String RANGE_REQUEST_HEADER = "range_request_header";
    public static final Boolean DEFAULT_BOOLEAN = false;

    /**
     * REQUEST_ID is the key under which ReportManager parks a deferred report in its cache, so a
     * report without it, or with an empty id, is never cached and never sent later.
     */
    public static final String REQUEST_ID = "request_id";
    public static final String UID = "uid";
    public static final String APP_PACKAGE_NAME = "app_package_name";
    public static final String APP_PACKAGE_VERSION = "app_package_version";
    public static final String NETWORK_AVAILABLE = "network_available";
    /**
     * Holds a JSON array of per-request objects. ReportManager.captureH2Info calls getJSONArray on
     * it, which throws if the key is absent or not an array. Each object's connection_id is
     * compared as an int with RealConnection.hashCode() to find the entries that belong to the
     * connection in use.
     */
    public static final String REQUESTS_INFO = "requests_info";
    public static final String BBK_MODEL_NAME = "bbk_model_name";
    public static final String MODEL_NAME ="model_name";
    public static final String OPERATOR_NAME ="operator_name";
    public static final String NETWORK_TYPE = "network_type";
    public static final String NETWORK_SDK_VERSION = "network_sdk_version";

    //Request Info
    public static final String CONNECTION_ID = "connection_id";
    public static final String REQUEST_URL = "request_url";
    public static final String PROTOCOL_NAME = "protocol_name";
    public static final String CLIENT_IP = "client_ip";
    public static final String SERVER_IP = "server_ip";
    public static final String LOCAL_DNS_ADDRESS = "local_dns_address";
    public static final String REQUEST_START_TIME = "request_start_time";
    public static final String REQUEST_END_TIME = "request_end_time";
    public static final String REQUEST_CONSUME_TIME = "request_consume_time";
    public static final String HTTP_RESPONSE_CODE = "http_response_code";
    public static final String EXCEPTION_INFO = "exception_info";
    public static final String CONNECTION_CREATE_TIME = "connection_create_time";
    public static final String CONNECTION_IDLE_TIME = "connection_idle_time";
    public static final String CONTENT_LENGTH = "content_length";
    /**
     * Written as longs by the download-finished enqueue overloads just before the report is sent;
     * DOWNLOAD_EXCEPTION is written only by the overload given a non-empty exception string.
     */
    public static final String DOWNLOAD_SIZE = "download_size";
    public static final String DOWNLOAD_READ_TIME = "download_read_time";
    public static final String DOWNLOAD_TIME = "download_time";
    public static final String PROXY_TYPE = "proxy_type";
    public static final String DOWNLOAD_EXCEPTION = "download_exception";

    public static final String READ_RESPONSE_BODY_COMPLETE_TIME_STAMP = "read_complete_time_stamp";
    /**
     * Filled by captureH2Info only for multiplexed connections; the three stream keys also need an
     * HTTP/2 codec on the event listener.
     */
    public static final String H2_STREAM_ID = "h2_stream_id";
    public static final String H2_CONNECTION_CONCURRENT_STREAM_COUNT = "h2_connection_concurrent_stream_count";
    public static final String H2_CONNECTION_UNACKNOWLEDGED_BYTES_READ = "h2_connection_unacknowledged_bytes_read";
    public static final String H2_CONNECTION_BYTES_WRITE_IN_LEFT_WINDOW = "h2_connection_bytes_write_in_left_window";
    public static final String H2_STREAM_UNACKNOWLEDGED_BYTES_READ = "h2_stream_unacknowledged_bytes_read";
    public static final String H2_STREAM_BYTES_WRITE_IN_LEFT_WINDOW = "h2_stream_bytes_write_in_left_window";

    //DNS Info
    public static final String DNS_ORDER = "dns_order";
    public static final String DNS_HOST = "dns_host";
    public static final String DNS_PHASE = "dns_phase";
    public static final String DNS_TYPE = "dns_type";
    public static final String DNS_STRATEGY = "dns_strategy";
    public static final String DNS_STATUS = "dns_status";
    public static final String DNS_RESOLVE_TIME = "dns_resolve_time";
    public static final String DNS_RESULT_IP = "dns_result_ip";
    public static final String DNS_COST = "dns_cost";
    public static final String DNS_ERROR_INFO = "error_info";
    public static final String DNS_FROM_CACHE = "dns_from_cache";
    public static final String HTTP_DNS_PROVIDER = "http_dns_provider";
    public static final String HTTP_DNS_RESPONSE_CODE = "http_dns_response_code";
    public static final String HTTP_DNS_SERVER_IP = "http_dns_server_ip";
    public static final String HTTP_DNS_STATUS_CODE = "http_dns_status_code";
    public static final String HTTP_DNS_SCHEME = "http_dns_scheme";

    public static final String DNS_INFO = "dns_info";
    public static final String LOCATION = "location";
    public static final String SERVER_IP_ADDRESS_LIST = "server_ip_address_list";
    public static final String NETWORK_ROUTE_INFO = "network_route_info";
    public static final String MAIN_DOMAIN = "main_domain";
    public static final String DOMAIN = "domain";
    public static final String PORT = "port";
    /**
     * The value is the shorter "receive_response_time", so search reports by that string rather
     * than by the constant name.
     */
    public static final String SEND_REQUEST_TO_RECEIVE_RESPONSE_HEADER_TIME = "receive_response_time";
    public static final String SSL_CONNECT_TIME = "ssl_connect_time";
    public static final String TCP_CONNECT_TIME = "tcp_connect_time";
    /**
     * A MIME type rather than a report key; ReportManager parses the same string into
     * MEDIA_TYPE_STREAM.
     */
    public static final String CONTENT_TYPE_STREAM = "application/octet-stream";
}
