/* Stand-in for the colour picker library com.flask.colorpicker (no registry serves it): a small working picker with only the members the app calls. */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
