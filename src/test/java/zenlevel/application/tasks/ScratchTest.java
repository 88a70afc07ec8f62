package zenlevel.application.tasks;

import static org.robolectric.Shadows.shadowOf;
import static zenlevel.application.tasks.TaskSteps.*;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zenlevel.workdek.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.fragments.task_modules.TaskFragmentNew;
import zenlevel.host.Host;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ScratchTest {
    @BeforeClass
    public static void host() { Host.server(); }

    @Test
    public void explore() {
        String u = unique("Page");
        for (int i = 1; i <= 22; i++) addTask(BEN, u + " " + (i < 10 ? "0" : "") + i, "1");
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TaskFragmentNew f = openTasks(home);
        RecyclerView rv = list(f);
        View fc = home.findViewById(R.id.fragment); System.out.println("FC " + fc.getHeight() + " root " + fc.getRootView().getHeight()); android.view.ViewGroup par=(android.view.ViewGroup)fc.getParent(); for(int i=0;i<par.getChildCount();i++){View c=par.getChildAt(i); if(c.getHeight()>0) System.out.println("  H " + c.getClass().getSimpleName()+" "+c.getId()+" "+c.getHeight()+" vis "+c.getVisibility());}
        System.out.println("COUNT " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " h " + rv.getHeight());
        System.out.println("ROW0 " + Host.texts(row(rv, 0)));
        rv.scrollToPosition(0); layout(rv);
        rv.scrollBy(0, 100000);
        Host.waitFor(() -> rv.getAdapter().getItemCount() > 20);
        System.out.println("COUNT2 " + rv.getAdapter().getItemCount());
        addTask(BEN, u + " late", "1");
        SwipeRefreshLayout srl = f.getView().findViewById(R.id.refreshLayout);
        rv.scrollToPosition(0); layout(rv);
        pullToRefresh(srl);
        System.out.println("REFRESHING " + srl.isRefreshing() + " canUp " + rv.canScrollVertically(-1));
        for (int i=0;i<5;i++){ shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));  }
        Host.settle();
        System.out.println("REFRESHING2 " + srl.isRefreshing());
        Host.settle();
        System.out.println("TITLES " + titles(f));
    }
}
