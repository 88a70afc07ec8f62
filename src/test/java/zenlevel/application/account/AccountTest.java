package zenlevel.application.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.LoginActivity;
import zenlevel.application.database.Database;
import zenlevel.host.Host;

/** Signing in, the forgotten password, signing out and the session the server ends. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @BeforeClass
    public static void host() {
        Host.server();
    }


    @Test
    public void signInLoadsTheDirectoryAndPermissionsThenOpensHome() {
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");

        assertEquals(2, Phone.prefs().getInt("user_id", 0));
        assertEquals("employee", Phone.prefs().getString("role_name", ""));
        String token = Phone.prefs().getString("token", "");
        assertEquals("ben@zenlevel.test", Host.server().store.userByToken(token).get("email"));
        Database db = new Database(home);
        assertEquals("Asha Rao", db.getFullName("1"));
        assertTrue(db.checkViewPermission("tasks", "", "edit", false));
        assertFalse(db.checkViewPermission("tasks", "", "delete", false));
        assertEquals("Ben Kumar", ((TextView) home.findViewById(R.id.userName)).getText().toString());
    }

    @Test
    public void theLoginFormRefusesWhatTheAppOrTheServerRejects() {
        LoginActivity login = Host.openLogin();
        EditText id = login.findViewById(R.id.idEt);
        EditText password = login.findViewById(R.id.passwordEt);

        login.findViewById(R.id.signInTv).performClick();
        assertTrue(Phone.shown(login).contains("Please enter e-mail id"));
        id.setText("ben@zenlevel");
        login.findViewById(R.id.signInTv).performClick();
        assertTrue(Phone.shown(login).contains("Please enter a valid e-mail id"));
        id.setText("ben@zenlevel.test");
        login.findViewById(R.id.signInTv).performClick();
        assertTrue(Phone.shown(login).contains("Please enter password"));

        password.setText("wrong");
        login.findViewById(R.id.signInTv).performClick();
        Host.waitFor(() -> Phone.shown(login).contains("Invalid e-mail or password"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, Phone.prefs().getInt("user_id", 0));
    }

    @Test
    public void forgotPasswordSendsTheAddressToTheServer() {
        LoginActivity login = Host.openLogin();
        TextView link = login.findViewById(R.id.forgotPasswordTv);
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.emailET);

        dialog.findViewById(R.id.okBtn).performClick();
        assertEquals("Please enter email ID.", ShadowToast.getTextOfLatestToast());
        email.setText("nobody@zenlevel.test");
        dialog.findViewById(R.id.okBtn).performClick();
        Host.waitFor(() -> "No account uses this e-mail id".equals(ShadowToast.getTextOfLatestToast()));

        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.emailET)).setText("ben@zenlevel.test");
        dialog.findViewById(R.id.okBtn).performClick();
        Host.waitFor(() -> "A link to reset your password has been sent to ben@zenlevel.test".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logoutFromTheDrawerEndsTheSessionAndWipesTheDevice() {
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        String token = Phone.prefs().getString("token", "");

        Phone.drawer(home, "Logout");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(confirm.getWindow().getDecorView()).contains("Are you sure you want to logout?"));
        confirm.findViewById(R.id.yesBtn).performClick();
        Host.waitFor(() -> Host.server().store.userByToken(token) == null);
        Phone.idle(1600);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals(0, Phone.prefs().getInt("user_id", 0));
        assertEquals(0, new Database(home).RoleAdded());
        assertEquals("", new Database(home).getFullName("1"));
    }

    @Test
    public void logoutFromTheHeaderMenuAsksFirst() {
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");

        Phone.moreMenu(home, R.id.logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.noBtn).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(2, Phone.prefs().getInt("user_id", 0));

        Phone.moreMenu(home, R.id.logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        Phone.idle(1600);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, Phone.prefs().getInt("user_id", 0));
    }

    @Test
    public void aReplyWithStatus300EndsTheSession() {
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        Map<String, Object> ben = Host.server().store.userByToken(Phone.prefs().getString("token", ""));
        Host.server().store.endSessions((Integer) ben.get("id"));

        Phone.drawer(home, "People");
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Session Expire"));
        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(expired.getWindow().getDecorView()).contains("Your session has expired. Please log in again."));
        expired.findViewById(R.id.yesBtn).performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, Phone.prefs().getInt("user_id", 0));
        assertEquals(0, new Database(home).RoleAdded());
        LoginActivity login = Host.launch(LoginActivity.class, next);
        assertEquals("ben@zenlevel.test", ((EditText) login.findViewById(R.id.idEt)).getText().toString());
    }
}
