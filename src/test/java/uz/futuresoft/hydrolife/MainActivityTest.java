/*
 * Starts MainActivity as the launcher would and checks that it opens on the product tab, stores
 * the server URLs in preferences, and that choosing items in the bottom navigation swaps the
 * fragment in the container.
 */
package uz.futuresoft.hydrolife;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uz.futuresoft.hydrolife.Activities.MainActivity;
import uz.futuresoft.hydrolife.Fragments.CartFragment;
import uz.futuresoft.hydrolife.Fragments.ProductFragment;
import uz.futuresoft.hydrolife.Fragments.SettingsFragment;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsFromLauncherWithThreeTabs() {
        MainActivity activity = TestApp.start();

        assertTrue(current(activity) instanceof ProductFragment);
        assertEquals("http://127.0.0.1:8080/images/", AndroidUtilities.getPreference("imageUrl", null));
        assertEquals("http://127.0.0.1:8080/pay/payme", AndroidUtilities.getPreference("paymeUrl", null));
        assertEquals("http://127.0.0.1:8080/pay/click", AndroidUtilities.getPreference("clickUrl", null));

        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Choosing a navigation item replaces the fragment in the container.
        navigation.setSelectedItemId(R.id.navigation_cart);
        assertTrue(current(activity) instanceof CartFragment);
        navigation.setSelectedItemId(R.id.navigation_settings);
        assertTrue(current(activity) instanceof SettingsFragment);
    }

    private static Fragment current(MainActivity activity) {
        // The fragment change may still be a pending transaction; running pending transactions
        // first lets findFragmentById return the new fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
