/*
 * Tests the two side screens reached from MainMusic's drawer. Each test starts MainMusic through
 * MainMusicTest.launch, fires a drawer item and checks that the started intent names the expected
 * activity. It then builds that activity from the same intent. For MoreApp it also checks each
 * cell's VIEW intent, and the chooser fallback used when no app handles a link.
 */
package com.pririlix.qtame.free.btair;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppAboutUsTest {
    /**
     * Returns the started intent so the caller can build the target screen from it, as the system
     * would.
     */
    private static Intent openFromDrawer(int item, Class<?> screen) {
        MainMusic activity = MainMusicTest.launch();
        MainMusicTest.drawer(activity, item);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Only the target class is compared, so extras and flags on the intent go unchecked.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void drawerOpensMoreAppWhoseCellsOpenTheirLinks() {
        MoreApp moreApp = Robolectric.buildActivity(MoreApp.class, openFromDrawer(R.id.nav_slideshow, MoreApp.class)).setup().get();
        GridView grid = moreApp.findViewById(R.id.grid);
        // Two cells, matching the two entries MoreApp adds.
        assertEquals(2, grid.getAdapter().getCount());

        String[] links = {"https://play.google.com/store/apps/details?id=com.pririlix.qtame.free.btair",
                "https://play.google.com/store/apps"};
        String[] names = {moreApp.getString(R.string.app_name), moreApp.getString(R.string.more_apps)};
        for (int cell = 0; cell < 2; cell++) {
            View view = grid.getAdapter().getView(cell, null, grid);
            assertEquals(names[cell], ((TextView) view.findViewById(R.id.line1)).getText().toString());
            // Each click is read back at once with getNextStartedActivity, which removes it, so
            // one cell's intent is never mistaken for the next.
            view.performClick();
            Intent link = shadowOf(moreApp).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(links[cell], link.getDataString());
        }
    }

    @Test
    public void aLinkThatNoAppOpensFallsBackToTheChooser() {
        MoreApp moreApp = Robolectric.buildActivity(MoreApp.class).setup().get();
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException instead of being recorded.
        shadowOf(moreApp.getApplication()).checkActivities(true);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "Chooser";
        // Only ACTION_CHOOSER is made resolvable; a plain VIEW of the store link still has no
        // handler.
        shadowOf(moreApp.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        GridView grid = moreApp.findViewById(R.id.grid);
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent started = shadowOf(moreApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The chooser wraps the original link in EXTRA_INTENT, so the fallback keeps the same
        // data.
        assertEquals("https://play.google.com/store/apps", ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void drawerOpensAboutUsWithItsText() {
        AboutUs about = Robolectric.buildActivity(AboutUs.class, openFromDrawer(R.id.nav_manage, AboutUs.class)).setup().get();
        // Compares with the string resource itself, so the check holds in any locale.
        assertEquals(about.getString(R.string.about_text), ((TextView) about.findViewById(R.id.about_text)).getText().toString());
    }
}
