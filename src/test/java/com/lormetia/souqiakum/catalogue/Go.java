package com.lormetia.souqiakum.catalogue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;
import com.lormetia.souqiakum.activities.MainActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/** What the catalogue tests do on MainActivity's screens. */
final class Go {

    private Go() {
    }

    /** MainActivity, with the server stand-in started first. */
    static MainActivity main() {
        // This call stays before buildActivity, because setup() runs the activity's creation,
        // which can already send requests.
        Server.SHOP.url();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The current screen's view, once it is of the given class. */
    static View screen(MainActivity a, Class<? extends Fragment> type) {
        // Both conditions are needed: the fragment can be current before its view exists, and
        // getView() is null until then.
        Server.await(() -> type.isInstance(Server.current(a)) && Server.current(a).getView() != null);
        return Server.current(a).getView();
    }

    static void tab(MainActivity a, int item) {
        ((BottomNavigationView) a.findViewById(R.id.bottom_bar_main)).setSelectedItemId(item);
        // Runs the fragment change the selection posted, so the tab's screen exists when this
        // returns.
        idle();
    }

    /** A list, once it holds at least rows items and shows some. */
    static RecyclerView list(View screen, int id, int rows) {
        RecyclerView rv = screen.findViewById(id);
        // An item count alone doesn't mean rows are laid out, and callers click rows by child
        // index.
        Server.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= rows && rv.getChildCount() > 0);
        return rv;
    }

    static void edit(View parent, int id, String value) {
        ((TextView) parent.findViewById(id)).setText(value);
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        // Runs what the click posted, so the caller's next assertion sees its effect.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later(long millis) {
        // Advances the main looper's clock, running delayed tasks that fall due within millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
