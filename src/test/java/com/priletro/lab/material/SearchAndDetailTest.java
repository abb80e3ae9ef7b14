/*
 * Drives the material center under Robolectric and checks what its search, video detail and author
 * detail screens show against the test back end's data. Each test begins in openCenter, which
 * calls Screens.keep first, opens the material tab and waits until the video list holds ten rows.
 * It ends in restore, which hands the kept object back to Screens.restore. Some checks read the
 * back end's state or the app's SearchHistory table directly, so the expected names and counts
 * depend on the seeded data.
 */
package com.priletro.lab.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.global.util.db.DBUtils;
import com.priletro.lab.home.ui.activity.impl.HomeActivity;
import com.priletro.lab.material.ui.activity.impl.SearchActivity;
import com.priletro.lab.material.ui.fragment.impl.MaterialCenterFragment;
import com.priletro.lab.user.Screens;
import com.priletro.lab.user.ui.activity.impl.OrderManagerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.jzvd.Jzvd;

/** Search, video detail and author detail, each opened from the material center. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndDetailTest {

    /**
     * Set in openCenter before any other step runs, and passed to Screens.restore once the test is
     * over.
     */
    private JsonObject kept;
    /**
     * Root view of MaterialCenterFragment; the tests find its lists and buttons through it, so it
     * must be set before any test body runs.
     */
    private View center;

    @Before
    public void openCenter() throws Exception {
        kept = Screens.keep();
        HomeActivity home = TestApp.home();
        // The fragment is looked up only after the material tab has been clicked.
        home.findViewById(R.id.tb_material).performClick();
        center = TestApp.fragment(home, MaterialCenterFragment.class).getView();
        // Ten rows means the first page of videos has loaded, so tests can address rows by index,
        // such as row 5 or row 0.
        Screens.waitRows(center.findViewById(R.id.video_recyclerView), 10);
    }

    @After
    public void restore() {
        // JUnit runs this even after a failed test, so the kept value is always handed back.
        Screens.restore(kept);
    }

    @Test
    public void searchFindsVideosAndAuthorsByKeywordAndANoMatchShowsNoData() throws Exception {
        // Screens.open clicks the search icon and returns the activity it started; the video list
        // is taken from that activity before any search.
        Activity search = Screens.open(center.findViewById(R.id.iv_search));
        RecyclerView videos = search.findViewById(R.id.video_recyclerView);
        search("snow", search);
        Screens.listed(videos, R.id.name, "Snow Fall");

        // Switching to the author tab before the next search makes it an author search; the
        // history check below expects its type stored as 1, against 0 for the video search.
        search.findViewById(R.id.author_layout).performClick();
        RecyclerView authors = search.findViewById(R.id.author_recyclerView);
        search("pixel", search);
        Screens.listed(authors, R.id.name, "Pixel Forge", "Pixel Dust");

        // This keyword matches no author, so the empty-data toast shows and the author list loses
        // both Pixel rows and ends with no rows at all.
        search("nobody", search);
        Screens.toasted(R.string.tip_load_date_empty);
        Screens.listed(authors, R.id.name);

        // Rows are read in rowid order, which is the order they were inserted, as name:searchType.
        // The expected list therefore also checks that each of the three searches, the one with no
        // match included, was stored exactly once and in order.
        List<String> history = new ArrayList<>();
        try (Cursor c = DBUtils.getInstance().getReadableDatabase()
                .rawQuery("select name, searchType from SearchHistory order by rowid", null)) {
            while (c.moveToNext()) {
                history.add(c.getString(0) + ":" + c.getString(1));
            }
        }
        assertEquals(Arrays.asList("snow:0", "pixel:1", "nobody:1"), history);
    }

    @Test
    public void videoDetailLikeUnlikeAddToCartBuyUnpaidAndAKeywordChipSearches() throws Exception {
        RecyclerView videos = center.findViewById(R.id.video_recyclerView);
        // Row 5 of the first page is the video whose preview is 6.mp4 and whose name is Festival
        // Lanterns, as the checks below show.
        Activity detail = Screens.open(Screens.row(videos, 5).findViewById(R.id.layout_parent));
        TextView likes = detail.findViewById(R.id.like_count);
        Jzvd player = detail.findViewById(R.id.videoPlayer);
        assertTrue(TestApp.waitFor(() -> player.getCurrentUrl().equals(TestApp.backEnd.address
                + "/files/previews/6.mp4"), 5000));
        // the screen shows the list's material first; a like before the detail request's material came would be
        // overwritten by it
        Object listed = detail.getIntent().getParcelableExtra("materialInfo");
        // The check compares identity: any new object in mMaterial counts, whether or not its
        // fields differ from the listed one.
        assertTrue(TestApp.waitFor(() -> ReflectionHelpers.getField(detail, "mMaterial") != listed, 5000));
        assertEquals("Festival Lanterns.mp4", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertEquals("18", likes.getText().toString());
        // The same layout toggles the like: 18 becomes 19 on the first tap and goes back to 18 on
        // the second, so the count ends where it began.
        detail.findViewById(R.id.like_layout).performClick();
        assertTrue(TestApp.waitFor(() -> likes.getText().toString().equals("19"), 5000));
        detail.findViewById(R.id.like_layout).performClick();
        assertTrue(TestApp.waitFor(() -> likes.getText().toString().equals("18"), 5000));

        detail.findViewById(R.id.btn_add_cart).performClick();
        Screens.toasted(R.string.tip_add_cart_success);
        // The carts array is checked as text; an entry ending in materialId 6 shows the cart
        // request named this video.
        assertTrue(TestApp.backEnd.state.getAsJsonArray("carts").toString().contains("\"materialId\":6}"));

        // Buy opens the pay popup, and its pay button starts the payment screen. Screens.answer is
        // then called with both activities, and the pay-failed toast is expected.
        detail.findViewById(R.id.btn_buy).performClick();
        Screens.payPopup().getContentView().findViewById(R.id.btn_pay).performClick();
        Activity payment = Screens.payment(detail);
        Screens.answer(detail, payment);
        Screens.toasted(R.string.tip_pay_failed);

        RecyclerView chips = detail.findViewById(R.id.word_recyclerView);
        TestApp.layOut(chips, 40000);
        // A keyword chip opens SearchActivity rather than another detail, and its video list is
        // that keyword's result in the order the back end returns it.
        Activity search = Screens.open(Screens.row(chips, 3).findViewById(R.id.content)); // 节日
        assertEquals(SearchActivity.class, search.getClass());
        Screens.listed(search.findViewById(R.id.video_recyclerView), R.id.name, "Ocean Waves", "Festival Lanterns",
                "Snow Fall", "Fireworks Night");
    }

    /** Code 201: every material of the order is bought already, so it counts as bought without paying. */
    @Test
    public void buyingABoughtVideoOpensTheMaterialOrders() throws Exception {
        // Sorting by popularity reorders the page. All ten names are checked, so row 0 is known to
        // be Fireworks Night before it is opened.
        center.findViewById(R.id.video_popularity).performClick();
        RecyclerView videos = center.findViewById(R.id.video_recyclerView);
        Screens.listed(videos, R.id.name, "Fireworks Night", "Particle Storm", "Galaxy Flight", "Ocean Waves",
                "Neon Grid", "Rotating Cube", "Festival Lanterns", "Snow Fall", "City Lights", "Golden Particles");
        Activity detail = Screens.open(Screens.row(videos, 0).findViewById(R.id.layout_parent));
        // No pay popup or payment screen is touched here; the buy-success toast follows straight
        // after the click.
        detail.findViewById(R.id.btn_buy).performClick();
        Screens.toasted(R.string.tip_buy_success);
        Activity orders = TestApp.openNext();
        assertEquals(OrderManagerActivity.class, orders.getClass());
        // The default of 0 makes a missing extra fail as well as a wrong one.
        assertEquals(2, orders.getIntent().getIntExtra("position", 0));
    }

    @Test
    public void authorDetailShowsTheWorksAndFollowThenUnfollow() throws Exception {
        // The author switch swaps the center to its author list, which needs its own wait for ten
        // rows.
        center.findViewById(R.id.author_type).performClick();
        RecyclerView authors = center.findViewById(R.id.author_recyclerView);
        Screens.waitRows(authors, 10);
        Activity author = Screens.open(Screens.row(authors, 4)); // Neon Lab
        // The text (2) matches the two works listed below the header row.
        Screens.shows(author, "(2)");
        RecyclerView works = author.findViewById(R.id.recyclerView);
        Screens.listed(works, R.id.name, "Neon Lab", "Rain Drops", "Neon Grid"); // the header, then the works

        Button follow = author.findViewById(R.id.btn_attention);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        assertTrue(TestApp.waitFor(() -> follow.getText().toString().equals("Following"), 5000));
        // attentionCount is read from the back end's state, not the screen: 40 becomes 41 after
        // the follow and goes back to 40 after the unfollow.
        assertEquals(41, neonLab().get("attentionCount").getAsInt());
        follow.performClick();
        assertTrue(TestApp.waitFor(() -> follow.getText().toString().equals("Follow"), 5000));
        assertEquals(40, neonLab().get("attentionCount").getAsInt());
    }

    /**
     * Uses index 4 of the back end's authors array, the same position as row 4 opened as Neon Lab,
     * so this relies on the list showing authors in the array's order.
     */
    private static JsonObject neonLab() {
        return TestApp.backEnd.state.getAsJsonArray("authors").get(4).getAsJsonObject();
    }

    /**
     * Sets the text, then fires IME_ACTION_SEARCH on the field itself. TextView.onEditorAction
     * passes this to the field's editor-action listener, so no keyboard or button is involved.
     */
    private static void search(String keyword, Activity search) {
        EditText field = search.findViewById(R.id.et_search);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
