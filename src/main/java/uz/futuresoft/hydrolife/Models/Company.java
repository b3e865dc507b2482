/*
 * A Sugar ORM record of a company: a name and an INN stored as an int, with a check that text fits
 * that int.
 */
package uz.futuresoft.hydrolife.Models;

import com.orm.SugarRecord;

public class Company extends SugarRecord {
    private String name;
    /**
     * Stored as an int, so an INN beyond the int range cannot be held. isInn tests text before it
     * is parsed into this field.
     */
    private int inn;

    public Company() {
    }

    public Company(String name, int inn) {
        this.name = name;
        this.inn = inn;
    }

    public String getName() {
        return name;
    }

    public int getInn() {
        return inn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInn(int inn) {
        this.inn = inn;
    }

    /** True when the text is a whole number that fits the int INN. */
    public static boolean isInn(String text) {
        // The parse itself is the test. "12a", a blank, or any number above 2147483647 returns
        // false.
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
