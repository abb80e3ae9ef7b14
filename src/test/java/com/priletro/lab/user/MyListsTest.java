/*
 * Opens the user's follows, likes and uploads lists from Home and checks their rows against the
 * back end's data. The cases include an unfollow from the list, a refresh answered with no list,
 * and a failed load-more that is asked for again. Screens.keep runs before every test, and its
 * result is handed back to Screens.restore after it.
 */
package com.priletro.lab.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.home.ui.activity.impl.HomeActivity;
import com.priletro.lab.material.ui.activity.impl.AuthorDetailActivity;
import com.priletro.lab.user.ui.activity.impl.MyLikeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** User tab: followed authors, liked videos and own uploads. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    private JsonObject kept;

    @Before
    public void keep() throws Exception {
        kept = Screens.keep();
    }

    @After
    public void restore() {
        Screens.restore(kept);
    }

    @Test
    public void followsListUnfollowRemovesTheRowAndARowOpensTheAuthor() throws Exception {
        HomeActivity home = TestApp.home();
        Activity follows = Screens.open(home.findViewById(R.id.tv_attention));
        RecyclerView list = follows.findViewById(R.id.recyclerView);
        Screens.listed(list, R.id.name, "Blue Studio", "Pixel Forge", "Star Motion");

        // Cancelling row 1, Pixel Forge, removes it from the list and lowers that author's
        // attentionCount in the back end, where it is index 2 of authors.
        Screens.row(list, 1).findViewById(R.id.btn_cancel).performClick();
        Screens.listed(list, R.id.name, "Blue Studio", "Star Motion");
        assertEquals(84, TestApp.backEnd.state.getAsJsonArray("authors").get(2).getAsJsonObject()
                .get("attentionCount").getAsInt());

        // After the removal, row 1 is Star Motion, whose detail page shows the checked text.
        Activity author = Screens.open(Screens.row(list, 1).findViewById(R.id.layout));
        assertEquals(AuthorDetailActivity.class, author.getClass());
        Screens.shows(author, "Space scenes");
    }

    @Test
    public void likesListTheLikedVideos() throws Exception {
        Activity likes = Screens.open(TestApp.home().findViewById(R.id.tv_like));
        RecyclerView list = likes.findViewById(R.id.recyclerView);
        Screens.listed(list, R.id.name, "Ocean Waves", "Particle Storm", "Galaxy Flight");
    }

    @Test
    public void aRefreshAnsweredWithNoListShowsTheEmptyViewInsteadOfTheOldRows() throws Exception {
        MyLikeActivity likes = (MyLikeActivity) Screens.open(TestApp.home().findViewById(R.id.tv_like));
        Screens.listed(likes.findViewById(R.id.recyclerView), R.id.name, "Ocean Waves", "Particle Storm", "Galaxy Flight");
        // Called directly with null as the list: the screen must drop its three rows and show the
        // empty-data text.
        likes.refreshMaterialList(17, null); // what the presenter hands on when a refresh's data has no list
        Screens.shows(likes, likes.getString(R.string.tip_load_date_empty));
    }

    @Test
    public void uploadsPageThatFailedToLoadIsAskedForAgainOnTheNextPullUp() throws Exception {
        // TestApp.start returns the back end; its shopMaterials array is grown before the uploads
        // screen first loads.
        JsonArray materials = TestApp.start().state.getAsJsonArray("shopMaterials");
        JsonObject own = materials.get(12).getAsJsonObject(); // My Intro Clip
        // Each copy's ctime is one lower than the one before, so Old Clip 8 is the oldest copy and
        // is expected last, at index 10.
        for (int i = 0; i < 9; i++) { // 11 own works: two pages of 10
            JsonObject copy = own.deepCopy();
            copy.addProperty("id", 100 + i);
            copy.addProperty("name", "Old Clip " + i);
            copy.addProperty("ctime", 1546000000 - i);
            materials.add(copy);
        }
        Activity uploads = Screens.open(TestApp.home().findViewById(R.id.my_upload));
        RecyclerView list = uploads.findViewById(R.id.recyclerView);
        Screens.waitRows(list, 10);

        // cutOff returns the previous dsee.api value, and the finally block puts it back even if
        // the toast never comes, so the retry below reaches the back end again.
        String api = TestApp.cutOff();
        try {
            Screens.pullUp(uploads.findViewById(R.id.refreshLayout));
            Screens.toasted(R.string.tip_connect_error); // the refused request fails
        } finally {
            System.setProperty("dsee.api", api);
        }
        // The failed load-more is given time to finish before the list is pulled up again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the load more ends
        TestApp.layOut(list, 40000);
        Screens.pullUp(uploads.findViewById(R.id.refreshLayout));
        // Eleven rows after the second pull show the failed page was requested again rather than
        // skipped.
        Screens.waitRows(list, 11);
        assertEquals("Old Clip 8", Screens.rows(list, R.id.name).get(10));
    }

    @Test
    public void uploadsListTheUsersOwnWorksWithTheirReview() throws Exception {
        Activity uploads = Screens.open(TestApp.home().findViewById(R.id.my_upload));
        RecyclerView list = uploads.findViewById(R.id.recyclerView);
        Screens.listed(list, R.id.name, "My Intro Clip", "My Studio Loop");
        // The statuses are read row by row in the same order as the names.
        assertEquals(Arrays.asList("Approved", "Under review"), Screens.rows(list, R.id.status));
    }
}
