/*
 * Exercises the documents feature through HomeScreen's UI against the host server, then checks
 * both what the screens show and the rows the server's store holds. openDocs signs in and opens
 * DocumentHome from the drawer. openLanding and openFolder each tap a row and wait for a new
 * DocumentSingleDetail to replace the previous one in the R.id.fragment container, which top
 * always reads. tap idles three seconds before each click to get past the app's double-tap guard.
 * until and row wait for data or scroll to it. options reads a row's popup from the fragment's
 * private popupWindow field. Uploads go through pick: it writes the bytes under the app's files
 * directory and serves them through the Picker provider by content Uri. It then hands that Uri to
 * HomeScreen as the picker's result. Folder names carry System.nanoTime() so each test's folders
 * stay distinct in the store.
 */
package zenlevel.application.documents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.document.DocumentHome;
import zenlevel.application.document.DocumentSingleDetail;
import zenlevel.host.Host;
import zenlevel.standin.Store;

/**
 * Documents, as a user reaches them: the drawer's "Docs" (DocumentHome) → a landing entry →
 * DocumentSingleDetail, with the FAB menu HomeScreen builds for it and each row's options popup.
 */
@RunWith(RobolectricTestRunner.class)
// A taller screen than the default 470 px: in HomeScreen's layout the open FAB menu takes ~300 px of
// the column above the fragment container, which leaves the folder list no height at the default.
@Config(qualifiers = "h1000dp")
public class DocumentsTest {
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Test
    public void browseLandingFoldersFilesGridListTimelineAndBreadcrumbsBack() throws Exception {
        HomeScreen home = openDocs("asha@zenlevel.test", "secret1");
        List<String> landing = Host.texts(top(home).getView());
        assertTrue(landing.toString(), landing.contains("My Documents") && landing.contains("Shared with me"));
        // Each landing row shows its name and then its count in parentheses, so the row's second
        // text must look like "(12)".
        assertTrue(landing.toString(), Host.texts(row(top(home).getView().findViewById(R.id.all_document_list), "My Documents")).get(1).matches("\\(\\d+\\)"));
        assertEquals("Documents", title(home));

        DocumentSingleDetail mine = openLanding(home, "My Documents");
        // The nanoTime suffix keeps this folder apart from folders made by other tests, since
        // lookups are by name.
        String name = "Browse " + System.nanoTime();
        createFolder(home, "Create Folder", name);
        DocumentSingleDetail inside = openFolder(home, mine, name);
        assertEquals(name, title(home));
        // An upload waits until the current folder screen lists the file by its title, "notes".
        upload(home, "notes.txt", bytes(2048, 'n'));
        createFolder(home, "Create Sub Folder", "Inner");

        // the folders tab in the list, then the files tab, then both in the grid
        assertEquals(List.of("Inner"), names(inside));
        // The tab labels count what the folder holds: one subfolder, one file.
        assertTrue(Host.texts(inside.getView()).containsAll(List.of("All Folders (1)", "All Files (1)")));
        // The files tab lists files by title without the extension, so "notes.txt" shows as
        // "notes".
        tap(inside.getView().findViewById(R.id.files));
        assertEquals(List.of("notes"), names(inside));
        tap(inside.getView().findViewById(R.id.gridView));
        RecyclerView rv = inside.getView().findViewById(R.id.doc_file_rv);
        // In grid mode files are laid out two to a row, and switching to the folders tab uses
        // three.
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(List.of("notes"), names(inside));
        tap(inside.getView().findViewById(R.id.folders));
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(List.of("Inner"), names(inside));

        // the file's timeline: its upload
        tap(inside.getView().findViewById(R.id.files));
        // The timeline entry in the row's popup opens a sheet dialog with the file's log.
        tap(options(inside, "notes").findViewById(R.id.timeline_ll));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        List<String> log = Host.texts(sheet.findViewById(R.id.logRecycle));
        // The log shows the upload line with the file's full name, and the name of the user who
        // uploaded it.
        assertTrue(log.toString(), log.contains("File uploaded notes.txt") && log.contains("Asha Rao"));
        sheet.dismiss();

        // back up the trail: the folder, My Documents, the landing
        tap(home.findViewById(R.id.menuBtn));
        // Inside a folder, the menu button goes up one level: first to My Documents, then to the
        // landing.
        assertEquals("My Documents", title(home));
        assertTrue(names((DocumentSingleDetail) top(home)).contains(name));
        tap(home.findViewById(R.id.menuBtn));
        assertTrue(top(home) instanceof DocumentHome);
        assertEquals("Documents", title(home));
    }

