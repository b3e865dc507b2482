/*
 * Backs the cart ListView with one row per Cart entry and one final row that shows the cart total.
 * Each item row looks up its Products record by sid to show the name, unit price, image and
 * minimum quantity. The plus and minus buttons save the new quantity to the Cart record at once
 * and call notifyDataSetChanged, so the total row is redrawn. The remove button deletes nothing
 * itself: it forwards an item click to the parent ListView, and the hosting screen's item click
 * listener decides what to do. Both kinds of row share product_list_item and switch between
 * detailLayout and totalLayout.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

import uz.futuresoft.hydrolife.Models.Cart;
import uz.futuresoft.hydrolife.Models.Products;
import uz.futuresoft.hydrolife.R;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;

public class CartAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference, so changes the caller makes to this list show up after the next
     * notifyDataSetChanged.
     */
    private final List<Cart> values;

    public CartAdapter(Context context, List<Cart> values) {
        this.context = context;
        this.values = values;
    }

    private class ViewHolder {
        TextView name;
        TextView price;
        TextView totalPrice;
        ImageView image;
        Button addCart;
        TextView quantityTextView;
        ImageButton plusBtn;
        ImageButton minusBtn;
        ImageButton removeBtn;
        LinearLayout pmLayout;
        RelativeLayout detailLayout;
        RelativeLayout totalLayout;
        TextView totalPriceText;
    }

    // One extra row at the end shows the cart total
    @Override
    public int getCount() {
        // With 3 cart entries this returns 4 and position 3 is the total row; an empty cart still
        // shows the total row alone.
        return values.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // Valid only below values.size(); the total row's position has no Cart behind it.
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, including the id sent by the remove button, so listeners must
        // rely on the position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates and caches view lookups only for new rows; a recycled view may have been either
        // kind of row, so both branches below set the visibility of both layouts.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = convertView.findViewById(R.id.nameTextView);
            viewHolder.price = convertView.findViewById(R.id.priceTextView);
            viewHolder.totalPrice = convertView.findViewById(R.id.totalPriceTextView);
            viewHolder.image = convertView.findViewById(R.id.imageView);
            viewHolder.addCart = convertView.findViewById(R.id.addCartBtn);
            viewHolder.pmLayout = convertView.findViewById(R.id.pmLayout);
            viewHolder.minusBtn = convertView.findViewById(R.id.minusBtn);
            viewHolder.plusBtn = convertView.findViewById(R.id.plusBtn);
            viewHolder.removeBtn = convertView.findViewById(R.id.removeBtn);
            viewHolder.quantityTextView = convertView.findViewById(R.id.quantityEditText);
            viewHolder.detailLayout = convertView.findViewById(R.id.detailLayout);
            viewHolder.totalLayout = convertView.findViewById(R.id.totalLayout);
            viewHolder.totalPriceText = convertView.findViewById(R.id.totalPriceText);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Positions below values.size() are cart entries; the single remaining position is the
        // total row.
        if(values.size()>position) {
            viewHolder.totalLayout.setVisibility(View.GONE);
            viewHolder.detailLayout.setVisibility(View.VISIBLE);

            final Cart cart = values.get(position);

            // The first product whose sid equals the cart entry's sid provides the name, price,
            // image and minimum quantity.
            final Products products = Select.from(Products.class)
                    .where(Condition.prop("sid").eq(cart.getSid()))
                    .first();

            final int minQuantity = products.getMin();
            // Listeners are attached again on every bind, so a recycled row's buttons always act
            // on the cart entry at its current position.
            final ViewHolder finalViewHolder = viewHolder;

            // The image address is this stored base prefix followed by the product's image name.
            String imageUrl = AndroidUtilities.getPreference("imageUrl", null);

            viewHolder.name.setText(products.getName());
            viewHolder.price.setText("Цена: " + products.getFormattedPrice());

            AndroidUtilities.loadImage(imageUrl + products.getImage(), viewHolder.image);
            // The layout is shared with a product list, so the add-to-cart button is hidden and
            // the plus/minus controls and line cost are shown.
            viewHolder.addCart.setVisibility(View.GONE);
            viewHolder.totalPrice.setVisibility(View.VISIBLE);
            viewHolder.pmLayout.setVisibility(View.VISIBLE);
            viewHolder.quantityTextView.setText(String.valueOf(cart.getQuantity()));
            viewHolder.totalPrice.setText("Стоимость: " + cart.getFormattedPrice());

            viewHolder.removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requires the adapter's parent to be a ListView; it reports an item click
                    // with the remove button as the view and id 0.
                    ListView listView = (ListView) parent;
                    listView.performItemClick(view, position, 0);
                }
            });

            viewHolder.minusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the quantity shown on screen and clamps it at the product minimum,
                    // e.g. with min 2: shown 3 gives 2, shown 2 stays 2, and shown 1 becomes 2.
                    int quantity = minQuantity;
                    int currQuantity = Integer.parseInt(finalViewHolder.quantityTextView.getText().toString());
                    if (currQuantity > minQuantity) {
                        quantity = currQuantity - 1;
                    }
                    // Saved to the database immediately, so the new quantity persists without a
                    // separate save step.
                    cart.setQuantity(quantity);
                    cart.save();

                    finalViewHolder.quantityTextView.setText(String.valueOf(quantity));
                    finalViewHolder.totalPrice.setText("Стоимость: " + cart.getFormattedPrice());

                    // Redraws every row, which refreshes the total row's text.
                    CartAdapter.this.notifyDataSetChanged();
                }
            });

            viewHolder.plusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int currQuantity = Integer.parseInt(finalViewHolder.quantityTextView.getText().toString());
                    // No upper limit is applied; each click adds one and saves.
                    int quantity = currQuantity + 1;
                    cart.setQuantity(quantity);
                    cart.save();

                    finalViewHolder.quantityTextView.setText(String.valueOf(quantity));
                    finalViewHolder.totalPrice.setText("Стоимость: " + cart.getFormattedPrice());

                    CartAdapter.this.notifyDataSetChanged();
                }
            });
        }else {
            viewHolder.totalLayout.setVisibility(View.VISIBLE);
            viewHolder.detailLayout.setVisibility(View.GONE);

            // The total comes from Cart.getTotalFormattedPrice, not from adding up values here.
            viewHolder.totalPriceText.setText(Cart.getTotalFormattedPrice());
        }

        return convertView;
    }
}
