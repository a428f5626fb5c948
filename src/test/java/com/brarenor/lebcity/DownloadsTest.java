/*
 * Robolectric tests of the Downloads screen against real files in the app's files directory. start
 * creates the files before the activity is built. The helpers idle the main looper before reading
 * rows, so queued list updates are applied first. menu, dialog and press drive a row's context
 * menu and the resulting AlertDialog, checking each button's label before clicking it.
 */
package com.brarenor.lebcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();
    private ActivityController<Downloads> controller;
    private Downloads activity;
    private ListView list;

    private void start(String... names) throws Exception {
        touch(names);
        controller = Robolectric.buildActivity(Downloads.class).setup().visible();
        activity = controller.get();
        list = activity.findViewById(R.id.listView1);
    }

    private void touch(String... names) throws Exception {
        for (String name : names) {
            new File(dir, name).createNewFile();
        }
    }

    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position);
    }

    private List<String> shown() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.bTitle)).getText().toString());
        }
        return names;
    }

    /** Opens the row's context menu with its button and picks the item. */
    private void menu(int position, int itemId) {
        row(position).findViewById(R.id.btn_menu).performClick();
        ListView items = dialog().getListView();
        // Menu items are matched by id rather than position; an id that is not in the menu clicks
        // nothing.
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
            }
        }
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The label check catches pressing the wrong button. Single delete puts Delete on the negative
     * button, and bulk delete puts it on the positive one.
     */
    private void press(int which, String text) {
        assertEquals(text, dialog().getButton(which).getText().toString());
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsPdfsSortedFiltersAndOpens() throws Exception {
        // notes.txt is not a PDF, so the list starts empty with the empty view shown and the
        // search field hidden.
        start("notes.txt");
        EditText search = activity.findViewById(R.id.searchField);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(0, list.getCount());

        touch("b.pdf", "B.PDF", "a.pdf", "Zeta.pdf");
        // Pausing and resuming makes the screen rescan the directory. The expected order is a
        // case-sensitive name sort, uppercase before lowercase, and .PDF counts as a PDF.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(List.of("B.PDF", "Zeta.pdf", "a.pdf", "b.pdf"), shown());

        // Filtering ignores case: "B" keeps B.PDF and b.pdf and drops a.pdf and Zeta.pdf.
        search.setText("B");
        assertEquals(List.of("B.PDF", "b.pdf"), shown());

        // Row 1 of the filtered list is b.pdf; the intent carries its absolute path and its file
        // name.
        row(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfRendererActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(dir, "b.pdf").getAbsolutePath(), intent.getStringExtra("PDF_URL"));
        assertEquals("b.pdf", intent.getStringExtra("FILE_NAME"));
    }

    @Test
    public void renamesAndDeletesFromContextMenu() throws Exception {
        start("a.pdf", "b.pdf", "c.pdf");
        menu(2, R.id.cm_rename);
        // The rename dialog's view is the text field, prefilled with the name minus .pdf.
        EditText input = (EditText) shadowOf(dialog()).getView();
        assertEquals("c", input.getText().toString());
        // Spaces are trimmed and .pdf appended, so " 0new " becomes 0new.pdf, which sorts first
        // because '0' precedes letters.
        input.setText(" 0new ");
        press(DialogInterface.BUTTON_POSITIVE, "Rename");
        assertEquals(List.of("0new.pdf", "a.pdf", "b.pdf"), shown());
        assertTrue(new File(dir, "0new.pdf").exists());
        assertFalse(new File(dir, "c.pdf").exists());

        menu(1, R.id.cm_rename);
        ((EditText) shadowOf(dialog()).getView()).setText("b");
        press(DialogInterface.BUTTON_POSITIVE, "Rename");
        assertEquals("Failed to rename", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("0new.pdf", "a.pdf", "b.pdf"), shown());
        assertTrue(new File(dir, "a.pdf").exists());

        menu(1, R.id.cm_delete);
        press(DialogInterface.BUTTON_NEGATIVE, "Delete");
        assertEquals(List.of("0new.pdf", "b.pdf"), shown());
        assertFalse(new File(dir, "a.pdf").exists());
    }

    @Test
    public void deletesSelectedFiles() throws Exception {
        start("a.pdf", "b.pdf", "c.pdf", "d.pdf");
        View fab = activity.findViewById(R.id.fab);
        assertEquals(View.GONE, fab.getVisibility());
        // Select mode reveals the delete fab. A row can be ticked through its checkbox or by
        // tapping the row itself.
        menu(0, R.id.cm_select);
        assertEquals(View.VISIBLE, fab.getVisibility());
        row(0).findViewById(R.id.chkSelect).performClick();
        row(2).performClick();
        fab.performClick();
        press(DialogInterface.BUTTON_POSITIVE, "Delete");
        assertEquals(List.of("b.pdf", "d.pdf"), shown());
        // The list and the directory both lose a.pdf and c.pdf, and the fab hides once deletion
        // ends select mode.
        assertEquals(List.of("b.pdf", "d.pdf"), List.of(dir.list()).stream().sorted().toList());
        assertEquals(View.GONE, fab.getVisibility());

        // Select-all from any row picks both remaining files, and the toast reports that count.
        menu(1, R.id.cm_select_all);
        fab.performClick();
        press(DialogInterface.BUTTON_POSITIVE, "Delete");
        assertEquals(List.of(), shown());
        assertEquals(0, dir.list().length);
        assertEquals("Deleted 2 files", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sortsByNameAndDate() throws Exception {
        start("a.pdf", "b.pdf", "c.pdf");
        // Distinct modification times make date order differ from name order: b oldest, then c,
        // then a.
        new File(dir, "a.pdf").setLastModified(3_000_000_000L);
        new File(dir, "b.pdf").setLastModified(1_000_000_000L);
        new File(dir, "c.pdf").setLastModified(2_000_000_000L);
        // orders[i] is the expected list after sort option i: name ascending, name descending,
        // newest first, oldest first.
        String[][] orders = {{"a.pdf", "b.pdf", "c.pdf"}, {"c.pdf", "b.pdf", "a.pdf"},
                {"a.pdf", "c.pdf", "b.pdf"}, {"b.pdf", "c.pdf", "a.pdf"}};
        // Option 0 is chosen last, so name order is checked after another sort has been applied.
        for (int choice : new int[]{1, 2, 3, 0}) {
            menu(0, R.id.cm_sort);
            ((ListView) shadowOf(dialog()).getView()).performItemClick(null, choice, choice);
            assertEquals(List.of(orders[choice]), shown());
        }
    }
}
