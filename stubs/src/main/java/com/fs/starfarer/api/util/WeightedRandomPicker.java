// Stand-in for Starsector (the game): a plain stand-in.
package com.fs.starfarer.api.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WeightedRandomPicker<T> {
    private final List<T> items = new ArrayList<>();
    private final List<Float> weights = new ArrayList<>();
    private final Random random = new Random();

    public void add(T item) {
        add(item, 1f);
    }

    public void add(T item, float weight) {
        items.add(item);
        weights.add(weight);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** An item at random, by weight; null when empty. */
    public T pick() {
        float total = 0;
        for (float w : weights) total += w;
        float r = random.nextFloat() * total;
        for (int i = 0; i < items.size(); i++) {
            r -= weights.get(i);
            if (r <= 0) return items.get(i);
        }
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public T pickAndRemove() {
        T item = pick();
        int i = items.indexOf(item);
        if (i >= 0) {
            items.remove(i);
            weights.remove(i);
        }
        return item;
    }
}
