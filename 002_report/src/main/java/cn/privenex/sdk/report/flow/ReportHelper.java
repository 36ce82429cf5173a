package cn.privenex.sdk.report.flow;

import cn.privenex.sdk.common.http.lite.HttpLite;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the flow transforms still waiting to report (key {@code traceType#searchid#ideaid}) and
 * the HTTP client reports go out on.
 */
public final class ReportHelper {
    private static final ReportHelper INSTANCE = new ReportHelper();

    private final Map<String, ITraceTransform> reportTransformCache = new ConcurrentHashMap<>();

    private ReportHelper() {
    }

    public static ReportHelper getInstance() {
        return INSTANCE;
    }

    public Map<String, ITraceTransform> getReportTransformCache() {
        return reportTransformCache;
    }

    public HttpLite getHttpClient() {
        return HttpLite.get();
    }
}
