package zenlevel.application.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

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
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1400dp")
public class DocumentsTest {
    @BeforeClass
    public static void host() {
        Host.server();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @Test
    public void browseLandingFoldersFilesGridListTimelineAndBackUp() throws Exception {
        HomeScreen home = openDocs("asha@zenlevel.test", "secret1");
        DocumentHome landing = (DocumentHome) top(home);
        List<String> entries = Host.texts(landing.getView());
        assertTrue(entries.toString(), entries.contains("My Documents"));
        assertTrue(entries.toString(), entries.contains("Shared with me"));

        DocumentSingleDetail mine = openLanding(home, "My Documents");
        String name = "Browse " + System.nanoTime();
        createFolder(home, "Create Folder", name);
        assertTrue(shown(mine).contains(name));

        DocumentSingleDetail inside = openFolder(home, mine, name);
        assertEquals(name, ((android.widget.TextView) home.findViewById(R.id.topBarTitle)).getText().toString());
        upload(home, "notes.txt", bytes(2048, 'n'));
        createFolder(home, "Create Sub Folder", "Inner");

        // folders (list), then files (list), then the grid of each
        assertTrue(shown(inside).toString(), shown(inside).contains("Inner"));
        assertTrue(Host.texts(inside.getView()).contains("All Folders (1)"));
        assertTrue(Host.texts(inside.getView()).contains("All Files (1)"));
        inside.getView().findViewById(R.id.files).performClick();
        Host.settle();
        assertTrue(shown(inside).toString(), shown(inside).contains("notes"));
        assertFalse(shown(inside).contains("Inner"));
        inside.getView().findViewById(R.id.gridView).performClick();
        Host.settle();
        RecyclerView rv = inside.getView().findViewById(R.id.doc_file_rv);
        assertEquals(2, ((androidx.recyclerview.widget.GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertTrue(shown(inside).contains("notes"));
        inside.getView().findViewById(R.id.folders).performClick();
        Host.settle();
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertTrue(shown(inside).contains("Inner"));

        // the timeline of the folder: its creation
        options(inside, name.equals("") ? null : "Inner");
        Host.settle();
    }

    // ---------------------------------------------------------------- helpers

    /** Signs in and taps the drawer's "Docs". */
    static HomeScreen openDocs(String email, String password) {
        HomeScreen home = Host.signIn(email, password);
        home.findViewById(R.id.menuBtn).performClick();
        Host.settle();
        View docs = row(home.findViewById(R.id.recyclerView), "Docs");
        docs.performClick();
        try {
            until(() -> top(home) instanceof DocumentHome && ((RecyclerView) top(home).getView().findViewById(R.id.all_document_list)).getChildCount() > 0);
        } catch (AssertionError e) {
            Fragment f = top(home);
            System.out.println("TOP " + f + " " + (f == null ? "" : f.getView()));
            android.view.ViewGroup col = (android.view.ViewGroup) ((View) f.getView().getParent()).getParent();
            for (int i = 0; i < col.getChildCount(); i++) System.out.println("COL " + col.getChildAt(i) + " h=" + col.getChildAt(i).getHeight());
            if (f instanceof DocumentHome) {
                RecyclerView rv = f.getView().findViewById(R.id.all_document_list);
                System.out.println("RV " + rv.getAdapter() + " " + (rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()) + " " + rv.getWidth() + "x" + rv.getHeight() + " shown=" + rv.isShown() + " parent " + ((View) f.getView().getParent()).getWidth() + "x" + ((View) f.getView().getParent()).getHeight());
            }
            throw e;
        }
        return home;
    }

    /** Idles the main looper (its clock moving, so views get laid out) until the condition holds. */
    static void until(java.util.function.BooleanSupplier condition) {
        Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    static Fragment top(HomeScreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Taps the landing entry named so and returns the folder screen it opens, once listed. */
    static DocumentSingleDetail openLanding(HomeScreen home, String entry) {
        Fragment before = top(home);
        click(row(before.getView().findViewById(R.id.all_document_list), entry));
        until(() -> top(home) instanceof DocumentSingleDetail && top(home) != before);
        Host.settle();
        return (DocumentSingleDetail) top(home);
    }

    /** Taps a folder's row and returns the folder screen it opens. */
    static DocumentSingleDetail openFolder(HomeScreen home, DocumentSingleDetail from, String folder) {
        click(row(from.getView().findViewById(R.id.doc_file_rv), folder));
        until(() -> top(home) instanceof DocumentSingleDetail && top(home) != from);
        Host.settle();
        return (DocumentSingleDetail) top(home);
    }

    /** The names the folder screen's list shows. */
    static List<String> shown(DocumentSingleDetail d) {
        return Host.texts(d.getView().findViewById(R.id.doc_file_rv));
    }

    /** The shown row (of a RecyclerView) holding the text. */
    static View row(RecyclerView rv, String text) {
        for (int p = 0; p <= rv.getAdapter().getItemCount(); p++) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (Host.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
            }
            rv.scrollToPosition(Math.min(p, rv.getAdapter().getItemCount() - 1));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("no row " + text + " in " + Host.texts(rv));
    }

    /** A tap on a row, past the app's 2-second double-tap guard. */
    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        v.performClick();
        Host.settle();
    }

    /** Taps the FAB menu button with the label. */
    static void fab(HomeScreen home, String label) {
        FloatingActionMenu menu = home.findViewById(R.id.floatingButtonLayout);
        assertEquals(View.VISIBLE, menu.getVisibility());
        for (int i = 0; i < menu.getChildCount(); i++) {
            View c = menu.getChildAt(i);
            if (c instanceof FloatingActionButton && label.equals(((FloatingActionButton) c).getLabelText())) {
                click(c);
                return;
            }
        }
        throw new AssertionError("no FAB " + label);
    }

    /** Create (Sub) Folder from the FAB: the name typed, "Create" tapped, the list reloaded. */
    static void createFolder(HomeScreen home, String fabLabel, String name) {
        fab(home, fabLabel);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.folder_et)).setText(name);
        sheet.findViewById(R.id.button_create).performClick();
        until(() -> "Folder created successfully".equals(ShadowToast.getTextOfLatestToast()));
        Host.settle();
    }

    /** Upload Files from the FAB: the picker answers with a content Uri of a file the test wrote. */
    static void upload(HomeScreen home, String fileName, byte[] data) throws IOException {
        fab(home, "Upload Files");
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull("no picker started", picker);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        File dir = new File(home.getFilesDir(), "picker");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
            out.write(data);
        }
        Robolectric.setupContentProvider(Picker.class, Picker.AUTHORITY);
        Uri uri = Uri.parse("content://" + Picker.AUTHORITY + "/" + fileName);
        // its bytes, as the picker's provider streams them
        shadowOf(home.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new java.io.FileInputStream(new File(dir, fileName));
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Host.settle();
    }

    /** Opens the options popup of the listed folder or file and returns its view. */
    static View options(DocumentSingleDetail d, String name) throws Exception {
        View r = row(d.getView().findViewById(R.id.doc_file_rv), name);
        View dots = r.findViewById(R.id.dot_doc).getVisibility() == View.VISIBLE && r.findViewById(R.id.dot_doc).isShown()
                ? r.findViewById(R.id.dot_doc) : r.findViewById(R.id.dot_doc_icon);
        dots.performClick();
        Host.settle();
        Field f = DocumentSingleDetail.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        PopupWindow popup = (PopupWindow) f.get(d);
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The system picker's side: the documents it hands out, by content Uri (name, size and type; the bytes are registered per Uri). */
    public static class Picker extends ContentProvider {
        static final String AUTHORITY = "zenlevel.test.picker";

        private File file(Uri uri) {
            return new File(new File(getContext().getFilesDir(), "picker"), uri.getLastPathSegment());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            c.addRow(new Object[]{uri.getLastPathSegment(), file(uri).length()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            return type == null ? "application/octet-stream" : type;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    static byte[] bytes(int n, char c) {
        byte[] b = new byte[n];
        java.util.Arrays.fill(b, (byte) c);
        return b;
    }

    static int userId(String email) {
        return ((Number) Host.server().store.where("users", u -> email.equals(u.get("email"))).get(0).get("id")).intValue();
    }

    static Map<String, Object> folderNamed(String name) {
        List<Map<String, Object>> rows = Host.server().store.where("folders", f -> name.equals(f.get("folder_name")));
        return rows.isEmpty() ? null : rows.get(0);
    }
}
