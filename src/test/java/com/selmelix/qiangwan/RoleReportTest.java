/*
 * Checks that role reports reach the platform's local account routes, and that GM.submitRoleInfo
 * also sets the crash handler's tags. The test makes four doSpot calls with a role in extra and
 * one without. It then calls GM.submitRoleInfo with a map, with JSON and with text that is not
 * JSON, and exactly five reports must result. The helper waits for the count, settles 300 ms more
 * so any extra report would show, and sorts the lines so their arrival order does not matter.
 */
package com.selmelix.qiangwan;

import static org.junit.Assert.assertEquals;

import com.gm88.gmcore.GM;
import com.gm88.gmutils.CrashHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AccountRoutes;

/** The game's role reports (JS doSpot, GM.submitRoleInfo) reaching the platform, and the crash tags. */
@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {
    /**
     * JSON embedded in a JSON string, so its quotes are escaped twice: once for Java and once for
     * the outer JSON.
     */
    private static final String EXTRA = "{\\\"roleName\\\":\\\"青云\\\",\\\"roleServer\\\":\\\"S1\\\",\\\"roleLevel\\\":\\\"12\\\",\\\"roleId\\\":\\\"r9\\\"}";

    @Test
    public void roleReportsFromJsAndGm() throws Exception {
        GameRun.launchLoggedIn("role1");
        // doSpot types 1, 3, 4 report triggers 3, 2, 1; type 2 and a doSpot without extra report nothing
        for (String type : new String[] {"1", "2", "3", "4"}) {
            GameRun.engine().callFromGame("doSpot", "{\"spotType\":\"" + type + "\",\"extra\":\"" + EXTRA + "\"}");
        }
        GameRun.engine().callFromGame("doSpot", "{\"spotType\":\"1\"}");
        // Each line reads trigger, uid, server, role, level; sorted, triggers 1, 2 and 3 come from
        // types 4, 3 and 1.
        assertEquals("[1 r9 S1 青云 12, 2 r9 S1 青云 12, 3 r9 S1 青云 12]", reports(3).toString());

        Map<String, String> role = new HashMap<>();
        role.put("dataType", "2");
        role.put("roleId", "r7");
        role.put("zoneId", "z1");
        role.put("zoneName", "S2");
        role.put("roleName", "紫霄");
        role.put("roleLevel", "20");
        GM.submitRoleInfo(role);
        // The tags take the zone id, not the zone name, along with the current user and session.
        assertEquals("user=role1 session=" + GM.getSesssionId() + " role=r7 zone=z1", tags());
        GM.submitRoleInfo("{\"dataType\":\"2\",\"roleId\":\"r8\",\"zoneId\":\"z2\",\"zoneName\":\"S2\",\"roleName\":\"紫霄\",\"roleLevel\":\"21\"}");
        assertEquals("user=role1 session=" + GM.getSesssionId() + " role=r8 zone=z2", tags());
        // Text that is not JSON must add no report and not throw. The map and JSON forms report
        // with an empty uid and the zone name as the server.
        GM.submitRoleInfo("not json");
        // each form reports type 2 as trigger 3, and nothing more
        assertEquals("[1 r9 S1 青云 12, 2 r9 S1 青云 12, 3  S2 紫霄 20, 3  S2 紫霄 21, 3 r9 S1 青云 12]", reports(5).toString());
    }

    /** The platform's role reports (trigger uid server role level), sorted, once count arrived and no more came. */
    private static List<String> reports(int count) throws InterruptedException {
        // Waits at most 250 rounds of 20 ms for the count, then 300 ms more so the size check
        // catches any extra report.
        for (int i = 0; i < 250 && AccountRoutes.roleReports().size() < count; i++) {
            GameRun.settle(20);
        }
        GameRun.settle(300);
        List<String> seen = new ArrayList<>();
        for (AccountRoutes.RoleReport r : AccountRoutes.roleReports()) {
            seen.add(r.trigger + " " + r.uid + " " + r.server + " " + r.role + " " + r.level);
        }
        assertEquals(seen.toString(), count, seen.size());
        Collections.sort(seen);
        return seen;
    }

    /**
     * mTags is private, so it is read by reflection from the CrashHandler singleton.
     */
    private static String tags() throws ReflectiveOperationException {
        Field field = CrashHandler.class.getDeclaredField("mTags");
        field.setAccessible(true);
        return (String) field.get(CrashHandler.getInstance());
    }
}
