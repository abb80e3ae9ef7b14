/*
 * Tests the material center tab against the simulated back end by tapping its controls and reading
 * the lists back through the Screens and TestApp helpers. openCenter stores the activity, the
 * tab's root view and the video list in fields the tests then use, and the tests that relaunch
 * Home replace them. The video list holds thirteen videos, shown ten to a page. The tests that cut
 * the network off put the dsee.api property back in finally, so later tests reach the back end
 * again.
 */
package com.priletro.lab.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.home.ui.activity.impl.HomeActivity;
import com.priletro.lab.material.ui.fragment.impl.MaterialCenterFragment;
import com.priletro.lab.user.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Material center tab: banners, videos by type and drawer filter, authors, paging, cache fallback. */
@RunWith(RobolectricTestRunner.class)
public class MaterialCenterTest {

    /**
     * The default order's first page of ten. Tests compare against it after a reset and after a
     * cached load.
     */
    private static final String[] FIRST_PAGE = {"Ocean Waves", "City Lights", "Particle Storm", "Spinning Logo",
            "Galaxy Flight", "Festival Lanterns", "Rain Drops", "Neon Grid", "Golden Particles", "Snow Fall"};

    private HomeActivity home;
    private View center;
    private RecyclerView videos;

    /**
     * Called first in each test: it opens Home, switches to the material tab and keeps the views
     * in fields.
     */
    private void openCenter() throws Exception {
        home = TestApp.home();
        home.findViewById(R.id.tb_material).performClick();
        center = TestApp.fragment(home, MaterialCenterFragment.class).getView();
        videos = center.findViewById(R.id.video_recyclerView);
    }

    @Test
    public void bannersAndTheFirstPageShowWithTheTotalAndLoadMoreAppendsTheNextPage() throws Exception {
        openCenter();
        Screens.listed(videos, R.id.name, FIRST_PAGE);
        // The count shows the total of 13, not the ten rows on screen.
        assertEquals("(13)", count());
        // The banner loads on its own, so the test waits for both pages.
        assertTrue(TestApp.waitFor(() -> banners() == 2, 5000));

        // Load more appends the other three videos: 10 + 3 = 13 rows, with the last new row at
        // index 12.
        center.findViewById(R.id.load_more).performClick();
        Screens.waitRows(videos, 13);
        assertEquals("My Intro Clip", Screens.rows(videos, R.id.name).get(12));
    }

    @Test
    public void eachTypeTabSelectsAndOrdersTheListAndLoadMoreThenAppendsItsNextPage() throws Exception {
        openCenter();
        Screens.listed(videos, R.id.name, FIRST_PAGE);
        // Featured narrows the list to four, and the count follows the filter.
        center.findViewById(R.id.video_featured).performClick();
        Screens.listed(videos, R.id.name, "Ocean Waves", "Particle Storm", "Festival Lanterns", "Fireworks Night");
        assertEquals("(4)", count());
        center.findViewById(R.id.video_new).performClick();
        // New keeps ten rows but changes the order; only the first row is checked.
        Screens.waitRows(videos, 10);
        assertEquals("City Lights", Screens.rows(videos, R.id.name).get(0));

        center.findViewById(R.id.video_popularity).performClick();
        // Popularity reorders the list. Load more then appends the three left over in that same
        // order, starting at index 10.
        Screens.listed(videos, R.id.name, "Fireworks Night", "Particle Storm", "Galaxy Flight", "Ocean Waves",
                "Neon Grid", "Rotating Cube", "Festival Lanterns", "Snow Fall", "City Lights", "Golden Particles");
        center.findViewById(R.id.load_more).performClick();
        Screens.waitRows(videos, 13);
        assertEquals("Rain Drops", Screens.rows(videos, R.id.name).get(10));
    }

    @Test
    public void theDrawerFiltersByPriceAndDurationAndRefusesAReversedRange() throws Exception {
        openCenter();
        Screens.listed(videos, R.id.name, FIRST_PAGE);
        center.findViewById(R.id.iv_filter).performClick();
        // The filter drawer is the drawer layout's second child.
        View drawer = ((ViewGroup) home.findViewById(R.id.drawer_layout)).getChildAt(1);
        ((EditText) drawer.findViewById(R.id.min_price)).setText("10");
        ((EditText) drawer.findViewById(R.id.max_price)).setText("30");
        RecyclerView durations = drawer.findViewById(R.id.recyclerView);
        // The duration list needs room for all its rows, so that row 2 has a view to click.
        TestApp.layOut(durations, 40000);
        Screens.row(durations, 2).findViewById(R.id.content).performClick(); // 15 to 30 s
        // Price 10 to 30 together with 15 to 30 s leaves two videos.
        drawer.findViewById(R.id.btn_query).performClick();
        Screens.listed(videos, R.id.name, "City Lights", "Festival Lanterns");
        assertEquals("(2)", count());

        ((EditText) drawer.findViewById(R.id.min_price)).setText("30");
        ((EditText) drawer.findViewById(R.id.max_price)).setText("10");
        // A minimum above the maximum is refused with a toast.
        drawer.findViewById(R.id.btn_query).performClick();
        Screens.toasted(R.string.tip_price_range_error);
        // Reset clears the filter and brings back the full first page.
        drawer.findViewById(R.id.btn_reset).performClick();
        Screens.listed(videos, R.id.name, FIRST_PAGE);
    }

