/* Stand-in server: endpoints of one area of the app (see StandInServer). */
package zenlevel.standin;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StandInServer s) {
    }
}
