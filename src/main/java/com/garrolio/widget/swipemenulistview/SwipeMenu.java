package com.garrolio.widget.swipemenulistview;

/**
 * The menu a SwipeMenuCreator builds; nothing in the app builds one yet.
 */
public class SwipeMenu {
}
