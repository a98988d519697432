// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves with this API:
// an item that shows its own text in a picker wheel.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
