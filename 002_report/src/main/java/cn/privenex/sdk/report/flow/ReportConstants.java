/*
 * Holds the string constants shared by the trace reporting flow: directory and file names for
 * config and pending report files, trace type names, the config and tracking endpoints, and the
 * map key for each recorded event's name.
 */
package cn.privenex.sdk.report.flow;

public interface ReportConstants {
    /**
     * 读取config配置文件夹
     */
    String REPORT_DIRECTORY = "reportConfigDir";
    /**
     * 存放待更新文件
     */
    String REPORT_READY_DIRECTORY = "readyReportDir";

    /**
     * 通用配置表文件
     */
    String COMMON_CONFIG_FILENAME = "common_config.txt";
    /**
     * lpload事件上报配置表文件
     */
    String LPLOAD_CONFIG_FILENAME = "lpload_config.txt";
    /**
     * 本地配置文件后缀
     */
    String LOCAL_CONFIG_FILE_SUFFIX = "_config.txt";
    /**
     * 通过MD5校验文件
     */
    String VERIFICATION_FILENAME = "verification.txt";
    /**
     * Name of the checksum file stored next to the verification file.
     */
    String VERIFICATION_MD5_FILENAME = "verification_md5.txt";

    /**
     * 本地上报保存文件前缀
     */
    String LOCAL_REPORT_FILE_PREFIX = "record_";

    /**
     * 上报类型：H5广告
     */
    String TRACE_TYPE_H5_AD = "trace_h5_ad";

    /**
     * 上报类型：lpload
     */
    String TRACE_TYPE_LPLOAD = "lpload";

    /**
     * 上报类型：激励视频
     */
    String TRACE_TYPE_INCITE_VIDEO = "incite_video";

    /**
     * 上报类型：通用
     */
    String TRACE_TYPE_COMMON = "common";

    /**
     * 配置服务地址
     */
    String REPORT_HOST = "https://config.adsdk.example/";
    /**
     * 正式环境上报通点URL
     */
    String PROD_REPORT_URL = "https://rcv.adsdk.example/tracking?data=";
    /**
     * 正式环境上报通点URL
     */
    String PROD_REPORT_HOST = "https://rcv.adsdk.example/tracking";
    /**
     * 正式环境上报通点防封URL
     */
    String PROD_REPORT_CHECK_URL = "http://rcv.adsdk.example/show/antispam?";
    /**
     * 正式环境trace配置路径
     */
    String PROD_TRACE = "static/prod_trace/";

    /**
     * record stores the event name under this key in each property map, and transform reads it
     * back to find the event in the config.
     */
    String EVENT_KEY = "event";
}
