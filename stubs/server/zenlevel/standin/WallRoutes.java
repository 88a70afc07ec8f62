/* Stand-in server: endpoints of one area of the app (see StandInServer). */
package zenlevel.standin;

final class WallRoutes {
    private WallRoutes() {
    }

    static void register(StandInServer s) {
    }
}
