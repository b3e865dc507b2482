/*
 * Stores one line of an order as a Sugar ORM record, linked to its order through order_id. Product
 * name and amount are kept as text, with the unit price and line total as given.
 */
package uz.futuresoft.hydrolife.Models;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class OrderDetails extends SugarRecord {
    @Unique
    private long sid;
    private long order_id;
    private String product;
    private String amount;
    private float price;
    private float total;

    public OrderDetails() {
    }

    public OrderDetails(long sid, long order_id, String product, String amount, float price, float total) {
        this.sid = sid;
        this.order_id = order_id;
        this.product = product;
        this.amount = amount;
        this.price = price;
        this.total = total;
    }

    public long getSid() {
        return sid;
    }

    public long getOrder_id() {
        return order_id;
    }

    public String getProduct() {
        return product;
    }

    public String getAmount() {
        return amount;
    }

    public float getPrice() {
        return price;
    }

    public float getTotal() {
        return total;
    }

    /**
     * Formats the stored total as is and does not recompute it from price and amount. For example,
     * 150000 becomes "150 000 сум".
     */
    public String getTotalFormattedPrice() {

        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);

        return formatter.format(getTotal()) + " сум";
    }
}
