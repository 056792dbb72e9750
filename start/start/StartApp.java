/*
 * Gives the app three seconds of main-looper time after launch, then dumps the shown view tree
 * depth first: each non-empty text on its own line and each list as its id name and item count.
 */
package start;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ui.home.HomeActivity;
import com.app.util.HawkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * The app's start: runs the server stand-in on a free loopback port, launches HomeActivity under
 * Robolectric with the server setting pointed at it, and prints what the screen shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            HawkConfig.CONFIG.www = server.baseUrl();
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Idles the main looper every 50 ms for 3 s, so responses handed back from background
            // threads run before the screen is printed.
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(getMainLooper()).idle();
            }
            System.out.println("== HomeActivity, server " + server.baseUrl());
            print(activity.getWindow().getDecorView());
        } finally {
            // In finally, so the server stops even when setup or printing throws.
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden view ends the walk for its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof RecyclerView) {
            System.out.println("[list " + view.getResources().getResourceEntryName(view.getId()) + ": "
                    + ((RecyclerView) view).getAdapter().getItemCount() + " items]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // A RecyclerView is also a ViewGroup, so its laid-out rows print after its count line.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
