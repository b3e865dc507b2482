/*
 * Pairs an int id with a display name for the list choosers. Both are fixed at construction.
 */
package uz.futuresoft.hydrolife.Models;

/**
 * A choice in a list dialog, kept in memory: its id is what the dialog stores.
 */
public class Types {
    private int id;
    private String name;

    public Types(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
