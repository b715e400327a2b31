/*
 * Plain holder for the four string values of one points entry (change_time, pay_points,
 * change_desc, balance_points), stored exactly as supplied with no parsing or validation.
 */
package com.pellevo.wochu.bean;

public class Inter {

    private String change_time;
    private String pay_points;
    private String change_desc;
    private String balance_points;

    public String getChange_time() {
        return change_time;
    }

    public String getBalance_points() {
        return balance_points;
    }

    public void setBalance_points(String balance_points) {
        this.balance_points = balance_points;
    }

    public void setChange_time(String change_time) {
        this.change_time = change_time;
    }

    public String getPay_points() {
        return pay_points;
    }

    public void setPay_points(String pay_points) {
        this.pay_points = pay_points;
    }

    public String getChange_desc() {
        return change_desc;
    }

    public void setChange_desc(String change_desc) {
        this.change_desc = change_desc;
    }

    @Override
    public String toString() {
        // Produces text such as Inter [change_time=a, pay_points=b,
        // change_desc=c,balance_points=d], with no space before balance_points; null fields print
        // as the word null.
        return "Inter [" +
                "change_time=" + change_time +
                ", pay_points=" + pay_points +
                ", change_desc=" + change_desc +
                ",balance_points="+balance_points+
                "]";
    }
}
