/*
 * Lists stored Products sorted by sid, fetches a fresh catalog from the "get-products" endpoint on
 * view creation and on pull-to-refresh, and handles the add and remove clicks that ProductAdapter
 * forwards. Data flows from the server into the Products table, then into list, then into the
 * adapter; a successful response replaces every stored product before the list is reloaded. Cart
 * changes are written straight to the Cart table, and only notifyChanged runs afterwards, because
 * the adapter queries the Cart for each row as it rebinds.
 */
package uz.futuresoft.hydrolife.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uz.futuresoft.hydrolife.Adapters.ProductAdapter;
import uz.futuresoft.hydrolife.Models.Cart;
import uz.futuresoft.hydrolife.Models.Products;
import uz.futuresoft.hydrolife.R;
import uz.futuresoft.hydrolife.Utils.ConnectivityReceiver;
import uz.futuresoft.hydrolife.Utils.NetworkManager;

public class ProductFragment extends Fragment {
    private ProductAdapter adapter;
    private Context mContext;
    private ListView listView;
    private TextView empty;
    private SwipeRefreshLayout swipeContainer;

    private List<Products> list = new ArrayList<>();

    public ProductFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context for the adapter and for toasts.
        mContext = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a redraw, with no reload, so rows re-read their Cart state and show cart changes
        // made while the fragment was away.
        notifyChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product, container, false);

        empty = rootView.findViewById(R.id.empty);
        listView = rootView.findViewById(R.id.listView);
        swipeContainer = rootView.findViewById(R.id.swipeContainer);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // The refresh indicator cycles through these four colors.
        swipeContainer.setColorSchemeResources(R.color.colorPrimary,
                R.color.black,
                R.color.colorPrimaryDark,
                R.color.green);

        adapter = new ProductAdapter(mContext, list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View v, final int i, long l) {

                // The id is that of the forwarded button, which tells add from remove.
                long id = v.getId();
                Products p = list.get(i);
                Cart cart = Select.from(Cart.class).where(Condition.prop("sid").eq(p.getSid())).first();

                if (id == R.id.addCartBtn) {
                    // A new Cart is built from the product's sid, min and price. An existing row
                    // is overwritten with quantity 1 and the product's current price.
                    if (cart == null)
                        new Cart(p.getSid(), p.getMin(), p.getPrice()).save();
                    else {
                        cart.setSid(p.getSid());
                        cart.setQuantity(1);
                        cart.setPrice(p.getPrice());
                        cart.save();
                    }
                } else if (id == R.id.removeBtn) {
                    cart.delete();
                }

                // The product list itself is unchanged, so a redraw is enough for each row to pick
                // up its new Cart state.
                notifyChanged();
            }
        });

        // Stored products show at once, and the network load then refreshes them.
        updateList();
        loadData();

        return rootView;
    }

    private void loadData() {
        // No request is made while offline, and a pull ends at once.
        if (!ConnectivityReceiver.isConnected()) {
            swipeContainer.setRefreshing(false);
            return;
        }

        // The request carries no parameters.
        RequestParams params = new RequestParams();
        NetworkManager.getInstance().post("get-products", new NetworkManager.OnResponse() {
            @Override
            public void onSuccess(JSONObject jO) throws JSONException {
                try {
                    // Any "state" other than "OK" shows the server's "message" as a toast, and
                    // stored products are left alone.
                    if (jO.getString("state").equals("OK")) {

                        // Deleting before inserting drops products missing from the response, so
                        // the table mirrors the latest catalog.
                        Products.deleteAll(Products.class);

                        JSONArray productArray = jO.getJSONArray("products");
                        for (int i = 0; i < productArray.length(); i++) {
                            JSONObject p = productArray.getJSONObject(i);
                            // Each product is parsed in its own try, so one item missing a field
                            // is skipped while the rest are saved; of three items where the second
                            // lacks "image", two are stored.
                            try {
                                new Products(p.getInt("id"),
                                        p.getString("name"),
                                        p.getString("description"),
                                        p.getString("price"),
                                        p.getString("image"),
                                        p.getInt("min_count"),
                                        p.getInt("max_count")).save();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // The list is reloaded from the table, ordered by sid, not taken from the
                        // JSON order.
                        updateList();

                    } else {
                        Toast.makeText(mContext, jO.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Placed after the try, so the spinner stops on both success and a server refusal.
                swipeContainer.setRefreshing(false);
            }

            @Override
            public void onError(Error error) throws JSONException {
                // A failed request shows its message and stops the spinner, and stored products
                // stay listed.
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                swipeContainer.setRefreshing(false);
            }
        }, params);

    }

    private void notifyChanged() {
        if (list.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void updateList() {
        list.clear();

        // Ordering by sid gives a stable order, whatever order the rows were saved in.
        list.addAll(Select.from(Products.class).orderBy("sid").list());

        notifyChanged();
    }

}
