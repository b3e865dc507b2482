/*
 * Binds Address records to company_list_item rows. The title view shows the region, and the inn
 * view shows the street and home. Each new row stores its looked-up views in a ViewHolder tag, so
 * findViewById runs only when a row is first inflated and recycled rows reuse the tag.
 */
package uz.futuresoft.hydrolife.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import uz.futuresoft.hydrolife.Models.Address;
import uz.futuresoft.hydrolife.R;

/**
 * Shows each address's region, with its street and home below.
 */
public class AddressAdapter extends BaseAdapter {
    private final Context context;
    private final List<Address> values;

    public AddressAdapter(Context context, List<Address> values) {
        this.context = context;
        this.values = values;
    }

    private class ViewHolder {
        TextView region;
        TextView street;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Always 0, so the row id does not identify an address. The position does.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row to itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.company_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.region = convertView.findViewById(R.id.title);
            viewHolder.street = convertView.findViewById(R.id.inn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Address address = values.get(position);

        viewHolder.region.setText(address.getRegion());
        // A street "Main" with home "12" shows as "Main, 12".
        viewHolder.street.setText(address.getStreet() + ", " + address.getHome());

        return convertView;
    }
}
