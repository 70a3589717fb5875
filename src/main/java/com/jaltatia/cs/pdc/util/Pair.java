package com.jaltatia.cs.pdc.util;

/**
 * Two values kept together, such as a check's result and its error text.
 *
 * @param <P1> type of the first value
 * @param <P2> type of the second value
 */
public class Pair<P1, P2> {

    private final P1 p1;

    private final P2 p2;

    public Pair(P1 p1, P2 p2) {
        this.p1 = p1;
        this.p2 = p2;
    }

    public P1 getP1() {
        return p1;
    }

    public P2 getP2() {
        return p2;
    }
}
