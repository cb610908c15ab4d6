/*
 * Part of the platform server stand-in (PlatformServer): the requests of user centre info, gifts and codes, messages, coupons, page addresses.
 */
package standin;

final class CentreRoutes {
    private CentreRoutes() {
    }

    static void install() {
    }
}
