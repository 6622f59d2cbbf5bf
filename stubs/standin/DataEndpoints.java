/*
 * Stand-in backend: the data endpoints (see BackendServer): the usage statistics that
 * the app reports in the background (COMMAND_USERANALYSIS, COMMAND_TONGJI_DENGLU_YONGHU,
 * COMMAND_PUSHEVENT, COMMAND_GETMYGOODS_EX, all on stat.example). They are kept in the order
 * received; the reply, which the app does not read, is the number kept so far.
 */
package standin;

import java.util.ArrayList;
import java.util.List;

final class DataEndpoints {

    /** The reports received, as "path?query". */
    static final List<String> REPORTS = new ArrayList<>();

    private DataEndpoints() {
    }

    static void register() {
        BackendServer.on("stat.example", "/", DataEndpoints::report);
    }

    static BackendServer.Reply report(BackendServer.Request req) {
        synchronized (REPORTS) {
            REPORTS.add(req.path + (req.query == null ? "" : "?" + req.query));
            return BackendServer.Reply.text(String.valueOf(REPORTS.size()));
        }
    }
}
