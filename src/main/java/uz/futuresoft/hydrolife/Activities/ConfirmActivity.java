/*
 * Final checkout step: shows a summary of the order taken from saved preferences and the cart,
 * then sends the order to the server and stores the reply locally. updateList builds OrderDetail
 * rows from the "od_*" preferences (with fallbacks) plus one row per cart item, and notifyChanges
 * rebuilds them, showing the list only while "isBuying" is not "false". createOrder runs from the
 * pay button or the done menu item. It reads the same preferences, adds the cart as a JSON array
 * and posts the request. On an "OK" reply it saves Orders and OrderDetails, clears the cart and
 * order preferences through resetDefaults, and opens a dialog that leads to payment or the main
 * screen.
 */
package uz.futuresoft.hydrolife.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.loopj.android.http.RequestParams;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uz.futuresoft.hydrolife.Adapters.DetailAdapter;
import uz.futuresoft.hydrolife.Application;
import uz.futuresoft.hydrolife.Models.Address;
import uz.futuresoft.hydrolife.Models.Cart;
import uz.futuresoft.hydrolife.Models.Company;
import uz.futuresoft.hydrolife.Models.OrderDetails;
import uz.futuresoft.hydrolife.Models.Orders;
import uz.futuresoft.hydrolife.Models.Phones;
import uz.futuresoft.hydrolife.R;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;
import uz.futuresoft.hydrolife.Utils.ConnectivityReceiver;
import uz.futuresoft.hydrolife.Utils.NetworkManager;
import uz.futuresoft.hydrolife.Utils.OrderDetail;

public class ConfirmActivity extends AppCompatActivity {

    private Context mContext;

    private Button payBtn;

    private ListView listView;

    /**
     * Shared with the adapter, so updateList clears and refills it in place instead of replacing
     * it.
     */
    private List<OrderDetail> list = new ArrayList<>();

    private TextView emptyView;

    private DetailAdapter adapter;

