/*
 * One promotion: name, type, description, exclusion value, operation sequence, id and selection
 * state.
 */
package com.velnerel.wochu.beans.orders.checkout;

public class PromotionResult {

    public String Name;
    public int Type;
    public String PromotionDesc;
    public int Exclusion;
    public int OperationSequence;
    public int Id;
    public boolean IsSelected;
}
