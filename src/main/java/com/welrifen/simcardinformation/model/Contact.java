/*
 * One SIM phone-book entry, name and number as read from a cursor row; either may be null.
 */
package com.welrifen.simcardinformation.model;

public class Contact {
    public String name;
    public String number;

    public Contact(String name, String number) {
        this.name = name;
        this.number = number;
    }
}
