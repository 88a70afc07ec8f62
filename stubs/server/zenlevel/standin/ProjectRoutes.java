/* Stand-in server: endpoints of one area of the app (see StandInServer). */
package zenlevel.standin;

final class ProjectRoutes {
    private ProjectRoutes() {
    }

    static void register(StandInServer s) {
    }
}
