/*
 * Shows one stored order as a list of label/value rows and, for online-paid orders that are still
 * open, offers a button that opens payment. onCreate reads the order id from the launching intent
 * and loads the matching Orders row. updateList then fills the shared list field with OrderDetail
 * rows, and DetailAdapter renders that same list. The pay button builds a URL from a stored
 * preference base plus the order sid, passes it to PaymentActivity and closes this screen.
 */
package uz.futuresoft.hydrolife.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.List;

import uz.futuresoft.hydrolife.Adapters.DetailAdapter;
import uz.futuresoft.hydrolife.Models.OrderDetails;
import uz.futuresoft.hydrolife.Models.Orders;
import uz.futuresoft.hydrolife.R;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;
import uz.futuresoft.hydrolife.Utils.OrderDetail;

public class OrderActivity extends AppCompatActivity {
    /**
     * Filled by updateList and handed by reference to DetailAdapter, so the adapter renders
     * exactly these rows.
     */
    private List<OrderDetail> list = new ArrayList<>();
    private Orders order;
    private ListView listView;
    private DetailAdapter adapter;
    private Button payBtn;
    private Context mContext;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        mContext = this;

        // Takes the id from the extras bundle when one exists, and otherwise asks the intent for
        // it directly.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String orderId = "";
        if (extras != null) {
            orderId = extras.getString("order_id");
        } else {
            orderId = intent.getStringExtra("order_id");
        }

        // First Orders row whose sid column equals the id; later lines read its fields directly,
        // so the id must match a stored order.
        order = Select.from(Orders.class)
                .where(Condition.prop("sid").eq(orderId))
                .first();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Заказ #"+orderId);
        toolbar.setSubtitle(order.getState());
        setSupportActionBar(toolbar);
        // Enables the up arrow; onSupportNavigateUp routes it through onBackPressed so the same
        // exit animation plays.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Runs before the adapter is created below, so the list is complete when the ListView
        // first draws.
        updateList();

        listView = findViewById(R.id.listView);
        payBtn = findViewById(R.id.payBtn);
        emptyView = findViewById(R.id.empty);

        String pay_type =  order.getPayment();
        String state =  order.getState();

        // The button appears only for "Payme" or "Click" payments whose state is "Создано" or
        // "Принято"; for any other payment or state, payBtn and the list layout stay as the XML
        // defines them.
        if((pay_type.equals("Payme")||pay_type.equals("Click"))&&(state.equals("Создано")||state.equals("Принято"))) {
            // Leaves a 50dp bottom margin so the last rows are not covered by the pay button; the
            // new params carry only width, height and that margin.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, AndroidUtilities.dpToPx(50));
            listView.setLayoutParams(params);

            String paymeUrl = AndroidUtilities.getPreference("paymeUrl", null);
            String clickUrl = AndroidUtilities.getPreference("clickUrl", null);

            String paymentUrl = "";
            // The base URL is picked by payment type and the sid is appended as the id query
            // parameter, e.g. base "<paymeUrl>" and sid 42 give "<paymeUrl>?id=42".
            if(pay_type.equals("Payme"))
                paymentUrl = paymeUrl+"?id="+order.getSid();
            else
                paymentUrl = clickUrl+"?id="+order.getSid();


            payBtn.setVisibility(View.VISIBLE);
            // Copied into a final local so the anonymous listener can capture it.
            final String finalPaymentUrl = paymentUrl;
            payBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AndroidUtilities.runOnUIThread(new Runnable() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext, PaymentActivity.class);
                            intent.putExtra("url", finalPaymentUrl);
                            startActivity(intent);
                            // Finishing here means that going back from PaymentActivity does not
                            // return to this screen.
                            finish();
                        }
                    });
                }
            });
        }

        // Passing true makes every row enabled, so rows can be clicked.
        adapter = new DetailAdapter(mContext, list, true);
        listView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the custom animation replaces the default transition
        // for this finishing activity.
        overridePendingTransition(R.anim.anim_out2,R.anim.anim_out);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void updateList() {
        // Clearing first keeps repeated calls from duplicating rows.
        list.clear();

        int type =  order.getType();

        // The type is stored as text under "od_type"; DetailAdapter turns it into a label by using
        // it as an index into AndroidUtilities.TYPES.
        list.add(new OrderDetail("Тип лица", String.valueOf(type), "od_type"));
        list.add(new OrderDetail("Имя", order.getName(), ""));
        list.add(new OrderDetail("Номер телефона", order.getPhone(), ""));
        list.add(new OrderDetail("Адрес доставки", order.getAddress(), ""));

        // The company row is added only for type 1.
        if(type==1) {
            list.add(new OrderDetail("Компания", order.getOrganization(), ""));
        }

        // Order lines are matched by their orderid column against this order's sid, given as a
        // string.
        List<OrderDetails> details = Select.from(OrderDetails.class)
                .where(Condition.prop("orderid").eq(String.valueOf(order.getSid()))).list();

        for(int i=0;i<details.size();i++) {
            // Each line contributes its own record id; DetailAdapter's "order_product" case
            // reloads the record by that id to show product, amount and cost.
            list.add(new OrderDetail("Продукт", String.valueOf(details.get(i).getId()), "order_product"));
        }

        list.add(new OrderDetail("Способ оплаты", order.getPayment(), ""));

        if(order.getDescription()!=null) {
            list.add(new OrderDetail("Пожелание к доставке", order.getDescription(), ""));
        }

        list.add(new OrderDetail("Общая стоимость", order.getFormattedPrice(), ""));

        list.add(new OrderDetail("Статус", order.getState(), ""));
        list.add(new OrderDetail("Дата создания", order.getFormattedDate(), ""));
    }
}
