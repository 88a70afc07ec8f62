/*
 * Robolectric tests of creating and editing wall posts, polls and events through the wall's add
 * buttons and each post's menu. A typical test signs in, opens an editor with Wall.fab, and uses
 * Host.follow to launch the activity that the tap started. It then waits until the editor's
 * company spinner has an adapter before typing, because that spinner is filled from a reply. It
 * submits, waits for the editor to finish and checks the toast and the rows the server stored.
 * Edits go back to HomeScreen with Host.backTo, find the post by its nonce-tagged text and pick
 * Edit from its menu. The remaining tests check the client-side refusals and the permission gate.
 */
package zenlevel.application.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zenlevel.application.WallModule.CreateEvent;
import zenlevel.application.WallModule.CreatePoll;
import zenlevel.application.WallModule.CreatePost;
import zenlevel.application.activities.HomeScreen;
import zenlevel.host.Host;

/** Creating and editing posts, polls and events from the wall's add buttons and post menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Wall.SCREEN)
public class WallPostTest {
    /**
     * Starts the shared server and sets the app's URLs before any editor sends a request.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Test
    public void postWithLinkPreviewAndPictureThenEditIt() throws Exception {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        Wall.openWall(home);
        Wall.fab(home, "Post").performClick();
        CreatePost create = Host.follow(home);
        // A company spinner with an adapter shows the editor has loaded its reply; typing earlier
        // could race with that load.
        Host.waitFor(() -> ((Spinner) create.findViewById(R.id.spinnerAllCompany)).getAdapter() != null);

        EditText mind = create.findViewById(R.id.what_in_mind);
        // Typing a URL should make the editor fetch a link preview; the test waits until the title
        // reads "Big day" and then expects the host name as the description.
        mind.setText("https://news.example/big-day.html ");
        TextView linkTitle = create.findViewById(R.id.link_title);
        Host.waitFor(() -> linkTitle.getText().toString().equals("Big day"));
        assertEquals("news.example", ((TextView) create.findViewById(R.id.link_desc)).getText().toString());

        String text = "Team lunch " + Wall.nonce();
        // The link text is replaced, so the stored post holds only the plain text that is later
        // used to find it.
        mind.setText(text);
        create.findViewById(R.id.saveBtn).performClick();
        // saveBtn is clicked first, and Wall.pick then supplies lunch.png to the editor as the
        // attachment.
        Wall.pick(create, "lunch.png");
        create.findViewById(R.id.postBtn).performClick();
        // The editor finishes only after the server's reply is handled, so isFinishing marks that
        // the save is complete.
        Host.waitFor(create::isFinishing);
        assertEquals("Post added successfully", ShadowToast.getTextOfLatestToast());
        Map<String, Object> post = Wall.rows("wall_posts", "textPost", text).get(0);
        // User 1 is Asha; exactly one attachment row is expected for the picture.
        assertEquals(1, post.get("user_id"));
        assertEquals(1, Wall.rows("wall_attachments", "post_id", post.get("id")).size());

        // back on the wall the new post is listed; its menu's Edit opens the same screen with the post
        Host.backTo(home);
        RecyclerView feed = Wall.feed(home);
        Host.waitFor(() -> Wall.rowOrNull(feed, text, false) != null);
        Wall.row(feed, text, false).findViewById(R.id.more_option).performClick();
        Wall.menu("Edit");
        CreatePost edit = Host.follow(home);
        EditText editMind = edit.findViewById(R.id.what_in_mind);
        // The edit screen fills its fields from a reply, so the test waits for the original text
        // before changing it.
        Host.waitFor(() -> editMind.getText().toString().equals(text));
        assertEquals("Edit Post", ((TextView) edit.findViewById(R.id.topBarTitle)).getText().toString());
        editMind.setText(text + " at noon");
        edit.findViewById(R.id.postBtn).performClick();
        Host.waitFor(edit::isFinishing);
        assertEquals("Post updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(text + " at noon", Host.server().store.byId("wall_posts", post.get("id")).get("textPost"));
        // The attachment count must still be 1 after the edit, which shows that editing the text
        // neither drops nor duplicates the picture.
        assertEquals(1, Wall.rows("wall_attachments", "post_id", post.get("id")).size());
    }

    @Test
    public void pollWithOptionsAndEventWithPlaceAndPicture() throws Exception {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        Wall.openWall(home);

        Wall.fab(home, "Poll").performClick();
        CreatePoll poll = Host.follow(home);
        Host.waitFor(() -> ((Spinner) poll.findViewById(R.id.spinnerAllCompany)).getAdapter() != null);
        String question = "Where to for the outing " + Wall.nonce() + "?";
        ((EditText) poll.findViewById(R.id.what_in_mind)).setText(question);
        RecyclerView options = poll.findViewById(R.id.optionList);
        ((EditText) options.getChildAt(0).findViewById(R.id.options)).setText("Hills");
        ((EditText) options.getChildAt(1).findViewById(R.id.options)).setText("Beach");
        // An end date is set because the poll is submitted with one; Wall.today fills the field
        // with today's date.
        Wall.today(poll.findViewById(R.id.endDate));
        poll.findViewById(R.id.postBtn).performClick();
        Host.waitFor(poll::isFinishing);
        assertEquals("Poll added successfully", ShadowToast.getTextOfLatestToast());
        Map<String, Object> pollPost = Wall.rows("wall_posts", "textPost", question).get(0);
        Map<String, Object> pollRow = Wall.rows("wall_polls", "post_id", pollPost.get("id")).get(0);
        List<Object> texts = new ArrayList<>();
        Wall.rows("wall_poll_options", "pollId", pollRow.get("id")).forEach(o -> texts.add(o.get("pollOption")));
        // The options are compared as an ordered list, so they must be stored in the order they
        // were typed.
        assertEquals(List.of("Hills", "Beach"), texts);

        Wall.fab(home, "Event").performClick();
        CreateEvent event = Host.follow(home);
        Host.waitFor(() -> ((Spinner) event.findViewById(R.id.spinnerAllCompany)).getAdapter() != null);
        String title = "Town hall " + Wall.nonce();
        ((TextView) event.findViewById(R.id.title)).setText(title);
        ((TextView) event.findViewById(R.id.message_event)).setText("All hands meeting");
        ((EditText) event.findViewById(R.id.locationEt)).setText("Main auditorium");
        ((CheckBox) event.findViewById(R.id.allday)).setChecked(true);
        Wall.today(event.findViewById(R.id.startDateTV));
        Wall.today(event.findViewById(R.id.endDateTV));
        event.findViewById(R.id.saveBtn).performClick();
        Wall.pick(event, "hall.png");
        event.findViewById(R.id.postBtn).performClick();
        Host.waitFor(event::isFinishing);
        assertEquals("Event added successfully", ShadowToast.getTextOfLatestToast());
        Map<String, Object> eventPost = Wall.rows("wall_posts", "textPost", title).get(0);
        Map<String, Object> eventRow = Wall.rows("wall_events", "post_id", eventPost.get("id")).get(0);
        assertEquals("Main auditorium", eventRow.get("eventLocation"));
        assertEquals(1, eventRow.get("isAllDay"));
        assertEquals(1, Wall.rows("wall_attachments", "post_id", eventPost.get("id")).size());
    }

    /**
     * Checks that a file name without a dot is accepted as an attachment.
     */
    @Test
    public void postWithAFileNamedWithoutExtension() throws Exception {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        Wall.openWall(home);
        Wall.fab(home, "Post").performClick();
        CreatePost create = Host.follow(home);
        Host.waitFor(() -> ((Spinner) create.findViewById(R.id.spinnerAllCompany)).getAdapter() != null);
        String text = "Notes from lunch " + Wall.nonce();
        ((EditText) create.findViewById(R.id.what_in_mind)).setText(text);
        create.findViewById(R.id.saveBtn).performClick();
        Wall.pick(create, "lunchnotes");
        create.findViewById(R.id.postBtn).performClick();
        Host.waitFor(create::isFinishing);
        assertEquals("Post added successfully", ShadowToast.getTextOfLatestToast());
        Map<String, Object> post = Wall.rows("wall_posts", "textPost", text).get(0);
        List<Map<String, Object>> attachments = Wall.rows("wall_attachments", "post_id", post.get("id"));
        assertEquals(1, attachments.size());
        // The attachment's title is kept exactly as picked, with no extension added.
        assertEquals("lunchnotes", attachments.get(0).get("attachmentTitle"));
    }

    @Test
    public void editingAnAfternoonEventKeepsItsTimes() throws Exception {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        Wall.openWall(home);
        Wall.fab(home, "Event").performClick();
        CreateEvent event = Host.follow(home);
        Host.waitFor(() -> ((Spinner) event.findViewById(R.id.spinnerAllCompany)).getAdapter() != null);
        String title = "Design review " + Wall.nonce();
        ((TextView) event.findViewById(R.id.title)).setText(title);
        ((TextView) event.findViewById(R.id.message_event)).setText("Walk through the new screens");
        Wall.today(event.findViewById(R.id.startDateTV));
        Wall.today(event.findViewById(R.id.endDateTV));
        // 14:30 and 15:30 are afternoon times; the check on the stored value looks for "
        // 14:30:00", in 24-hour form.
        time(event.findViewById(R.id.startTimeTV), 14, 30);
        time(event.findViewById(R.id.endtimeTV), 15, 30);
        event.findViewById(R.id.postBtn).performClick();
        Host.waitFor(event::isFinishing);
        assertEquals("Event added successfully", ShadowToast.getTextOfLatestToast());
        Map<String, Object> eventPost = Wall.rows("wall_posts", "textPost", title).get(0);
        Map<String, Object> eventRow = Wall.rows("wall_events", "post_id", eventPost.get("id")).get(0);
        // The stored value is passed as the assert message, so a failure shows the actual date and
        // time.
        assertTrue(String.valueOf(eventRow.get("eventStartdate")), String.valueOf(eventRow.get("eventStartdate")).endsWith(" 14:30:00"));

        // its menu's Edit opens the event with its times; saving it unchanged keeps them in the afternoon
        Host.backTo(home);
        RecyclerView feed = Wall.feed(home);
        Host.waitFor(() -> Wall.rowOrNull(feed, title, false) != null);
        Wall.row(feed, title, false).findViewById(R.id.more_option).performClick();
        Wall.menu("Edit");
        CreateEvent edit = Host.follow(home);
        TextView editTitle = edit.findViewById(R.id.title);
        // Waiting until the title is filled shows the event's data, times included, has loaded
        // before it is saved again.
        Host.waitFor(() -> editTitle.getText().toString().equals(title));
        edit.findViewById(R.id.postBtn).performClick();
        Host.waitFor(edit::isFinishing);
        assertEquals("Event updated successfully", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = Host.server().store.byId("wall_events", eventRow.get("id"));
        // The event is saved without changes, so both stored times must still end in 14:30 and
        // 15:30 rather than shift to other hours.
        assertTrue(String.valueOf(saved.get("eventStartdate")), String.valueOf(saved.get("eventStartdate")).endsWith(" 14:30:00"));
        assertTrue(String.valueOf(saved.get("eventEnddate")), String.valueOf(saved.get("eventEnddate")).endsWith(" 15:30:00"));
    }

    @Test
    public void anEmptyPostIsRefused() {
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        Wall.openWall(home);
        Wall.fab(home, "Post").performClick();
        CreatePost create = Host.follow(home);
        Host.waitFor(() -> ((Spinner) create.findViewById(R.id.spinnerAllCompany)).getAdapter() != null);
        // The post count is taken just before the tap, so an unchanged count proves nothing
        // reached the server.
        int before = Host.server().store.table("wall_posts").size();
        create.findViewById(R.id.postBtn).performClick();
        Host.settle();
        // Submitting with nothing typed is refused on the screen with a snackbar.
        assertTrue(Wall.snackbar(create, "Please add what is in your mind"));
        assertEquals(before, Host.server().store.table("wall_posts").size());
    }

    @Test
    public void aPollWithItsLastOptionBlankIsRefused() {
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        Wall.openWall(home);
        Wall.fab(home, "Poll").performClick();
        CreatePoll poll = Host.follow(home);
        Host.waitFor(() -> ((Spinner) poll.findViewById(R.id.spinnerAllCompany)).getAdapter() != null);
        ((EditText) poll.findViewById(R.id.what_in_mind)).setText("Lunch at one?");
        RecyclerView options = poll.findViewById(R.id.optionList);
        ((EditText) options.getChildAt(0).findViewById(R.id.options)).setText("Yes");
        ((EditText) options.getChildAt(1).findViewById(R.id.options)).setText("No");
        // Tapping the second option row adds a row: the list grows from 2 to 3, and the new third
        // option is left blank.
        options.getChildAt(1).findViewById(R.id.optionsll).performClick();
        Host.settle();
        assertEquals(3, options.getAdapter().getItemCount());
        Wall.today(poll.findViewById(R.id.endDate));
        int before = Host.server().store.table("wall_polls").size();
        poll.findViewById(R.id.postBtn).performClick();
        Host.settle();
        // The blank third option makes the editor refuse to submit, so the poll count stays as it
        // was.
        assertTrue(Wall.snackbar(poll, "Please fill all options"));
        assertEquals(before, Host.server().store.table("wall_polls").size());
    }

    @Test
    public void onlyUsersAllowedToPostMayAdd() {
        // a role without "posts/wall/add": the wall says so and no editor opens
        String email = Wall.userWithout("posts/wall/add");
        HomeScreen guest = Host.signIn(email, "secret9");
        Wall.openWall(guest);
        Wall.fab(guest, "Post").performClick();
        // The toast is checked after the first tap only; the Poll and Event taps are covered by
        // the check on started activities.
        assertEquals("You don't have permission to add posts", ShadowToast.getTextOfLatestToast());
        Wall.fab(guest, "Poll").performClick();
        Wall.fab(guest, "Event").performClick();
        // A null next activity means none of the three taps started an editor.
        assertEquals(null, org.robolectric.Shadows.shadowOf(guest).getNextStartedActivity());
    }

    /** Taps the time field and sets the picker to the hour and minute. */
    private static void time(View field, int hour, int minute) {
        field.performClick();
        // The click is expected to have shown a TimePickerDialog as the latest dialog; the cast
        // fails if it did not.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // updateTime only moves the picker; the positive button is what hands the time to the
        // field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }
}
