/*
 * Tests the library's Preferences store, four of its dialog fragments and its file browser under
 * Robolectric, with a started MainActivity hosting the fragments. Each dialog test shows a
 * fragment through the activity's fragment manager, drains the main looper so the dialog gets
 * built, then drives it with shadow list and button clicks and checks what the listener received.
 * The file tests build a small folder tree in emulated external storage and read labels and titles
 * from the latest AlertDialog after each tap.
 */
package asia.remix.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import asia.remix.scalemakerfree.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Runs create, start and resume so the activity's fragment manager can commit dialog
     * fragments; JUnit makes a new instance per test, so each test gets its own activity.
     */
    FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * The cast holds only for fragments whose dialog is an android.app.AlertDialog.
     */
    AlertDialog show(DialogFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), "dialog");
        // The show transaction is committed later, so without draining the looper getDialog would
        // still be null.
        idle();
        return (AlertDialog) fragment.getDialog();
    }

    /**
     * Runs every task queued on Robolectric's paused main looper, needed after each click for
     * posted work to happen.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void preferencesKeepEachTypeAndGiveDefaults() {
        // One key per type, so each get overload must read back what the matching set wrote.
        Preferences.set(context, "s", "text");
        Preferences.set(context, "i", 7);
        Preferences.set(context, "l", 1L << 40);
        Preferences.set(context, "f", 2.5f);
        Preferences.set(context, "b", true);
        assertEquals("text", Preferences.get(context, "s", "none"));
        assertEquals(7, Preferences.get(context, "i", 0));
        assertEquals(1L << 40, Preferences.get(context, "l", 0L));
        assertEquals(2.5f, Preferences.get(context, "f", 0f), 0f);
        assertTrue(Preferences.get(context, "b", false));
        // Values land in the private shared preferences file named Preferences.
        assertEquals(7, context.getSharedPreferences("Preferences", Context.MODE_PRIVATE).getInt("i", 0));

        // A key never set returns the default argument, for every type.
        assertEquals("none", Preferences.get(context, "unset", "none"));
        assertEquals(-1, Preferences.get(context, "unset", -1));
        assertEquals(-1L, Preferences.get(context, "unset", -1L));
        assertEquals(-1f, Preferences.get(context, "unset", -1f), 0f);
        assertTrue(Preferences.get(context, "unset", true));
    }

    @Test
    public void singleChoiceWithoutTitleOrButtonReportsPickAndCloses() {
        // A checked index of -1 leaves no row checked, as the INVALID_POSITION check confirms.
        DialogSingleChoice fragment = DialogSingleChoice.newInstance(R.array.angle, -1);
        final int[] picked = {-1};
        fragment.setListener(new DialogSingleChoice.Listener() {
            public void onClick(int idx) {
                picked[0] = idx;
            }
        });
        AlertDialog dialog = show(fragment);
        // With no title or negative button given, the title is empty and the negative button
        // hidden.
        assertEquals("", shadowOf(dialog).getTitle().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(ListView.INVALID_POSITION, dialog.getListView().getCheckedItemPosition());

        // One row click both reports its index and dismisses the dialog.
        shadowOf(dialog.getListView()).performItemClick(4);
        idle();
        assertEquals(4, picked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void seekBarWithoutValueStartsAt50AndReportsRelease() {
        DialogSeekBar fragment = new DialogSeekBar();
        Bundle args = new Bundle();
        // No value key is set, so the bar starts at 50 on a range of 100.
        args.putInt("title", R.string.nameLineLong);
        args.putInt("negative", R.string.back);
        fragment.setArguments(args);
        final int[] released = {-1};
        fragment.setListener(new DialogSeekBar.Listener() {
            public void onStopTrackingTouch(int progress) {
                released[0] = progress;
            }
        });
        SeekBar seekBar = show(fragment).findViewById(R.id.seekBar);
        assertEquals(50, seekBar.getProgress());
        assertEquals(100, seekBar.getMax());

        // setProgress from code does not fire onStopTrackingTouch, so it is called by hand to
        // stand for the finger lifting.
        seekBar.setProgress(20);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(20, released[0]);
    }

    @Test
    public void alertShowsTitleAndMessageAndCancels() {
        AlertDialog dialog = show(DialogAlert.newInstance(R.string.nameLines, R.string.msgNothingFile, R.string.back));
        assertEquals(context.getString(R.string.nameLines), shadowOf(dialog).getTitle().toString());
        assertEquals(context.getString(R.string.msgNothingFile), shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void multiChoiceKeepsTogglesAndHandsThemOn() {
        boolean[] checks = new boolean[10];
        // Row 2 starts checked.
        checks[2] = true;
        final boolean[][] got = {null};
        DialogMultiChoice fragment =
            DialogMultiChoice.newInstance(R.string.nameLines, R.string.cancel, R.string.ok, R.array.angle, checks);
        fragment.setListener(new DialogMultiChoice.Listener() {
            public void onClickPositive(boolean[] check) {
                // Copied so the assertion sees the flags as they were at the click.
                got[0] = check.clone();
            }
        });
        AlertDialog dialog = show(fragment);
        assertTrue(dialog.getListView().isItemChecked(2));
        assertFalse(dialog.getListView().isItemChecked(5));

        // Clicks toggle: row 5 goes on and row 2 off, so positive reports only row 5.
        shadowOf(dialog.getListView()).performItemClick(5);
        shadowOf(dialog.getListView()).performItemClick(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        boolean[] expected = new boolean[10];
        expected[5] = true;
        assertArrayEquals(expected, got[0]);
        assertFalse(dialog.isShowing());

        got[0] = null;
        dialog = show(DialogMultiChoice.newInstance(R.string.nameLines, R.string.cancel, R.string.ok, R.array.angle,
            new boolean[10]));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(got[0]);
    }

    /**
     * Fails the test at once if the folder or file cannot be made, for example because it already
     * exists.
     */
    static File make(File dir, String name, boolean directory) throws Exception {
        File file = new File(dir, name);
        assertTrue(directory ? file.mkdirs() : file.createNewFile());
        return file;
    }

    /**
     * Records callbacks in order: a pick as its File, a cancel as the string "cancel".
     */
    static class Result implements DialogFile.Callback {
        List<Object> got = new ArrayList<>();

        public void onResultSelect(File file) {
            got.add(file);
        }

        public void onResultCancel() {
            got.add("cancel");
        }
    }

    static List<CharSequence> items() {
        return Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }

    /**
     * Drains the looper so the next folder listing is shown before items() reads it.
     */
    static void tap(int which) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    @Test
    public void fileBrowsesExternalStorage() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        File sub = make(root, "b", true);
        make(root, "A", true);
        make(root, "a.txt", false);
        make(root, "C.txt", false);
        make(root, ".hidden", false);
        File inner = make(sub, "x.png", false);
        Result result = new Result();

        DialogFile.fileExternalStorageDirectory(activity, result, root);
        idle();
        // Folders come first, each group in plain String order so upper case sorts first; the dot
        // file is left out and the root has no parent row.
        assertEquals(Arrays.asList("A", "b", "C.txt", "a.txt"), items());

        // Row 1 is folder b; inside it row 0 is the parent entry, which lists the root again.
        tap(1);
        String parent = context.getString(R.string.parent);
        assertEquals(Arrays.asList(parent, "x.png"), items());
        tap(0);
        assertEquals(Arrays.asList("A", "b", "C.txt", "a.txt"), items());

        // Starting from a file opens its folder, titled with the folder's absolute path; row 1 is
        // x.png after the parent row.
        DialogFile.fileExternalStorageDirectory(activity, result, inner);
        idle();
        assertEquals(sub.getAbsolutePath(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        tap(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The pick is reported first, then the latest dialog's negative button reports a cancel.
        assertEquals(Arrays.asList(inner, (Object) "cancel"), result.got);
    }

    @Test
    public void fileToastsUnreadableAndEmptyFolders() {
        // A folder that does not exist toasts the no-access message and opens no dialog.
        DialogFile.fileExternalStorageDirectory(activity, null, new File(Environment.getExternalStorageDirectory(), "none"));
        idle();
        assertEquals(context.getString(R.string.msgNoAccessStrage), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        download.mkdirs();
        // With a null start, Downloads is opened; being empty, it toasts the nothing-found message
        // yet still shows an empty list titled with its path.
        DialogFile.fileExternalStorageDirectoryDownload(activity, null, null);
        idle();
        assertEquals(context.getString(R.string.msgNothingFile), ShadowToast.getTextOfLatestToast());
        assertEquals(download.getAbsolutePath(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(0, items().size());
    }
}
