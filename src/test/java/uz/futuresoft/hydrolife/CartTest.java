/*
 * Drives the cart tab end to end under Robolectric. Two stored products and two cart lines are set
 * up, then the test checks the rows, line costs, footer total, quantity buttons, removal, checkout
 * and the empty state.
 */
package uz.futuresoft.hydrolife;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uz.futuresoft.hydrolife.Activities.CheckoutActivity;
import uz.futuresoft.hydrolife.Activities.MainActivity;
import uz.futuresoft.hydrolife.Models.Cart;
import uz.futuresoft.hydrolife.Models.Products;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;

import static org.junit.Assert.assertEquals;
import static uz.futuresoft.hydrolife.TestApp.row;
import static uz.futuresoft.hydrolife.TestApp.text;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CartTest {

    @Test
    public void rowsTotalRemoveEmptyAndCheckout() throws Exception {
        // Starts the test server before the activity and its fragments can send requests.
        TestApp.startServer();
        new Products(1, "Вода 19 л", "", "15000", "water19.png", 2, 10).save();
        new Products(4, "Помпа", "", "35000", "pump.png", 1, 5).save();
        new Cart(1, 2, 15000).save();
        new Cart(4, 1, 35000).save();

        MainActivity activity = TestApp.start();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_cart);
        // Runs pending work so the cart fragment is in place before its list is read.
        TestApp.idle(0);
        ListView list = activity.findViewById(R.id.listView);

        View first = row(list, 0);
        assertEquals("Вода 19 л", text(first, R.id.nameTextView));
        assertEquals("2", text(first, R.id.quantityEditText));
        // 2 × 15 000 = 30 000, printed with a space between the thousands and the сум suffix.
        assertEquals("Стоимость: 30 000 сум", text(first, R.id.totalPriceTextView));
        // The footer row follows the two product rows. 30 000 + 35 000 = 65 000.
        assertEquals("65 000 сум", text(row(list, 2), R.id.totalPriceText));
        // The footer must match the model's own formatted sum.
        assertEquals(Cart.getTotalFormattedPrice(), text(row(list, 2), R.id.totalPriceText));

        // One plus press makes 3 × 15 000 = 45 000, so the total becomes 45 000 + 35 000 = 80 000.
        first.findViewById(R.id.plusBtn).performClick();
        assertEquals("80 000 сум", text(row(list, 2), R.id.totalPriceText));
        // Rows are fetched again after each press. Two presses from 3 still leave 2, so the
        // quantity stops at 2 for this product.
        row(list, 0).findViewById(R.id.minusBtn).performClick();
        row(list, 0).findViewById(R.id.minusBtn).performClick();
        assertEquals("2", text(row(list, 0), R.id.quantityEditText));

        // Removing the pump deletes its cart record and moves the footer up to index 1. It now
        // shows 2 × 15 000 = 30 000.
        row(list, 1).findViewById(R.id.removeBtn).performClick();
        assertEquals(1, Cart.count(Cart.class));
        assertEquals("30 000 сум", text(row(list, 1), R.id.totalPriceText));

        // Checkout opens CheckoutActivity and stores "isBuying" as "true" in the preferences.
        activity.findViewById(R.id.checkOutBtn).performClick();
        TestApp.next(activity, CheckoutActivity.class);
        assertEquals("true", AndroidUtilities.getPreference("isBuying", null));

        // With the cart now empty, the fragment shows the empty view and hides the checkout
        // button.
        row(list, 0).findViewById(R.id.removeBtn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.checkOutBtn).getVisibility());
    }
}
