// Stand-in for pickerview (not served here): an option that names its own text in the picker's wheels.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
