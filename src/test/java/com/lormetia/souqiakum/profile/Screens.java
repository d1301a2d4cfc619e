package com.lormetia.souqiakum.profile;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;
import com.lormetia.souqiakum.activities.MainActivity;

import org.robolectric.Robolectric;

/** What the profile tests do as a user: open a screen from the account menu, read its views. */
final class Screens {

    private Screens() {
    }

    /** MainActivity, the profile tab, then the account menu's row rowId: the screen it opens. */
    static Fragment fromAccountMenu(int rowId) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the bottom bar is clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.bottombar_item_profile).performClick();
        Fragment menu = Server.current(activity);
        menu.getView().findViewById(rowId).performClick();
        // Waits until a new fragment has replaced the menu and has a view; right after the click
        // the menu may still be current, or the new screen may not have a view yet.
        Server.await(() -> Server.current(activity) != menu && Server.current(activity).getView() != null);
        return Server.current(activity);
    }

    static View view(FragmentActivity activity) {
        return Server.current(activity).getView();
    }

    static View row(RecyclerView list, int i) {
        // Rows are laid out only after the list's data arrives; without the wait getChildAt(i) can
        // give null.
        Server.await(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }
}
