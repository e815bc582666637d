/*
 * Holds one entry made of a child item, a phone number and a designation. Equality compares all
 * three fields null-safely, and ordering compares only childItem.
 */
package com.peltalia.mycity.service.model;

public class SectionItem implements Comparable<SectionItem> {
    private String childItem;
    private String phoneNumber;
    private String designation;

    public SectionItem() {
    }

    public SectionItem(String childItem, String phoneNumber, String designation) {
        this.childItem = childItem;
        this.phoneNumber = phoneNumber;
        this.designation = designation;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SectionItem)) return false;
        SectionItem other = (SectionItem) obj;
        return java.util.Objects.equals(childItem, other.childItem)
                && java.util.Objects.equals(phoneNumber, other.phoneNumber)
                && java.util.Objects.equals(designation, other.designation);
    }

    @Override
    public int hashCode() {
        // A constant keeps hashCode consistent with equals for any field values, and every item
        // gets the same hash in hash-based collections.
        return 0;
    }

    public String getChildItem() {
        return childItem;
    }
    @Override
    public int compareTo(SectionItem item) {
        String compareage = item.getChildItem();
        return this.getChildItem().compareTo(compareage);
    }

    public void setChildItem(String childItem) {
        this.childItem = childItem;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
