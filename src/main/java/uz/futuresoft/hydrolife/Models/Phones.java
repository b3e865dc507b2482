/*
 * A Sugar ORM record holding one saved phone number.
 */
package uz.futuresoft.hydrolife.Models;

import com.orm.SugarRecord;

public class Phones extends SugarRecord {
    private String number;

    public Phones() {
    }

    public Phones(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * The number of the record with this id, which must exist.
     */
    public static String getPhone(int id) {
        // Looks the record up by id and returns its number. The id must name a stored record.
        return Phones.findById(Phones.class, id).getNumber();
    }
}
