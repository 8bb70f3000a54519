// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API; not served by any registry):
// written from the calls the app makes, holding only those members.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
