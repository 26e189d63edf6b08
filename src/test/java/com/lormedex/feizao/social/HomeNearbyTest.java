/*
 * Drives the nearby tab of MainActivity from a fresh sign-in. The first test walks the onboarding
 * chain, a bio screen and then two tag screens, each reached with app.next from the screen before
 * it, and then shows that without a location fix the tab reports the permission error. The second
 * test reaches into the tab's presenter by reflection, gives its location listener a fix directly
 * and checks the nearby list and both refresh paths. Both tests seed a head picture first, so the
 * avatar prompt that the nearby tab shows users without one does not replace onboarding.
 */
package com.lormedex.feizao.social;

import static com.lormedex.feizao.AppRule.click;
import static com.lormedex.feizao.AppRule.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import com.lormedex.feizao.AppRule;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.MainActivity;
import com.lormedex.feizao.social.activity.SocialBioActivity;
import com.lormedex.feizao.social.activity.SocialChooseTagsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The nearby tab: onboarding (bio, then tags) for a new profile, then the location it needs. */
@RunWith(RobolectricTestRunner.class)
public class HomeNearbyTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void onboardingThenLocation() throws Exception {
        app.server.userById("10001").info.put("headPic", "/a.png");
        app.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bio screen is started by the main screen itself, and app.next returns it once main
        // has launched it.
        SocialBioActivity bio = app.next(main, SocialBioActivity.class);
        AppRule.type(bio, R.id.et_bio, "周末去爬山");
        click(bio, R.id.tv_next);
        SocialChooseTagsActivity character = app.next(bio, SocialChooseTagsActivity.class);
        // By the time the first tag screen is open, the bio is already stored on the server under
        // signature.
        assertEquals("周末去爬山", app.server.userById("10001").info.get("signature"));

        app.item(character.findViewById(R.id.recyclerView_tags), 1).performClick();
        Thread.sleep(600); // the next buttons ignore a second tap within half a second
        click(character, R.id.tv_next);
        // One activity class serves both tag steps; the second instance is started from the first.
        SocialChooseTagsActivity interest = app.next(character, SocialChooseTagsActivity.class);
        app.item(interest.findViewById(R.id.recyclerView_tags), 0).performClick();
        Thread.sleep(600);
        click(interest, R.id.tv_next);
        // The last next finishes the interest screen, which ends onboarding before the nearby tab
        // is opened.
        app.await(interest::isFinishing);

        // No GPS fix comes on this host, so a refresh asks for the location first.
        click(main, R.id.tab_nearby);
        app.await(() -> main.getString(R.string.open_location_permission_first).equals(AppRule.text(main, R.id.tv_error_page)));
        // The permission error appears while the loading layout is still visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_loading).getVisibility());
    }

    @Test
    public void locatedListShowsNeighboursAndRefreshes() throws Exception {
        app.server.userById("10001").info.put("headPic", "/a.png");
        // This profile already holds an interest value, and the test goes straight to the list
        // without passing through the bio or tag screens.
        app.server.userById("10001").info.put("interest", "[]");
        app.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This host gives no GPS fix: the location client's listener is handed one.
        Object presenter = field(main.getSupportFragmentManager().getFragments().get(0), "presenter");
        // The listener field is only set once the presenter has started locating, so the test
        // polls for it instead of reading it once.
        app.await(() -> field(presenter, "locationListener") != null);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        ((AMapLocationListener) field(presenter, "locationListener")).onLocationChanged(fix);
        View first = app.item(main.findViewById(R.id.recyclerView), 0);
        assertEquals("小红", ((TextView) first.findViewById(R.id.tv_nickname)).getText().toString());

        // A tap on the nearby tab while it is shown refreshes the list.
        app.pullTwice(main.findViewById(R.id.refresh_layout), false, () -> click(main, R.id.tab_nearby));
        app.pullTwice(main.findViewById(R.id.refresh_layout), true, null);
    }

    /**
     * getDeclaredField searches only the runtime class itself and not its superclasses, so the
     * field must be declared there. Any reflection failure becomes an AssertionError, so the test
     * fails instead of throwing a checked exception.
     */
    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
