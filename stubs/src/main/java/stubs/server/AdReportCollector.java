package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the ad-report collector {@code rcv.adsdk.example}: {@code /trace} takes defect
 * pings (their parameters are kept), {@code /tracking?data=} takes an encoded flow report (the
 * payload is kept exactly as it came, undecoded).
 */
public final class AdReportCollector implements StandInServer.Host {

    private final List<Map<String, String>> traces = new ArrayList<>();
    private final List<String> reports = new ArrayList<>();

    @Override
    public synchronized StandInServer.Reply handle(StandInServer.Request request) {
        if (request.path.equals("/trace")) {
            traces.add(request.params);
            return StandInServer.Reply.text(200, "ok");
        }
        if (request.path.equals("/tracking") && request.query != null && request.query.startsWith("data=")) {
            String data = request.query.substring("data=".length());
            if (data.isEmpty()) {
                return StandInServer.Reply.text(400, "empty data");
            }
            reports.add(data);
            return StandInServer.Reply.text(200, "ok");
        }
        return StandInServer.Reply.text(404, "no such path " + request.path);
    }

    /** Parameters of every defect ping, oldest first. */
    public synchronized List<Map<String, String>> traces() {
        return new ArrayList<>(traces);
    }

    /** Every report payload received, oldest first. */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }
}
