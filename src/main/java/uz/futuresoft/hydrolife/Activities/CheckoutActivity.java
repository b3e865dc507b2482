/*
 * Builds the checkout screen as a list of order rows read from shared preferences and from saved
 * Cart records, and lets the user fill each row in. Tapping a row opens a dialog that writes the
 * user's choice into a preference whose key starts with "od_", then calls notifyChanges, which
 * rebuilds the rows and refreshes the list. The pay button and the done menu item both run
 * resumeOrder, which checks the required preferences in a fixed order and opens ConfirmActivity
 * only when every check passes. Whether the list or the empty view shows depends on the "isBuying"
 * preference.
 */
package uz.futuresoft.hydrolife.Activities;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.orm.query.Select;

import java.util.ArrayList;
import java.util.List;

import uz.futuresoft.hydrolife.Adapters.DetailAdapter;
import uz.futuresoft.hydrolife.Adapters.OrderAddressAdapter;
import uz.futuresoft.hydrolife.Adapters.OrderCompanyAdapter;
import uz.futuresoft.hydrolife.Adapters.PaymentAdapter;
import uz.futuresoft.hydrolife.Adapters.PhonesAdapter;
import uz.futuresoft.hydrolife.Adapters.TypesAdapter;
import uz.futuresoft.hydrolife.Models.Address;
import uz.futuresoft.hydrolife.Models.Cart;
import uz.futuresoft.hydrolife.Models.Company;
import uz.futuresoft.hydrolife.Models.Phones;
import uz.futuresoft.hydrolife.Models.Types;
import uz.futuresoft.hydrolife.R;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;
import uz.futuresoft.hydrolife.Utils.OrderDetail;
import uz.futuresoft.hydrolife.Utils.Payments;

public class CheckoutActivity extends AppCompatActivity {

    /**
     * Holds this activity. The dialogs, adapters, toasts and the final startActivity call all use
     * it.
     */
    private Context mContext;
    /**
     * Rows shown by the main list. updateList clears and refills this same list object, which is
     * the one handed to DetailAdapter in onCreate.
     */
    private List<OrderDetail> list = new ArrayList<>();
    /**
     * Person-type choices built once in onCreate. Each id is its index in AndroidUtilities.TYPES,
     * so the id stored by setType is 0 for the first entry and 1 for the second.
     */
    private List<Types> types = new ArrayList<>();
    private DetailAdapter adapter;
    private Button payBtn;
    private TextView emptyView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        mContext = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Оформление заказа");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Fills the rows before the adapter is created, so the list has content on its first draw.
        // Visibility is not set here; onResume sets it through notifyChanges, and onResume always
        // follows onCreate.
        updateList();

        // The loop index becomes the id. For example, TYPES[1] gets id 1, which updateList and
        // resumeOrder read as the company type.
        for (int i = 0; i < AndroidUtilities.TYPES.length; i++) {
            types.add(new Types(i, AndroidUtilities.TYPES[i]));
        }

