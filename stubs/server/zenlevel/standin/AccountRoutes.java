/* Stand-in server: sign-in, the user directory, sign-out, password reset, device tokens (see StandInServer). */
package zenlevel.standin;

import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.StandInServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("POST", "login", r -> {
            String email = r.required("user_email", "Please enter e-mail id");
            String password = r.required("user_password", "Please enter password");
            Map<String, Object> u = db.where("users", x -> Store.eq(x.get("email"), email.trim())).stream().findFirst().orElse(null);
            if (u == null || !Store.eq(u.get("password"), password)) throw new StandInServer.Refused("Invalid e-mail or password");
            if (!Store.eq(u.get("isActive"), 1)) throw new StandInServer.Refused("Your account is inactive");
            u.put("device_id", r.p("device_id"));
            u.put("updated_at", Store.now());
            String token = db.newSession((Integer) u.get("id"));
            return ok("Login successful", "user", userResponse(db, u, token));
        });
        s.route("GET", "users/all/users/{user_id}/{token}/{timestamp}", r -> {
            Map<String, Object> me = r.user();
            List<Object> all = new ArrayList<>();
            // A timestamp other than "all" asks only for the users changed since it (the app's user_time_stamp; the same
            // second counts, as a change may follow the last reply within it; a user never changed has no updated_at).
            String since = r.p("timestamp");
            for (Map<String, Object> u : db.table("users")) {
                if (since.equals("all") || String.valueOf(u.getOrDefault("updated_at", "")).compareTo(since) >= 0) all.add(allUser(db, u));
            }
            return ok("Users", "timestamp", Store.now(), "landing_page", me.get("landing_page"), "allusers", all);
        });
        s.route("GET", "logout/{user_id}", r -> {
            db.endSessions(r.i("user_id", 0));
            return ok("Logged out");
        });
        s.route("POST", "forgetpassword", r -> {
            String email = r.required("email", "Please enter e-mail id");
            if (db.where("users", x -> Store.eq(x.get("email"), email.trim())).isEmpty()) throw new StandInServer.Refused("No account uses this e-mail id");
            return ok("A link to reset your password has been sent to " + email.trim());
        });
        s.route("POST", "users/device", r -> {
            Map<String, Object> u = r.user();
            u.put("device_token", r.any("", "device_token", "device_id", "token_id"));
            u.put("updated_at", Store.now());
            return ok("Device saved");
        });
    }

    /** The signed-in user as LoginResponse.user reads it. */
    static Map<String, Object> userResponse(Store db, Map<String, Object> u, String token) {
        Map<String, Object> role = db.byId("roles", u.get("roleId"));
        List<Object> perms = new ArrayList<>();
        int i = 1;
        for (Object p : (List<?>) role.get("permissions")) {
            String[] parts = String.valueOf(p).split("/", -1);
            perms.add(map("id", i++, "profileId", role.get("id"), "permission", parts[2], "module", parts[0],
                    "parentModule", parts[1], "isPermit", 1, "createdAt", ""));
        }
        List<Object> meta = new ArrayList<>();
        for (String key : new String[]{"favourite_app_project", "favourite_app_notes", "favourite_app_ticket", "favourite_app_task"}) {
            meta.add(map("meta_key", key, "meta_value", String.valueOf(u.getOrDefault(key, "0"))));
        }
        return map("id", u.get("id"), "companyId", u.get("companyId"), "email", u.get("email"),
                "firstname", u.get("firstName"), "lastname", u.get("lastName"), "image", u.get("photo"),
                "rolename", role.get("name"), "token", token, "username", u.get("username"),
                "user_metadata", meta, "rolePermission", perms);
    }

    /** A user as the directory (AllUsers) reads it. */
    static Map<String, Object> allUser(Store db, Map<String, Object> u) {
        Map<String, Object> company = db.byId("companies", u.get("companyId"));
        Map<String, Object> dept = db.byId("departments", u.get("departmentId"));
        Map<String, Object> desig = db.byId("designations", u.get("designationId"));
        Map<String, Object> role = db.byId("roles", u.get("roleId"));
        String name = u.get("firstName") + " " + u.get("lastName");
        return map("userId", u.get("id"), "id", String.valueOf(u.get("id")), "name", name, "username", u.get("username"),
                "firstName", u.get("firstName"), "lastName", u.get("lastName"), "meFirstName", u.get("firstName"),
                "meLastName", u.get("lastName"), "email", u.get("email"), "photo", u.get("photo"),
                "designation", desig == null ? "" : desig.get("name"), "aboutMe", u.get("aboutMe"),
                "rollName", role == null ? "" : role.get("name"), "companyName", company == null ? "" : company.get("name"),
                "departmentName", dept == null ? "" : dept.get("name"), "branchName", "Branch " + u.get("branch_id"),
                "ccode", "", "companyId", u.get("companyId"), "departmentId", u.get("departmentId"),
                "branch_id", u.get("branch_id"), "isActive", u.get("isActive"));
    }
}
