/*
 * Holds menu resource ids as int constants; every one is a literal except menu_swm.
 */
package com.peltalia.gurugramsmartsolutions;

/**
 * Android menu resource ids.
 */

public final class MenuIds{

     public static final int example_menu = 2131623936;
     public static final int example_menu2 = 2131623937;
     public static final int menu_complaints_dashboard = 2131623938;
     public static final int menu_issue_popup = 2131623939;
     /**
      * Assigned in the static block, so it is not a compile-time constant and cannot serve as a
      * switch case label.
      */
     public static final int menu_swm;
     public static final int menu_toolbar = 2131623941;

     static {
          menu_swm = 2131623940;
     }

}
