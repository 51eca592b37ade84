package cn.lansabex.core.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that keeps at most capacity entries; adding to a full list drops the oldest entry.
 */
public class BoundedList<T> {
    private final int capacity;
    private final List<T> items = new ArrayList<>();

    public BoundedList(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void add(T item) {
        if (items.size() >= capacity) {
            items.remove(0);
        }
        items.add(item);
    }

    /**
     * A copy, oldest first, so callers may iterate while others add.
     */
    public synchronized List<T> getAll() {
        return new ArrayList<>(items);
    }
}
