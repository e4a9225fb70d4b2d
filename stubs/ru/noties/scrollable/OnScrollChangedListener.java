/* Stand-in for ru.noties:scrollable's OnScrollChangedListener (not served): told each time ScrollableLayout's
 * scroll position changes. */
package ru.noties.scrollable;

public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
