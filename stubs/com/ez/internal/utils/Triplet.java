// Stand-in for the host workbench's Triplet (com.ez.internal.utils): three values, with the getters the plug-in calls.
package com.ez.internal.utils;

public class Triplet<F, S, T> {
    private final F first;
    private final S second;
    private final T third;

    public Triplet(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    public T getThird() {
        return third;
    }
}
