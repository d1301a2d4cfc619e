/*
 * Robolectric test that starts MainActivity, fetches the home and navbar_settings replies itself,
 * and checks the slider, the company list and the lookup data kept in Hawk against them.
 */
package com.lormetia.souqiakum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.models.lookup.LookUpData;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The start: MainActivity against the server stand-in shows the server's home and stores its lookup data. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void mainActivityShowsTheServersHome() throws Exception {
        // The expected values come from a direct GET of "home", read from its "data" object.
        JSONObject home = get("home").getJSONObject("data");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager slider = activity.findViewById(R.id.slider);
        RecyclerView companies = activity.findViewById(R.id.rv_home_company);
        // The assertions below read both adapters and the Hawk entry, so the test first waits on
        // all three.
        Server.await(() -> slider.getAdapter() != null && companies.getAdapter() != null
                && Hawk.contains("lookupData"));
        // A set adapter does not yet mean laid-out rows, so the texts are collected only once the
        // list has child views.
        Server.await(() -> companies.getChildCount() > 0);

        assertEquals(home.getJSONArray("sliders").length(), slider.getAdapter().getCount());
        assertEquals(home.getJSONArray("companies").length(), companies.getAdapter().getItemCount());
        // Only the laid-out rows are walked, so the check is that the first company's name appears
        // among them, not the whole list.
        List<String> shown = texts(companies, new ArrayList<>());
        String firstCompany = home.getJSONArray("companies").getJSONObject(0).getString("name");
        assertTrue(shown + " lacks " + firstCompany, shown.contains(firstCompany));
        // lookupData is kept in Hawk as JSON text and turned back into LookUpData with Gson, so
        // its about-us title can be compared with the one in navbar_settings.
        LookUpData lookUp = GsonTransformer.transform(Hawk.get("lookupData").toString(), LookUpData.class);
        assertEquals(get("navbar_settings").getJSONObject("data").getJSONObject("about_us").getString("title"),
                lookUp.getAboutUs().getTitle());

        System.out.println("Home screen: " + slider.getAdapter().getCount() + " slider pages; companies: " + shown);
    }

    static JSONObject get(String path) throws Exception {
        return Server.call("GET", path, null);
    }

    /**
     * Walks the view tree depth first and collects each non-empty TextView text in order; for
     * example, a row with a name and an empty label adds only the name.
     */
    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
