/*
 * Stores a placed order as a Sugar ORM record. Customer, organization, address and phone are kept
 * as text, along with a numeric type, the total, a creation-time string, state, reason,
 * description and payment. It formats the total the same way as the other models and reformats the
 * creation time for display.
 */
package uz.futuresoft.hydrolife.Models;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Orders extends SugarRecord {
    @Unique
    private long sid;
    private String name;
    private String organization;
    private String inn;
    private String address;
    private String phone;
    private int type;
    private float total;
    /**
     * getFormattedDate expects this value in the form yyyy-MM-dd HH:mm:ss.
     */
    private String created;
    private String state;
    private String reason;
    private String description;
    private String payment;

    public Orders() {
    }

    public Orders(long sid, String name, String organization, String inn, String address, String phone, int type, float total, String created, String state, String reason, String description, String payment) {
        this.sid = sid;
        this.name = name;
        this.organization = organization;
        this.inn = inn;
        this.address = address;
        this.phone = phone;
        this.type = type;
        this.total = total;
        this.created = created;
        this.state = state;
        this.reason = reason;
        this.description = description;
        this.payment = payment;
    }

    public long getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getOrganization() {
        return organization;
    }

    public String getInn() {
        return inn;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public int getType() {
        return type;
    }

    public float getTotal() {
        return total;
    }

    public String getCreated() {
        return created;
    }

    public String getState() {
        return state;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Uses Locale.US digits with a space grouping separator. For example, 45000 becomes "45 000
     * сум".
     */
    public String getFormattedPrice() {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        formatter.setDecimalFormatSymbols(symbols);
        return formatter.format(getTotal()) + " сум";
    }

    /**
     * Parses the stored time and prints it again as dd.MM.yyyy HH:mm, so the seconds are dropped.
     * Both formatters use the default time zone, so the clock time stays the same. A string that
     * does not parse prints a stack trace and returns "".
     */
    public String getFormattedDate() {
        String finaldate = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date mDate = sdf.parse(getCreated());
            finaldate = new SimpleDateFormat("dd.MM.yyyy HH:mm").format(mDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finaldate;
    }

    public String getDescription() {
        return description;
    }

    public String getPayment() {
        return payment;
    }
}
