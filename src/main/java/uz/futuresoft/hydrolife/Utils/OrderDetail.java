/*
 * Holds three strings set once in the constructor and read through getters. The row's title is
 * shown beside its stored value, and the variable selects the rendering.
 */
package uz.futuresoft.hydrolife.Utils;

/**
 * One row of the checkout, confirm and order screens: a title, a stored value and the variable
 * that tells DetailAdapter how to show that value.
 */
public class OrderDetail {
    private String title;
    private String value;
    private String variable;

    public OrderDetail(String title, String value, String variable) {
        this.title = title;
        this.value = value;
        this.variable = variable;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getVariable() {
        return variable;
    }
}
