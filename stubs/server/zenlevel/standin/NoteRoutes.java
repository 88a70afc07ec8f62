/* Stand-in server: endpoints of one area of the app (see StandInServer). */
package zenlevel.standin;

final class NoteRoutes {
    private NoteRoutes() {
    }

    static void register(StandInServer s) {
    }
}
