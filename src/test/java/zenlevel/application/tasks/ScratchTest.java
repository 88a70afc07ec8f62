package zenlevel.application.tasks;

import static org.robolectric.Shadows.shadowOf;
import static zenlevel.application.tasks.TaskSteps.*;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.zenlevel.workdek.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.fragments.task_modules.TaskFragmentNew;
import zenlevel.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScratchTest {
    @BeforeClass
    public static void host() { Host.server(); }

    @Test
    public void explore() {
        String title = unique("View");
        java.util.Map<String,Object> t = addTask(BEN, title, "1");
        post(BEN, "task/comment", "task_id", "" + id(t), "comment", "First note @Asha", "users", "1");
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TaskFragmentNew f = openTasks(home);
        rowTitled(f, title).performClick();
        Host.settle();
        TaskViewScreen view = Host.follow(home);
        Host.waitFor(() -> ((ViewPager) view.findViewById(R.id.viewPager)).getAdapter() != null);
        Host.settle();
        ViewPager vp = view.findViewById(R.id.viewPager);
        System.out.println("PAGES " + vp.getAdapter().getCount());
        for (int i = 0; i < vp.getAdapter().getCount(); i++) { vp.setCurrentItem(i); Host.settle(); layout(vp); System.out.println("PAGE " + i + " " + Host.texts(vp)); }
        System.out.println("ALL " + screenTexts(view));
    }
}
