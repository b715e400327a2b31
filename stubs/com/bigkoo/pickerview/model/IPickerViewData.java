// Stand-in for Android-PickerView 3 (com.bigkoo.pickerview), which the project cannot take from a
// registry here: working replacement in plain Android code.
package com.bigkoo.pickerview.model;

/**
 * An option that supplies its own text for the picker.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
