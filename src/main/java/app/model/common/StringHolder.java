/*
 * Holds one string value, exposed read-only through its getter since no setter or constructor
 * assigns it.
 */
package app.model.common;

public class StringHolder {
    private String value;

    public String getValue(){return value;}
}
