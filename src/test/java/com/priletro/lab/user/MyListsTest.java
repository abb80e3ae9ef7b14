package com.priletro.lab.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.home.ui.activity.impl.HomeActivity;
import com.priletro.lab.material.ui.activity.impl.AuthorDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** User tab: followed authors, liked videos and own uploads (J8-J10). */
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

        Screens.row(list, 1).findViewById(R.id.btn_cancel).performClick();
        Screens.listed(list, R.id.name, "Blue Studio", "Star Motion");
        assertEquals(84, TestApp.backEnd.state.getAsJsonArray("authors").get(2).getAsJsonObject()
                .get("attentionCount").getAsInt());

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
    public void uploadsListTheUsersOwnWorksWithTheirReview() throws Exception {
        Activity uploads = Screens.open(TestApp.home().findViewById(R.id.my_upload));
        RecyclerView list = uploads.findViewById(R.id.recyclerView);
        Screens.listed(list, R.id.name, "My Intro Clip", "My Studio Loop");
        assertEquals(Arrays.asList("Approved", "Under review"), Screens.rows(list, R.id.status));
    }
}
