/*
 * Checks the people directory and the profile screens under Robolectric against `Host`'s server
 * store. The directory test opens People from the drawer, filters by a search term and opens
 * another user's read-only profile. Three tests sign in as a fresh user made by
 * `PeopleSteps.newUser`, so their changes touch a record no other test reads. Those tests cover
 * designation, about text, picture and password, a photo changed through a direct server request
 * reaching the local `Database`, and ended sessions leading to the session-expired dialog when the
 * directory loads.
 */
package zenlevel.application.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zenlevel.application.people.PeopleSteps.drawer;
import static zenlevel.application.people.PeopleSteps.shows;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.ProfileScreen;
import zenlevel.application.database.Database;
import zenlevel.host.Host;

/** People: the user directory with its search, a user's profile, and one's own profile (designation, about, picture, password). */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    /**
     * Touches `Host.server()` before the tests, so the store read by the assertions is in place.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }

    /**
     * The user area on the home screen opens the signed-in user's own `ProfileScreen`, taken as
     * the activity the home screen started last.
     */
    private static ProfileScreen openOwnProfile(HomeScreen home) {
        home.findViewById(R.id.userLay).performClick();
        ProfileScreen profile = Host.follow(home);
        Host.settle();
        return profile;
    }

    @Test
    public void theDirectoryListsTheUsersFiltersByTheSearchAndOpensAProfile() {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        drawer(home, "People");
        // The directory sits in the fragment container, so the lookup goes through `R.id.fragment`
        // to avoid the drawer's own list, which shares the `recyclerView` id.
        RecyclerView list = home.findViewById(R.id.fragment).findViewById(R.id.recyclerView);
        // The rows arrive after the drawer opens People, so the test polls until a known user's
        // name is drawn.
        PeopleSteps.waitFor(() -> shows(list, "Ben Kumar"));
        assertTrue(shows(home, "People"));
        assertTrue(shows(list, "Developer"));
        assertTrue(shows(list, "Chen Li"));

        // the search matches names, company, department and designation
        ((EditText) home.findViewById(R.id.searchBox)).setText("sales");
        // `frames` gives 100 ms of main-looper time so the filtered rows are drawn before they are
        // checked.
        PeopleSteps.frames();
        assertTrue(shows(list, "Ben Kumar"));
        assertFalse(shows(list, "Chen Li"));

        // After filtering, the first child is a row that matched "sales", and its tap opens that
        // user's profile.
        list.getChildAt(0).performClick();
        ProfileScreen profile = Host.follow(home);
        Host.settle();
        assertTrue(shows(profile, "Ben Kumar"));
        assertTrue(shows(profile, "ben@zenlevel.test"));
        assertTrue(shows(profile, "Sales"));
        assertTrue(shows(profile, "Information"));
        // Another user's profile hides the edit icon and disables the designation spinner.
        assertEquals(View.GONE, profile.findViewById(R.id.editIcon).getVisibility());
        assertFalse(profile.findViewById(R.id.designationSpinner).isEnabled());
    }

    @Test
    public void ownProfileChangesDesignationAboutAndPicture() throws Exception {
        // `newUser` stores `designationId` 2 and an empty `aboutMe` and photo, which the
        // assertions below start from.
        Map<String, Object> user = PeopleSteps.newUser("Dana", "secret7");
        HomeScreen home = Host.signIn((String) user.get("email"), "secret7");
        ProfileScreen profile = openOwnProfile(home);
        Spinner designation = profile.findViewById(R.id.designationSpinner);
        // the designations from the server, the user's own chosen
        assertEquals(4, designation.getCount());
        // The spinner has 4 entries, and position 2 matches the new user's `designationId` of 2.
        assertEquals(2, designation.getSelectedItemPosition());

        // The first tap on the edit icon enters edit mode; later taps save.
        profile.findViewById(R.id.editIcon).performClick();
        ((EditText) profile.findViewById(R.id.aboutMe)).setText("Writes the tests");
        // Position 0 is refused with "Please select Designation", so `aboutMe` on the server stays
        // empty.
        designation.setSelection(0);
        PeopleSteps.frames();
        profile.findViewById(R.id.editIcon).performClick();
        assertTrue(shows(profile, "Please select Designation"));
        assertEquals("", user.get("aboutMe"));
        // Position 3 is accepted and saved as `designationId` 3, together with the about text.
        designation.setSelection(3);
        PeopleSteps.frames();
        profile.findViewById(R.id.editIcon).performClick();
        Host.waitFor(() -> "Writes the tests".equals(user.get("aboutMe")));
        Host.waitFor(() -> "Profile successfully updated!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, user.get("designationId"));
        // Saving without a new picture leaves photo empty.
        assertEquals("", user.get("photo"));
        assertTrue(shows(profile, "Writes the tests"));
        Database db = new Database(profile);
        assertEquals("Tester", db.getAnything("" + PeopleSteps.id(user), db.USER_DESIGNATION));

        // a new picture from the gallery
        profile.findViewById(R.id.editIcon).performClick();
        profile.findViewById(R.id.userImg).performClick();
        profile.findViewById(R.id.gallery).performClick();
        File picture = PeopleSteps.file("me.jpg", 2000);
        PeopleSteps.pickFile(profile, picture);
        profile.findViewById(R.id.editIcon).performClick();
        // The save uploads the image: the user's photo gets a stored name whose bytes sit under
        // `uploads/profile/`.
        Host.waitFor(() -> !"".equals(user.get("photo")));
        String photo = (String) user.get("photo");
        assertTrue(Host.server().store.files.containsKey("uploads/profile/" + photo));
        // The same name must also reach the local `Database`'s image for this user, polled until
        // it matches.
        Host.waitFor(() -> photo.equals(db.getUserImage("" + PeopleSteps.id(user))));
    }

    @Test
    public void aProfileChangedOnAnotherPhoneReachesTheDirectory() {
        Map<String, Object> user = PeopleSteps.newUser("Gus", "secret9");
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        // Gus changes his picture on his own phone, after Ben's phone synced the directory
        String token = Host.server().store.newSession(PeopleSteps.id(user));
        // The photo sent is the Base64 text of three bytes. The signed-in phone has not asked for
        // the directory since its sign-in.
        Host.request("POST", "updateimage", Host.form(PeopleSteps.id(user), token, "photo", java.util.Base64.getEncoder().encodeToString(new byte[]{1, 2, 3})));
        drawer(home, "People");
        Database db = new Database(home);
        // Loading the directory must carry the server's new photo name into the local `Database`
        // for that user.
        PeopleSteps.waitFor(() -> user.get("photo").equals(db.getUserImage("" + PeopleSteps.id(user))));
    }

    @Test
    public void changingThePasswordChecksOldNewAndConfirmed() {
        Map<String, Object> user = PeopleSteps.newUser("Eli", "secret5");
        HomeScreen home = Host.signIn((String) user.get("email"), "secret5");
        ProfileScreen profile = openOwnProfile(home);
        profile.findViewById(R.id.passText).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.passLay).getVisibility());
        EditText old = profile.findViewById(R.id.oldPass), fresh = profile.findViewById(R.id.newPass),
                confirm = profile.findViewById(R.id.confirmPassword);
        View update = profile.findViewById(R.id.updateBtn);

        // Each tap reports the first rule broken, as an error on the matching field. The order is
        // old missing, new missing, confirm missing, wrong old, old equal to new, then mismatch.
        update.performClick();
        assertEquals("Required Field.", String.valueOf(old.getError()));
        old.setText("secret5");
        update.performClick();
        assertEquals("Required Field.", String.valueOf(fresh.getError()));
        fresh.setText("secret6");
        update.performClick();
        assertEquals("Required Field.", String.valueOf(confirm.getError()));
        // With all three fields filled, a wrong old password is caught before the new and confirm
        // values are compared.
        old.setText("wrong");
        confirm.setText("secret6");
        update.performClick();
        assertEquals("Wrong Password.", String.valueOf(old.getError()));
        old.setText("secret5");
        fresh.setText("secret5");
        update.performClick();
        assertEquals("Old and New password must be different.", String.valueOf(old.getError()));
        fresh.setText("secret6");
        confirm.setText("secret8");
        update.performClick();
        assertEquals("Password Mismatch.", String.valueOf(confirm.getError()));
        // None of the refused tries changed the stored password.
        assertEquals("secret5", user.get("password"));

        confirm.setText("secret6");
        update.performClick();
        // A valid change finishes the screen; the stored password is then the new one.
        Host.waitFor(profile::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("secret6", user.get("password"));
    }

    @Test
    public void aDirectoryReplyWithStatus300EndsTheSession() {
        Map<String, Object> user = PeopleSteps.newUser("Fay", "secret3");
        HomeScreen home = Host.signIn((String) user.get("email"), "secret3");
        // Ends the user's server sessions after sign-in, so the directory load runs on an ended
        // session and the app shows the expiry dialog.
        Host.server().store.endSessions(PeopleSteps.id(user));
        drawer(home, "People");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "Your session has expired. Please log in again."));
    }
}
