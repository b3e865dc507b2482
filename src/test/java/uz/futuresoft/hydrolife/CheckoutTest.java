/*
 * Tests of the checkout and confirm screens on a screen 1200dp high. Each test seeds one product
 * with sid 1 and a cart entry for it, then opens checkout through TestApp. The helpers find a list
 * row by its OrderDetail title, tap it to open its dialog, pick a choice or type text and press
 * the positive button, and the tests then read both the stored od_* preference and the value shown
 * in the row. The pay button checks the choices in a fixed order and moves on to ConfirmActivity
 * only when all of them are present.
 */
package uz.futuresoft.hydrolife;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import uz.futuresoft.hydrolife.Activities.CheckoutActivity;
import uz.futuresoft.hydrolife.Activities.ConfirmActivity;
import uz.futuresoft.hydrolife.Models.Address;
import uz.futuresoft.hydrolife.Models.Cart;
import uz.futuresoft.hydrolife.Models.Company;
import uz.futuresoft.hydrolife.Models.Phones;
import uz.futuresoft.hydrolife.Models.Products;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;
import uz.futuresoft.hydrolife.Utils.OrderDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static uz.futuresoft.hydrolife.TestApp.row;
import static uz.futuresoft.hydrolife.TestApp.text;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CheckoutTest {

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        new Products(1, "Вода 19 л", "", "15000", "water19.png", 2, 10).save();
        // A cart entry for product 1; the confirm test reads it back as 2 pieces costing 30 000
        // сум.
        new Cart(1, 2, 15000).save();
    }

    @Test
    public void pickingSavedRecordsStoresAndShowsTheChoice() throws Exception {
        new Phones("+998 90 111").save();
        Phones phone = new Phones("+998 90 222");
        phone.save();
        new Address("г. Ташкент", "Навои", "1").save();
        new Address("Бухарская область", "Ибн Сино", "7").save();
        new Company("Аква", 111).save();
        Company company = new Company("Родник", 222);
        company.save();
        ListView list = TestApp.checkout(TestApp.start()).findViewById(R.id.listView);

        // Before a legal-entity type is chosen, the checkout list has no company row.
        assertNull(find(list, "Компания"));
        // Position 1 in the type dialog is "Юридическое лицо", stored as od_type "1".
        pick(list, "Тип лица", 1);
        assertEquals("1", AndroidUtilities.getPreference("od_type", null));
        assertEquals("Юридическое лицо", value(list, "Тип лица"));
        pick(list, "Номер телефона", 1);
        // The phone choice is stored as the record's id, not its number.
        assertEquals(String.valueOf(phone.getId()), AndroidUtilities.getPreference("od_phone", null));
        assertEquals("+998 90 222", value(list, "Номер телефона"));
        pick(list, "Адрес доставки", 1);
        // An address is shown as region, street and home joined by ", ".
        assertEquals("Бухарская область, Ибн Сино, 7", value(list, "Адрес доставки"));
        pick(list, "Компания", 1);
        assertEquals(String.valueOf(company.getId()), AndroidUtilities.getPreference("od_company", null));
        // A company is shown as "name - INN".
        assertEquals("Родник - 222", value(list, "Компания"));
        // A company pays from the company list: Cash, Transfer.
        pick(list, "Способ оплаты", 1);
        // The payment is stored as its English key, "Transfer", and shown in Russian as
        // "Перечисление".
        assertEquals("Transfer", AndroidUtilities.getPreference("od_payment", null));
        assertEquals("Перечисление", value(list, "Способ оплаты"));

        // The dialog marks the stored choice.
        ListView phones = open(list, "Номер телефона").findViewById(R.id.playlistsListView);
        // Rows that are not chosen have their mark INVISIBLE; row 1, the stored phone, shows it.
        assertEquals(View.INVISIBLE, row(phones, 0).findViewById(R.id.checkBox).getVisibility());
        assertEquals(View.VISIBLE, row(phones, 1).findViewById(R.id.checkBox).getVisibility());
    }

    @Test
    public void withNoneSavedTheDialogsCreateTheFirstRecord() throws Exception {
        // personType "1" from the profile is enough to bring up the company row when no type is
        // picked at checkout.
        AndroidUtilities.setPreference("personType", "1");
        ListView list = TestApp.checkout(TestApp.start()).findViewById(R.id.listView);

        // A number of only spaces counts as empty: a toast appears and no record is saved.
        enter(list, "Номер телефона", R.id.phone, " ");
        assertEquals("Пожалуйста введите номер телефона", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Phones.count(Phones.class));
        // With no saved phones the row opens an entry dialog, and saving creates the first record
        // and selects it at once.
        enter(list, "Номер телефона", R.id.phone, "+998 90 333");
        assertEquals("+998 90 333", value(list, "Номер телефона"));
        assertEquals(1, Phones.count(Phones.class));

        AlertDialog address = open(list, "Адрес доставки");
        ((TextView) address.findViewById(R.id.home)).setText("5");
        enter(address, R.id.street, "Навои");
        // The region spinner was not touched, and the saved address shows "г. Ташкент" as its
        // region.
        assertEquals("г. Ташкент, Навои, 5", value(list, "Адрес доставки"));

        AlertDialog company = open(list, "Компания");
        ((TextView) company.findViewById(R.id.inn)).setText("30512345678");
        enter(company, R.id.name, "Аква");
        // 30512345678 is past the int range, so the company is refused with the same message as an
        // empty field.
        assertEquals("Пожалуйста введите название компанию и ИНН", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Company.count(Company.class));
        // The dialog is opened again before the second try.
        company = open(list, "Компания");
        ((TextView) company.findViewById(R.id.inn)).setText("305");
        enter(company, R.id.name, "Аква");
        assertEquals("Аква - 305", value(list, "Компания"));

        enter(list, "Пожелание к доставке", R.id.nameEditText, "После обеда");
        assertEquals("После обеда", value(list, "Пожелание к доставке"));
        enter(list, "Имя", R.id.nameEditText, " Иван ");
        // The name is stored with its surrounding spaces trimmed.
        assertEquals("Иван", value(list, "Имя"));
    }

    @Test
    public void resumeOrderChecksEachChoiceInTurn() throws Exception {
        // Checkout is opened before the records exist, so the pay button must read the preferences
        // when it is clicked, not when the screen is created.
        CheckoutActivity checkout = TestApp.checkout(TestApp.start());
        View pay = checkout.findViewById(R.id.payBtn);
        Phones phone = new Phones("+998 90 444");
        phone.save();
        Address address = new Address("г. Ташкент", "Навои", "1");
        address.save();
        Company company = new Company("Аква", 111);
        company.save();

        // Each refused click names the first missing choice, in turn: name, phone, address,
        // company (only for a legal entity), then payment.
        refused(pay, "Пожалуйста введите ваше Имя!");
        AndroidUtilities.setPreference("name", "Иван");
        refused(pay, "Пожалуйста введите номер телефона!");
        AndroidUtilities.setPreference("od_phone", String.valueOf(phone.getId()));
        refused(pay, "Пожалуйста введите адрес доставки!");
        AndroidUtilities.setPreference("od_address", String.valueOf(address.getId()));
        // With no type picked at checkout, the profile's type counts.
        AndroidUtilities.setPreference("personType", "1");
        refused(pay, "Пожалуйста введите данные вашей компании!");
        AndroidUtilities.setPreference("od_company", String.valueOf(company.getId()));
        refused(pay, "Пожалуйста выберите способ оплаты!");
        // None of the refused clicks closed checkout.
        assertFalse(checkout.isFinishing());

        AndroidUtilities.setPreference("od_payment", "Cash");
        pay.performClick();
        // With every choice set, the click moves on to ConfirmActivity.
        TestApp.next(checkout, ConfirmActivity.class);
    }

    @Test
    public void confirmShowsTheStoredChoicesCartAndTotal() throws Exception {
        Phones phone = new Phones("+998 90 555");
        phone.save();
        Address address = new Address("г. Ташкент", "Навои", "9");
        address.save();
        Company company = new Company("Аква", 111);
        company.save();
        AndroidUtilities.setPreference("name", "Иван");
        AndroidUtilities.setPreference("od_type", "1");
        AndroidUtilities.setPreference("od_phone", String.valueOf(phone.getId()));
        AndroidUtilities.setPreference("od_address", String.valueOf(address.getId()));
        AndroidUtilities.setPreference("od_company", String.valueOf(company.getId()));
        AndroidUtilities.setPreference("od_description", "Звонить заранее");
        AndroidUtilities.setPreference("od_payment", "Transfer");
        CheckoutActivity checkout = TestApp.checkout(TestApp.start());
        checkout.findViewById(R.id.payBtn).performClick();
        ConfirmActivity confirm = TestApp.next(checkout, ConfirmActivity.class);
        ListView list = confirm.findViewById(R.id.listView);

        assertEquals("Юридическое лицо", value(list, "Тип лица"));
        assertEquals("Иван", value(list, "Имя"));
        assertEquals("+998 90 555", value(list, "Номер телефона"));
        assertEquals("г. Ташкент, Навои, 9", value(list, "Адрес доставки"));
        assertEquals("Аква - 111", value(list, "Компания"));
        assertEquals("Звонить заранее", value(list, "Пожелание к доставке"));
        assertEquals("Перечисление", value(list, "Способ оплаты"));
        // The total comes from the seeded cart: 2 × 15 000 = 30 000 сум.
        assertEquals("30 000 сум", value(list, "Общая стоимость"));
        View product = find(list, "Продукт");
        assertEquals("Вода 19 л", text(product, R.id.value));
        assertEquals("Количество: 2 шт", text(product, R.id.quantity));
        assertEquals("Стоимость: 30 000 сум", text(product, R.id.total));

        AndroidUtilities.setPreference("isBuying", "false");
        // Confirm is rebuilt from the same intent after isBuying is set to "false"; the rebuilt
        // screen then shows its empty view and hides the pay button.
        confirm = Robolectric.buildActivity(ConfirmActivity.class, confirm.getIntent()).setup().get();
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, confirm.findViewById(R.id.payBtn).getVisibility());
    }

    /**
     * Presses pay and checks that the latest toast names the expected missing choice.
     */
    private static void refused(View pay, String message) throws Exception {
        pay.performClick();
        TestApp.idle(0);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** The row with that title, or null. */
    private static View find(ListView list, String title) throws Exception {
        // Idles first, so the adapter reflects the last click before its rows are searched.
        TestApp.idle(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by the OrderDetail title of the adapter item; the first match wins.
            if (((OrderDetail) list.getAdapter().getItem(i)).getTitle().equals(title)) return row(list, i);
        }
        return null;
    }

    private static String value(ListView list, String title) throws Exception {
        String value = text(find(list, title), R.id.value);
        // An empty value text comes back as null, so an unset row reads as null.
        return value.isEmpty() ? null : value;
    }

    /** Taps the row with that title and returns the dialog that it opens. */
    private static AlertDialog open(ListView list, String title) throws Exception {
        View view = find(list, title);
        // The click passes the row's own position, so the list's item-click listener gets the
        // right row.
        list.performItemClick(view, list.getPositionForView(view), 0);
        TestApp.idle(0);
        // The dialog that this tap opened is taken to be the latest alert dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void pick(ListView list, String title, int position) throws Exception {
        ListView choices = open(list, title).findViewById(R.id.playlistsListView);
        // Taps the choice at that position in the dialog's list of saved records or options.
        choices.performItemClick(row(choices, position), position, 0);
        TestApp.idle(0);
    }

    private static void enter(ListView list, String title, int field, String text) throws Exception {
        enter(open(list, title), field, text);
    }

    private static void enter(AlertDialog dialog, int field, String text) throws Exception {
        ((TextView) dialog.findViewById(field)).setText(text);
        // The positive button runs the dialog's check and, if it passes, the save.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(0);
    }
}
