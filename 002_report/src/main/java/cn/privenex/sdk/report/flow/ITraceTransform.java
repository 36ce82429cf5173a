package cn.privenex.sdk.report.flow;

import java.util.Map;

/**
 * Collects the events of one ad flow, turns them into the report payload against the trace
 * configs, and sends it.
 */
public interface ITraceTransform {
    void record(String event, Map<String, Object> props);

    void transform(String currFileContent, String commonFileStr);

    void report(boolean isIndependent);

    boolean isPlaintext();

    void setPlaintext(boolean plaintext);
}
