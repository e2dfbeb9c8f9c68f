/*
 * Checks that JSBridge report calls reach the backend's event log with the right user id and
 * parameters, and that next-day retention goes to the platform set in PackageConfig. User ids are
 * the device UUID unless a game openid is set.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

import config.PackageConfig;

import demo.def.PlatformTypeDef;
import demo.mpsdk.ReportUtil;

import java.util.Map;

import org.junit.Test;

public class ReportTest extends AppTestBase {
    private static final String EVENT = "/MiniGameLog/log/event.action";

    /**
     * Waits for the first event with this user and event id and returns it; later repeats are
     * ignored.
     */
    private Map<String, String> event(String userid, String eventid) throws Exception {
        waitFor(() -> backend.requests(EVENT).stream().anyMatch(q -> userid.equals(q.get("userid")) && eventid.equals(q.get("eventid"))));
        return backend.requests(EVENT).stream().filter(q -> userid.equals(q.get("userid")) && eventid.equals(q.get("eventid"))).findFirst().get();
    }

    @Test
    public void eventsWithOneTwoAndThreeParamsReachTheEventLog() throws Exception {
        String uuid = MpsdkNativeUtils.getLocalDeviceUUID(activity);
        JSBridge.reportEvent("e1");
        JSBridge.reportEvent("e2", "a");
        JSBridge.reportEvent("e3", "a", "b");
        // Parameters not passed are absent from the request, not empty strings.
        assertEquals("10086", event(uuid, "e1").get("gameid"));
        assertNull(event(uuid, "e1").get("param1"));
        assertEquals("a", event(uuid, "e2").get("param1"));
        assertNull(event(uuid, "e2").get("param2"));
        assertEquals("b", event(uuid, "e3").get("param2"));

        // a game openid, once set, is the user id
        ReportUtil.GameOpenid = "game-openid";
        JSBridge.reportEvent("e4");
        event("game-openid", "e4");
    }

    @Test
    public void nextDayRetentionGoesToTheConfiguredPlatformAndOAIDIsAnswered() throws Exception {
        String uuid = MpsdkNativeUtils.getLocalDeviceUUID(activity);
        // The default platform is PF_KS, so this call logs the "KS" line.
        JSBridge.reportTransformNextDayRetention();
        try {
            PackageConfig.actReportPF = PlatformTypeDef.PF_GDT;
            JSBridge.reportTransformNextDayRetention();
            PackageConfig.actReportPF = "other";
            JSBridge.reportTransformNextDayRetention();
        } finally {
            PackageConfig.actReportPF = PlatformTypeDef.PF_KS;
        }
        // Index 0 is the activation line logged at launch; 1 and 2 are the KS and GDT retention
        // lines.
        assertEquals("KSTransformNextDayRetention:10086," + uuid + ",0", logs("Report").get(1));
        assertEquals("GDTTransformNextDayRetention:10086," + uuid + ",0", logs("Report").get(2));
        // Three lines in total, so the "other" platform logged nothing.
        assertEquals(3, logs("Report").size());

        JSBridge.getOAID();
        // The OAID answer is logged as a 36-character string of hex digits and dashes.
        waitFor(() -> logs("MpsdkMgr").stream().anyMatch(s -> s.matches("[0-9a-f-]{36}")));
    }
}
