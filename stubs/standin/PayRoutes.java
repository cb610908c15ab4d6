/*
 * Part of the platform server stand-in (PlatformServer): the requests of pay switch, orders of every pay method, verify, coins.
 */
package standin;

final class PayRoutes {
    private PayRoutes() {
    }

    static void install() {
    }
}
