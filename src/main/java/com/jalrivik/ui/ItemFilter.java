package com.jalrivik.ui;

/**
 * A range of wheel item indexes: first, first + 1, ..., first + count - 1.
 */
public class ItemFilter {

    private final int first;
    private final int count;

    public ItemFilter() {
        this(0, 0);
    }

    public ItemFilter(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return first + count - 1;
    }

    public int getCount() {
        return count;
    }

    public boolean contains(int index) {
        return index >= getFirst() && index <= getLast();
    }
}
