/*
 * Shows settings rows in one of two forms, chosen by item type. Type 1 shows the name with a value
 * beside it, and any other type shows only the name as centered text. A type 1 value is filled in
 * for just two actions: "type", which takes AndroidUtilities.getTypeValue(), and "name", which
 * takes the "name" preference with an empty default.
 */
package uz.futuresoft.hydrolife.Adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import uz.futuresoft.hydrolife.R;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;
import uz.futuresoft.hydrolife.Utils.SettingsItem;

public class SettingsAdapter extends BaseAdapter {

    private List<SettingsItem> list;

    private Context mContext;

    public SettingsAdapter(Context mContext, List<SettingsItem> list) {
        this.mContext = mContext;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        SettingsItem item = list.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it, since the ListView attaches the returned view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.settings_item, parent, false);
            holder.itemName = convertView.findViewById(R.id.title);
            holder.itemValue = convertView.findViewById(R.id.itemValue);
            holder.centerText = convertView.findViewById(R.id.centerText);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each branch sets all three views' visibility, because a recycled row may have been laid
        // out as the other type.
        if (item.getType() == 1) {
            holder.centerText.setVisibility(View.GONE);
            holder.itemName.setVisibility(View.VISIBLE);
            holder.itemValue.setVisibility(View.VISIBLE);

            holder.itemName.setText(item.getName());
            // The value is cleared first, so a recycled row keeps no old value when the action
            // matches neither case below.
            holder.itemValue.setText("");

            if (item.getAction().equals("type")) {
                holder.itemValue.setText(AndroidUtilities.getTypeValue());
            } else if (item.getAction().equals("name")) {
                String nameValue = AndroidUtilities.getPreference("name", "");
                holder.itemValue.setText(nameValue);
            }
        } else {
            holder.centerText.setVisibility(View.VISIBLE);
            holder.itemName.setVisibility(View.GONE);
            holder.itemValue.setVisibility(View.GONE);
            holder.centerText.setText(item.getName());
        }

        return convertView;
    }

    /**
     * Reports no autofill options, as an empty array rather than null.
     */
    @Nullable
    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    private static class ViewHolder {
        TextView itemName;
        TextView itemValue;
        TextView centerText;
    }
}
