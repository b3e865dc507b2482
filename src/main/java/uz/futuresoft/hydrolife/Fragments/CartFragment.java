/*
 * Shows every stored Cart row in a list, with an empty-state message and a checkout button that
 * appears only while the cart has items. The list is reloaded from the database on each onResume
 * and after each item click. CartAdapter is given this same list instance, so clearing and
 * refilling it and then notifying the adapter updates the display. A click whose view is the
 * remove button deletes that Cart. Checkout sets "isBuying" to "true" and opens CheckoutActivity
 * with custom animations.
 */
package uz.futuresoft.hydrolife.Fragments;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.orm.query.Select;

import java.util.ArrayList;
import java.util.List;

import uz.futuresoft.hydrolife.Activities.CheckoutActivity;
import uz.futuresoft.hydrolife.Adapters.CartAdapter;
import uz.futuresoft.hydrolife.Models.Cart;
import uz.futuresoft.hydrolife.R;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;

public class CartFragment extends Fragment {
    private CartAdapter adapter;
    private Context mContext;
    private ListView listView;
    private TextView empty;
    private Button checkOutBtn;

    private List<Cart> list = new ArrayList<>();

    public CartFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context for building the adapter and starting the checkout
        // activity.
        mContext = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In the fragment lifecycle onResume follows onCreateView, so the views touched by
        // notifyChanged already exist.
        updateList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cart, container, false);

        empty = rootView.findViewById(R.id.empty);
        listView = rootView.findViewById(R.id.listView);
        checkOutBtn = rootView.findViewById(R.id.checkOutBtn);

        // The adapter holds a reference to list, so list must be changed in place and never
        // reassigned.
        adapter = new CartAdapter(mContext, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against a click whose position is past the current list.
                if (list.size() > i) {
                    // The id is that of the view passed to the click, so a forwarded click from
                    // the remove button carries removeBtn.
                    long id = view.getId();
                    Cart cart = list.get(i);

                    if (id == R.id.removeBtn) {
                        cart.delete();
                    }

                    // The list is reloaded after any click, not only after a removal.
                    updateList();
                }
            }
        });

        checkOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AndroidUtilities.runOnUIThread(new Runnable() {
                    // ActivityOptions.makeCustomAnimation and startActivity with an options Bundle
                    // need API 16, hence the annotation.
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void run() {
                        // The preference is set before CheckoutActivity starts.
                        AndroidUtilities.setPreference("isBuying", "true");
                        Intent i = new Intent(mContext, CheckoutActivity.class);
                        Bundle bundle = ActivityOptions.makeCustomAnimation(mContext,
                                R.anim.animation, R.anim.animation2).toBundle();
                        mContext.startActivity(i, bundle);
                    }
                });
            }
        });

        return rootView;
    }

    /**
     * Toggles between the empty message and the list with its checkout button, then tells the
     * adapter to redraw.
     */
    private void notifyChanged() {
        if (list.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            checkOutBtn.setVisibility(View.GONE);

        } else {
            empty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            checkOutBtn.setVisibility(View.VISIBLE);
        }

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void updateList() {
        // Clearing and refilling keeps the instance the adapter holds.
        list.clear();

        list.addAll(Select.from(Cart.class).list());
        notifyChanged();
    }
}
