/*
 * Shows the order history, one row per Orders entry, with "Заказ #" plus the sid, the formatted
 * price, the state and the formatted date. Rows come from the list given at construction, and
 * views are reused through a ViewHolder stored in each row's tag.
 */
package uz.futuresoft.hydrolife.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import uz.futuresoft.hydrolife.Models.Orders;
import uz.futuresoft.hydrolife.R;

public class OrderAdapter extends BaseAdapter {
    private List<Orders> list;
    private Context mContext;

    private static class ViewHolder {
        TextView title;
        TextView value;
        TextView state;
        TextView date;
    }

    public OrderAdapter(Context context, List<Orders> list) {
        mContext = context;
        this.list = list;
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
        // Every row reports id 0, so a click on an order has to be resolved by its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final Orders order = list.get(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Inflating with the parent but without attaching lets the row's layout params resolve
            // against the ListView, which attaches the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_history_item, parent, false);
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.value = convertView.findViewById(R.id.value);
            viewHolder.state = convertView.findViewById(R.id.state);
            viewHolder.date = convertView.findViewById(R.id.date);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText("Заказ #"+String.valueOf(order.getSid()));
        viewHolder.value.setText(order.getFormattedPrice());
        // String.valueOf turns a null state into the text "null" rather than passing null to
        // setText.
        viewHolder.state.setText(String.valueOf(order.getState()));
        viewHolder.date.setText(order.getFormattedDate());

        return convertView;
    }
}