        listView = findViewById(R.id.listView);
        payBtn = findViewById(R.id.payBtn);
        emptyView = findViewById(R.id.empty);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeOrder();
            }
        });
        adapter = new DetailAdapter(mContext, list, true);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each case is picked by the row's variable key. Rows added with "product" or
                // "od_total" match no case, so tapping them does nothing.
                switch (list.get(position).getVariable()) {
                    case "od_type":
                        setType();
                        break;
                    case "od_name":
                        setName();
                        break;
                    case "od_phone":
                        setPhone();
                        break;
                    case "od_address":
                        setAddress();
                        break;
                    case "od_company":
                        setCompany();
                        break;
                    case "od_description":
                        setDescription();
                        break;
                    case "od_payment":
                        setPayment();
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the rows on every return to the screen, so preference or cart changes made
        // elsewhere show up, and it also sets which view is visible.
        notifyChanges();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the exit animation after the activity has begun to finish.
        overridePendingTransition(R.anim.anim_out2, R.anim.anim_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends toolbar up navigation through onBackPressed, so both exits play the same
        // animation.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done menu item does the same thing as the pay button.
        if (item.getItemId() == R.id.done) {
            resumeOrder();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setPayment() {
        // Person type comes from "od_type", then "personType", then "0". A value of 0 gives the
        // person payment list; any other value gives the company list.
        int type = Integer.valueOf(AndroidUtilities.getPreference("od_type", AndroidUtilities.getPreference("personType", "0")));
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        final List<Payments> payments = new ArrayList<>();
        if (type == 0) {
            payments.addAll(Payments.getPersonPayments());
        } else {
            payments.addAll(Payments.getCompanyPayments());
        }
        alertDialog.setTitle("Выберите способ оплаты");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_types_list_dialog, null);
        ListView dialogListView = dialogView.findViewById(R.id.playlistsListView);
        final PaymentAdapter paymentAdapter = new PaymentAdapter(mContext, payments);
        dialogListView.setAdapter(paymentAdapter);
        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();
        dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen payment's value, not its position. resumeOrder only checks
                // that some value is present.
                AndroidUtilities.setPreference("od_payment", payments.get(position).getValue());
                paymentAdapter.notifyDataSetChanged();
                notifyChanges();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * If any Company records are saved, the user picks one from a list. If none are saved, the
     * user gets a form that creates a company and selects it right away.
     */
    private void setCompany() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        final List<Company> companies = Select.from(Company.class).list();
        if (companies.size() > 0) {
            alertDialog.setTitle("Выберите компанию");
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.custom_types_list_dialog, null);
            ListView dialogListView = dialogView.findViewById(R.id.playlistsListView);
            final OrderCompanyAdapter orderCompanyAdapter = new OrderCompanyAdapter(mContext, companies);
            dialogListView.setAdapter(orderCompanyAdapter);
            alertDialog.setView(dialogView);
            final AlertDialog dialog = alertDialog.create();
            dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the company's database id as a string. resumeOrder parses it as an
                    // int and treats 0 as no company chosen.
                    AndroidUtilities.setPreference("od_company", String.valueOf(companies.get(position).getId()));
                    orderCompanyAdapter.notifyDataSetChanged();
                    notifyChanges();
                    dialog.cancel();
                }
            });
            dialog.show();
        } else {
            View view = getLayoutInflater().inflate(R.layout.company_dialog, null);
            alertDialog.setView(view);
            final EditText nameEdt = view.findViewById(R.id.name);
            final EditText innEdt = view.findViewById(R.id.inn);

            alertDialog.setTitle("Компания");
            alertDialog.setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String name = nameEdt.getText().toString().trim();
                    String inn = innEdt.getText().toString().trim();
                    // AlertDialog closes on any button press, so when a field is empty or the INN is
                    // no int the toast shows and the dialog is gone anyway. The user has to tap the
                    // row again.
                    if (!name.isEmpty() && Company.isInn(inn)) {
                        // Integer.parseInt runs only after Company.isInn has accepted the same
                        // trimmed text, so the conversion is guarded by that check.
                        Company c = new Company(nameEdt.getText().toString().trim(), Integer.parseInt(innEdt.getText().toString().trim()));
                        c.save();
                        // The id is read after save(), so it is the id the new record received.
                        // That id becomes the current company selection.
                        AndroidUtilities.setPreference("od_company", String.valueOf(c.getId()));
                        notifyChanges();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "Пожалуйста введите название компанию и ИНН", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            alertDialog.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDialog.create().show();
        }
    }

    private void setAddress() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        // Same choose-or-create pattern as setCompany. An existing address is selected by its id;
        // otherwise the form saves a new Address and selects it.
        final List<Address> addressList = Select.from(Address.class).list();
        if (addressList.size() > 0) {
            alertDialog.setTitle("Выберите адрес доставки");
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.custom_types_list_dialog, null);
            ListView dialogListView = dialogView.findViewById(R.id.playlistsListView);
            final OrderAddressAdapter orderAddressAdapter = new OrderAddressAdapter(mContext, addressList);
            dialogListView.setAdapter(orderAddressAdapter);
            alertDialog.setView(dialogView);
            final AlertDialog dialog = alertDialog.create();
            dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the address id. resumeOrder treats a missing value or "0" as no
                    // address chosen.
                    AndroidUtilities.setPreference("od_address", String.valueOf(addressList.get(position).getId()));
                    orderAddressAdapter.notifyDataSetChanged();
                    notifyChanges();
                    dialog.cancel();
                }
            });
            dialog.show();
        } else {
            View view = getLayoutInflater().inflate(R.layout.address_dialog, null);
            alertDialog.setView(view);
            final Spinner sp = view.findViewById(R.id.spinner);
            final EditText streetEdt = view.findViewById(R.id.street);
            final EditText homeEdt = view.findViewById(R.id.home);

            alertDialog.setTitle("Адрес");
            alertDialog.setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String street = streetEdt.getText().toString().trim();
                    String home = homeEdt.getText().toString().trim();
                    // The street and home fields must both be non-empty after trimming. The
                    // spinner value is not checked; whatever item is selected becomes the first
                    // Address field.
                    if (!street.isEmpty() && !home.isEmpty()) {
                        Address a = new Address(sp.getSelectedItem().toString(), streetEdt.getText().toString().trim(), homeEdt.getText().toString().trim());
                        a.save();
                        AndroidUtilities.setPreference("od_address", String.valueOf(a.getId()));
                        notifyChanges();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "Пожалуйста введите название улицу и номер дома", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            alertDialog.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDialog.create().show();
        }
    }

    private void setPhone() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        // Same choose-or-create pattern for phone numbers. The preference holds the Phones record
        // id, not the number itself.
        final List<Phones> phoneList = Select.from(Phones.class).list();
        if (phoneList.size() > 0) {
            alertDialog.setTitle("Выберите номер телефона");
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.custom_types_list_dialog, null);
            ListView dialogListView = dialogView.findViewById(R.id.playlistsListView);
            final PhonesAdapter phoneAdapter = new PhonesAdapter(mContext, phoneList);
            dialogListView.setAdapter(phoneAdapter);
            alertDialog.setView(dialogView);
            final AlertDialog dialog = alertDialog.create();
            dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AndroidUtilities.setPreference("od_phone", String.valueOf(phoneList.get(position).getId()));
                    phoneAdapter.notifyDataSetChanged();
                    notifyChanges();
                    dialog.cancel();
                }
            });
            dialog.show();
        } else {
            View view = getLayoutInflater().inflate(R.layout.phone_dialog, null);
            alertDialog.setView(view);
            final EditText phoneEdt = view.findViewById(R.id.phone);

            alertDialog.setTitle("Номер телефона");
            alertDialog.setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String number = phoneEdt.getText().toString().trim();
                    // With an empty number, no Phones record is saved and "od_phone" keeps its old
                    // value.
                    if (number.isEmpty()) {
                        Toast.makeText(mContext, "Пожалуйста введите номер телефона", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Phones p = new Phones(number);
                    p.save();
                    // Stores the new record's id, so resumeOrder's non-zero check passes for it.
                    AndroidUtilities.setPreference("od_phone", String.valueOf(p.getId()));
                    notifyChanges();
                }
            });
            alertDialog.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDialog.create().show();
        }
    }

    private void setDescription() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        View view = getLayoutInflater().inflate(R.layout.name_dialog, null);
        alertDialog.setView(view);
        final EditText edt = view.findViewById(R.id.nameEditText);
        // Pre-fills the field with the saved wish, if there is one.
        edt.setText(AndroidUtilities.getPreference("od_description", null));
        alertDialog.setTitle("Напишите пожелание к доставке");
        alertDialog.setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saves even an empty trimmed string. No check is made, because resumeOrder does
                // not require a description.
                AndroidUtilities.setPreference("od_description", edt.getText().toString().trim());
                notifyChanges();
            }
        });
        alertDialog.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.create().show();
    }

    private void setType() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("Выберите тип лица");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_types_list_dialog, null);
        ListView dialogListView = dialogView.findViewById(R.id.playlistsListView);
        // The adapter gets the "od_type" key, and setType passes no other state to it.
        final TypesAdapter typesAdapter = new TypesAdapter(mContext, types, "od_type");
        dialogListView.setAdapter(typesAdapter);
        alertDialog.setView(dialogView);
        final AlertDialog dialog = alertDialog.create();
        dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saves the type id as text, for example "1". The next updateList call then adds
                // the company row, and resumeOrder starts requiring a company.
                AndroidUtilities.setPreference("od_type", String.valueOf(types.get(position).getId()));
                typesAdapter.notifyDataSetChanged();
                notifyChanges();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void setName() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        View view = getLayoutInflater().inflate(R.layout.name_dialog, null);
        alertDialog.setView(view);
        final EditText edt = view.findViewById(R.id.nameEditText);
        // Pre-fills with "od_name", or with the general "name" preference if "od_name" is missing.
        edt.setText(AndroidUtilities.getPreference("od_name", AndroidUtilities.getPreference("name", null)));
        alertDialog.setTitle("Имя");
        alertDialog.setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = edt.getText().toString().trim();
                // The name goes to both keys. The list row reads "name", while resumeOrder reads
                // "od_name" first, so both keys hold the same value after a save.
                AndroidUtilities.setPreference("od_name", name);
                AndroidUtilities.setPreference("name", name);
                notifyChanges();
            }
        });
        alertDialog.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.create().show();
    }

    /**
     * Rebuilds every row from scratch. The order is fixed: type, name, phone, address, company
     * (only for type 1), wish, payment, one row per cart item, then the total.
     */
    private void updateList() {
        list.clear();
        // Uses the same preference fallback as setPayment and resumeOrder, so all three agree on
        // the current type. The text is parsed with Integer.valueOf.
        int type = Integer.valueOf(AndroidUtilities.getPreference("od_type", AndroidUtilities.getPreference("personType", "0")));
        // The row value is the type number as text, such as "0". It is not a label.
        list.add(new OrderDetail("Тип лица", String.valueOf(type), "od_type"));
        list.add(new OrderDetail("Имя", AndroidUtilities.getPreference("name", null), "od_name"));
        list.add(new OrderDetail("Номер телефона", AndroidUtilities.getPreference("od_phone", null), "od_phone"));
        list.add(new OrderDetail("Адрес доставки", AndroidUtilities.getPreference("od_address", null), "od_address"));
        // Only type 1 gets a company row. With any other value the row is left out, and setCompany
        // cannot be reached from the list.
        if (type == 1) {
            list.add(new OrderDetail("Компания", AndroidUtilities.getPreference("od_company", null), "od_company"));
        }
        list.add(new OrderDetail("Пожелание к доставке", AndroidUtilities.getPreference("od_description", null), "od_description"));
        list.add(new OrderDetail("Способ оплаты", AndroidUtilities.getPreference("od_payment", null), "od_payment"));
        // Adds one "product" row for each saved Cart record, with the record id as its value.
        // Three records give three rows between the payment row and the total.
        List<Cart> carts = Select.from(Cart.class).list();
        for (int i = 0; i < carts.size(); i++) {
            list.add(new OrderDetail("Продукт", String.valueOf(carts.get(i).getId()), "product"));
        }
        // The total text comes from Cart.getTotalFormattedPrice and is rebuilt on each call, so it
        // reflects the cart at the time of the call.
        list.add(new OrderDetail("Общая стоимость", Cart.getTotalFormattedPrice(), "od_total"));
    }

    /**
     * Called after each dialog saves a choice and from onResume. It rebuilds the rows, sets
     * visibility, then tells the adapter the data changed.
     */
    private void notifyChanges() {
        updateList();
        // The list and the pay button show only when "isBuying" is stored as something other than
        // "false". A missing preference counts as "false" and shows the empty view.
        if (AndroidUtilities.getPreference("isBuying", "false").equals("false")) {
            listView.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            payBtn.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        // Skips the refresh when no adapter exists yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks the required fields in this order: name, phone, address, company (type 1 only),
     * payment. The first one that fails shows its toast and returns, so the user sees one message
     * per tap.
     */
    private void resumeOrder() {
        // The type comes from "od_type", then "personType", as in updateList and setPayment.
        int type = Integer.parseInt(AndroidUtilities.getPreference("od_type", AndroidUtilities.getPreference("personType", "0")));
        // The name counts as missing only when both "od_name" and "name" are absent. An empty
        // string saved by setName is not null, so it passes this check.
        if (AndroidUtilities.getPreference("od_name", AndroidUtilities.getPreference("name", null)) == null) {
            Toast.makeText(mContext, "Пожалуйста введите ваше Имя!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Phone and address preferences hold record ids as text. The default "0" parses to 0, so
        // an unset value and an id of 0 both stop checkout here.
        if (Integer.parseInt(AndroidUtilities.getPreference("od_phone", "0")) == 0) {
            Toast.makeText(mContext, "Пожалуйста введите номер телефона!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Integer.parseInt(AndroidUtilities.getPreference("od_address", "0")) == 0) {
            Toast.makeText(mContext, "Пожалуйста введите адрес доставки!", Toast.LENGTH_SHORT).show();
            return;
        }
        // The company id is parsed for every type, but only type 1 requires it to be non-zero.
        int company = Integer.parseInt(AndroidUtilities.getPreference("od_company", "0"));
        if (type == 1) {
            if (company == 0) {
                Toast.makeText(mContext, "Пожалуйста введите данные вашей компании!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Payment is checked only for presence, since setPayment stores a value string and not an
        // id.
        if (AndroidUtilities.getPreference("od_payment", null) == null) {
            Toast.makeText(mContext, "Пожалуйста выберите способ оплаты!", Toast.LENGTH_SHORT).show();
            return;
        }
        AndroidUtilities.runOnUIThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void run() {
                Intent intent = new Intent(mContext, ConfirmActivity.class);
                // CLEAR_TOP removes any activities above an existing ConfirmActivity in the task,
                // and NEW_TASK allows the start from the stored context.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                // ActivityOptions.makeCustomAnimation requires API 16, which is why run carries
                // @RequiresApi for Jelly Bean.
                Bundle bundle =
                        ActivityOptions.makeCustomAnimation(mContext, R.anim.animation, R.anim.animation2).toBundle();
                mContext.startActivity(intent, bundle);
                // Finishes checkout, so going back from ConfirmActivity does not return to this
                // screen.
                finish();
            }
        });
    }
}
