/*
 * Builds the fixed payment lists anew on each call and maps a stored value back to its title.
 * getPersonTitle and getCompanyTitle search their own list by exact value. A value from the other
 * list, such as "Transfer" for a person, finds nothing.
 */
package uz.futuresoft.hydrolife.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * A payment method: the value sent with the order and the title shown. Persons and companies
 * have their own lists.
 */
public class Payments {
    private String value;
    private String title;

    public Payments(String value, String title) {
        this.value = value;
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public static List<Payments> getPersonPayments() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove methods from
        // it.
        return Arrays.asList(new Payments("Cash", "Наличные"),
                new Payments("Payme", "Payme"),
                new Payments("Click", "Click"));
    }

    public static List<Payments> getCompanyPayments() {
        return Arrays.asList(new Payments("Cash", "Наличные"),
                new Payments("Transfer", "Перечисление"));
    }

    public static String getPersonTitle(String value) {
        return getTitle(getPersonPayments(), value);
    }

    public static String getCompanyTitle(String value) {
        return getTitle(getCompanyPayments(), value);
    }

    // Null when the value is not in the list.
    private static String getTitle(List<Payments> payments, String value) {
        for (Payments payment : payments) {
            // The comparison is exact and case-sensitive, so "cash" matches nothing.
            if (payment.getValue().equals(value))
                return payment.getTitle();
        }
        return null;
    }
}
