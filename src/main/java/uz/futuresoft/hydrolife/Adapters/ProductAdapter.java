/*
 * Binds each product row in a list to its name, price and image, and shows either an add-to-cart
 * button or a quantity stepper, depending on whether a Cart row with the same sid is stored.
 * getView queries the Cart table again on every bind, so the row always reflects the database
 * rather than any state kept in the adapter. The add and remove buttons change no data themselves;
 * they forward a click to the parent ListView, and the fragment's item click listener tells them
 * apart by view id. The minus and plus buttons edit and save the Cart directly and refresh the
 * row's text in place.
 */
package uz.futuresoft.hydrolife.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

import uz.futuresoft.hydrolife.Models.Cart;
import uz.futuresoft.hydrolife.Models.Products;
import uz.futuresoft.hydrolife.R;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;

public class ProductAdapter extends BaseAdapter {
    private final Context context;
    private final List<Products> values;

    public ProductAdapter(Context context, List<Products> values) {
        this.context = context;
        this.values = values;
    }

    public int getCount() {
        return this.values.size();
    }

    public Object getItem(int position) {
        return this.values.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder h;

        // A recycled row brings its holder in the view tag, so findViewById runs only once for
        // each inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_list_item, null);
            h = new ViewHolder();
            h.name = convertView.findViewById(R.id.nameTextView);
            h.price = convertView.findViewById(R.id.priceTextView);
            h.totalPrice = convertView.findViewById(R.id.totalPriceTextView);

            h.image = convertView.findViewById(R.id.imageView);
            h.addCart = convertView.findViewById(R.id.addCartBtn);
            h.pmLayout = convertView.findViewById(R.id.pmLayout);
            h.minusBtn = convertView.findViewById(R.id.minusBtn);
            h.plusBtn = convertView.findViewById(R.id.plusBtn);
            h.removeBtn = convertView.findViewById(R.id.removeBtn);
            h.quantityTextView = convertView.findViewById(R.id.quantityEditText);

            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        final Products products = values.get(position);
        final int minQuantity = products.getMin();
        // A null result means the product is not in the cart, and that choice drives which
        // controls are shown below.
        final Cart cart = Select.from(Cart.class).where(Condition.prop("sid").eq(products.getSid())).first();

        // The stored "imageUrl" preference is the prefix joined to each product's image path.
        String imageRootUrl = AndroidUtilities.getPreference("imageUrl", null);

        h.name.setText(products.getName());
        h.price.setText("Цена: " + products.getFormattedPrice());

        AndroidUtilities.loadImage(imageRootUrl + products.getImage(), h.image);

        // Visibility is set in both branches because a recycled row may still carry the other
        // state from an earlier position.
        if (cart == null) {
            h.pmLayout.setVisibility(View.GONE);
            h.totalPrice.setVisibility(View.GONE);
            h.addCart.setVisibility(View.VISIBLE);
        } else {
            h.addCart.setVisibility(View.GONE);
            h.totalPrice.setVisibility(View.VISIBLE);
            h.pmLayout.setVisibility(View.VISIBLE);
            h.quantityTextView.setText(String.valueOf(cart.getQuantity()));
            h.totalPrice.setText("Стоимость: " + cart.getFormattedPrice());
        }

        // The button itself is passed as the clicked view, so the ListView's item click listener
        // sees the button's id and can tell add from remove.
        h.addCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ListView) parent).performItemClick(view, position, 0);
            }
        });

        h.removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ListView) parent).performItemClick(view, position, 0);
            }
        });

        // h is assigned in two branches and so is not effectively final; the anonymous listeners
        // below need this final copy.
        final ViewHolder finalH = h;
        h.minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is read back from the displayed text, not from the cart. At or
                // below the minimum it is clamped to the minimum: with a minimum of 2, a shown 2
                // stays 2, while a shown 5 becomes 4.
                int quantity = Integer.parseInt(finalH.quantityTextView.getText().toString());

                if (quantity <= minQuantity)
                    quantity = minQuantity;
                else
                    quantity--;

                // The cart captured for this bind is updated and saved at once, so the stored
                // quantity and the row text stay equal.
                cart.setQuantity(quantity);
                cart.save();

                finalH.quantityTextView.setText(String.valueOf(quantity));
                finalH.totalPrice.setText("Стоимость: " + cart.getFormattedPrice());
            }
        });

        h.plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One is added to the displayed quantity, so a shown 3 becomes 4 before it is
                // saved.
                int quantity = Integer.parseInt(finalH.quantityTextView.getText().toString()) + 1;

                cart.setQuantity(quantity);
                cart.save();

                finalH.quantityTextView.setText(String.valueOf(quantity));
                finalH.totalPrice.setText("Стоимость: " + cart.getFormattedPrice());
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so each rebind can skip findViewById.
     */
    private class ViewHolder {
        TextView name;
        TextView price;
        TextView totalPrice;
        ImageView image;
        Button addCart;
        LinearLayout pmLayout;
        ImageButton minusBtn;
        ImageButton plusBtn;
        TextView quantityTextView;
        ImageButton removeBtn;
    }
}
