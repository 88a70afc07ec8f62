/* Stand-in server: endpoints of one area of the app (see StandInServer). */
package zenlevel.standin;

final class PeopleRoutes {
    private PeopleRoutes() {
    }

    static void register(StandInServer s) {
    }
}
