package asia.remix.scalemakerfree;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import asia.remix.lib.Preferences;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startsFromSavedSettings() {
        Preferences.set(context, MainActivity.PREF_ANGLE, 3);
        Preferences.set(context, MainActivity.PREF_COUNTER, 2);
        Preferences.set(context, CustomView.PREF_BACK, 0xFF336699);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        assertEquals(context.getResources().getIntArray(R.array.angle_v)[3], activity.customView.iAngle);
        assertEquals(0xFF336699, activity.customView.iColorBack);
        assertEquals(View.GONE, activity.adView.getVisibility());
    }
}
