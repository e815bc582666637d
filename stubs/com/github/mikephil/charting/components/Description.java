// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
// serve: the description text of a chart (the app only switches it off).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
