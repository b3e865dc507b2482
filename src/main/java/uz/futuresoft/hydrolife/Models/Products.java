/*
 * Stores a catalog product as a Sugar ORM record, with the price kept as text and two integer
 * limits, min and max. getPrice and getFormattedPrice parse that text on every call, and
 * Cart.getTotalFormattedPrice totals the cart with getPrice.
 */
package uz.futuresoft.hydrolife.Models;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class Products extends SugarRecord {
    @Unique
    private long sid;
    private String name;
    private String description;
    /**
     * Kept as a string. A value that is not numeric makes getPrice and getFormattedPrice throw a
     * NumberFormatException.
     */
    private String price;
    private String image;
    private int min;
    private int max;

    public Products() {
    }

    public Products(long sid, String name, String description, String price, String image, int min, int max) {
        this.sid = sid;
        this.name = name;
        this.description = description;
        this.price = price;
        this.image = image;
        this.min = min;
        this.max = max;
    }

    public long getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Float getPrice() {
        return Float.parseFloat(price);
    }

    /**
     * For example, price "8000" gives "8 000 сум", using the US decimal point and a space for
     * grouping.
     */
    public String getFormattedPrice() {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);
        return formatter.format(Float.parseFloat(price)) + " сум";
    }

    public String getImage() {
        return image;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
