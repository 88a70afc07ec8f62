/*
 * Robolectric test of the pages list reached from the wall's top menu. It seeds nothing itself: it
 * relies on the pages "Rust Guild" and "Cooking Club" and a post of the guild already in the
 * server's store. It likes and subscribes through row buttons and checks the rows the server
 * writes, then filters by category and sub-category, and finally opens the guild's page. Each step
 * waits on the main looper with Host.waitFor, because the list, both spinners and every action
 * depend on server replies.
 */
package zenlevel.application.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.PageActivity;
import zenlevel.application.pojo.CategoryPagePojo;
import zenlevel.host.Host;

/** Pages from the wall's top menu: the list, the category filter, like and subscribe, a page's posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Wall.SCREEN)
public class WallPagesTest {
    /**
     * Starts the shared server and sets the app's URLs before any activity of this class runs.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Test
    public void pagesByCategoryLikeSubscribeAndAPagesPosts() {
        String guild = "Rust Guild";
        // The guild's id is read from the store so the like and subscribe rows can be matched by
        // page_id.
        Object guildId = Wall.rows("pages", "pageName", guild).get(0).get("id");
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        Wall.openWall(home);
        Spinner menu = home.findViewById(R.id.wall_spinner);
        // Drop-down index 2 is the menu entry this test uses to switch the wall list to pages.
        menu.getAdapter().getDropDownView(2, null, menu).findViewById(R.id.title).performClick();
        Host.settle();
        RecyclerView pages = Wall.feed(home);
        // Waiting for both pages makes the later filter check meaningful: Cooking Club must be
        // listed before filtering and gone after it.
        Host.waitFor(() -> Wall.rowOrNull(pages, guild, true) != null && Wall.rowOrNull(pages, "Cooking Club", true) != null);

        Wall.row(pages, guild, true).findViewById(R.id.like_page).performClick();
        Host.waitFor(() -> !Wall.rows("page_likes", "page_id", guildId).isEmpty());
        Wall.row(pages, guild, true).findViewById(R.id.subs_btn).performClick();
        Host.waitFor(() -> !Wall.rows("page_subscribers", "page_id", guildId).isEmpty());
        // The subscriber is user 1, the signed-in Asha.
        assertEquals(1, Wall.rows("page_subscribers", "page_id", guildId).get(0).get("userId"));
        // The button label changes only after the reply is handled, so the test settles before
        // reading it.
        Host.settle();
        assertEquals("Subscribed", ((TextView) Wall.row(pages, guild, true).findViewById(R.id.subs_btn)).getText().toString());

        // the top bar's filter: category and sub-category narrow the list
        home.findViewById(R.id.alertBtn).performClick();
        Spinner categories = home.findViewById(R.id.categoryPageSpiner);
        // The category spinner is filled from a reply; position returns -1 until its adapter holds
        // the entry, which keeps the wait polling.
        Host.waitFor(() -> position(categories, "Engineering") >= 0);
        categories.setSelection(position(categories, "Engineering"));
        Host.settle();
        // The sub-category list depends on the chosen category, so it is read and awaited only
        // after Engineering is selected.
        Spinner subs = home.findViewById(R.id.subCategorypageSpinner);
        Host.waitFor(() -> position(subs, "Backend") >= 0);
        subs.setSelection(position(subs, "Backend"));
        Host.settle();
        home.findViewById(R.id.pageapplyTextTicket).performClick();
        // An item count of exactly 1 shows the filter left only the guild.
        Host.waitFor(() -> Wall.rowOrNull(pages, guild, true) != null && pages.getAdapter().getItemCount() == 1);
        assertNull(Wall.rowOrNull(pages, "Cooking Club", true));

        Wall.row(pages, guild, true).performClick();
        // follow launches PageActivity from the intent the row click started.
        PageActivity page = Host.follow(home);
        Host.waitFor(() -> Wall.shows(page.getWindow().getDecorView(), "Async traits are stable"));
        assertEquals(guild, ((TextView) page.findViewById(R.id.topBarTitle)).getText().toString());
    }

    /**
     * Scans the adapter in order and returns the index of the first item whose category name
     * equals the given one. It returns -1 when there is no adapter yet or no item matches. For
     * example, items [Engineering, Design] with "Design" give 1. The cast means both spinners must
     * hold CategorySubData items.
     */
    private static int position(Spinner spinner, String category) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (category.equals(((CategoryPagePojo.CategorySubData) spinner.getAdapter().getItem(i)).getCategoryName())) return i;
        }
        return -1;
    }
}
