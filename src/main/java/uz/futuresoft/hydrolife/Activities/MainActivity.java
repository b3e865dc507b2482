/*
 * Hosts the products, cart and settings tabs in one container, replacing its fragment each time
 * the bottom navigation selects an item. Before that, it copies the image, Payme and Click
 * addresses from string resources into the preferences. This happens on every creation, so the
 * screens that read those keys get the current resource values.
 */
package uz.futuresoft.hydrolife.Activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import uz.futuresoft.hydrolife.Fragments.CartFragment;
import uz.futuresoft.hydrolife.Fragments.ProductFragment;
import uz.futuresoft.hydrolife.Fragments.SettingsFragment;
import uz.futuresoft.hydrolife.R;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;

/**
 * The start screen: products, cart and settings tabs under a bottom navigation.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The adapters and the order screen read these addresses from the preferences.
        AndroidUtilities.setPreference("imageUrl", getString(R.string.image_url));
        AndroidUtilities.setPreference("paymeUrl", getString(R.string.payme_url));
        AndroidUtilities.setPreference("clickUrl", getString(R.string.click_url));

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each selection builds a new fragment, so a tab keeps no state between switches.
                switch (item.getItemId()) {
                    case R.id.navigation_cart:
                        showFragment(new CartFragment());
                        return true;
                    case R.id.navigation_settings:
                        showFragment(new SettingsFragment());
                        return true;
                    // Any item other than cart and settings shows the products list.
                    default:
                        showFragment(new ProductFragment());
                        return true;
                }
            }
        });

        // On recreation the fragment manager restores the shown fragment itself, so only a fresh
        // start adds the products tab.
        if (savedInstanceState == null)
            showFragment(new ProductFragment());
    }

    private void showFragment(Fragment fragment) {
        // replace removes whatever fragment is in the container. The transaction is not added to
        // the back stack, so back leaves the activity instead of returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
