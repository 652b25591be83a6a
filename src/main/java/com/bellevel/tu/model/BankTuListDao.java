/*
 * Plain value holder with public fields. The four-argument constructor delegates to the
 * three-argument one, so icon, name and value are set the same way either way.
 */
package com.bellevel.tu.model;

/**
 * A bank or payment channel as the pickers list it, with its icon.
 */
public class BankTuListDao {

    public int icon;
    public String name;
    public String value;

    public BankTuListDao(int icon, String name, String value) {
        this.icon = icon;
        this.name = name;
        this.value = value;
    }

    public BankTuListDao(int icon, String name, String value, boolean checked) {
        this(icon, name, value);
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
