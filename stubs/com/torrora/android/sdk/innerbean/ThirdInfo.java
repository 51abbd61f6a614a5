/*
 * Stand-in for the account SDK's bind state of one account type.
 */
package com.torrora.android.sdk.innerbean;

public class ThirdInfo {
    private final int bid;
    private final boolean bound;
    private final String otherAccountName;

    public ThirdInfo(int bid, boolean bound, String otherAccountName) {
        this.bid = bid;
        this.bound = bound;
        this.otherAccountName = otherAccountName;
    }

    /**
     * 1 when bound.
     */
    public int isBind() {
        return bound ? 1 : 0;
    }

    public int getBid() {
        return bid;
    }

    public String getOtherAccountName() {
        return otherAccountName;
    }
}
