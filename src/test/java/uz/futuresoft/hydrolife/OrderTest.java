/*
 * End-to-end order tests against the local server. setUp starts the server, waits for the four
 * catalogue products, saves a phone and an address, and stores the name and their ids as checkout
 * choices. send fills the cart through the product rows, passes checkout and confirm, and presses
 * pay. The tests then wait for the Orders record, check the cleared cart and choices, and follow
 * the result dialog to PaymentActivity or MainActivity.
 */
package uz.futuresoft.hydrolife;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ListView;

import com.orm.query.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import uz.futuresoft.hydrolife.Activities.CheckoutActivity;
import uz.futuresoft.hydrolife.Activities.ConfirmActivity;
import uz.futuresoft.hydrolife.Activities.MainActivity;
import uz.futuresoft.hydrolife.Activities.PaymentActivity;
import uz.futuresoft.hydrolife.Models.Address;
import uz.futuresoft.hydrolife.Models.Cart;
import uz.futuresoft.hydrolife.Models.Company;
import uz.futuresoft.hydrolife.Models.OrderDetails;
import uz.futuresoft.hydrolife.Models.Orders;
import uz.futuresoft.hydrolife.Models.Phones;
import uz.futuresoft.hydrolife.Models.Products;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static uz.futuresoft.hydrolife.TestApp.row;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Created in setUp and shared with send, which taps rows on its products tab.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        main = TestApp.start();
        // send taps rows 0 and 1, so the catalogue has to be loaded first.
        TestApp.until(() -> Products.count(Products.class) == 4);
        Phones phone = new Phones("+998901234567");
        phone.save();
        Address address = new Address("г. Ташкент", "Навои", "12");
        address.save();
        AndroidUtilities.setPreference("name", "Иван");
        AndroidUtilities.setPreference("od_phone", String.valueOf(phone.getId()));
        AndroidUtilities.setPreference("od_address", String.valueOf(address.getId()));
    }

    /** Adds 3 of "Вода 19 л" and 1 of "Вода 10 л" on the products tab, then checks out and confirms. */
    private ConfirmActivity send(String payment) throws Exception {
        AndroidUtilities.setPreference("od_payment", payment);
        ListView products = main.findViewById(R.id.listView);
        row(products, 0).findViewById(R.id.addCartBtn).performClick();
        // Row 0 starts at its min count 2 and plus raises it to 3; row 1 is added once.
        row(products, 0).findViewById(R.id.plusBtn).performClick();
        row(products, 1).findViewById(R.id.addCartBtn).performClick();
        CheckoutActivity checkout = TestApp.checkout(main);
        checkout.findViewById(R.id.payBtn).performClick();
        ConfirmActivity confirm = TestApp.next(checkout, ConfirmActivity.class);
        confirm.findViewById(R.id.payBtn).performClick();
        return confirm;
    }

    @Test
    public void paymeOrderIsStoredCartClearedAndPaymentOpens() throws Exception {
        ConfirmActivity confirm = send("Payme");
        // The order record appears only after the server answers, so the test waits on the count.
        TestApp.until(() -> Orders.count(Orders.class) == 1);
        Orders order = Select.from(Orders.class).first();
        // 3 × 15 000 for the first product plus 9 000 for the second gives 54 000.
        assertEquals(3 * 15000 + 9000, order.getTotal(), 0);
        assertEquals("Иван", order.getName());
        assertEquals("+998901234567", order.getPhone());
        assertEquals("г. Ташкент, Навои, 12", order.getAddress());
        assertEquals("Создано", order.getState());
        List<OrderDetails> details = Select.from(OrderDetails.class).list();
        assertEquals(2, details.size());
        // The detail stores its amount as a string.
        assertEquals("3", details.get(0).getAmount());
        assertEquals(45000, details.get(0).getTotal(), 0);
        // Details point to their order by the order's sid.
        assertEquals(order.getSid(), details.get(1).getOrder_id());

        TestApp.idle(0);
        assertEquals(0, Cart.count(Cart.class));
        // After a successful order the cart is emptied, isBuying is set to "false" and the od_*
        // choices are removed.
        assertEquals("false", AndroidUtilities.getPreference("isBuying", null));
        assertNull(AndroidUtilities.getPreference("od_phone", null));
        assertNull(AndroidUtilities.getPreference("od_payment", null));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the result dialog opens the payment screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PaymentActivity payment = TestApp.next(confirm, PaymentActivity.class);
        // The payment URL is the stored paymeUrl plus "?id=" and the order's sid; the WebView
        // loads exactly that URL.
        String url = "http://127.0.0.1:8080/pay/payme?id=" + order.getSid();
        assertEquals(url, payment.getIntent().getStringExtra("url"));
        assertEquals(url, shadowOf((WebView) payment.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void companyCashOrderOkOpensMain() throws Exception {
        Company company = new Company("Аква", 305);
        company.save();
        // personType "1" makes this a company order: it is stored with type 1, the company name as
        // organization and the INN as a string.
        AndroidUtilities.setPreference("personType", "1");
        AndroidUtilities.setPreference("od_company", String.valueOf(company.getId()));
        ConfirmActivity confirm = send("Cash");
        TestApp.until(() -> Orders.count(Orders.class) == 1);
        Orders order = Select.from(Orders.class).first();
        assertEquals("Cash", order.getPayment());
        assertEquals(1, order.getType());
        assertEquals("Аква", order.getOrganization());
        assertEquals("305", order.getInn());
        TestApp.idle(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // For a cash order, OK returns to MainActivity instead of opening a payment.
        TestApp.next(confirm, MainActivity.class);
    }

    @Test
    public void refusedOrderKeepsCartAndChoices() throws Exception {
        // An empty name passes checkout's check, and the server refuses it.
        AndroidUtilities.setPreference("name", "");
        send("Cash");
        // There is no event to wait for on a refusal, so the test idles a fixed time and then
        // checks that nothing changed.
        TestApp.idle(1500);
        assertEquals(0, Orders.count(Orders.class));
        // The cart keeps both entries, and the payment choice survives for another try.
        assertEquals(2, Cart.count(Cart.class));
        assertEquals("Cash", AndroidUtilities.getPreference("od_payment", null));
    }
}
