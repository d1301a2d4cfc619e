/*
 * Runs the catalogue as a user would from MainActivity and BlankActivity. It covers home with its
 * slider, ad and company lists, company and product details, search with its stored history,
 * offers with their countdowns, the about, policy and contact screens, and a guest's add. Go's
 * helpers find screens, lists and views and let time pass, while Server signs in, seeds the cart
 * and exposes SHOP's cart, wishlist, device token and support messages for checks. Several tests
 * hold SHOP's replies and release them late, or as failures, to check how the screens take them.
 * product, saved and page are lookups the tests share.
 */
package com.lormetia.souqiakum.catalogue;

import static com.lormetia.souqiakum.Server.current;
import static com.lormetia.souqiakum.Server.row;
import static com.lormetia.souqiakum.Server.text;
import static com.lormetia.souqiakum.catalogue.Go.click;
import static com.lormetia.souqiakum.catalogue.Go.edit;
import static com.lormetia.souqiakum.catalogue.Go.list;
import static com.lormetia.souqiakum.catalogue.Go.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.activeandroid.query.Select;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.Server;
import com.lormetia.souqiakum.activities.BlankActivity;
import com.lormetia.souqiakum.activities.MainActivity;
import com.lormetia.souqiakum.fragments.details.WaterCompanyDetailsFragment;
import com.lormetia.souqiakum.fragments.details.WaterProductDetailsFragment;
import com.lormetia.souqiakum.fragments.home.AccountMenuFragment;
import com.lormetia.souqiakum.fragments.home.HomeFragment;
import com.lormetia.souqiakum.fragments.home.SearchFragment;
import com.lormetia.souqiakum.fragments.orders.CompleteOrderFragment;
import com.lormetia.souqiakum.fragments.suqiakum.AboutAppFragment;
import com.lormetia.souqiakum.fragments.suqiakum.ContactUsFragment;
import com.lormetia.souqiakum.fragments.suqiakum.OffersFragment;
import com.lormetia.souqiakum.models.home.Company;
import com.lormetia.souqiakum.models.product.SearchProduct;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** The catalogue's jobs as a user runs them from MainActivity, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Test
    public void homeShowsSliderAdOffersCompaniesAndTheUsersAddress() throws Exception {
        // Signing in first gives home the user's default address and a device token to register.
        String phone = Server.signIn();
        MainActivity a = Go.main();
        View home = screen(a, HomeFragment.class);
        ViewPager slider = home.findViewById(R.id.slider);
        RecyclerView special = list(home, R.id.rv_home_company_special, 3);
        list(home, R.id.rv_home_company, 3);
        // The ad dialog opens over home with a one-page slider of its own.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(1, ((ViewPager) ad.findViewById(R.id.slider)).getAdapter().getCount());

        ViewGroup dots = home.findViewById(R.id.custom_indicator);
        // Two dots for two slider pages. After 5000 ms the slider has moved to page 1, and that
        // page's dot is selected.
        assertEquals(2, dots.getChildCount());
        assertEquals(0, slider.getCurrentItem());
        Go.later(5000);
        assertEquals(1, slider.getCurrentItem());
        assertTrue(dots.getChildAt(1).isSelected());
        click(ad.getWindow().getDecorView(), R.id.imv_close);
        assertFalse(ad.isShowing());

        // The special list starts with an Offers entry ahead of the companies.
        assertEquals("Offers", text(row(special, 0, 0), R.id.tv_company_name));
        assertEquals("Nova Water", text(row(special, 1, 0), R.id.tv_company_name));
        assertEquals("Oasis Water", text(row(special, 2, 0), R.id.tv_company_name));
        Server.await(() -> text(home, R.id.tv_default_address).equals("Home"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_default_address).getVisibility());
        // The messaging token must end up stored against the user's phone on the server.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Server.await(() -> token.equals(Server.SHOP.deviceToken(phone)));
    }

    @Test
    public void bannersOpenTheirCompanyOrProduct() throws Exception {
        // There is no sign-in here, so the banners are checked as a guest sees them.
        MainActivity a = Go.main();
        list(screen(a, HomeFragment.class), R.id.rv_home_company, 1);
        Dialog ad = ShadowDialog.getLatestDialog();
        Server.await(() -> ((ViewPager) ad.findViewById(R.id.slider)).getChildCount() > 0);
        // The ad's only page opens Oasis Water and closes the ad.
        page(ad.findViewById(R.id.slider), 0).performClick();
        assertFalse(ad.isShowing());
        assertEquals("Oasis Water", text(screen(a, WaterCompanyDetailsFragment.class), R.id.tv_company_name));

        a.onBackPressed();
        ViewPager slider = screen(a, HomeFragment.class).findViewById(R.id.slider);
        // page matches children by their left edge against position times width. The slider must
        // therefore have a width and both pages laid out; at width 0, every page would match
        // position 0.
        Server.await(() -> slider.getAdapter() != null && slider.getChildCount() > 1 && slider.getWidth() > 0);
        // Home's page 0 opens Nova Water, and page 1 opens a product.
        page(slider, 0).performClick();
        assertEquals("Nova Water", text(screen(a, WaterCompanyDetailsFragment.class), R.id.tv_company_name));

        a.onBackPressed();
        ViewPager again = screen(a, HomeFragment.class).findViewById(R.id.slider);
        Server.await(() -> again.getAdapter() != null && again.getChildCount() > 1 && again.getWidth() > 0);
        page(again, 1).performClick();
        View product = screen(a, WaterProductDetailsFragment.class);
        Server.await(() -> text(product, R.id.tv_product_name).equals("Nova Sparkling 250ml x 24"));
    }

    /** Nova Water: 6 products, 4 a page; minimum order 30 SAR, free delivery from 100 SAR. */
    @Test
    public void companyDetailsPagesAddsSubtractsAndCompletesTheOrder() throws Exception {
        String phone = Server.signIn();
        // Product 1 (15 SAR) is in the cart before the screen loads, so its row shows an amount of
        // 1.
        Server.call("POST", "users/cart", Hawk.get("access_token"), "product_id", "1");
        MainActivity a = Go.main();
        row(list(screen(a, HomeFragment.class), R.id.rv_home_company, 3), 0, 0).performClick();
        View company = screen(a, WaterCompanyDetailsFragment.class);
        RecyclerView rv = list(company, R.id.rv_company_products, 4);
        assertEquals(4, rv.getAdapter().getItemCount());
        assertTrue(text(company, R.id.tv_min_amount).contains("30.0"));
        // 15 SAR against free delivery from 100 SAR: the bar reads 15 and 100 - 15 = 85 SAR
        // remain.
        assertEquals("15.0 SAR", text(company, R.id.tv_cart_total));
        assertEquals(15, ((ProgressBar) company.findViewById(R.id.progress)).getProgress());
        assertTrue(text(company, R.id.tv_free_msg).contains("85.0"));
        assertEquals("1", text(row(rv, 0, 0), R.id.et_amount));

        // Scrolling toward the fourth row asks for page 2. Go.later inside the poll keeps time
        // moving until the last two products arrive, six in all.
        rv.smoothScrollToPosition(3);
        Server.await(() -> {
            Go.later(100);
            return rv.getAdapter().getItemCount() == 6;
        });
        rv.scrollBy(0, 10000);
        Go.idle();
        assertEquals("Nova Kids 200ml x 48", text(rv.getChildAt(rv.getChildCount() - 1), R.id.tv_product_name));

        // Adding row 1 (product 2) brings the total to 29.4, so product 2 costs 14.4 SAR. Minus on
        // its single unit removes it, back to 15.
        row(rv, 1, R.id.linear_cart).performClick();
        Server.await(() -> text(company, R.id.tv_cart_total).equals("29.4 SAR"));
        assertEquals(Map.of(1L, 1, 2L, 1), Server.SHOP.cart(phone));
        row(rv, 1, R.id.tv_minus).performClick();
        Server.await(() -> text(company, R.id.tv_cart_total).equals("15.0 SAR"));
        assertEquals(Map.of(1L, 1), Server.SHOP.cart(phone));

        // 15 SAR is under the 30 SAR minimum, so a toast shows. Plus on product 1 gives 2 x 15 =
        // 30, which meets the minimum, so the order screen opens.
        click(company, R.id.tv_complete_order);
        assertEquals(a.getString(R.string.error_less_min_amount), ShadowToast.getTextOfLatestToast());
        row(rv, 0, R.id.tv_plus).performClick();
        Server.await(() -> text(company, R.id.tv_cart_total).equals("30.0 SAR"));
        assertEquals(Map.of(1L, 2), Server.SHOP.cart(phone));
        click(company, R.id.tv_complete_order);
        screen(a, CompleteOrderFragment.class);
    }

    /** Nova Water at a free-delivery threshold of 37.5 SAR; the cart holds products 1 (15 SAR, page 1) and 6 (22 SAR, page 2). */
    @Test
    public void companyTotalCountsUnloadedPagesAndTheExactFreeDeliveryThreshold() throws Exception {
        Server.signIn();
        Server.call("POST", "users/cart", Hawk.get("access_token"), "product_id", "1");
        Server.call("POST", "users/cart", Hawk.get("access_token"), "product_id", "6");
        MainActivity a = Go.main();
        screen(a, HomeFragment.class);
        // A company parsed from JSON sets a free-delivery threshold of 37.5 SAR for this screen
        // only. The fragment is pushed straight into content_frame.
        Bundle args = new Bundle();
        args.putSerializable("company", GsonTransformer.transform("{\"id\":1,\"name\":\"Nova Water\",\"min_amount\":30,"
                + "\"min_delivery_amount\":37.5,\"has_free_delivery\":1}", Company.class));
        WaterCompanyDetailsFragment fragment = new WaterCompanyDetailsFragment();
        fragment.setArguments(args);
        FragmentUtils.replaceFragmentWithBackStack(a, fragment, R.id.content_frame);
        View company = screen(a, WaterCompanyDetailsFragment.class);
        RecyclerView rv = list(company, R.id.rv_company_products, 4);
        // The total counts product 6 at 22 SAR although it sits on the unloaded page 2: 15 + 22 =
        // 37, which is 0.5 short of 37.5.
        assertEquals("37.0 SAR", text(company, R.id.tv_cart_total));
        assertTrue(text(company, R.id.tv_free_msg), text(company, R.id.tv_free_msg).contains("0.5"));

        // Plus gives 2 x 15 + 22 = 52. Minus returns to 37, and a second minus takes product 1 to
        // zero, leaving 22.
        row(rv, 0, R.id.tv_plus).performClick();
        Server.await(() -> text(company, R.id.tv_cart_total).equals("52.0 SAR"));
        row(rv, 0, R.id.tv_minus).performClick();
        Server.await(() -> text(company, R.id.tv_cart_total).equals("37.0 SAR"));
        row(rv, 0, R.id.tv_minus).performClick();
        Server.await(() -> text(company, R.id.tv_cart_total).equals("22.0 SAR"));
        // At 22 SAR the bar reads 22, and 37.5 - 22 = 15.5 SAR remain.
        assertEquals(22, ((ProgressBar) company.findViewById(R.id.progress)).getProgress());
        assertTrue(text(company, R.id.tv_free_msg).contains("15.5"));
    }

    /** Back from a product opens its company in the product's place; screens met again on the way back load again. */
    @Test
    public void backFromAProductDoesNotStackAndScreensMetAgainLoad() throws Exception {
        Server.signIn();
        MainActivity a = Go.main();
        row(list(screen(a, HomeFragment.class), R.id.rv_home_company, 3), 0, 0).performClick();
        row(list(screen(a, WaterCompanyDetailsFragment.class), R.id.rv_company_products, 1), 0, 0).performClick();
        // first is the product screen for Nova Water 330ml x 40.
        Fragment first = current(a);
        Server.await(() -> text(first.requireView(), R.id.tv_product_name).equals("Nova Water 330ml x 40"));
        Server.loaded();
        // Opening a related product puts a new screen in place of first.
        row(list(first.requireView(), R.id.rv_related_products, 1), 0, 0).performClick();
        Server.await(() -> current(a) != first && current(a).getView() != null);
        Server.loaded();

        a.onBackPressed();
        // Back returns to the same first instance, whose view is rebuilt and loads its name again.
        Server.await(() -> current(a) == first && first.getView() != null);
        Server.await(() -> text(first.requireView(), R.id.tv_product_name).equals("Nova Water 330ml x 40"));
        Server.loaded();
        // The product's own back button puts a company screen in its place. A system back from
        // that screen then leads to a different company screen, which loads its four products
        // again.
        click(first.requireView(), R.id.imv_back);
        Fragment company = current(a);
        assertTrue(company instanceof WaterCompanyDetailsFragment);
        a.onBackPressed();
        Server.await(() -> current(a) != company && current(a).getView() != null);
        assertTrue(current(a) instanceof WaterCompanyDetailsFragment);
        list(current(a).requireView(), R.id.rv_company_products, 4);
    }

    /** A product reply that lands after the screen is recreated is dropped. */
    @Test
    public void productRepliesThatLandAfterTheScreenIsRecreatedAreDropped() {
        // Runs once with a successful release and once with a failing one. The hold keeps the
        // product request unanswered until recreateThenRelease lets it land after recreation.
        for (boolean fail : new boolean[]{false, true}) {
            Server.SHOP.hold();
            ActivityController<BlankActivity> controller = Robolectric.buildActivity(BlankActivity.class, product()).setup();
            Server.recreateThenRelease(controller, fail);
        }
    }

    /** Product details that fail to load say so instead of leaving the screen blank. */
    @Test
    public void productDetailsThatFailToLoadShowTheError() {
        // The hold set before setup keeps the product request pending; release(true) then answers
        // it with a failure.
        Server.SHOP.hold();
        Robolectric.buildActivity(BlankActivity.class, product()).setup();
        Server.settle();
        Server.SHOP.release(true);
        // Unlike the cart test, the returned message is not compared here.
        Server.message();
    }

    @Test
    public void productDetailsShowsCharacteristicsRelatedAndAddsToCartAndWishlist() throws Exception {
        String phone = Server.signIn();
        MainActivity a = Go.main();
        row(list(screen(a, HomeFragment.class), R.id.rv_home_company, 3), 0, 0).performClick();
        row(list(screen(a, WaterCompanyDetailsFragment.class), R.id.rv_company_products, 1), 0, 0).performClick();
        View product = screen(a, WaterProductDetailsFragment.class);
        Server.await(() -> text(product, R.id.tv_product_name).equals("Nova Water 330ml x 40"));
        // A cut from 18 to 15 SAR is 3 SAR, and 3 / 18 gives 16.7% to one decimal.
        assertEquals("18.0 SAR", text(product, R.id.tv_price));
        assertEquals("15.0 SAR", text(product, R.id.tv_price_new));
        assertEquals("16.7%", text(product, R.id.tv_discount));
        assertEquals(4, list(product, R.id.rv_related_products, 1).getAdapter().getItemCount());

        click(product, R.id.tv_metal_salinity_ratios);
        Dialog ratios = ShadowDialog.getLatestDialog();
        // The salinity dialog lists three characteristics, with Calcium first at 12 mg/L.
        RecyclerView rows = list(ratios.getWindow().getDecorView(), R.id.rv_product_characteristics, 3);
        assertEquals("Calcium", text(row(rows, 0, 0), R.id.tv_characteristic_name));
        assertEquals("12 mg/L", text(row(rows, 0, 0), R.id.tv_characteristic_value));
        click(ratios.getWindow().getDecorView(), R.id.btn_close);
        assertFalse(ratios.isShowing());

        click(product, R.id.linear_cart);
        Server.await(() -> Map.of(1L, 1).equals(Server.SHOP.cart(phone)));
        // settle lets the add finish before plus is tapped. Plus then brings product 1 to 2 units,
        // both on the server and in the amount field.
        Server.settle();
        click(product, R.id.tv_plus);
        Server.await(() -> text(product, R.id.et_amount).equals("2"));
        assertEquals(Map.of(1L, 2), Server.SHOP.cart(phone));

        // Each tap on the favourite box toggles it: the first adds product 1 to the wishlist and
        // the second removes it.
        click(product, R.id.chx_favorite);
        Server.await(() -> Server.SHOP.wishlist(phone).equals(Set.of(1L)));
        click(product, R.id.chx_favorite);
        Server.await(() -> Server.SHOP.wishlist(phone).isEmpty());
    }

    @Test
    public void searchKeepsItsHistoryRunsItAgainAndClearsIt() throws Exception {
        String phone = Server.signIn();
        MainActivity a = Go.main();
        Go.tab(a, R.id.bottombar_item_search);
        View search = screen(a, SearchFragment.class);
        // With no saved searches, the history section is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.linear_last_search).getVisibility());
        EditText field = search.findViewById(R.id.et_search_product);
        field.setText("sparkling");
        click(search, R.id.imv_search);
        // sparkling matches a single product, product 5.
        RecyclerView results = list(search, R.id.rv_search_products, 1);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Nova Sparkling 250ml x 24", text(row(results, 0, 0), R.id.tv_product_name));
        row(results, 0, R.id.imv_add_cart).performClick();
        Server.await(() -> Map.of(5L, 1).equals(Server.SHOP.cart(phone)));

        field.setText("gallon");
        // The keyboard's search action runs a search just as the button does, and gallon matches
        // two products.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Server.await(() -> results.getAdapter().getItemCount() == 2);
        // The history lists both terms in the order they were searched.
        RecyclerView history = list(search, R.id.rv_last_search, 2);
        assertEquals("sparkling", text(row(history, 0, 0), R.id.tv_search_name));
        assertEquals("gallon", text(row(history, 1, 0), R.id.tv_search_name));

        // Tapping a history entry fills the field and runs the search again. The term is not saved
        // twice, so two rows remain.
        row(history, 0, 0).performClick();
        assertEquals("sparkling", field.getText().toString());
        Server.await(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(2, saved().size());

        Fragment before = current(a);
        // Clearing the history opens a fresh search screen with the history hidden and no saved
        // rows left.
        click(search, R.id.imv_delete_last_search);
        Server.await(() -> current(a) != before && current(a).getView() != null);
        assertEquals(View.GONE, current(a).getView().findViewById(R.id.linear_last_search).getVisibility());
        assertTrue(saved().isEmpty());
    }

    @Test
    public void offersShowTheirCountdownsAndAddToCart() throws Exception {
        String phone = Server.signIn();
        MainActivity a = Go.main();
        row(list(screen(a, HomeFragment.class), R.id.rv_home_company_special, 1), 0, 0).performClick();
        View offers = screen(a, OffersFragment.class);
        RecyclerView companies = list(offers, R.id.rv_offers, 2);
        assertEquals("Special prices for a limited time", text(offers, R.id.tv_offers_msg_1));
        assertTrue(text(row(companies, 1, 0), R.id.tv_company_name).contains("Oasis Water"));
        View nova = row(companies, 0, 0);
        assertTrue(text(nova, R.id.tv_company_name).contains("Nova Water"));
        View offer = row(list(nova, R.id.rv_products, 1), 0, 0);
        assertEquals("Nova Water 330ml x 40", text(offer, R.id.tv_product_name));
        // The offer price shows two decimals, while the old price shows one.
        assertEquals("15.00 SAR", text(offer, R.id.tv_price_new));
        assertEquals("18.0 SAR", text(offer, R.id.tv_price));

        String timer = text(offer, R.id.tv_timer);
        // The countdown has four two-digit fields, with 02 or 03 first, and it must change after
        // 2000 ms.
        assertTrue(timer, timer.matches("0[23]:\\d\\d:\\d\\d:\\d\\d"));
        Go.later(2000);
        assertNotEquals(timer, text(offer, R.id.tv_timer));

        click(offer, R.id.linear_cart);
        Server.await(() -> Map.of(1L, 1).equals(Server.SHOP.cart(phone)));
        Server.settle();
        click(offer, R.id.tv_plus);
        Server.await(() -> Map.of(1L, 2).equals(Server.SHOP.cart(phone)));
        Server.await(() -> text(offer, R.id.et_amount).equals("2"));
    }

    /** Nova's offer ends in 72 h, Oasis's in 48 h. */
    @Test
    public void anEndedOfferIsRemovedOnceAndCountdownsStopWhenTheScreenIsLeft() throws Exception {
        String phone = Server.signIn();
        MainActivity a = Go.main();
        row(list(screen(a, HomeFragment.class), R.id.rv_home_company_special, 1), 0, 0).performClick();
        RecyclerView companies = list(screen(a, OffersFragment.class), R.id.rv_offers, 2);
        RecyclerView oasis = list(row(companies, 1, 0), R.id.rv_products, 1);
        // Oasis's product 10 goes into the cart before any time passes.
        click(row(oasis, 0, 0), R.id.linear_cart);
        Server.await(() -> Map.of(10L, 1).equals(Server.SHOP.cart(phone)));
        Server.settle(); // the cart's answer binds the offer's row again
        // 48 h and one minute later, Oasis's 48 h offer has ended, so its list is empty, while
        // Nova's 72 h offer remains.
        Go.later(TimeUnit.HOURS.toMillis(48) + 60000);
        assertEquals(0, oasis.getAdapter().getItemCount());

        // Rebinding every company row must not add a second item decoration to Nova's product
        // list.
        companies.getAdapter().notifyDataSetChanged();
        Go.idle();
        RecyclerView nova = list(row(companies, 0, 0), R.id.rv_products, 1);
        assertEquals(1, nova.getItemDecorationCount());

        // The timer view is kept after its screen is left. Its text must not change as time
        // passes, which shows the countdown stopped.
        View timer = row(nova, 0, R.id.tv_timer);
        a.onBackPressed();
        screen(a, HomeFragment.class);
        String left = ((TextView) timer).getText().toString();
        Go.later(2000);
        assertEquals(left, ((TextView) timer).getText().toString());
    }

    /** An amount field the user cleared counts from the row's amount: plus adds one on every list. */
    @Test
    public void plusOnAClearedAmountFieldAddsOne() throws Exception {
        String phone = Server.signIn();
        // Product 1 starts at one unit, so plus on its cleared field must give two.
        Server.call("POST", "users/cart", Hawk.get("access_token"), "product_id", "1");
        MainActivity a = Go.main();
        row(list(screen(a, HomeFragment.class), R.id.rv_home_company, 3), 0, 0).performClick();
        RecyclerView products = list(screen(a, WaterCompanyDetailsFragment.class), R.id.rv_company_products, 4);
        plusOnCleared(row(products, 0, 0));
        Server.await(() -> Map.of(1L, 2).equals(Server.SHOP.cart(phone)));

        Server.settle();
        row(products, 0, 0).performClick();
        RecyclerView related = list(screen(a, WaterProductDetailsFragment.class), R.id.rv_related_products, 4);
        Server.loaded();
        // Related row 0 is product 2, so the helper expects one unit after the add and two after
        // plus.
        addThenPlusOnCleared(related, R.id.linear_cart, phone, 2L);

        Go.tab(a, R.id.bottombar_item_search);
        View search = screen(a, SearchFragment.class);
        edit(search, R.id.et_search_product, "sparkling");
        click(search, R.id.imv_search);
        // Search row 0 is product 5.
        addThenPlusOnCleared(list(search, R.id.rv_search_products, 1), R.id.imv_add_cart, phone, 5L);

        Go.tab(a, R.id.bottombar_item_home);
        row(list(screen(a, HomeFragment.class), R.id.rv_home_company_special, 1), 0, 0).performClick();
        RecyclerView companies = list(screen(a, OffersFragment.class), R.id.rv_offers, 2);
        // The offer is product 1, already at two units, so the helper expects three and then four.
        addThenPlusOnCleared(list(row(companies, 0, 0), R.id.rv_products, 1), R.id.linear_cart, phone, 1L);
    }

    /** Adds the first row's product (the server's cart then holds one more), then clears its amount and taps plus. */
    private static void addThenPlusOnCleared(RecyclerView rv, int add, String phone, long id) throws Exception {
        // before may be 0, since getOrDefault covers a product not yet in the cart. Each step must
        // raise the server count by exactly one.
        int before = Server.SHOP.cart(phone).getOrDefault(id, 0);
        click(row(rv, 0, 0), add);
        Server.await(() -> Server.SHOP.cart(phone).getOrDefault(id, 0) == before + 1);
        // settle lets the add's reply finish before the field is cleared.
        Server.settle();
        plusOnCleared(row(rv, 0, 0));
        Server.await(() -> Server.SHOP.cart(phone).getOrDefault(id, 0) == before + 2);
    }

    private static void plusOnCleared(View row) {
        // An empty field checks that plus counts from the row's amount, not from the text.
        edit(row, R.id.et_amount, "");
        click(row, R.id.tv_plus);
    }

    @Test
    public void aboutAndUsagePolicyShowTheStoredTexts() throws Exception {
        Server.signIn();
        MainActivity a = Go.main();
        // The about and policy screens show texts from lookupData, so the test waits until it is
        // stored.
        Server.await(() -> Hawk.contains("lookupData"));
        Go.tab(a, R.id.bottombar_item_profile);
        click(screen(a, AccountMenuFragment.class), R.id.tv_about_app);
        View about = screen(a, AboutAppFragment.class);
        assertEquals("About the app", text(about, R.id.tv_title));

        a.onBackPressed();
        click(screen(a, AccountMenuFragment.class), R.id.tv_usage_policy);
        View policy = screen(a, AboutAppFragment.class);
        assertEquals("Usage policy", text(policy, R.id.tv_title));
        assertTrue(text(policy, R.id.tv_content).startsWith("We keep your phone"));
    }

    @Test
    public void contactUsSendsTheMessageAndOpensWhatsapp() throws Exception {
        String phone = Server.signIn();
        MainActivity a = Go.main();
        Go.tab(a, R.id.bottombar_item_profile);
        click(screen(a, AccountMenuFragment.class), R.id.tv_contact_us);
        View contact = screen(a, ContactUsFragment.class);
        Fragment form = current(a);
        // The form comes filled with the user's name and phone.
        assertEquals("Tester", text(contact, R.id.et_name));
        assertEquals(phone, text(contact, R.id.et_mobile));
        edit(contact, R.id.et_msg_title, "Late delivery");
        edit(contact, R.id.et_msg_content, "The order came late");
        click(contact, R.id.btn_send_msg);
        // Sending puts a new ContactUsFragment in place of the form, and the server must hold a
        // message with the same phone, title and text.
        Server.await(() -> current(a) != form && current(a) instanceof ContactUsFragment);
        assertTrue(Server.SHOP.supportMessages().stream().anyMatch(m -> phone.equals(m.get("phone"))
                && "Late delivery".equals(m.get("title")) && "The order came late".equals(m.get("message"))));

        // The WhatsApp view starts an ACTION_VIEW intent whose data is WhatsApp's send link with
        // the support number.
        click(current(a).getView(), R.id.view_whatsup);
        Intent whatsapp = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=966500000000", whatsapp.getDataString());
    }

    @Test
    public void aGuestAddingToCartIsAskedToLogIn() {
        // No sign-in: a guest who adds from the second company's products gets please_login.
        MainActivity a = Go.main();
        row(list(screen(a, HomeFragment.class), R.id.rv_home_company, 3), 1, 0).performClick();
        RecyclerView rv = list(screen(a, WaterCompanyDetailsFragment.class), R.id.rv_company_products, 1);
        row(rv, 0, R.id.linear_cart).performClick();
        assertEquals(a.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
    }

    /** Empty fields are marked required_field; nothing is sent. */
    @Test
    public void emptyKeywordAndEmptyMessageAreRefused() throws Exception {
        Server.signIn();
        MainActivity a = Go.main();
        Go.tab(a, R.id.bottombar_item_search);
        View search = screen(a, SearchFragment.class);
        // Searching with an empty field only sets the error: nothing is saved and no adapter is
        // set.
        click(search, R.id.imv_search);
        assertEquals(a.getString(R.string.required_field), ((EditText) search.findViewById(R.id.et_search_product)).getError());
        assertTrue(saved().isEmpty());
        assertNull(((RecyclerView) search.findViewById(R.id.rv_search_products)).getAdapter());

        // The message count is taken first, so the refused send can be shown to add nothing.
        // settle gives any request time to arrive.
        int messages = Server.SHOP.supportMessages().size();
        Go.tab(a, R.id.bottombar_item_profile);
        click(screen(a, AccountMenuFragment.class), R.id.tv_contact_us);
        View contact = screen(a, ContactUsFragment.class);
        edit(contact, R.id.et_msg_content, "No title");
        click(contact, R.id.btn_send_msg);
        assertEquals(a.getString(R.string.required_field), ((EditText) contact.findViewById(R.id.et_msg_title)).getError());
        Server.settle();
        assertEquals(messages, Server.SHOP.supportMessages().size());
    }

    /** Home, offers, search and contact us: a reply that lands after a rotation recreated the activity is dropped. */
    @Test
    public void repliesThatLandAfterTheScreenIsRecreatedAreDropped() throws Exception {
        Server.signIn();
        // Eight steps, two per screen: step / 2 picks home, offers, search or contact, and step %
        // 2 sets the release flag.
        for (int step = 0; step < 8; step++) {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity a = controller.get();
            View home = screen(a, HomeFragment.class);
            Server.settle();
            Server.loaded();
            // Search and contact fill their fields before the hold, so only the request made by
            // the next tap is held.
            if (step / 2 == 2) {
                Go.tab(a, R.id.bottombar_item_search);
                edit(screen(a, SearchFragment.class), R.id.et_search_product, "gallon");
                Server.settle();
            } else if (step / 2 == 3) {
                Go.tab(a, R.id.bottombar_item_profile);
                click(screen(a, AccountMenuFragment.class), R.id.tv_contact_us);
                edit(screen(a, ContactUsFragment.class), R.id.et_msg_title, "Late delivery");
                edit(current(a).getView(), R.id.et_msg_content, "The order came late");
                Server.settle();
            }
            // Each branch starts a request that stays held: reloading home from its tab, opening
            // offers, searching or sending.
            Server.SHOP.hold();
            if (step / 2 == 0) {
                Go.tab(a, R.id.bottombar_item_home);
            } else if (step / 2 == 1) {
                row(list(home, R.id.rv_home_company_special, 1), 0, 0).performClick();
            } else {
                click(current(a).getView(), step / 2 == 2 ? R.id.imv_search : R.id.btn_send_msg);
            }
            Server.recreateThenRelease(controller, step % 2 == 1);
        }
    }

    /** BlankActivity's intent for the details of product 1. */
    static Intent product() {
        // With from set to product and product_id set to 1, BlankActivity opens the details of
        // product 1.
        return new Intent(RuntimeEnvironment.getApplication(), BlankActivity.class).putExtra("from", "product").putExtra("product_id", 1L);
    }

    static List<SearchProduct> saved() {
        // Every SearchProduct row in the ActiveAndroid table, which holds the saved search
        // history.
        return new Select().from(SearchProduct.class).execute();
    }

    /** The slider's page at a position (pages lie side by side). */
    static View page(ViewPager pager, int position) {
        // Children are matched by their left edge, position times the pager's width, rather than
        // by child order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == position * pager.getWidth()) {
                return child.findViewById(R.id.image);
            }
        }
        // No child sits at that offset, for example before the pager is laid out.
        throw new AssertionError("no page " + position);
    }
}