    @Test
    public void createFolderSubFolderLinkAndUploadEachListed() throws Exception {
        HomeScreen home = openDocs("asha@zenlevel.test", "secret1");
        DocumentSingleDetail mine = openLanding(home, "My Documents");
        String name = "Plans " + System.nanoTime();
        createFolder(home, "Create Folder", name);
        assertEquals("Folder created successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(names(mine).contains(name));
        Map<String, Object> folder = folderNamed(name);
        // A new folder at the top of My Documents gets this parent_id and the signed-in user's id.
        assertEquals("Qy0x", folder.get("parent_id"));
        assertEquals(userId("asha@zenlevel.test"), ((Number) folder.get("user_id")).intValue());

        DocumentSingleDetail inside = openFolder(home, mine, name);
        createFolder(home, "Create Sub Folder", "Drafts");
        assertEquals(List.of("Drafts"), names(inside));
        // Both sides go through String.valueOf, so the check holds whether the store keeps the id
        // as a number or as text. folderNamed with a parent picks the right "Drafts" if other
        // tests made one too.
        assertEquals(String.valueOf(folder.get("id")), String.valueOf(folderNamed("Drafts", folder.get("id")).get("parent_id")));

        fab(home, "Add Url");
        Dialog linkDialog = ShadowDialog.getLatestDialog();
        ((EditText) linkDialog.findViewById(R.id.title_et)).setText("Guide");
        ((EditText) linkDialog.findViewById(R.id.link_et)).setText("https://docs.example.com/guide");
        // Cleared so the wait below can only match the toast this save produces.
        ShadowToast.reset();
        tap(linkDialog.findViewById(R.id.save_btn));
        until(() -> "Link added successfully".equals(ShadowToast.getTextOfLatestToast()));
        Host.settle();

        byte[] data = bytes(3000, 'p');
        upload(home, "budget.csv", data);
        assertEquals("File uploaded successfully", ShadowToast.getTextOfLatestToast());

        tap(inside.getView().findViewById(R.id.files));
        // Files and links share the files tab: the upload shows by title "budget", and the link by
        // its title "Guide".
        assertEquals(List.of("budget", "Guide"), names(inside));
        List<Map<String, Object>> files = Host.server().store.where("doc_files", f -> Store.eq(f.get("folder_id"), folder.get("id")));
        assertEquals(2, files.size());
        Map<String, Object> link = files.stream().filter(f -> "link".equals(f.get("type"))).findFirst().get();
        assertEquals("https://docs.example.com/guide", link.get("attachment_url"));
        Map<String, Object> file = files.stream().filter(f -> "file".equals(f.get("type"))).findFirst().get();
        assertEquals("csv", file.get("attachment_type"));
        // The bytes the server stored at the file's disk_path match what the picker handed over.
        assertArrayEquals(data, Host.server().store.files.get(file.get("disk_path")));
    }

    @Test
    public void folderNameLinkAndFileAreCheckedBeforeAnythingIsSent() throws Exception {
        HomeScreen home = openDocs("asha@zenlevel.test", "secret1");
        openLanding(home, "My Documents");
        int folders = Host.server().store.table("folders").size();
        int files = Host.server().store.table("doc_files").size();

        fab(home, "Create Folder");
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.folder_et)).setText("   ");
        tap(sheet.findViewById(R.id.button_create));
        assertEquals("Please add folder name", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        sheet.dismiss();

        fab(home, "Add Url");
        Dialog linkDialog = ShadowDialog.getLatestDialog();
        // The link dialog checks in order: empty title, then empty link, then a link that doesn't
        // parse, each with its own toast.
        tap(linkDialog.findViewById(R.id.save_btn));
        assertEquals("Please add title", ShadowToast.getTextOfLatestToast());
        ((EditText) linkDialog.findViewById(R.id.title_et)).setText("Guide");
        tap(linkDialog.findViewById(R.id.save_btn));
        assertEquals("Please add link", ShadowToast.getTextOfLatestToast());
        ((EditText) linkDialog.findViewById(R.id.link_et)).setText("not a link");
        tap(linkDialog.findViewById(R.id.save_btn));
        assertEquals("Please add valid link", ShadowToast.getTextOfLatestToast());
        linkDialog.dismiss();

        // a picked file of 0 bytes is empty
        pick(home, "tiny.txt", bytes(0, 't'));
        assertTrue(Host.texts(home.getWindow().getDecorView()).contains("File is empty"));

        // The folder and file counts are unchanged, so none of the refused inputs reached the
        // server.
        assertEquals(folders, Host.server().store.table("folders").size());
        assertEquals(files, Host.server().store.table("doc_files").size());
    }

