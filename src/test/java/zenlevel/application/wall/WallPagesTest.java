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

import java.util.HashMap;
import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.PageActivity;
import zenlevel.application.pojo.CategoryPagePojo;
import zenlevel.host.Host;

/** Pages from the wall's top menu: the list, the category filter, like and subscribe, a page's posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Wall.SCREEN)
public class WallPagesTest {
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Test
    public void pagesByCategoryLikeSubscribeAndAPagesPosts() {
        String n = Wall.nonce();
        Object category = category("Engineering " + n, 0);
        Object sub = category("Backend " + n, category);
        Object other = category("Leisure " + n, 0);
        String guild = "Rust Guild " + n;
        String club = "Cooking Club " + n;
        int guildId = Wall.page(guild, category, sub);
        Wall.page(club, other, null);
        String news = "Async traits are stable " + n;
        Wall.pagePost(guildId, news);

        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        Wall.openWall(home);
        Spinner menu = home.findViewById(R.id.wall_spinner);
        menu.getAdapter().getDropDownView(2, null, menu).findViewById(R.id.title).performClick();
        Host.settle();
        RecyclerView pages = Wall.feed(home);
        Host.waitFor(() -> Wall.rowOrNull(pages, guild, true) != null);

        Wall.row(pages, guild, true).findViewById(R.id.like_page).performClick();
        Host.waitFor(() -> !Wall.rows("page_likes", "page_id", guildId).isEmpty());
        Wall.row(pages, guild, true).findViewById(R.id.subs_btn).performClick();
        Host.waitFor(() -> !Wall.rows("page_subscribers", "page_id", guildId).isEmpty());
        assertEquals(1, Wall.rows("page_subscribers", "page_id", guildId).get(0).get("userId"));
        Host.settle();
        assertEquals("Subscribed", ((TextView) Wall.row(pages, guild, true).findViewById(R.id.subs_btn)).getText().toString());

        // the top bar's filter: category and sub-category narrow the list
        home.findViewById(R.id.alertBtn).performClick();
        Spinner categories = home.findViewById(R.id.categoryPageSpiner);
        Host.waitFor(() -> position(categories, category) >= 0);
        categories.setSelection(position(categories, category));
        Host.settle();
        Spinner subs = home.findViewById(R.id.subCategorypageSpinner);
        Host.waitFor(() -> position(subs, sub) >= 0);
        subs.setSelection(position(subs, sub));
        Host.settle();
        home.findViewById(R.id.pageapplyTextTicket).performClick();
        Host.waitFor(() -> Wall.rowOrNull(pages, guild, true) != null && pages.getAdapter().getItemCount() == 1);
        assertNull(Wall.rowOrNull(pages, club, true));

        Wall.row(pages, guild, true).performClick();
        PageActivity page = Host.follow(home);
        Host.waitFor(() -> Wall.shows(page.getWindow().getDecorView(), news));
        assertEquals(guild, ((TextView) page.findViewById(R.id.topBarTitle)).getText().toString());
    }

    private static Object category(String name, Object parent) {
        Map<String, Object> c = new HashMap<>();
        c.put("categoryName", name);
        c.put("parent_id", parent);
        return Host.server().store.insert("page_categories", c).get("id");
    }

    private static int position(Spinner spinner, Object categoryId) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            CategoryPagePojo.CategorySubData c = (CategoryPagePojo.CategorySubData) spinner.getAdapter().getItem(i);
            if (String.valueOf(categoryId).equals(String.valueOf(c.getId()))) return i;
        }
        return -1;
    }
}
