/*
 * Tests of the phones, addresses and companies screens. Each test builds its activity, adds
 * records through the dialog of the toolbar's add action, edits and deletes them through the
 * bottom sheet of the first row, checks that refused input shows a toast and leaves the stored
 * record as it was, and checks that the empty view returns once the last record is gone. add and
 * option return the latest alert dialog, save fills one field and presses the positive button, and
 * delete confirms the removal.
 */
package uz.futuresoft.hydrolife;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.orm.query.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uz.futuresoft.hydrolife.Activities.AddressActivity;
import uz.futuresoft.hydrolife.Activities.CompaniesActivity;
import uz.futuresoft.hydrolife.Activities.NumbersActivity;
import uz.futuresoft.hydrolife.Models.Address;
import uz.futuresoft.hydrolife.Models.Company;
import uz.futuresoft.hydrolife.Models.Phones;

import static org.junit.Assert.assertEquals;
import static uz.futuresoft.hydrolife.TestApp.row;
import static uz.futuresoft.hydrolife.TestApp.text;

/** The phones, addresses and companies screens: add, edit, delete, and the empty view. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Test
    public void phonesAddEditDelete() throws Exception {
        NumbersActivity activity = Robolectric.buildActivity(NumbersActivity.class).setup().get();
        // With no records at start, the empty view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        // A number of only spaces is refused and nothing is saved.
        save(add(activity), R.id.phone, " ");
        assertEquals("Пожалуйста введите номер телефона", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Phones.count(Phones.class));
        save(add(activity), R.id.phone, "+998 90 100");
        ListView list = activity.findViewById(R.id.listView);
        assertEquals("+998 90 100", text(row(list, 0), android.R.id.text1));

        // Editing opens the same dialog, and saving updates the record in place instead of adding
        // a second one.
        save(option(list, R.id.bottom_sheet_edit), R.id.phone, "+998 90 200");
        assertEquals("+998 90 200", Select.from(Phones.class).first().getNumber());
        assertEquals("+998 90 200", text(row(list, 0), android.R.id.text1));

        delete(list);
        assertEquals(0, Phones.count(Phones.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void addressesAddEditDeleteAndEmptyFields() throws Exception {
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class).setup().get();
        AlertDialog dialog = add(activity);
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(2);
        ((TextView) dialog.findViewById(R.id.home)).setText("12");
        // Spinner position 2 is stored as "Самаркандская область".
        save(dialog, R.id.street, "Навои");
        ListView list = activity.findViewById(R.id.listView);
        assertEquals("Самаркандская область", text(row(list, 0), R.id.title));
        // The row's inn view shows the street and home as "street, home".
        assertEquals("Навои, 12", text(row(list, 0), R.id.inn));

        dialog = option(list, R.id.bottom_sheet_edit);
        // The edit dialog opens filled with the stored street.
        assertEquals("Навои", text(dialog.findViewById(R.id.street), R.id.street));
        save(dialog, R.id.home, " ");
        assertEquals("Пожалуйста введите название улицу и номер дома", ShadowToast.getTextOfLatestToast());
        // A blank home is refused, and the record keeps "12".
        assertEquals("12", Select.from(Address.class).first().getHome());
        save(option(list, R.id.bottom_sheet_edit), R.id.home, "14");
        assertEquals("Навои, 14", text(row(list, 0), R.id.inn));
        // Editing the home keeps the region.
        assertEquals("Самаркандская область", text(row(list, 0), R.id.title));

        save(add(activity), R.id.street, "Бабура");
        // A new address with a street but no home is refused, so the count stays 1.
        assertEquals(1, Address.count(Address.class));
        delete(list);
        assertEquals(0, Address.count(Address.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void companiesAddEditDeleteAndEmptyFields() throws Exception {
        CompaniesActivity activity = Robolectric.buildActivity(CompaniesActivity.class).setup().get();
        AlertDialog dialog = add(activity);
        ((TextView) dialog.findViewById(R.id.inn)).setText("305");
        save(dialog, R.id.name, "Аква");
        ListView list = activity.findViewById(R.id.listView);
        assertEquals("Аква", text(row(list, 0), R.id.title));
        assertEquals("305", text(row(list, 0), R.id.inn));

        save(option(list, R.id.bottom_sheet_edit), R.id.inn, "");
        assertEquals("Пожалуйста введите название компанию и ИНН", ShadowToast.getTextOfLatestToast());
        // An INN past the int range is refused the same way, when added or edited.
        save(option(list, R.id.bottom_sheet_edit), R.id.inn, "2147483648");
        // Both refused edits left the INN at 305.
        assertEquals(305, Select.from(Company.class).first().getInn());
        dialog = add(activity);
        ((TextView) dialog.findViewById(R.id.inn)).setText("30512345678");
        save(dialog, R.id.name, "Бета");
        // Adding with 30512345678, past the int range, is refused as well.
        assertEquals(1, Company.count(Company.class));
        save(option(list, R.id.bottom_sheet_edit), R.id.name, "Родник");
        assertEquals("Родник", Select.from(Company.class).first().getName());
        // Editing only the name keeps the stored INN.
        assertEquals(305, Select.from(Company.class).first().getInn());

        save(add(activity), R.id.name, "Без ИНН");
        // A company with no INN is refused.
        assertEquals(1, Company.count(Company.class));
        delete(list);
        assertEquals(0, Company.count(Company.class));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    /** Taps the toolbar's add action and returns its dialog. */
    private static AlertDialog add(Activity activity) throws Exception {
        TestApp.idle(0);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.add, 0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the first row, then the option of its bottom sheet, and returns the dialog it opens. */
    private static AlertDialog option(ListView list, int option) throws Exception {
        list.performItemClick(row(list, 0), 0, 0);
        // Tapping a row opens a bottom sheet as a plain dialog; its option then opens an alert
        // dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(option).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void delete(ListView list) throws Exception {
        AlertDialog confirm = option(list, R.id.bottom_sheet_delete);
        // The positive button of the confirmation removes the record.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(0);
    }

    private static void save(AlertDialog dialog, int field, String text) throws Exception {
        ((TextView) dialog.findViewById(field)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(0);
    }
}
