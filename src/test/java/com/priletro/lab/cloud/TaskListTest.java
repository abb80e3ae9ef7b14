/*
 * Drives the cloud page's task list under Robolectric. Each test starts from a reset back end with
 * the task page open and showing five tasks, then filters the list through the status and type
 * dialog, deletes ticked tasks, opens a task's detail screen, or checks that a reload forgets
 * earlier ticks. The filter helper opens the dialog, sets both spinners and confirms. Loading does
 * not finish when a click returns, so the tests wait with until before reading rows.
 */
package com.priletro.lab.cloud;

import static com.priletro.lab.TestApp.text;
import static com.priletro.lab.cloud.CloudKit.record;
import static com.priletro.lab.cloud.CloudKit.row;
import static com.priletro.lab.cloud.CloudKit.rows;
import static com.priletro.lab.cloud.CloudKit.string;
import static com.priletro.lab.cloud.CloudKit.toast;
import static com.priletro.lab.cloud.CloudKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.priletro.lab.R;
import com.priletro.lab.TestApp;
import com.priletro.lab.cloud.ui.fragment.impl.CloudControlFragment;
import com.priletro.lab.cloud.ui.fragment.impl.TaskFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Tasks: list, status and type filters, delete two, detail. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {

    /**
     * Set once per test in setup, then shared by the filter helper and every test.
     */
    private TaskFragment tasks;
    private RecyclerView list;

    @Before
    public void openTheTaskList() throws Exception {
        // Reset comes first so every test sees the same five tasks, whatever an earlier test
        // deleted.
        CloudKit.reset();
        CloudControlFragment cloud = CloudKit.cloud();
        // The task entry sits inside the cloud page's header, and tapping it shows the task page
        // as a child fragment.
        cloud.getView().findViewById(R.id.cloudHead).findViewById(R.id.layout_task).performClick();
        tasks = CloudKit.child(cloud, TaskFragment.class);
        list = tasks.getView().findViewById(R.id.recyclerView);
        // Rows appear only once loading finishes, so without this wait a test could read a
        // half-filled list.
        until(() -> rows(list) == 5);
    }

    /** Sets the filter dialog's status and type and applies them. */
    private void filter(int status, int type) {
        tasks.getView().findViewById(R.id.iv_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each pair holds a spinner id and the position to pick in it, so both spinners are set
        // before OK applies them together.
        for (int[] choice : new int[][]{{R.id.status_spinner, status}, {R.id.type_spinner, type}}) {
            CloudKit.choose(dialog.findViewById(choice[0]), choice[1]);
        }
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void theListFiltersByStatusAndByTypeAndOpensADetail() throws Exception {
        assertEquals("(5)", text(tasks.getView(), R.id.task_count));
        assertEquals("Download materials DS1001", text(row(list, 0), R.id.name));
        // Status position 3 with type 0 leaves one task, shown as Completed. Type 5 with status 0
        // then leaves only the Timing task.
        filter(3, 0);
        until(() -> rows(list) == 1 && text(row(list, 0), R.id.name).equals("Play DS1001, DS1002"));
        assertEquals("Completed", text(row(list, 0), R.id.status));
        filter(0, 5);
        until(() -> rows(list) == 1 && text(row(list, 0), R.id.name).equals("Timing DS1003"));

        row(list, 0).findViewById(R.id.layout_item).performClick();
        Activity detail = TestApp.openNext();
        assertEquals("Timing DS1003", text(detail, R.id.task_name));
        assertEquals("Timing", text(detail, R.id.task_type));
        assertEquals("07:30:00", text(detail, R.id.boot_time));
        assertEquals("21:00:00", text(detail, R.id.shutdown_time));
        // The device count is a child of the select_device view, so the lookup goes through that
        // view.
        assertEquals("1", text(detail.findViewById(R.id.select_device), R.id.device_count));
    }

    @Test
    public void deleteTwoSelectedTasks() throws Exception {
        // With nothing ticked, the delete button only shows a toast and removes nothing.
        tasks.getView().findViewById(R.id.iv_clear).performClick();
        assertEquals(string(R.string.tip_select_task), toast());
        row(list, 0).findViewById(R.id.check).performClick();
        row(list, 1).findViewById(R.id.check).performClick();
        tasks.getView().findViewById(R.id.iv_clear).performClick();
        CloudKit.confirm();
        // Deleting the first two of five tasks leaves three, with the former third row on top, and
        // the back end no longer holds tasks 1 and 2.
        until(() -> rows(list) == 3);
        assertEquals("Timing DS1003", text(row(list, 0), R.id.name));
        assertEquals("(3)", text(tasks.getView(), R.id.task_count));
        assertNull(record("tasks", 1));
        assertNull(record("tasks", 2));
    }

    /**
     * There is no assertion: the test passes as long as the call does not throw on a fragment that
     * has no view yet.
     */
    @Test
    public void aPagerMayShowTheTaskPageBeforeItsViewIsMade() {
        // A FragmentPagerAdapter marks its first page visible before the page's view is made.
        new TaskFragment().setUserVisibleHint(true);
    }

    @Test
    public void aReloadDropsTheTicksOfTheTasksItReplaced() throws Exception {
        // The first row is ticked, and then the filter reloads the list with a different first
        // row. Clearing must then report that nothing is ticked, and all five tasks must stay in
        // the back end.
        row(list, 0).findViewById(R.id.check).performClick();
        filter(3, 0);
        until(() -> rows(list) == 1);
        tasks.getView().findViewById(R.id.iv_clear).performClick();
        assertEquals(string(R.string.tip_select_task), toast());
        assertEquals(5, TestApp.backEnd.state.getAsJsonArray("tasks").size());
    }
}
