package com.velnerel.wochu.beans.points;

/**
 * One points record. Type 1 is points spent, any other type points earned. score is in points
 * (100 to the yuan); updatedTime is Unix seconds as text; target is the order number, if any.
 */
public class Points {

    private int type;
    private String typeName;
    private int score;
    private String updatedTime;
    private String target;

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getScore() {
        return score;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public String getTarget() {
        return target;
    }
}
