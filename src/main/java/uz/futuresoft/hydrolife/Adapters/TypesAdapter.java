/*
 * Lists Types by name and shows the check image only on the row whose id equals the integer stored
 * under the preference key passed in as variable. The preference is read again on every bind, so a
 * new selection appears after the adapter is told its data changed.
 */
package uz.futuresoft.hydrolife.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import uz.futuresoft.hydrolife.Models.Types;
import uz.futuresoft.hydrolife.R;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;

public class TypesAdapter extends BaseAdapter {
    private final Context context;
    private final List<Types> values;
    private final String variable;

    public TypesAdapter(Context context, List<Types> values, String variable) {
        this.context = context;
        this.values = values;
        this.variable = variable;
    }

    public int getCount() {
        return this.values.size();
    }

    public Object getItem(int position) {
        return this.values.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder h;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.types_list_item, null);
            h = new ViewHolder();
            h.name = convertView.findViewById(R.id.name);
            h.imageView = convertView.findViewById(R.id.checkBox);
            convertView.setTag(h);

        } else {
            h = (ViewHolder) convertView.getTag();
        }

        // An unset preference defaults to "0", so no row is checked unless some type has id 0.
        int defType = Integer.valueOf(AndroidUtilities.getPreference(variable, "0"));

        Types types = this.values.get(position);

        h.name.setText(types.getName());

        if (defType == types.getId()) {
            h.imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so names stay aligned whether
            // checked or not.
            h.imageView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView name;
        ImageView imageView;
    }
}
