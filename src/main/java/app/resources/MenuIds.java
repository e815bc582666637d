/*
 * Holds fixed integer identifiers for menus as compile-time constants; the class has no behavior.
 */
package app.resources;

public final class MenuIds {
	public static final int example_menu = 2131623936;

	public static final int example_menu2 = 2131623937;

	public static final int menu_complaints_dashboard = 2131623938;

	public static final int menu_issue_popup = 2131623939;

	public static final int menu_toolbar = 2131623941;
}
