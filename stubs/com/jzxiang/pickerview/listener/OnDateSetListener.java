// Stand-in for the JZXiang time picker's result listener
// (com.jzxiang.pickerview.listener.OnDateSetListener), with the signature
// fragment/OrderQueryTimeFragment implements: otherValue[0] is the picked time in millis (Long).
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {

    void onDateSet(TimePickerDialog timePickerView, Object[] otherValue);
}
