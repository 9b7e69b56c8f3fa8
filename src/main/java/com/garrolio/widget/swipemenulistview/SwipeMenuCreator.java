/*
 * Callback with a single method that is handed a SwipeMenu, so callers decide how each menu is
 * built.
 */
package com.garrolio.widget.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
