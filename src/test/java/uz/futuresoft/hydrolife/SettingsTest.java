package uz.futuresoft.hydrolife;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import uz.futuresoft.hydrolife.Activities.AboutActivity;
import uz.futuresoft.hydrolife.Activities.AddressActivity;
import uz.futuresoft.hydrolife.Activities.CompaniesActivity;
import uz.futuresoft.hydrolife.Activities.HelpActivity;
import uz.futuresoft.hydrolife.Activities.HistoryActivity;
import uz.futuresoft.hydrolife.Activities.MainActivity;
import uz.futuresoft.hydrolife.Activities.NumbersActivity;
import uz.futuresoft.hydrolife.Activities.OrderActivity;
import uz.futuresoft.hydrolife.Activities.PaymentActivity;
import uz.futuresoft.hydrolife.Models.OrderDetails;
import uz.futuresoft.hydrolife.Models.Orders;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;
import uz.futuresoft.hydrolife.Utils.SettingsItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static uz.futuresoft.hydrolife.TestApp.row;
import static uz.futuresoft.hydrolife.TestApp.text;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SettingsTest {

    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        main = TestApp.start();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_settings);
        TestApp.idle(0);
        list = main.findViewById(R.id.settingsListView);
    }

    @Test
    public void nameTypeAndVersionRows() throws Exception {
        tap("Имя");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.nameEditText)).setText("  Анна ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(0);
        assertEquals("Анна", AndroidUtilities.getPreference("name", null));
        assertEquals("Анна", text(find("Имя"), R.id.itemValue));

        assertNull(find("Компании"));
        assertEquals("Физическое лицо", text(find("Тип лица"), R.id.itemValue));
        tap("Тип лица");
        ListView types = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.playlistsListView);
        types.performItemClick(row(types, 1), 1, 0);
        assertEquals("1", AndroidUtilities.getPreference("personType", null));
        assertEquals("Юридическое лицо", text(find("Тип лица"), R.id.itemValue));
        tap("Компании");
        TestApp.next(main, CompaniesActivity.class);

        tap("Версия Android v1.0(1)");
        assertEquals("Версия Android v1.0(1)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsOpenTheirScreensAndHelpAboutGoBack() throws Exception {
        tap("Номера телефона");
        TestApp.next(main, NumbersActivity.class);
        tap("Адреса");
        TestApp.next(main, AddressActivity.class);
        tap("История заказов");
        TestApp.next(main, HistoryActivity.class);

        tap("Помощь");
        textScreen(TestApp.next(main, HelpActivity.class), R.string.help_text);
        tap("О компании");
        textScreen(TestApp.next(main, AboutActivity.class), R.string.about_text);
    }

    @Test
    public void historyListsOrdersAndOrderPaysOnline() throws Exception {
        new Orders(7, "Иван", "", "", "г. Ташкент, Навои, 1", "+998 90", 0, 54000,
                "2026-12-16 10:44:07", "Создано", "", "", "Payme").save();
        new OrderDetails(1, 7, "Вода 19 л", "3", 15000, 45000).save();
        new OrderDetails(2, 7, "Вода 10 л", "1", 9000, 9000).save();
        new Orders(8, "Иван", "", "", "г. Ташкент, Навои, 1", "+998 90", 0, 5000,
                "2026-12-16 11:00:00", "Создано", "", "", "Cash").save();

        tap("История заказов");
        HistoryActivity history = TestApp.next(main, HistoryActivity.class);
        ListView orders = history.findViewById(R.id.listView);
        View first = row(orders, 0);
        assertEquals("Заказ #7", text(first, R.id.title));
        assertEquals("54 000 сум", text(first, R.id.value));
        assertEquals("Создано", text(first, R.id.state));
        assertEquals("16.12.2026 10:44", text(first, R.id.date));

        orders.performItemClick(first, 0, 0);
        OrderActivity order = TestApp.next(history, OrderActivity.class);
        String shown = TestApp.texts(order.findViewById(R.id.listView));
        assertTrue(shown, shown.contains("Вода 19 л\nКоличество: 3 шт\nСтоимость: 45 000 сум\n"));
        assertTrue(shown, shown.contains("Вода 10 л\nКоличество: 1 шт\nСтоимость: 9 000 сум\n"));
        order.findViewById(R.id.payBtn).performClick();
        PaymentActivity payment = TestApp.next(order, PaymentActivity.class);
        assertEquals("http://127.0.0.1:8080/pay/payme?id=7", payment.getIntent().getStringExtra("url"));

        orders.performItemClick(row(orders, 1), 1, 0);
        order = TestApp.next(history, OrderActivity.class);
        assertEquals(View.GONE, order.findViewById(R.id.payBtn).getVisibility());
    }

    private static void textScreen(Activity screen, int text) {
        assertEquals(screen.getString(text), ((TextView) screen.findViewById(R.id.text)).getText().toString());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** The settings row with that name, or null. */
    private View find(String name) throws Exception {
        TestApp.idle(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SettingsItem) list.getAdapter().getItem(i)).getName().equals(name)) return row(list, i);
        }
        return null;
    }

    private void tap(String name) throws Exception {
        View view = find(name);
        list.performItemClick(view, list.getPositionForView(view), 0);
        TestApp.idle(0);
    }
}
