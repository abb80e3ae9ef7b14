/*
 * Checks base-layer helpers one at a time inside Robolectric's application: result codes and their
 * messages, the saved login, the search history table's columns, the mobile, mail and date checks,
 * the event bus, the list row holder, and three custom views built in code. The login test removes
 * the user name it leaves behind in the dseeLabSP store.
 */
package com.priletro.lab.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.priletro.lab.R;
import com.priletro.lab.global.app.DseeApplication;
import com.priletro.lab.global.base.adapter.RecyclerViewHolder;
import com.priletro.lab.global.model.Event;
import com.priletro.lab.global.model.Result;
import com.priletro.lab.global.util.GsonUtil;
import com.priletro.lab.global.util.RegexUtils;
import com.priletro.lab.global.util.RxBus;
import com.priletro.lab.global.util.SPUtils;
import com.priletro.lab.global.util.TimeUtils;
import com.priletro.lab.global.util.db.DBUtils;
import com.priletro.lab.global.widget.BaseTitle;
import com.priletro.lab.global.widget.ClickLikeView;
import com.priletro.lab.global.widget.SelectListView;
import com.priletro.lab.user.model.result.KeyCloakResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** The rules of the base layer that every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class GlobalRulesTest {

    @Test
    public void resultIsOkOnlyFor200AndMapsFailedCodesToMessages() {
        // Only code 200 counts as ok; 201 shows that other 2xx codes do not.
        assertTrue(GsonUtil.GsonToBean("{\"code\":200}", Result.class).isOk());
        assertFalse(GsonUtil.GsonToBean("{\"code\":201}", Result.class).isOk());
        // A plain Result maps a failed code such as 500 to the generic request-failed text.
        assertEquals(R.string.tip_request_failed, new Result().showErrorMessage(500));
        // KeyCloakResult has its own mapping: 4 gives the user-or-password text, 2 the
        // verification text, and 9 falls back to the generic text.
        KeyCloakResult login = GsonUtil.GsonToBean("{\"code\":4}", KeyCloakResult.class);
        assertFalse(login.isOk());
        assertEquals(R.string.tip_user_or_pass_error, login.showErrorMessage(login.getCode()));
        assertEquals(R.string.tip_verification_error, login.showErrorMessage(2));
        assertEquals(R.string.tip_request_failed, login.showErrorMessage(9));
    }

    @Test
    public void logoutClearsTheStoreButKeepsTheUserName() {
        DseeApplication app = (DseeApplication) RuntimeEnvironment.getApplication();
        // Saving puts the token both in the dseeLabSP store and in what getToken returns.
        app.saveUserInfo("t0k3n", "tester");
        assertEquals("t0k3n", SPUtils.getInstance("dseeLabSP").getString("token"));
        assertEquals("t0k3n", DseeApplication.getToken());
        // Logout empties the token in both places but keeps the user name.
        app.deleteUserInfo();
        assertEquals("", SPUtils.getInstance("dseeLabSP").getString("token", ""));
        assertEquals("tester", SPUtils.getInstance("dseeLabSP").getString("userName"));
        assertEquals("", DseeApplication.getToken());
        // Removes the name left above. The "none" default shows the key is gone rather than
        // holding an empty value.
        SPUtils.getInstance("dseeLabSP").remove("userName");
        assertEquals("none", SPUtils.getInstance("dseeLabSP").getString("userName", "none"));
    }

    @Test
    public void theSearchHistoryTableHasTheColumnsDbConstantNames() {
        // Try-with-resources closes the cursor. An empty table still reports its column names.
        try (Cursor c = DBUtils.getInstance().getReadableDatabase().rawQuery("select * from SearchHistory", null)) {
            // Order matters as well as the names, since they are joined in the cursor's column
            // order.
            assertEquals("id,name,searchType,searchTime", String.join(",", c.getColumnNames()));
        }
    }

    @Test
    public void mobileMailAndDateChecks() {
        // The simple mobile check wants eleven digits starting with 1: ten digits fail, and so
        // does a leading 2.
        assertTrue(RegexUtils.isMobileSimple("13800000000"));
        assertFalse(RegexUtils.isMobileSimple("1380000000"));
        assertFalse(RegexUtils.isMobileSimple("23800000000"));
        // A mail address without the at sign fails.
        assertTrue(RegexUtils.isEmail("tester@example.com"));
        assertFalse(RegexUtils.isEmail("tester.example.com"));
        // A month ahead counts as future and a past date does not. With two dates, the result is
        // true only when the first is after the second, and equal dates give false.
        assertTrue(TimeUtils.checkIsFuture(TimeUtils.getAfterMonthTime(1)));
        assertFalse(TimeUtils.checkIsFuture("2020-01-01"));
        assertTrue("start after end", TimeUtils.checkIsFuture("2026-02-01", "2026-01-31"));
        assertFalse(TimeUtils.checkIsFuture("2026-01-31", "2026-01-31"));
    }

    @Test
    public void rxBusDeliversAPostedEventToItsSubscribers() {
        List<Event> got = new ArrayList<>();
        // The subscriber gets only what is posted while it is subscribed. After dispose, the event
        // of type 19 is not delivered, so one event arrives with its type and data unchanged.
        Disposable d = RxBus.getInstance().toObservable(Event.class).subscribe(got::add);
        RxBus.getInstance().post(new Event(18, "0,500:2"));
        d.dispose();
        RxBus.getInstance().post(new Event(19, 7L));
        assertEquals(1, got.size());
        assertEquals(18, got.get(0).getEventType());
        assertEquals("0,500:2", got.get(0).getEventData());
    }

    @Test
    public void aRecycledRowWithEmptyTextShowsNoneOfThePreviousRow() {
        TextView name = new TextView(RuntimeEnvironment.getApplication());
        // The holder looks its view up by id, so the TextView carries that id itself.
        name.setId(R.id.name);
        RecyclerViewHolder holder = new RecyclerViewHolder(name);
        holder.setText(R.id.name, "First row");
        // Empty text after real text must clear the view, not leave the earlier row's text.
        holder.setText(R.id.name, "");
        assertEquals("", name.getText().toString());
    }

    @Test
    public void aTitleBuiltInCodeShowsItsTitle() {
        // Built in code with no XML attributes. The title text is the middle of the three
        // children.
        BaseTitle title = new BaseTitle(ui());
        title.setTitle("Orders");
        assertEquals(3, title.getChildCount());
        assertEquals("Orders", ((TextView) title.getChildAt(1)).getText().toString());
    }

    @Test
    public void aSelectListBuiltInCodeTakesItsData() {
        SelectListView list = new SelectListView(ui());
        // device_count shows the list's size: two items give "2".
        list.setData(Arrays.asList("a", "b"));
        assertEquals("2", ((TextView) list.findViewById(R.id.device_count)).getText().toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theLikeCountIsSevenSpOnADenseScreen() {
        ClickLikeView like = new ClickLikeView(ui());
        // On xhdpi the scaled density is 2, so 7 sp is about 14 px; the 1 px tolerance absorbs
        // rounding.
        float px = 7 * like.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(px, ((TextView) like.getChildAt(1)).getTextSize(), 1f);
    }

    private static Context ui() {
        // Views built in code take their styled attributes from the app theme through this
        // wrapper.
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }
}
