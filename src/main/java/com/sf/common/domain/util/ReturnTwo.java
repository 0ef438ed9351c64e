/*
 * Pairs two typed values so one method can return both; both references are final, set once in the
 * constructor, and either may be null.
 */
package com.sf.common.domain.util;

/**
 * 两个返回值的组合
 */
public class ReturnTwo<P1, P2> {

    private final P1 p1;
    private final P2 p2;

    public ReturnTwo(P1 p1, P2 p2) {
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