    @Test
    public void authorsListAndTheirFilterReplacesTheListAfterLoadMore() throws Exception {
        openCenter();
        center.findViewById(R.id.author_type).performClick();
        RecyclerView authors = center.findViewById(R.id.author_recyclerView);
        Screens.listed(authors, R.id.name, "Tester", "Blue Studio", "Pixel Forge", "Star Motion", "Neon Lab",
                "Winter Works", "Aurora Films", "Pixel Dust", "Motion Bay", "Light Craft");
        // Load more adds the two remaining authors, 12 in all.
        center.findViewById(R.id.load_more).performClick();
        Screens.waitRows(authors, 12);

        // A new sort after load more replaces all twelve rows with a fresh first page of ten
        // instead of appending to them.
        center.findViewById(R.id.author_popularity).performClick();
        Screens.listed(authors, R.id.name, "Star Motion", "Blue Studio", "Motion Bay", "Pixel Forge", "Frame House",
                "Aurora Films", "Neon Lab", "Pixel Dust", "Light Craft", "Winter Works");
        // Three authors are featured.
        center.findViewById(R.id.author_featured).performClick();
        Screens.listed(authors, R.id.name, "Blue Studio", "Star Motion", "Frame House");
    }

    @Test
    public void whenTheBackEndCannotBeReachedTheCachedListsShow() throws Exception {
        openCenter();
        // Loading online first fills the cache the offline launch reads from.
        Screens.listed(videos, R.id.name, FIRST_PAGE);
        center.findViewById(R.id.author_type).performClick();
        Screens.waitRows(center.findViewById(R.id.author_recyclerView), 10);

        // cutOff points the app away from the back end and returns the old dsee.api value, which
        // finally puts back.
        String api = TestApp.cutOff();
        try {
            // A fresh launch with the saved login opens Home, whose lists, count and banners must
            // now come from the cache.
            home = (HomeActivity) TestApp.launch(); // signed in: Launch goes to Home
            center = TestApp.fragment(home, MaterialCenterFragment.class).getView();
            videos = center.findViewById(R.id.video_recyclerView);
            Screens.listed(videos, R.id.name, FIRST_PAGE);
            assertEquals("(13)", count());
            assertTrue(TestApp.waitFor(() -> banners() == 2, 5000));
            center.findViewById(R.id.author_type).performClick();
            Screens.waitRows(center.findViewById(R.id.author_recyclerView), 10);
        } finally {
            System.setProperty("dsee.api", api);
        }
    }

    /** A load-more that fails on the network is asked for again, not skipped, by the next tap. */
    @Test
    public void aFailedLoadMoreIsAskedForAgainByTheNextTap() throws Exception {
        openCenter();
        Screens.listed(videos, R.id.name, FIRST_PAGE);
        String api = TestApp.cutOff();
        try {
            center.findViewById(R.id.load_more).performClick();
            // The load-more label going back to its idle text shows the failed request is over.
            String idle = home.getString(R.string.load_more);
            assertTrue(TestApp.waitFor(() -> TestApp.text(center, R.id.tv_load_more).equals(idle), 5000));
        } finally {
            System.setProperty("dsee.api", api);
        }
        // With the network back, the same tap asks for the second page again and gives 13 rows, as
        // a first load more would.
        center.findViewById(R.id.load_more).performClick();
        Screens.waitRows(videos, 13);
    }

    /** A row that showed an avatar, rebound to an author without one (as scrolling does), drops that picture. */
    @Test
    public void aRowReboundToAnAuthorWithoutAnAvatarDropsThePreviousPicture() throws Exception {
        openCenter();
        center.findViewById(R.id.author_type).performClick();
        RecyclerView authors = center.findViewById(R.id.author_recyclerView);
        Screens.waitRows(authors, 10);
        ImageView image = Screens.row(authors, 0).findViewById(R.id.image);
        // A picture set by hand takes the place of a loaded avatar.
        ColorDrawable avatar = new ColorDrawable(Color.RED); // as Glide leaves a loaded avatar
        image.setImageDrawable(avatar);
        // Binds row 0's holder to position 1, an author with no avatar. The bind must replace the
        // drawable set above.
        authors.getAdapter().bindViewHolder(authors.findViewHolderForAdapterPosition(0), 1); // Blue Studio: no avatar
        assertNotSame(avatar, image.getDrawable());
    }

    /** The pages of the banner. */
    private int banners() {
        // The banner's pager is the first child of its frame. With no adapter yet, it counts as
        // zero pages.
        ViewPager pager = (ViewPager) ((FrameLayout) center.findViewById(R.id.banner_layout)).getChildAt(0);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private String count() {
        // Reads the count label as shown, for example "(13)".
        return TestApp.text(center, R.id.tv_count);
    }
}