    /**
     * Kept as a field so both network callbacks can dismiss the progress indicator shown in
     * createOrder.
     */
    private KProgressHUD kProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);

        mContext = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Завершение заказа");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Called before the views are looked up, which works because updateList only fills list;
        // the adapter is then created over a list that already has its rows.
        updateList();

        listView = findViewById(R.id.listView);
        payBtn = findViewById(R.id.payBtn);
        emptyView = findViewById(R.id.empty);

        adapter = new DetailAdapter(mContext, list, false);

        listView.setAdapter(adapter);

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createOrder();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the summary from preferences on every resume, so values saved on other screens
        // appear when the user returns here.
        notifyChanges();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_out2, R.anim.anim_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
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
        int id = item.getItemId();
        if (id == R.id.done) {
            createOrder();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void updateList() {
        this.list.clear();

        // The type comes from "od_type", then "personType", then "0". For example, with no
        // "od_type" and "personType" set to "1", type is 1 and the company row is added below. A
        // value that is not numeric makes Integer.valueOf throw.
        int type = Integer.valueOf(AndroidUtilities.getPreference("od_type", AndroidUtilities.getPreference("personType", "0")));
        String description = AndroidUtilities.getPreference("od_description", null);

        // The third value of each row is the preference key it comes from, or "product" for cart
        // rows.
        this.list.add(new OrderDetail("Тип лица", String.valueOf(type), "od_type"));
        this.list.add(new OrderDetail("Имя", AndroidUtilities.getPreference("name", null), "od_name"));
        // The phone and address rows hold the stored preference values as text; createOrder parses
        // the same values as int ids.
        this.list.add(new OrderDetail("Номер телефона", AndroidUtilities.getPreference("od_phone", null), "od_phone"));
        this.list.add(new OrderDetail("Адрес доставки", AndroidUtilities.getPreference("od_address", null), "od_address"));

        if (type == 1)
            this.list.add(new OrderDetail("Компания", AndroidUtilities.getPreference("od_company", null), "od_company"));

        // The delivery note row is only added when the preference exists.
        if (description != null)
            this.list.add(new OrderDetail("Пожелание к доставке", description, "od_description"));

        List<Cart> carts = Select.from(Cart.class).list();
        for (int i = 0; i < carts.size(); i++) {
            // Each cart row is shown by its local database id, not the sid that createOrder sends
            // to the server.
            this.list.add(new OrderDetail("Продукт", String.valueOf(carts.get(i).getId()), "product"));
        }

        // The payment and total rows always come last, after the products. The payment defaults to
        // "Cash", as in createOrder.
        this.list.add(new OrderDetail("Способ оплаты", AndroidUtilities.getPreference("od_payment", "Cash"), "od_payment"));

        this.list.add(new OrderDetail("Общая стоимость", Cart.getTotalFormattedPrice(), "od_total"));
    }

    /**
     * Visibility depends only on "isBuying": a missing key counts as "false" and hides the list
     * and pay button, and any other value shows them.
     */
    private void notifyChanges(){
        updateList();
        if (AndroidUtilities.getPreference("isBuying", "false").equals("false")){
            listView.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            payBtn.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void createOrder(){
        // With no connection the method returns without a message or request.
        if (!ConnectivityReceiver.isConnected())
            return;

        // Each id defaults to 0 when its preference is missing. companyId is only used when type
        // is 1; the type falls back to personType, as in updateList.
        final int type = Integer.parseInt(AndroidUtilities.getPreference("od_type", AndroidUtilities.getPreference("personType", "0")));
        String name = AndroidUtilities.getPreference("od_name", AndroidUtilities.getPreference("name", null));
        String payment = AndroidUtilities.getPreference("od_payment", "Cash");
        int addressId = Integer.parseInt(AndroidUtilities.getPreference("od_address", "0"));
        int phoneId = Integer.parseInt(AndroidUtilities.getPreference("od_phone", "0"));
        int companyId = Integer.parseInt(AndroidUtilities.getPreference("od_company", "0"));

        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("name", name);
        // Address and phone ids are turned into text by the model helpers before they are sent.
        params.put("address", Address.getFullAddress(addressId));
        params.put("phone", Phones.getPhone(phoneId));
        params.put("payment", payment);
        if (type == 1) {
            // Looks up the company whose id is stored in "od_company" to send its INN and name.
            Company company = Company.findById(Company.class, companyId);
            params.put("inn", company.getInn());
            params.put("organization", company.getName());
        }
        // The note is sent as read, null when the preference is missing.
        params.put("description", AndroidUtilities.getPreference("od_description", null));
        params.put("udid", Application.getInstance().udId);

        // Each cart row becomes an object with its sid and quantity. For example, rows with sid 5
        // and quantity 2 and sid 9 and quantity 1 give
        // [{"id":5,"quantity":2},{"id":9,"quantity":1}]. A JSONException on one row leaves only
        // that row out.
        List<Cart> carts = Select.from(Cart.class).list();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < carts.size(); i++) {
            Cart item = carts.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", item.getSid());
                jsonObject.put("quantity", item.getQuantity());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        params.put("products", jsonArray);

        // The indicator is shown before the request; each callback dismisses it.
        kProgressHUD = KProgressHUD.create(this).show();
        NetworkManager.getInstance().post("create-order", new NetworkManager.OnResponse() {
            @Override
            public void onSuccess(JSONObject response) throws JSONException {
                try {
                    // Dismissed first, so the indicator closes even when the state is not "OK" or
                    // parsing fails.
                    kProgressHUD.dismiss();
                    String state = response.getString("state");
                    // Any state other than "OK" ends the callback with nothing shown to the user.
                    if (state.equals("OK")){
                        JSONObject item = response.getJSONObject("order");
                        String payment_url = item.getString("payment_url");
                        JSONArray details = item.getJSONArray("details");

                        // Each getter throws JSONException if its key is missing. That is caught
                        // below, and any step already done stays done: the order may be saved
                        // while the cart and preferences are not reset.
                        Orders o = new Orders(
                                item.getLong("id"),
                                item.getString("name"),
                                item.getString("organization"),
                                item.getString("inn"),
                                item.getString("address"),
                                item.getString("phone"),
                                item.getInt("type"),
                                item.getInt("total"),
                                item.getString("created"),
                                item.getString("state"),
                                item.getString("reason"),
                                item.getString("description"),
                                item.getString("payment")
                        );
                        o.save();

                        // Stores every line of the returned order as its own OrderDetails row.
                        for (int j = 0; j < details.length(); j++) {
                            JSONObject od = details.getJSONObject(j);
                            OrderDetails ord = new OrderDetails(
                                    od.getLong("id"),
                                    od.getLong("order_id"),
                                    od.getString("product_name"),
                                    od.getString("product_count"),
                                    od.getLong("product_price"),
                                    od.getLong("total_price")
                            );
                            ord.save();
                        }

                        // Clears the cart and order preferences before the dialog opens, so
                        // returning here afterwards shows the empty view.
                        resetDefaults();

                        orderWasCreated(payment_url);

                        // Hides the pay button for the rest of this screen's life.
                        payBtn.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Error e) throws JSONException {
                kProgressHUD.dismiss();
                // Shows the error's message to the user.
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, params);
    }

    /**
     * Shows a dialog that cannot be cancelled. An empty payment URL offers only OK, which goes to
     * MainActivity; any other URL offers a button to open PaymentActivity with that URL and a back
     * button to MainActivity.
     */
    private void orderWasCreated(final String paymentUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Поздравляю");
        builder.setMessage("Ваш заказ был отправлен. Доставка будет в течении 2 дней.")
                .setCancelable(false);

        if (!paymentUrl.isEmpty()){
            builder.setPositiveButton("Перейти к оплате", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void run() {
                            Intent i = new Intent(mContext, PaymentActivity.class);
                            i.putExtra("url", paymentUrl);
                            // NEW_TASK together with CLEAR_TOP starts the next screen, and
                            // finish() then closes this one so back does not return to the
                            // finished order.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);

                            finish();
                        }
                    });
                    dialog.dismiss();
                }
            }).setNegativeButton("Назад", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(mContext, MainActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                    finish();
                }
            });

        }else {
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void run() {

                            Intent i = new Intent(mContext, MainActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);

                            finish();
                        }
                    });
                    dialog.dismiss();
                }
            });
        }


        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Deletes every Cart row, sets "isBuying" to "false" so notifyChanges hides the summary, and
     * removes all "od_*" keys so the next order starts from the fallback values used in updateList
     * and createOrder.
     */
    private void resetDefaults(){
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Cart.deleteAll(Cart.class);
                AndroidUtilities.setPreference("isBuying", "false");
                AndroidUtilities.removePreference("od_type");
                AndroidUtilities.removePreference("od_description");
                AndroidUtilities.removePreference("od_name");
                AndroidUtilities.removePreference("od_phone");
                AndroidUtilities.removePreference("od_address");
                AndroidUtilities.removePreference("od_company");
                AndroidUtilities.removePreference("od_payment");
                AndroidUtilities.removePreference("od_total");
            }
        });
    }

}
