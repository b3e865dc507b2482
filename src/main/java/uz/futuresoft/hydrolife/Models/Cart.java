/*
 * Stores cart lines as Sugar ORM records, each with a product sid, a quantity and a unit price. It
 * formats money using Locale.US digits with a space as the grouping separator and a "сум" suffix.
 * getTotalPrice uses the price saved on the cart row. getTotalFormattedPrice instead takes each
 * unit price from the Products row with the same sid.
 */
package uz.futuresoft.hydrolife.Models;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class Cart extends SugarRecord {
    @Unique
    private long sid;
    private long quantity;
    private float price;

    public Cart() {
    }

    public Cart(long sid, long quantity, float price) {
        this.sid = sid;
        this.quantity = quantity;
        this.price = price;
    }

    public long getSid() {
        return sid;
    }

    public long getQuantity() {
        return quantity;
    }

    public float getPrice() {
        return price;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getTotalPrice() {
        return price*quantity;
    }

    public String getFormattedPrice() {

        // Swapping the US grouping comma for a space turns 12500 into "12 500". With the default
        // fraction digits, 1234.5 becomes "1 234.5".
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);

        return formatter.format(getTotalPrice())+ " сум";
    }

    /**
     * Adds the current product price times the cart quantity for every cart row. For example, rows
     * of 2 at 5000 and 1 at 3000 give "13 000 сум". An empty cart gives "0 сум".
     */
    public static String getTotalFormattedPrice() {

        float sum = 0;

        List<Cart> carts = Select.from(Cart.class).list();

        Products product;

        for (int i=0; i<carts.size(); i++) {
            Cart cart = carts.get(i);
            // Looks up the product by the cart row's sid, so a later change to the product's price
            // also changes this total.
            product = Select.from(Products.class).where(Condition.prop("sid").eq(cart.getSid())).first();
            sum+=product.getPrice()*cart.getQuantity();
        }

        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);

        return formatter.format(sum)+ " сум";
    }
}
