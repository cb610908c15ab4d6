/*
 * Checks paying from the game. A doPay call, or GM.pay with JSON, asks the local game server for
 * an order. On success the platform's pay screen starts, with price and product set on the pay SDK
 * singleton. The platform's pay callback then reports 400 or 401 to the listener. The refusal test
 * compares the stored order count before and after the first two refused requests, and checks that
 * no screen starts. Order requests run off the main thread, so the helpers poll with real-time
 * settling.
 */
package com.selmelix.qiangwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gm88.gmcore.GM;
import com.gm88.thirdskeleton.SDKUser;
import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.activity.ChoosePayActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;

/** Paying from the game: the game server's order, then the platform's pay screen and its result. */
@RunWith(RobolectricTestRunner.class)
public class GamePayTest {
    /**
     * Base doPay JSON; refused variants drop the extra field or change the price string to 6.5.
     */
    private static final String DO_PAY = "{\"productId\":\"p60\",\"productName\":\"灵玉x60\",\"price\":\"6\","
            + "\"roleId\":\"r1\",\"roleName\":\"青云\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"extra\":\"cp-9\"}";

    @Test
    public void doPayCreatesAnOrderAndOpensThePlatformPayScreen() throws Exception {
        OverSeaGameActivity activity = GameRun.launchLoggedIn("buyer1");
        GameRun.codes.clear();
        GameRun.engine().callFromGame("doPay", DO_PAY);
        Intent pay = nextStarted(activity);
        assertEquals(ChoosePayActivity.class.getName(), pay.getComponent().getClassName());
        Map<String, String> order = lastOrder();
        // The order carries the doPay price as coins, the session token, roleId, roleName,
        // serverId, productName as item_name, extra as developerinfo, and a game_id of 1001.
        assertEquals("6", order.get("coins"));
        assertEquals(GM.getSesssionId(), order.get("token"));
        assertEquals("r1|青云|s1|灵玉x60|cp-9|1001", order.get("roleid") + "|" + order.get("roleName") + "|"
                + order.get("serverid") + "|" + order.get("item_name") + "|" + order.get("developerinfo") + "|" + order.get("game_id"));
        assertEquals("6", MCApiFactory.getMCApi().getPrice());
        assertEquals("灵玉x60", MCApiFactory.getMCApi().getContent());

        // Callback value 1 gives 400 and 0 gives 401, in that order with no other code.
        MCApiFactory.getMCApi().getPayCallback().callback(1);
        MCApiFactory.getMCApi().getPayCallback().callback(0);
        assertEquals("[400, 401]", GameRun.codes.toString());

        // the JSON form of GM.pay
        GM.pay("{\"productPrice\":\"12\",\"productName\":\"灵玉x120\",\"roleId\":\"r1\",\"roleName\":\"青云\","
                + "\"zoneId\":\"s1\",\"gameReceipts\":\"cp-10\"}");
        // The JSON form uses other keys: productPrice becomes coins and gameReceipts becomes
        // developerinfo.
        assertEquals(ChoosePayActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("12|cp-10", lastOrder().get("coins") + "|" + lastOrder().get("developerinfo"));
    }

    @Test
    public void refusedOrdersStartNoPayment() throws Exception {
        OverSeaGameActivity activity = GameRun.launchLoggedIn("buyer2");
        GameRun.codes.clear();
        // Taken first so the refused calls can be shown to add no order.
        int orders = GameServer.orders().size();
        // a doPay without "extra": no order
        GameRun.engine().callFromGame("doPay", DO_PAY.replace(",\"extra\":\"cp-9\"", ""));
        // an amount that is not a whole number: refused with a message -> 401 with it
        GameRun.engine().callFromGame("doPay", DO_PAY.replace("\"6\"", "\"6.5\""));
        assertTrue(GameRun.waitFor(401));
        // Only the price refusal reports 401. The call without extra sends no code at all, so
        // exactly one 401 appears.
        assertEquals("[401]", GameRun.codes.toString());
        // The server's refusal message is passed on as the listener object of that 401.
        assertEquals("金额须为正整数", GameRun.objs.get(GameRun.objs.size() - 1));
        assertEquals(orders, GameServer.orders().size());
        assertNull(shadowOf(activity).getNextStartedActivity());
        GameRun.codes.clear();

        // a token the game server does not know: refused without a message -> 401
        SDKUser.getInstance().getUserInfo().setToken("stale");
        GameRun.engine().callFromGame("doPay", DO_PAY);
        assertTrue(GameRun.waitFor(401));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(GameRun.codes.contains(400));
    }

    private static Intent nextStarted(OverSeaGameActivity activity) throws InterruptedException {
        // Polls up to 250 rounds of 20 ms (about 5 s). Peek leaves the intent queued, and get then
        // removes it so the next call sees the next start.
        for (int i = 0; i < 250 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            GameRun.settle(20);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Map<String, String> lastOrder() {
        Map<String, String> last = new HashMap<>();
        // Keeps the last value the orders map iterates, read here as the order just made, and
        // returns an empty map when there are no orders.
        for (Map<String, String> order : GameServer.orders().values()) {
            last = order;
        }
        return last;
    }
}
