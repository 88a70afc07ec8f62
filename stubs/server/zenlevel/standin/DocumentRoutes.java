/* Stand-in server: endpoints of one area of the app (see StandInServer). */
package zenlevel.standin;

final class DocumentRoutes {
    private DocumentRoutes() {
    }

    static void register(StandInServer s) {
    }
}
