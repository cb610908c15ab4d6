/*
 * Part of the platform server stand-in (PlatformServer): the requests of accounts, sessions, login, register, guest, switches, key, channel info, real name, role reports.
 */
package standin;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void install() {
    }
}
