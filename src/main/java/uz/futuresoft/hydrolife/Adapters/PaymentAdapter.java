/*
 * Binds Payments to types_list_item rows, showing each title and a check image. The check is
 * visible only on the row whose value equals the "od_payment" preference. That preference is read
 * again at every bind, so refreshing the list after it changes moves the mark.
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

import uz.futuresoft.hydrolife.R;
import uz.futuresoft.hydrolife.Utils.AndroidUtilities;
import uz.futuresoft.hydrolife.Utils.Payments;

/**
 * The payment pick list of checkout, marking the payment whose value is stored in "od_payment".
 */
public class PaymentAdapter extends BaseAdapter {
    private final Context context;
    private final List<Payments> values;

    public PaymentAdapter(Context context, List<Payments> values) {
        this.context = context;
        this.values = values;
    }

    public int getCount() {
        return values.size();
    }

    public Object getItem(int position) {
        return values.get(position);
    }

    public long getItemId(int position) {
        // Always 0. Rows are identified by position, not by this id.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;

        // A recycled row reuses the views kept in its tag, so lookups happen only on inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.types_list_item, parent, false);
            h = new ViewHolder();
            h.name = convertView.findViewById(R.id.name);
            h.imageView = convertView.findViewById(R.id.checkBox);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }

        Payments payment = values.get(position);

        h.name.setText(payment.getTitle());
        // The payment value is the receiver of equals, so an unset preference (null) leaves every
        // row unchecked instead of throwing. INVISIBLE keeps the image's space, so the titles stay
        // aligned.
        h.imageView.setVisibility(payment.getValue().equals(AndroidUtilities.getPreference("od_payment", null))
                ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    private class ViewHolder {
        TextView name;
        ImageView imageView;
    }
}
