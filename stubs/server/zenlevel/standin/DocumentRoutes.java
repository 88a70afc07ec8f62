/*
 * Stand-in server: documents (see StandInServer). The landing list, a folder's folders, files and
 * links (sort, type and filters), upload, new folder (with its sharing), add link, delete, the
 * timeline, and downloads of a file or of a folder as a zip.
 *
 * The landing has two entries: MINE (the id DocumentHome opens with "add" on: the user's own
 * folders and files) and SHARED (folders other users share with the user). Tables: folders
 * {id, folder_name, parent_id (MINE or a folder id), user_id, company_id, is_all_user, is_all_group,
 * share_with [{user_id ("All" = everyone), permission "owner" | "view" | "edit" | "trash"}],
 * share_group_with [{group_id, permission}], created_at, updated_at}, doc_files {id, folder_id,
 * user_id, type "file" | "link", attachment_title, attachment_type (extension or "link"),
 * attachment_url (stored name, or the link), disk_path, file_size, created_at, updated_at},
 * doc_timeline {id, type "folder" | "file", type_id, user_id, title, message, action, created_at}.
 * Uploads are kept as uploads/document/<name>.
 */
package zenlevel.standin;

import static zenlevel.standin.HomeRoutes.str;
import static zenlevel.standin.HomeRoutes.text;
import static zenlevel.standin.HomeRoutes.values;
import static zenlevel.standin.StandInServer.map;
import static zenlevel.standin.StandInServer.ok;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class DocumentRoutes {
    private DocumentRoutes() {
    }

    static final String MINE = "Qy0x";
    static final String SHARED = "shared";
    /** Items per page of a folder listing. */
    private static final int PAGE_SIZE = 50;
    /** The app's document types (doc_type_array_drawer_id) and the extensions each covers. */
    private static final Map<String, List<String>> KINDS = Map.of("images", List.of("jpg", "jpeg", "png", "gif", "bmp", "webp"),
            "doc", List.of("doc", "docx", "pdf", "txt", "rtf", "odt"), "xls", List.of("xls", "xlsx", "csv", "ods"),
            "ppt", List.of("ppt", "pptx", "odp"));

    static void register(StandInServer s) {
        Store db = s.store;
        s.route("GET", "document/{user_id}/{token}", r -> {
            int uid = r.userId();
            List<Object> data = new ArrayList<>();
            for (String[] node : new String[][]{{MINE, "My Documents"}, {SHARED, "Shared with me"}}) {
                int count = folders(db, node[0], uid).size() + files(db, node[0], uid).size();
                data.add(map("id", node[0], "parent", "#", "text", node[1], "icon", "", "children", count > 0, "total_count", String.valueOf(count)));
            }
            return ok("Documents", "data", data);
        });
        s.route("POST", "document/{doc_id}/{user_id}/{token}", r -> grid(db, r));
        s.route("POST", "document/upload", r -> {
            Map<String, Object> me = r.user();
            String folderId = r.any(MINE, "folder-id", "doc_id");
            if (!folderId.equals(MINE)) db.need("folders", folderId, "Folder not found");
            if (r.files.isEmpty()) throw new StandInServer.Refused("Please select a file");
            for (Req.Upload u : r.files.values()) {
                String name = db.saveFile("document", u);
                int dot = u.fileName.lastIndexOf('.');
                Map<String, Object> f = db.insert("doc_files", map("folder_id", folderId, "user_id", me.get("id"), "type", "file",
                        "attachment_title", dot > 0 ? u.fileName.substring(0, dot) : u.fileName,
                        "attachment_type", dot > 0 ? u.fileName.substring(dot + 1).toLowerCase() : "", "attachment_url", name,
                        "disk_path", "uploads/document/" + name, "file_size", String.valueOf(u.data.length),
                        "created_at", Store.now(), "updated_at", Store.now()));
                log(db, "file", f.get("id"), me, "File uploaded", u.fileName, "upload");
            }
            return ok("File uploaded successfully");
        });
        s.route("POST", "document/savefolderform", r -> {
            Map<String, Object> me = r.user();
            String name = r.required("folder_name", "Please add folder name").trim();
            String id = r.any("0", "folder_id");
            boolean isNew = id.equals("0");
            Map<String, Object> folder = isNew
                    ? db.insert("folders", map("parent_id", r.any(MINE, "parent_folder_id"), "user_id", me.get("id"),
                    "company_id", me.get("companyId"), "created_at", Store.now()))
                    : db.need("folders", id, "Folder not found");
            folder.put("folder_name", name);
            folder.put("is_all_user", WallRoutes.num(r.p("all_users")));
            folder.put("is_all_group", WallRoutes.num(r.p("all_groups")));
            folder.put("share_with", HomeRoutes.parseFilters(r.p("share_with")));
            folder.put("share_group_with", HomeRoutes.parseFilters(r.p("share_group_with")));
            folder.put("updated_at", Store.now());
            log(db, "folder", folder.get("id"), me, isNew ? "Folder created" : "Folder updated", name, isNew ? "create" : "update");
            return ok(isNew ? "Folder created successfully" : "Folder updated successfully");
        });
        s.route("POST", "document/saveurlform", r -> {
            Map<String, Object> me = r.user();
            String url = r.required("attachment_url", "Please add url").trim();
            Map<String, Object> f = db.insert("doc_files", map("folder_id", r.any(MINE, "parent_folder_id"), "user_id", me.get("id"),
                    "type", "link", "attachment_title", r.any(url, "attachment_title"), "attachment_type", "link",
                    "attachment_url", url, "disk_path", "", "file_size", "0", "created_at", Store.now(), "updated_at", Store.now()));
            log(db, "file", f.get("id"), me, "Link added", url, "create");
            return ok("Link added successfully");
        });
        s.route("GET", "document/folder/delete/{doc_id}/{user_id}/{token}", r -> {
            r.user();
            deleteFolder(db, db.need("folders", r.p("doc_id"), "Folder not found"));
            return ok("Folder deleted successfully");
        });
        s.route("GET", "document/delete/{typeis}/{doc_id}/{user_id}/{token}", r -> {
            r.user();
            deleteFile(db, db.need("doc_files", r.p("doc_id"), "File not found"));
            return ok("File deleted successfully");
        });
        s.route("GET", "document/timeline/{doctype}/{docid}/{user_id}/{token}", r -> {
            r.user();
            List<Map<String, Object>> rows = db.where("doc_timeline", x -> Store.eq(x.get("type"), r.p("doctype")) && Store.eq(x.get("type_id"), r.p("docid")));
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> t : HomeRoutes.newest(rows, "created_at")) {
                Map<String, Object> u = db.byId("users", t.get("user_id"));
                data.add(map("title", t.get("title"), "message", t.get("message"), "action", t.get("action"), "by", NoteRoutes.fullName(u),
                        "com", "", "is_seen", true, "email", u == null ? "" : u.get("email"), "created_at", t.get("created_at")));
            }
            return ok("Timeline", "data", data);
        });
        s.route("GET", "document/file/download/{doc_id}/{user_id}/{token}", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> f = db.need("doc_files", r.p("doc_id"), "File not found");
            byte[] data = Store.eq(f.get("type"), "link") ? str(f, "attachment_url").getBytes(StandardCharsets.UTF_8) : db.files.get(str(f, "disk_path"));
            if (data == null) throw new StandInServer.Refused("File not found");
            log(db, "file", f.get("id"), me, "Downloaded", str(f, "attachment_title"), "download");
            return data;
        });
        s.route("GET", "document/folder/download/{doc_id}/{user_id}/{token}", r -> {
            Map<String, Object> me = r.user();
            Map<String, Object> folder = db.need("folders", r.p("doc_id"), "Folder not found");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Set<String> names = new HashSet<>();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (Map<String, Object> f : db.where("doc_files", x -> Store.eq(x.get("folder_id"), folder.get("id")) && Store.eq(x.get("type"), "file"))) {
                    byte[] data = db.files.get(str(f, "disk_path"));
                    if (data == null) continue;
                    String name = str(f, "attachment_title") + (str(f, "attachment_type").isEmpty() ? "" : "." + str(f, "attachment_type"));
                    zip.putNextEntry(new ZipEntry(names.add(name) ? name : str(f, "attachment_url")));
                    zip.write(data);
                    zip.closeEntry();
                }
            }
            log(db, "folder", folder.get("id"), me, "Downloaded", str(folder, "folder_name"), "download");
            return out.toByteArray();
        });
    }

    /** A folder's (or landing entry's) folders, files and links, with the per-type counts and the user's rights there. */
    private static Object grid(Store db, Req r) {
        int uid = r.userId();
        String docId = r.p("doc_id");
        List<Map<String, Object>> filters = HomeRoutes.parseFilters(r.p("filters"));
        Comparator<Map<String, Object>> newest = Comparator.comparing((Map<String, Object> x) -> str(x, r.any("updated_at", "sort"), "updated_at"))
                .thenComparing(x -> (Integer) x.get("id")).reversed();
        List<Map<String, Object>> folders = folders(db, docId, uid).stream().filter(f -> allowed(db, f, filters, uid)).sorted(newest)
                .collect(Collectors.toList());
        List<Map<String, Object>> items = files(db, docId, uid).stream().filter(f -> allowed(db, f, filters, uid)).sorted(newest)
                .collect(Collectors.toList());
        // doc_type: one of KINDS shows only those files, "link" only the links, anything else ("folder", "files") all
        String docType = r.any("folder", "doc_type");
        List<Map<String, Object>> shown = items.stream().filter(f -> KINDS.containsKey(docType)
                ? Store.eq(f.get("type"), "file") && KINDS.get(docType).contains(str(f, "attachment_type"))
                : !docType.equals("link") || Store.eq(f.get("type"), "link")).collect(Collectors.toList());
        int page = r.i("page", 1);
        List<Object> folderList = new ArrayList<>();
        for (Map<String, Object> f : Store.page(folders, page, PAGE_SIZE)) folderList.add(folder(db, f, uid));
        List<Object> fileList = new ArrayList<>();
        List<Object> linkList = new ArrayList<>();
        for (Map<String, Object> f : Store.page(shown, page, PAGE_SIZE)) {
            (Store.eq(f.get("type"), "link") ? linkList : fileList).add(file(db, f, uid));
        }
        Map<String, Object> data = map("folders", folderList, "files", fileList, "links", linkList,
                "folder_permission", docId.equals(MINE) ? rights(1, 1, 1) : docId.equals(SHARED) ? rights(0, 0, 0)
                        : rightsIn(db.byId("folders", docId), uid),
                "folders_count", folders.size(), "files_count", count(items, x -> Store.eq(x.get("type"), "file")),
                "links_count", count(items, x -> Store.eq(x.get("type"), "link")));
        for (String[] kind : new String[][]{{"images", "images_count"}, {"doc", "document_count"}, {"xls", "spreadsheet_count"}, {"ppt", "presentation_count"}}) {
            data.put(kind[1], count(items, x -> KINDS.get(kind[0]).contains(str(x, "attachment_type"))));
        }
        return ok("Documents", "folder_id", docId, "data", data);
    }

    /** The folders shown under a landing entry or folder: MINE the user's own top folders, SHARED those others share with the user. */
    private static List<Map<String, Object>> folders(Store db, String docId, int uid) {
        if (docId.equals(SHARED)) return db.where("folders", f -> !Store.eq(f.get("user_id"), uid) && canSee(f, uid));
        return db.where("folders", f -> Store.eq(f.get("parent_id"), docId) && (docId.equals(MINE) ? Store.eq(f.get("user_id"), uid) : canSee(f, uid)));
    }

    /** The files and links in a folder (at MINE: the user's own ones). */
    private static List<Map<String, Object>> files(Store db, String docId, int uid) {
        return db.where("doc_files", f -> Store.eq(f.get("folder_id"), docId) && (!docId.equals(MINE) || Store.eq(f.get("user_id"), uid)));
    }

    private static boolean canSee(Map<String, Object> folder, int uid) {
        return Store.eq(folder.get("user_id"), uid) || Store.eq(folder.get("is_all_user"), 1) || !permission(folder, uid).isEmpty();
    }

    /** The user's right on a folder from its share list ("owner", "view", "edit", "trash"), the "All" entry's when not listed; "" for none. */
    private static String permission(Map<String, Object> folder, int uid) {
        String all = "";
        for (Map<String, Object> sh : shares(folder, "share_with")) {
            if (Store.eq(sh.get("user_id"), uid)) return str(sh, "permission");
            if (Store.eq(sh.get("user_id"), "All")) all = str(sh, "permission");
        }
        return all;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> shares(Map<String, Object> folder, String key) {
        Object list = folder == null ? null : folder.get(key);
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<>();
    }

    /** The user's folder_permission on a folder: the owner may do all, "edit" edits, "trash" edits and deletes. */
    private static Map<String, Object> rightsIn(Map<String, Object> folder, int uid) {
        if (folder == null) return rights(0, 0, 0);
        if (Store.eq(folder.get("user_id"), uid)) return rights(1, 1, 1);
        String p = permission(folder, uid);
        return rights(p.equals("owner") ? 1 : 0, p.equals("edit") || p.equals("trash") || p.equals("owner") ? 1 : 0,
                p.equals("trash") || p.equals("owner") ? 1 : 0);
    }

    private static Map<String, Object> rights(int owner, int edit, int delete) {
        return map("is_owner", owner, "is_folder_edit", edit, "is_folder_delete", delete);
    }

    /**
     * Whether every document filter object lets the folder or file through: create/owner/shared_by
     * name its creator, shared_with and groups its folder's shares, document_type a file's type,
     * favourite the user's star, created_/updated_ from and to its dates (keys it has nothing for pass).
     */
    private static boolean allowed(Store db, Map<String, Object> row, List<Map<String, Object>> filters, int uid) {
        boolean isFolder = row.containsKey("folder_name");
        Map<String, Object> folder = isFolder ? row : db.byId("folders", row.get("folder_id"));
        for (Map<String, Object> f : filters) {
            for (Map.Entry<String, Object> e : f.entrySet()) {
                List<String> wanted = values(e.getValue());
                if (wanted.isEmpty()) continue;
                String key = e.getKey();
                boolean ok;
                if (key.equals("created_by") || key.equals("owner")) {
                    ok = wanted.contains(text(row.get("user_id")));
                } else if (key.equals("shared_by")) {
                    ok = wanted.contains(text(row.get("user_id"))) && !Store.eq(row.get("user_id"), uid);
                } else if (key.equals("shared_with")) {
                    ok = shares(folder, "share_with").stream().anyMatch(sh -> wanted.contains(text(sh.get("user_id"))));
                } else if (key.equals("groups")) {
                    ok = shares(folder, "share_group_with").stream().anyMatch(sh -> wanted.contains(text(sh.get("group_id"))));
                } else if (key.equals("document_type")) {
                    ok = !isFolder && wanted.stream().anyMatch(w -> w.equalsIgnoreCase(str(row, "attachment_type"))
                            || KINDS.getOrDefault(w, List.of()).contains(str(row, "attachment_type")));
                } else if (key.equals("favourite")) {
                    ok = HomeFavouriteRoutes.mark(db, "stars", uid, isFolder ? "folder" : "document", row.get("id")) != null;
                } else if (key.matches("(created|updated)_(from|to)")) {
                    String date = str(row, key.startsWith("created") ? "created_at" : "updated_at");
                    ok = key.endsWith("_from") ? !NoteRoutes.day(date).isBefore(NoteRoutes.day(wanted.get(0)))
                            : !NoteRoutes.day(date).isAfter(NoteRoutes.day(wanted.get(0)));
                } else {
                    ok = true;
                }
                if (!ok) return false;
            }
        }
        return true;
    }

    /** A folder as DocumentGridPojo.Folder. */
    private static Map<String, Object> folder(Store db, Map<String, Object> f, int uid) {
        List<Map<String, Object>> inside = db.where("doc_files", x -> Store.eq(x.get("folder_id"), f.get("id")));
        Map<String, Object> star = HomeFavouriteRoutes.mark(db, "stars", uid, "folder", f.get("id"));
        List<Object> permissions = new ArrayList<>();
        for (Map<String, Object> sh : shares(f, "share_with")) {
            if (Store.eq(sh.get("user_id"), "All")) continue;
            String p = str(sh, "permission");
            permissions.add(map("user_id", WallRoutes.num(sh.get("user_id")), "permit_user", text(sh.get("user_id")), "type", "folder",
                    "type_id", f.get("id"), "is_view", 1, "is_edit", p.equals("view") ? 0 : 1, "is_delete", p.equals("trash") || p.equals("owner") ? 1 : 0,
                    "is_owner", p.equals("owner") ? 1 : 0));
        }
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> sh : shares(f, "share_group_with")) {
            Map<String, Object> g = db.byId("wall_groups", sh.get("group_id"));
            groups.add(map("id", text(sh.get("group_id")), "group_name", g == null ? text(sh.get("group_id")) : str(g, "groupName"), "group_member", ""));
        }
        long size = inside.stream().mapToLong(x -> WallRoutes.num(x.get("file_size"))).sum();
        return map("folder_id", f.get("id"), "folder_name", f.get("folder_name"), "parent_id", text(f.get("parent_id")), "type", "folder",
                "user_id", f.get("user_id"), "company_id", f.get("company_id"), "created_at", f.get("created_at"), "updated_at", f.get("updated_at"),
                "created_by", createdBy(db.byId("users", f.get("user_id"))), "folder_permission", rightsIn(f, uid),
                "files_count", count(inside, x -> Store.eq(x.get("type"), "file")), "links_count", count(inside, x -> Store.eq(x.get("type"), "link")),
                "folders_count", db.where("folders", x -> Store.eq(x.get("parent_id"), f.get("id"))).size(),
                "is_starred", star == null ? 0 : 1, "favcat_id", star == null ? null : WallRoutes.num(star.get("favcat_id")),
                "is_all_user", f.get("is_all_user"), "is_all_group", f.get("is_all_group"),
                "is_private", permissions.isEmpty() && groups.isEmpty() && !Store.eq(f.get("is_all_user"), 1) ? 1 : 0,
                "folder_size", String.valueOf(size), "folder_groups", groups, "permissionsv2", permissions);
    }

    /** A file or link as DocumentGridPojo.Files. */
    private static Map<String, Object> file(Store db, Map<String, Object> f, int uid) {
        Map<String, Object> folder = db.byId("folders", f.get("folder_id"));
        boolean mine = Store.eq(f.get("user_id"), uid);
        return map("folder_id", text(f.get("folder_id")), "attachment_id", text(f.get("id")), "attachment_title", f.get("attachment_title"),
                "attachment_type", f.get("attachment_type"), "attachment_url", f.get("attachment_url"), "disk_path", f.get("disk_path"),
                "file_size", f.get("file_size"), "type", f.get("type"), "meta_image", null, "created_at", f.get("created_at"),
                "updated_at", f.get("updated_at"), "user_id", text(f.get("user_id")),
                "folder_permission", mine || folder == null ? rights(mine ? 1 : 0, mine ? 1 : 0, mine ? 1 : 0) : rightsIn(folder, uid),
                "uploaded_by", createdBy(db.byId("users", f.get("user_id"))),
                "is_starred", HomeFavouriteRoutes.mark(db, "stars", uid, "document", f.get("id")) == null ? 0 : 1);
    }

    /** A user as DocumentGridPojo.CreatedBy. */
    private static Map<String, Object> createdBy(Map<String, Object> u) {
        if (u == null) return null;
        return map("id", u.get("id"), "username", u.get("username"), "first_name", u.get("firstName"), "last_name", u.get("lastName"),
                "email", u.get("email"), "company_id", u.get("companyId"), "department_id", u.get("departmentId"),
                "designation_id", u.get("designationId"), "branch_id", u.get("branch_id"), "is_active", u.get("isActive"));
    }

    private static int count(List<Map<String, Object>> rows, Predicate<Map<String, Object>> p) {
        return (int) rows.stream().filter(p).count();
    }

    /** Deletes the folder with its files and links, its sub-folders, and their timelines. */
    private static void deleteFolder(Store db, Map<String, Object> folder) {
        for (Map<String, Object> sub : db.where("folders", x -> Store.eq(x.get("parent_id"), folder.get("id")))) deleteFolder(db, sub);
        for (Map<String, Object> f : db.where("doc_files", x -> Store.eq(x.get("folder_id"), folder.get("id")))) deleteFile(db, f);
        db.table("doc_timeline").removeIf(x -> Store.eq(x.get("type"), "folder") && Store.eq(x.get("type_id"), folder.get("id")));
        db.delete("folders", folder.get("id"));
    }

    private static void deleteFile(Store db, Map<String, Object> f) {
        if (!str(f, "disk_path").isEmpty()) db.files.remove(str(f, "disk_path"));
        db.table("doc_timeline").removeIf(x -> Store.eq(x.get("type"), "file") && Store.eq(x.get("type_id"), f.get("id")));
        db.delete("doc_files", f.get("id"));
    }

    private static void log(Store db, String type, Object id, Map<String, Object> me, String title, String message, String action) {
        db.insert("doc_timeline", map("type", type, "type_id", id, "user_id", me.get("id"), "title", title, "message", message,
                "action", action, "created_at", Store.now()));
    }
}
