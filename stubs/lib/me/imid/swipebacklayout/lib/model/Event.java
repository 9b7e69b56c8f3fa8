// Stand-in for the swipe-back library fork's model.Event: the content's left edge during a swipe.
package me.imid.swipebacklayout.lib.model;

public class Event {
    private final int mLeft;

    public Event(int left) {
        mLeft = left;
    }

    public int getLeft() {
        return mLeft;
    }
}
