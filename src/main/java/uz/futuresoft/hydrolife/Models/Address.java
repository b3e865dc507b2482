/*
 * Stores an address as a Sugar ORM record with region, street and home parts. getFullAddress loads
 * a record by id and joins the three parts into one line.
 */
package uz.futuresoft.hydrolife.Models;

import com.orm.SugarRecord;

public class Address extends SugarRecord {
    private String region;
    private String street;
    private String home;

    public Address() {
    }

    public Address(String region, String street, String home) {
        this.region = region;
        this.street = street;
        this.home = home;
    }

    public String getRegion() {
        return region;
    }

    public String getStreet() {
        return street;
    }

    public String getHome() {
        return home;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setHome(String home) {
        this.home = home;
    }

    /**
     * Joins the parts with ", ". For example, region "A", street "B" and home "7" give "A, B, 7".
     */
    public static String getFullAddress(int id) {
        Address address = Address.findById(Address.class, id);
        return address.getRegion()+", "+address.getStreet()+", "+address.getHome();
    }
}
