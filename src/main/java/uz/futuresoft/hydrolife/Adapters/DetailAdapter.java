/*
 * Renders OrderDetail rows as a title plus a value whose display text depends on the row's
 * variable key. The stored value can be an index into TYPES, a Phones, Address or Company id, a
 * payment code mapped by Payments according to person type, or a Cart or OrderDetails id expanded
 * into product name, quantity and cost. When a Phones, Address or Company lookup finds no record,
 * the matching preference is removed and the value shows empty. The editable flag decides whether
 * rows can be clicked.
 */
package uz.futuresoft.hydrolife.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

import uz.futuresoft.hydrolife.Models.Address;
import uz.futuresoft.hydrolife.Models.Cart;
import uz.futuresoft.hydrolife.Models.Company;
import uz.futuresoft.hydrolife.Models.OrderDetails;
import uz.futuresoft.hydrolife.Models.Phones;
import uz.futuresoft.hydrolife.Models.Products;
import uz.futuresoft.hydrolife.R;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;
import uz.futuresoft.hydrolife.Utils.OrderDetail;
import uz.futuresoft.hydrolife.Utils.Payments;

public class DetailAdapter extends BaseAdapter {
    private List<OrderDetail> list;
    private Context mContext;
    /**
     * Returned by isEnabled for every position, so false makes the whole list unclickable.
     */
    private boolean editable;

    private static class ViewHolder {
        TextView title;
        TextView value;
        TextView quantity;
        TextView total;
    }

    public DetailAdapter(Context context, List<OrderDetail> list, boolean enable) {
        mContext = context;
        this.list = list;
        this.editable = enable;
    }

    @Override
    public boolean isEnabled(int position) {
        return editable;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final OrderDetail orderDetail = list.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.checkout_detail_item, parent, false);
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.value = convertView.findViewById(R.id.value);
            viewHolder.quantity = convertView.findViewById(R.id.quantity);
            viewHolder.total = convertView.findViewById(R.id.total);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reset on every bind because a recycled view may come from a product row; only the
        // "product" and "order_product" cases show these fields again.
        viewHolder.quantity.setVisibility(View.GONE);
        viewHolder.total.setVisibility(View.GONE);

        // Rows whose variable matches no case, such as the empty string used for plain rows, show
        // the stored value unchanged.
        String value = orderDetail.getValue();

        // The variable tells how the stored value is resolved for display
        switch (orderDetail.getVariable()) {
            case "od_type":
                // The value is an index, e.g. "1" shows AndroidUtilities.TYPES[1].
                value = AndroidUtilities.TYPES[Integer.parseInt(value)];
                break;
            case "od_phone":
                if(value!=null) {
                    // If the stored id points to no phone, the "od_phone" preference is removed so
                    // the stale choice is dropped, and the null value leaves the field empty.
                    Phones phones = Phones.findById(Phones.class, Integer.parseInt(value));

                    if(phones==null) {
                        AndroidUtilities.removePreference("od_phone");
                        value = null;
                    }else {
                        value = phones.getNumber();
                    }
                }
                break;
            case "od_address":
                if(value!=null) {
                    Address address = Address.findById(Address.class, Integer.parseInt(value));

                    if(address==null) {
                        AndroidUtilities.removePreference("od_address");
                        value = null;
                    }else {
                        // Shown as "region, street, home".
                        value = address.getRegion() + ", " + address.getStreet() + ", " + address.getHome();
                    }
                }
                break;
            case "od_company":
                if(value!=null) {
                    Company company = Company.findById(Company.class, Integer.parseInt(value));

                    if(company==null) {
                        AndroidUtilities.removePreference("od_company");
                        value = null;
                    }else {
                        // Shown as "name - inn".
                        value = company.getName() + " - " + String.valueOf(company.getInn());
                    }
                }
                break;
            case "od_payment":
                if(value!=null) {
                    // The person type comes from the "od_type" preference, falling back to
                    // "personType" and then "0"; 0 selects the personal payment titles and any
                    // other number selects the company titles.
                    int personType = Integer.valueOf(AndroidUtilities.getPreference("od_type", AndroidUtilities.getPreference("personType", "0")));

                    if (personType == 0) {
                        value = Payments.getPersonTitle(value);
                    } else {
                        value = Payments.getCompanyTitle(value);
                    }
                }
                break;
            case "product":
                // The value holds a Cart row id; the product is found through the cart's sid, and
                // the quantity and cost come from the cart.
                Cart cart = Cart.findById(Cart.class, Long.parseLong(value));
                Products products = Select.from(Products.class)
                        .where(Condition.prop("sid").eq(cart.getSid()))
                        .first();

                value = products.getName();
                viewHolder.quantity.setText("Количество: "+String.valueOf(cart.getQuantity())+" шт");
                viewHolder.total.setText("Стоимость: "+cart.getFormattedPrice());

                viewHolder.quantity.setVisibility(View.VISIBLE);
                viewHolder.total.setVisibility(View.VISIBLE);
                break;
            case "order_product":
                // The value holds an OrderDetails id; the product name, amount and total come from
                // that record.
                OrderDetails details = OrderDetails.findById(OrderDetails.class, Long.parseLong(value));
                value = details.getProduct();
                viewHolder.quantity.setText("Количество: "+details.getAmount()+" шт");
                viewHolder.total.setText("Стоимость: "+details.getTotalFormattedPrice());

                viewHolder.quantity.setVisibility(View.VISIBLE);
                viewHolder.total.setVisibility(View.VISIBLE);
                break;
        }

        viewHolder.title.setText(orderDetail.getTitle());
        viewHolder.value.setText(value);

        return convertView;
    }
}
