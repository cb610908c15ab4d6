package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Test code only: what an outside pay service or the platform's operators would do to the platform
 * stand-in's state. The stand-in itself never marks an order paid, credits coins or hands out coupons.
 */
public final class Billing {
    private Billing() {
    }

    /** Marks a platform order paid. */
    public static void markPaid(String orderNumber) {
        synchronized (PayRoutes.class) {
            PayRoutes.orders.get(orderNumber).paid = true;
        }
    }

    /** Gives a user a coupon "满 upto 减 cute". */
    public static void addCoupon(String userId, String couponId, String upto, String cute) {
        synchronized (PayRoutes.class) {
            List<String[]> list = PayRoutes.coupons.get(userId);
            if (list == null) {
                list = new ArrayList<>();
                PayRoutes.coupons.put(userId, list);
            }
            list.add(new String[] {couponId, upto, cute});
        }
    }

    /** Adds coins to an account's balance. */
    public static void credit(String account, double amount) {
        AccountRoutes.Account a = AccountRoutes.byAccount(account);
        synchronized (a) {
            a.coins += amount;
        }
    }
}
