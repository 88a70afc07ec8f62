/* Registers the stand-in server's endpoints, one class per area of the app (see StandInServer). */
package zenlevel.standin;

final class Routes {
    private Routes() {
    }

    static void register(StandInServer s) {
        AccountRoutes.register(s);
        HomeRoutes.register(s);
        TaskRoutes.register(s);
        ProjectRoutes.register(s);
        NoteRoutes.register(s);
        DocumentRoutes.register(s);
        WallRoutes.register(s);
        PeopleRoutes.register(s);
    }
}
