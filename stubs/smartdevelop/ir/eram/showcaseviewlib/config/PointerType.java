/*
 * Stand-in for the GuideView (ShowCaseView) library's PointerType enum, which the registry does not serve:
 * how the box points at the target: a line ending in a dot, a line ending in an arrow head, nothing.
 */
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum PointerType {
    circle, arrow, none
}
