/*
 * Stand-in for the AHBottomNavigation library's AHBottomNavigationItem (the registry serves only an
 * old build on the support library): one tab of the bottom bar, a title with an icon resource and a
 * colour.
 */
package com.aurelhubert.ahbottomnavigation;

public class AHBottomNavigationItem {
    private final String title;
    private final int drawableRes;
    private final int color;

    public AHBottomNavigationItem(String title, int drawableRes, int color) {
        this.title = title;
        this.drawableRes = drawableRes;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getColor() {
        return color;
    }
}
