/*
 * Holds a settings row's label, the action a tap triggers, and its layout type. All three are
 * fixed at construction.
 */
package uz.futuresoft.hydrolife.Utils;

/**
 * One settings row: its name, the action a tap runs and its type (1 a titled row, 2 a centred
 * text).
 */
public class SettingsItem {
    private String name;
    private String action;
    private int type;

    public SettingsItem(String name, String action, int type) {
        this.name = name;
        this.action = action;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public int getType() {
        return type;
    }
}
