/*
 * Lists Company records by name and numeric inn, taking rows from the list given at construction.
 * Views are reused through a ViewHolder stored in each row's tag.
 */
package uz.futuresoft.hydrolife.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import uz.futuresoft.hydrolife.Models.Company;
import uz.futuresoft.hydrolife.R;

public class CompanyAdapter extends BaseAdapter {
    private final Context context;
    private final List<Company> values;

    public CompanyAdapter(Context context, List<Company> values) {
        this.context = context;
        this.values = values;
    }

    private class ViewHolder {
        TextView name;
        TextView inn;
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
        // Every row reports id 0, so click handling has to rely on the position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates and caches view lookups only when no recycled view is supplied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.company_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = convertView.findViewById(R.id.title);
            viewHolder.inn = convertView.findViewById(R.id.inn);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Company company = values.get(position);

        viewHolder.name.setText(company.getName());
        // Converted to a String because passing an int to setText would be read as a string
        // resource id.
        viewHolder.inn.setText(String.valueOf(company.getInn()));

        return convertView;
    }
}