    @Test
    public void downloadAFileAndAFolderThenDeleteBoth() throws Exception {
        HomeScreen home = openDocs("asha@zenlevel.test", "secret1");
        DocumentSingleDetail mine = openLanding(home, "My Documents");
        String name = "Reports " + System.nanoTime();
        createFolder(home, "Create Folder", name);
        Map<String, Object> folder = folderNamed(name);
        DocumentSingleDetail inside = openFolder(home, mine, name);
        byte[] data = bytes(4096, 'r');
        upload(home, "q3.txt", data);
        tap(inside.getView().findViewById(R.id.files));

        // the file: DownloadFilesApi saves <title>.<extension> under Downloads/WorkDesk/Download
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "WorkDesk/Download/q3.txt");
        saved.delete();
        ShadowToast.reset();
        tap(options(inside, "q3").findViewById(R.id.download_ll));
        until(() -> "Download completed".equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
        // The completed download posts its notification with id 0 and no tag.
        Notification shown = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("q3.txt", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Download Successfully.", shown.extras.getString(Notification.EXTRA_TEXT));

        // the file deleted from its popup, after the confirmation
        tap(options(inside, "q3").findViewById(R.id.trash_ll));
        ShadowToast.reset();
        // Deletion only happens after the confirmation's positive button.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        until(() -> "File deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(names(inside).isEmpty());
        // The server no longer has any file in this folder.
        assertTrue(Host.server().store.where("doc_files", f -> Store.eq(f.get("folder_id"), folder.get("id"))).isEmpty());

        // the folder, as a zip of its files, then deleted
        upload(home, "q4.txt", data);
        // Back to My Documents, where the folder itself has a row with options.
        tap(home.findViewById(R.id.menuBtn));
        DocumentSingleDetail back = (DocumentSingleDetail) top(home);
        // A folder downloads as a zip named after it, in the same directory as single files.
        File zip = new File(saved.getParentFile(), name + ".zip");
        zip.delete();
        ShadowToast.reset();
        tap(options(back, name).findViewById(R.id.download_ll));
        until(() -> "Download completed".equals(ShadowToast.getTextOfLatestToast()));
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            // q3.txt was deleted above, so the folder's only entry is q4.txt.
            assertEquals("q4.txt", in.getNextEntry().getName());
            assertArrayEquals(data, in.readAllBytes());
        }

        tap(options(back, name).findViewById(R.id.trash_ll));
        ShadowToast.reset();
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        until(() -> "Folder deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(names(back).contains(name));
        // folderNamed returns null once no folder row has this name.
        assertNull(folderNamed(name));
    }

    @Test
    public void starAFileAndAFolderInAFavouriteCategory() throws Exception {
        HomeScreen home = openDocs("asha@zenlevel.test", "secret1");
        DocumentSingleDetail mine = openLanding(home, "My Documents");
        String name = "Starred " + System.nanoTime();
        createFolder(home, "Create Folder", name);
        Map<String, Object> folder = folderNamed(name);
        DocumentSingleDetail inside = openFolder(home, mine, name);
        upload(home, "memo.txt", bytes(2048, 'm'));
        tap(inside.getView().findViewById(R.id.files));
        int asha = userId("asha@zenlevel.test");
        // The only file in this new folder is the one just uploaded.
        Object fileId = Host.server().store.where("doc_files", f -> Store.eq(f.get("folder_id"), folder.get("id"))).get(0).get("id");

        // the file's star asks for a category; a new one is added from that dialog first
        String category = "Docs " + System.nanoTime();
        // Tapping a file's star first opens a category chooser, titled "Add to Favorites".
        tap(row(inside.getView().findViewById(R.id.doc_file_rv), "memo").findViewById(R.id.favorite_doc));
        Dialog pick = ShadowDialog.getLatestDialog();
        assertEquals("Add to Favorites", ((TextView) pick.findViewById(R.id.titleText)).getText().toString());
        tap(pick.findViewById(R.id.addcategory));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.categoryTxt)).setText(category);
        tap(add.findViewById(R.id.addBtn));
        // Waits until the new category exists on the server before starring, so the chooser opened
        // next lists it.
        until(() -> !Host.server().store.where("fav_categories", c -> category.equals(c.get("category_name"))).isEmpty());

