/*
 * Loads every stored Orders record with Sugar ORM, once in onCreate, and shows them through
 * OrderAdapter. A tap passes that order's sid to OrderActivity, as a string in the "order_id"
 * extra, with the entry animation pair. When nothing is stored, the list is hidden and the empty
 * placeholder is shown instead.
 */
package uz.futuresoft.hydrolife.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.orm.query.Select;

import java.util.List;

import uz.futuresoft.hydrolife.Adapters.OrderAdapter;
import uz.futuresoft.hydrolife.Models.Orders;
import uz.futuresoft.hydrolife.R;

/**
 * Lists the stored orders; a tap opens that order.
 */
public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("История заказов");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Read only here in onCreate, so the list is not reloaded when the user comes back from an
        // order.
        final List<Orders> list = Select.from(Orders.class).list();

        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new OrderAdapter(this, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HistoryActivity.this, OrderActivity.class);
                // The adapter shows this same list in the same order, so the position maps
                // straight to the tapped order. The sid is sent as text, not as a number.
                intent.putExtra("order_id", String.valueOf(list.get(position).getSid()));
                startActivity(intent);
                overridePendingTransition(R.anim.animation, R.anim.animation2);
            }
        });

        // With no orders, the list gives way to the placeholder. Otherwise both keep the
        // visibility the layout gives them.
        if (list.size() == 0) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
        }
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
}
