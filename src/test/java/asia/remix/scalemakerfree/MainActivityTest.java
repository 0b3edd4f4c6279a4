/*
 * Tests MainActivity end to end under Robolectric: each test seeds Preferences, builds a fresh
 * activity that reads them at start, clicks toolbar menu items, drives the dialogs they open and
 * checks the custom view fields, saved preferences, menu titles, share intents and ad state. Seek
 * bar and list dialogs are found by fragment tag, colour grids through the latest AlertDialog. The
 * ad tests rely on the ads stubs loading at once, and on the saved counter deciding when the
 * banner and interstitial appear.
 */
package asia.remix.scalemakerfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.ads.InterstitialAd;

import asia.remix.lib.Preferences;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new activity, so it rereads whatever is saved in Preferences.
     */
    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains the looper so the dialog fragment the item shows is committed.
     */
    static void click(MainActivity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /**
     * The cast holds only if that fragment builds an AlertDialog.
     */
    static AlertDialog fragmentDialog(MainActivity activity, String tag) {
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void startsFromSavedSettings() {
        // The angle preference holds an index into angle_v, not the angle: index 3 gives
        // angle_v[3].
        Preferences.set(context, MainActivity.PREF_ANGLE, 3);
        Preferences.set(context, MainActivity.PREF_COUNTER, 2);
        Preferences.set(context, CustomView.PREF_BACK, 0xFF336699);
        MainActivity activity = start();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        assertEquals(context.getResources().getIntArray(R.array.angle_v)[3], activity.customView.iAngle);
        assertEquals(0xFF336699, activity.customView.iColorBack);
        // A positive saved counter keeps the banner hidden.
        assertEquals(View.GONE, activity.adView.getVisibility());
    }

    @Test
    public void linesPickSetsAngleAndIsKept() {
        Preferences.set(context, MainActivity.PREF_ANGLE, 2);
        MainActivity activity = start();
        click(activity, R.id.lines);
        ListView list = fragmentDialog(activity, "dialogLines").getListView();
        // The list opens checked at the saved index 2.
        assertEquals(2, list.getCheckedItemPosition());

        shadowOf(list).performItemClick(5);
        idle();
        int[] angles = context.getResources().getIntArray(R.array.angle_v);
        assertEquals(angles[5], activity.customView.iAngle);
        assertEquals(5, Preferences.get(context, MainActivity.PREF_ANGLE, 0));
        // A new activity starting from saved index 5 gets the same angle.
        assertEquals(angles[5], start().customView.iAngle);
    }

    // Opens a seek bar dialog at its saved value, releases it at 70 and returns the menu title.
    String seek(String pref, int menuId, String tag) {
        // Saving 30 shows the bar opens at the stored value rather than a default.
        Preferences.set(context, pref, 30);
        MainActivity activity = start();
        click(activity, menuId);
        SeekBar seekBar = fragmentDialog(activity, tag).findViewById(R.id.seekBar);
        assertEquals(30, seekBar.getProgress());

        seekBar.setProgress(70);
        // setProgress alone does not fire the release, so it is called by hand; the release saves
        // 70 and rewrites the menu title.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle();
        assertEquals(70, Preferences.get(context, pref, 0));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(menuId).getTitle().toString();
    }

    @Test
    public void lineLengthRelease() {
        // The menu title is formatMenu filled with the item name and the released value.
        assertEquals(context.getString(R.string.formatMenu, context.getString(R.string.nameLineLong), 70),
                seek(CustomView.PREF_LONG, R.id.line_long, "dialogLineLong"));
    }

    @Test
    public void lineWidthRelease() {
        assertEquals(context.getString(R.string.formatMenu, context.getString(R.string.nameLineWidth), 70),
                seek(CustomView.PREF_WIDTH, R.id.line_width, "dialogLineWidth"));
    }

    static GridView colorGrid(MainActivity activity, int menuId) {
        click(activity, menuId);
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridViewColor);
    }

    /**
     * Builds a fresh item view, so the underline shows the colour saved at call time; the
     * underline marks the current colour.
     */
    static boolean marked(GridView grid, int position) {
        TextView text = (TextView) grid.getAdapter().getView(position, null, grid);
        return (text.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0;
    }

    @Test
    public void backgroundColourPick() {
        // r=1, g=2, b=3 of the palette
        Preferences.set(context, CustomView.PREF_BACK, 0xFF339966);
        MainActivity activity = start();
        GridView grid = colorGrid(activity, R.id.background);
        // Six steps for each of three channels give 6 * 6 * 6 = 216; the saved colour sits at 36 *
        // 1 + 6 * 2 + 3 = 51, per the digits above.
        assertEquals(216, grid.getAdapter().getCount());
        assertTrue(marked(grid, 36 + 2 * 6 + 3));

        grid.performItemClick(null, 7, 7);
        // The expected colour comes from the adapter, not a literal.
        int colour = (Integer) grid.getAdapter().getItem(7);
        assertEquals(colour, activity.customView.iColorBack);
        assertEquals(colour, Preferences.get(context, CustomView.PREF_BACK, 0));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void lineColourPickMarksItsOwnGrid() {
        MainActivity activity = start();
        // Both grids are kept after cancel so their marks can be read after later picks.
        GridView background = colorGrid(activity, R.id.background);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        GridView line = colorGrid(activity, R.id.color);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // Row 0 is marked before any line colour is picked.
        assertTrue(marked(line, 0));

        colorGrid(activity, R.id.color).performItemClick(null, 9, 9);
        int colour = (Integer) line.getAdapter().getItem(9);
        assertEquals(colour, activity.customView.iColorLine);
        assertEquals(colour, Preferences.get(context, CustomView.PREF_LINE, 0));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Picking 100 on the background grid leaves the line mark at 9, so each grid marks only
        // its own colour.
        colorGrid(activity, R.id.background).performItemClick(null, 100, 100);
        assertTrue(marked(line, 9));
        assertTrue(marked(background, 100));
    }

    @Test
    public void shareOffersThePngThroughFileProvider() {
        MainActivity activity = start();
        click(activity, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("asia.remix.scalemakerfree.fileprovider", uri.getAuthority());
        // The URI's last segment names a non-empty PNG in the images folder of the cache
        // directory.
        File png = new File(new File(context.getCacheDir(), "images"), uri.getLastPathSegment());
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);
    }

    @Test
    public void shareWithoutImageToasts() {
        MainActivity activity = start();
        // A zero-size view yields no image, so share toasts and starts nothing.
        activity.customView.layout(0, 0, 0, 0);
        click(activity, R.id.share);
        assertEquals(context.getString(R.string.msgNotMakeImage), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void adOffRewardAddsTwiceTheAmount() {
        Preferences.set(context, MainActivity.PREF_COUNTER, 3);
        MainActivity activity = start();
        click(activity, R.id.ad);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.msgRewardad, 3), shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The stub's fixed reward of 10, doubled to 20 and added to the saved 3, gives 23.
        assertEquals(23, activity.iCount);
        assertEquals(23, Preferences.get(context, MainActivity.PREF_COUNTER, 0));
        assertEquals(View.GONE, activity.adView.getVisibility());
        // The stub's show leaves the video unloaded, so being loaded here means the activity loads
        // the next one.
        assertTrue(activity.rewardedVideoAd.isLoaded());
    }

    static class CountedInterstitial extends InterstitialAd {
        int shown;

        CountedInterstitial(Context context) {
            super(context);
        }

        @Override
        public void show() {
            // Counts calls, then delegates so the stub still sends onAdClosed to the listener.
            shown++;
            super.show();
        }
    }

    @Test
    public void shareUsesUpCounterThenShowsInterstitial() {
        Preferences.set(context, MainActivity.PREF_COUNTER, 1);
        MainActivity activity = start();
        CountedInterstitial interstitial = new CountedInterstitial(activity);
        // The activity's own listener is attached so its close handling runs for this ad.
        interstitial.setAdListener(activity.new MyAdListener());
        activity.interstitialAd = interstitial;
        // no image: FileProvider keeps the cache root of the first test that shares
        activity.customView.layout(0, 0, 0, 0);

        click(activity, R.id.share);
        // The first share spends the counter of 1: no ad, banner still hidden.
        assertEquals(0, Preferences.get(context, MainActivity.PREF_COUNTER, -1));
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertEquals(0, interstitial.shown);

        click(activity, R.id.share);
        // At 0, the next share shows the banner and the interstitial once.
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertEquals(1, interstitial.shown);
    }
}
