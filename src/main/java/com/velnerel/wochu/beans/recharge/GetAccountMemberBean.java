package com.velnerel.wochu.beans.recharge;

/**
 * The member's account: the balance, in fen (shown divided by 100).
 */
public class GetAccountMemberBean {

    private long score;

    public long getScore() {
        return score;
    }
}