        tap(row(inside.getView().findViewById(R.id.doc_file_rv), "memo").findViewById(R.id.favorite_doc));
        pick = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        // shareBtn confirms the chooser, and the file is starred as type "document".
        tap(pick.findViewById(R.id.shareBtn));
        until(() -> "Successfully Updated.".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(star(asha, "document", fileId));
        // Once starred, the row's popup offers "Unfavorite".
        assertEquals("Unfavorite", ((TextView) options(inside, "memo").findViewById(R.id.favText)).getText().toString());

        // the folder, from its popup: starred, then unstarred
        tap(home.findViewById(R.id.menuBtn));
        DocumentSingleDetail back = (DocumentSingleDetail) top(home);
        // The folder's popup opens the same chooser, and the star is kept with type "folder".
        tap(options(back, name).findViewById(R.id.favLL));
        ShadowToast.reset();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.shareBtn));
        until(() -> "Successfully Updated.".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(star(asha, "folder", folder.get("id")));
        View popup = options(back, name);
        assertEquals("Unfavorite", ((TextView) popup.findViewById(R.id.favText)).getText().toString());
        ShadowToast.reset();
        // Tapping "Unfavorite" removes the star without a chooser, and the server row goes away.
        tap(popup.findViewById(R.id.favLL));
        until(() -> "Successfully Updated.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(star(asha, "folder", folder.get("id")));
    }

    @Test
    public void aFileWithoutAnExtensionIsListedInItsFolder() throws Exception {
        HomeScreen home = openDocs("asha@zenlevel.test", "secret1");
        DocumentSingleDetail mine = openLanding(home, "My Documents");
        String name = "Plain " + System.nanoTime();
        createFolder(home, "Create Folder", name);
        DocumentSingleDetail inside = openFolder(home, mine, name);
        ShadowToast.reset();
        // upload cuts the name at its last dot, which fails for a name with no dot, so this test
        // picks the file and waits for the toast itself.
        pick(home, "LICENSE", bytes(2048, 'l'));
        until(() -> "File uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));

        tap(inside.getView().findViewById(R.id.files));
        // Without an extension, the title shown is the whole name, in both list and grid.
        assertEquals(List.of("LICENSE"), names(inside));
        tap(inside.getView().findViewById(R.id.gridView));
        assertEquals(List.of("LICENSE"), names(inside));
    }

    @Test
    public void sharedWithMeOffersNoCreateOrUploadMenu() {
        HomeScreen home = openDocs("chen@zenlevel.test", "secret3");
        openLanding(home, "Shared with me");
        // The shared landing hides the FAB menu, and My Documents shows it again.
        assertEquals(View.GONE, home.findViewById(R.id.floatingButtonLayout).getVisibility());
        tap(home.findViewById(R.id.menuBtn));
        openLanding(home, "My Documents");
        assertEquals(View.VISIBLE, home.findViewById(R.id.floatingButtonLayout).getVisibility());
    }

    @Test
    public void aReplyWithStatus300EndsTheSession() {
        HomeScreen home = openDocs("ben@zenlevel.test", "secret2");
        DocumentSingleDetail mine = openLanding(home, "My Documents");
        // Ending the user's sessions on the server makes the next request, the files tab below,
        // get the status-300 reply this test is named for.
        Host.server().store.endSessions(userId("ben@zenlevel.test"));
        tap(mine.getView().findViewById(R.id.files));
        until(() -> Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Session Expire"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in, opens the drawer from the menu icon and taps "Docs". */
    static HomeScreen openDocs(String email, String password) {
        HomeScreen home = Host.signIn(email, password);
        tap(home.findViewById(R.id.menuBtn));
        tap(row(home.findViewById(R.id.recyclerView), "Docs"));
        // Waits until DocumentHome is in the container and its landing list has rows, so callers
        // can tap an entry at once.
        until(() -> top(home) instanceof DocumentHome && ((RecyclerView) top(home).getView().findViewById(R.id.all_document_list)).getChildCount() > 0);
        return home;
    }

    /** Idles the main looper (its clock moving, so views get laid out) until the condition holds. */
    static void until(BooleanSupplier condition) {
        Host.waitFor(() -> {
            // Each check is preceded by 100 ms of main-looper time, so posted work and layout
            // passes run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    static Fragment top(HomeScreen home) {
        // The fragment container holds the current document screen, and each navigation replaces
        // it.
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    static String title(HomeScreen home) {
        return ((TextView) home.findViewById(R.id.topBarTitle)).getText().toString();
    }

    /** Taps the landing entry and returns the folder screen it opens, once listed. */
    static DocumentSingleDetail openLanding(HomeScreen home, String entry) {
        Fragment before = top(home);
        tap(row(before.getView().findViewById(R.id.all_document_list), entry));
        // Needs a DocumentSingleDetail that differs from the fragment tapped, so a screen still
        // showing does not end the wait.
        until(() -> top(home) instanceof DocumentSingleDetail && top(home) != before);
        Host.settle();
        return (DocumentSingleDetail) top(home);
    }

    /** Taps a folder's row and returns the folder screen it opens. */
    static DocumentSingleDetail openFolder(HomeScreen home, DocumentSingleDetail from, String folder) {
        tap(row(from.getView().findViewById(R.id.doc_file_rv), folder));
        // The current screen is already a DocumentSingleDetail, so only a different instance shows
        // that the folder opened.
        until(() -> top(home) instanceof DocumentSingleDetail && top(home) != from);
        Host.settle();
        return (DocumentSingleDetail) top(home);
    }

    /** The names on the rows or tiles the folder screen shows. */
    static List<String> names(DocumentSingleDetail d) {
        // Idles first, so adapter changes from the last action are laid out before the children
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rv = d.getView().findViewById(R.id.doc_file_rv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // List rows use doc_name and grid tiles use doc_name_icon. Only shown views count, so
            // a hidden label from the other layout is skipped.
            for (int id : new int[]{R.id.doc_name, R.id.doc_name_icon}) {
                TextView t = rv.getChildAt(i).findViewById(id);
                if (t != null && t.isShown()) out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The shown row of a list holding the text, scrolling down to it. */
    static View row(RecyclerView rv, String text) {
        // Checks the laid-out children, then scrolls one position further, itemCount + 1 passes in
        // all. With 5 items it scrolls to 0, 1, 2, 3, 4, 4, and the last pass checks after the
        // final scroll.
        for (int p = 0; p <= rv.getAdapter().getItemCount(); p++) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (Host.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
            }
            rv.scrollToPosition(Math.min(p, rv.getAdapter().getItemCount() - 1));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("no row " + text + " in " + Host.texts(rv));
    }

    /** A tap, past the app's 2-second double-tap guard, and what it starts let run. */
    static void tap(View v) {
        // Three seconds of looper time pass first, so the app's 2-second guard treats this as a
        // new tap. performClick is false when no click listener is set, which the assert catches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(v.performClick());
        Host.settle();
    }

    /** Taps the FAB menu button with the label. */
    static void fab(HomeScreen home, String label) {
        FloatingActionMenu menu = home.findViewById(R.id.floatingButtonLayout);
        assertEquals(View.VISIBLE, menu.getVisibility());
        for (int i = 0; i < menu.getChildCount(); i++) {
            View c = menu.getChildAt(i);
            // Only FloatingActionButton children are matched, by label, so the menu's own toggle
            // and other children are skipped.
            if (c instanceof FloatingActionButton && label.equals(((FloatingActionButton) c).getLabelText())) {
                tap(c);
                return;
            }
        }
        throw new AssertionError("no FAB " + label);
    }

    /** Create (Sub) Folder from the FAB: the name typed and "Create" tapped, until the list shows it. */
    static void createFolder(HomeScreen home, String fabLabel, String name) {
        fab(home, fabLabel);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.folder_et)).setText(name);
        // Cleared so callers can read the toast this create produced, as the test that checks
        // "Folder created successfully" does.
        ShadowToast.reset();
        tap(sheet.findViewById(R.id.button_create));
        // Reads the folder screen current after the tap; the folder must show in its folder list
        // before returning.
        DocumentSingleDetail d = (DocumentSingleDetail) top(home);
        until(() -> d.getList().stream().anyMatch(f -> name.equals(f.folderName)));
    }

    /** Upload Files from the FAB, the picker answering with the file; until the folder lists it. */
    static void upload(HomeScreen home, String fileName, byte[] data) {
        ShadowToast.reset();
        pick(home, fileName, data);
        until(() -> "File uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        DocumentSingleDetail d = (DocumentSingleDetail) top(home);
        // The title is the name up to its last dot: "budget.csv" gives "budget". A name without a
        // dot makes lastIndexOf return -1 and substring throw.
        String title = fileName.substring(0, fileName.lastIndexOf('.'));
        until(() -> d.getListFiles().stream().anyMatch(f -> title.equals(f.attachment_title)));
    }

    /** Upload Files from the FAB: the system picker started, and its answer, a content Uri, handed back. */
    static void pick(HomeScreen home, String fileName, byte[] data) {
        fab(home, "Upload Files");
        // The picker is started for a result, and its intent has to be ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull("no picker started", picker);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The bytes go under filesDir/picker, the same place Picker.file reads sizes from.
        File dir = new File(home.getFilesDir(), "picker");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(data);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Registers Picker under AUTHORITY, so the resolver's query and getType on this Uri reach
        // it.
        Robolectric.setupContentProvider(Picker.class, Picker.AUTHORITY);
        Uri uri = Uri.parse("content://" + Picker.AUTHORITY + "/" + fileName);
        // The contents come from the shadow resolver, not from Picker, and each open reads the
        // file again from disk.
        shadowOf(home.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(new File(dir, fileName));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        // Answers the pending picker request with RESULT_OK and the Uri as its data, as the system
        // picker would.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Host.settle();
    }

    /** Taps the row's options icon and returns the popup it shows. */
    static View options(DocumentSingleDetail d, String name) throws Exception {
        View r = row(d.getView().findViewById(R.id.doc_file_rv), name);
        // List rows show dot_doc and grid tiles show dot_doc_icon; whichever is shown is tapped.
        View dots = r.findViewById(R.id.dot_doc).isShown() ? r.findViewById(R.id.dot_doc) : r.findViewById(R.id.dot_doc_icon);
        tap(dots);
        // The popup is read from the fragment's private popupWindow field by reflection, so
        // renaming that field makes this throw NoSuchFieldException.
        Field f = DocumentSingleDetail.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        PopupWindow popup = (PopupWindow) f.get(d);
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The system picker's side: the documents it hands out, by content Uri (name, size and type; the bytes are registered per Uri). */
    public static class Picker extends ContentProvider {
        /**
         * Must match the authority in the Uri pick builds, and the one it registers.
         */
        static final String AUTHORITY = "zenlevel.test.picker";

        private File file(Uri uri) {
            // The Uri's last segment is the file name, as pick builds it.
            return new File(new File(getContext().getFilesDir(), "picker"), uri.getLastPathSegment());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Answers with name and size only, whatever projection is asked for.
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            // File.length is 0 for a file that doesn't exist, so an unknown Uri reports size 0.
            c.addRow(new Object[]{uri.getLastPathSegment(), file(uri).length()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The type comes from the Uri's extension, "budget.csv" giving "csv". With no
            // extension, or none the map knows, the type is application/octet-stream.
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            return type == null ? "application/octet-stream" : type;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The picker only hands documents out, so writes change nothing and report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * n bytes, each set to c, so bytes(0, 't') is an empty array.
     */
    static byte[] bytes(int n, char c) {
        byte[] b = new byte[n];
        Arrays.fill(b, (byte) c);
        return b;
    }

    static int userId(String email) {
        // Throws IndexOutOfBoundsException if no user has that email.
        return ((Number) Host.server().store.where("users", u -> email.equals(u.get("email"))).get(0).get("id")).intValue();
    }

    static Map<String, Object> folderNamed(String name) {
        List<Map<String, Object>> rows = Host.server().store.where("folders", f -> name.equals(f.get("folder_name")));
        // The first folder with that name, or null once it has been deleted.
        return rows.isEmpty() ? null : rows.get(0);
    }

    static Map<String, Object> folderNamed(String name, Object parentId) {
        // Narrowed by parent id, for names used in more than one test; throws if no such folder
        // exists.
        return Host.server().store.where("folders", f -> name.equals(f.get("folder_name")) && Store.eq(f.get("parent_id"), parentId)).get(0);
    }

    /** The user's star on the item, as the server keeps it (or null). */
    static Map<String, Object> star(int userId, String type, Object id) {
        // A star matches on user id, type text ("document" or "folder") and item id, with ids
        // compared through Store.eq.
        List<Map<String, Object>> rows = Host.server().store.where("stars",
                x -> Store.eq(x.get("user_id"), userId) && type.equals(x.get("type")) && Store.eq(x.get("type_id"), id));
        return rows.isEmpty() ? null : rows.get(0);
    }
}
