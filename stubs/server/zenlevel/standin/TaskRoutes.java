/* Stand-in server: endpoints of one area of the app (see StandInServer). */
package zenlevel.standin;

final class TaskRoutes {
    private TaskRoutes() {
    }

    static void register(StandInServer s) {
    }
}
