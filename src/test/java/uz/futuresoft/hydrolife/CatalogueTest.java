/*
 * Robolectric tests of the product list. Each test starts the local server and caches one product
 * with sid 99, then starts MainActivity and checks how the cached Products table, the list rows,
 * the toasts and the pull-to-refresh spinner change when the server answers, refuses, fails or
 * cannot be reached. The cart test drives the add, plus, minus and remove buttons of the first row
 * and reads back the Cart record with sid 1 through the ORM. Tests that hide products.tsv put it
 * back in a finally block, so later tests still see the normal catalogue.
 */
package uz.futuresoft.hydrolife;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.orm.query.Condition;
import com.orm.query.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import uz.futuresoft.hydrolife.Activities.MainActivity;
import uz.futuresoft.hydrolife.Models.Cart;
import uz.futuresoft.hydrolife.Models.Products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static uz.futuresoft.hydrolife.TestApp.row;
import static uz.futuresoft.hydrolife.TestApp.text;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        // The cached row that a successful load must replace; the tests where the request is
        // refused, fails or is never sent expect it to stay as the only product.
        new Products(99, "Старая вода", "", "1000", "old.png", 1, 1).save();
    }

    @Test
    public void serverProductsReplaceCacheAndReloadOnPull() throws Exception {
        MainActivity activity = TestApp.start();
        ListView list = activity.findViewById(R.id.listView);
        // The server catalogue holds four products, and the load is asynchronous, so the test
        // waits on the count before it reads the list.
        TestApp.until(() -> Products.count(Products.class) == 4);
        // The seeded sid 99 is gone, so a successful load replaces the cache instead of merging
        // into it.
        assertNull(Select.from(Products.class).where(Condition.prop("sid").eq(99)).first());
        View first = row(list, 0);
        assertEquals("Вода 19 л", text(first, R.id.nameTextView));
        // The price 15000 is shown with a space between thousands, as "15 000".
        assertEquals("Цена: 15 000 сум", text(first, R.id.priceTextView));
        assertEquals(4, list.getCount());
        ImageView image = first.findViewById(R.id.imageView);
        // The image arrives after the row is built, so the test waits for a drawable instead of
        // asserting at once.
        TestApp.until(() -> image.getDrawable() != null);

        // Emptying the table first makes the next wait prove that the pull fetched the catalogue
        // again.
        Products.deleteAll(Products.class);
        SwipeRefreshLayout swipe = pull(activity);
        TestApp.until(() -> Products.count(Products.class) == 4);
        // The spinner that pull turned on must be turned off by the refresh handler once the load
        // ends.
        assertFalse(swipe.isRefreshing());
    }

    /** What a pull down the list does: the spinner shows and the fragment's listener runs. */
    private static SwipeRefreshLayout pull(MainActivity activity) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        // Turning the spinner on by hand lets the test see whether the listener turns it off
        // again.
        swipe.setRefreshing(true);
        // SwipeRefreshLayout has no getter for its listener, so reflection reads the private
        // mListener field to reach the listener the fragment set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void refusedAnswerShowsItsMessageAndKeepsCache() throws Exception {
        // With the catalogue file moved away the server refuses the request; the test expects its
        // message as a toast and the cached product left in place.
        Files.move(TestApp.DATA.resolve("products.tsv"), TestApp.DATA.resolve("products.tsv.off"));
        try {
            MainActivity activity = TestApp.start();
            TestApp.until(() -> "Каталог недоступен".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, Products.count(Products.class));
            assertEquals("Старая вода", text(row(activity.findViewById(R.id.listView), 0), R.id.nameTextView));
        } finally {
            // Runs even when an assertion fails, so the catalogue file is always back for the next
            // test.
            Files.move(TestApp.DATA.resolve("products.tsv.off"), TestApp.DATA.resolve("products.tsv"));
        }
    }

    @Test
    public void failedRequestShowsItsMessageAndEndsThePull() throws Exception {
        Files.move(TestApp.DATA.resolve("products.tsv"), TestApp.DATA.resolve("products.tsv.off"));
        try {
            // A catalogue line without a number for its id makes the server fail.
            Files.write(TestApp.DATA.resolve("products.tsv"), "id\tname\nx\ty\n".getBytes("UTF-8"));
            MainActivity activity = TestApp.start();
            // The first toast comes from the load at start; the pull must add a second one.
            TestApp.until(() -> ShadowToast.shownToastCount() == 1);
            SwipeRefreshLayout swipe = pull(activity);
            TestApp.until(() -> ShadowToast.shownToastCount() == 2);
            // The toast carries the HTTP reason phrase of the failed answer.
            assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
            assertFalse(swipe.isRefreshing());
            // The failure leaves the cache untouched: only the seeded product remains.
            assertEquals(1, Products.count(Products.class));
        } finally {
            // REPLACE_EXISTING is needed because the test wrote a new products.tsv where the moved
            // file used to be.
            Files.move(TestApp.DATA.resolve("products.tsv.off"), TestApp.DATA.resolve("products.tsv"),
                    StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @Test
    public void offlineSendsNothingAndShowsCache() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is made to see no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = TestApp.start();
        // There is no event to wait for here, so the test idles a fixed second and then checks
        // that no request changed the cache and no toast appeared.
        TestApp.idle(1000);
        assertEquals(1, Products.count(Products.class));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Старая вода", text(row(activity.findViewById(R.id.listView), 0), R.id.nameTextView));
        // With no network the refresh handler turns the spinner off at once.
        assertFalse(pull(activity).isRefreshing());
    }

    @Test
    public void addPlusMinusAndRemoveChangeTheCart() throws Exception {
        MainActivity activity = TestApp.start();
        ListView list = activity.findViewById(R.id.listView);
        TestApp.until(() -> Products.count(Products.class) == 4);

        // "Вода 19 л" has the min count 2.
        row(list, 0).findViewById(R.id.addCartBtn).performClick();
        assertEquals(2, cart().getQuantity());
        View first = row(list, 0);
        // Once the product is in the cart, the add button is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.addCartBtn).getVisibility());
        assertEquals("2", text(first, R.id.quantityEditText));
        assertEquals("Стоимость: 30 000 сум", text(first, R.id.totalPriceTextView));

        // Plus raises the quantity to 3, so the cost becomes 3 × 15 000 = 45 000.
        first.findViewById(R.id.plusBtn).performClick();
        assertEquals(3, cart().getQuantity());
        assertEquals("Стоимость: 45 000 сум", text(first, R.id.totalPriceTextView));
        first.findViewById(R.id.minusBtn).performClick();
        // The second minus leaves the quantity at 2: it stops at the min count and does not fall
        // to 1.
        first.findViewById(R.id.minusBtn).performClick();
        assertEquals(2, cart().getQuantity());
        assertEquals("2", text(first, R.id.quantityEditText));

        // Remove deletes the cart record and brings the add button back.
        first.findViewById(R.id.removeBtn).performClick();
        assertNull(cart());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.addCartBtn).getVisibility());
    }

    private static Cart cart() {
        // Cart records are found by the product's sid; sid 1 is "Вода 19 л", the product in the
        // first row.
        return Select.from(Cart.class).where(Condition.prop("sid").eq(1)).first();
    }
}
