// Stand-in for the JZXiang wheel time picker (com.jzxiang.pickerview.TimePickerDialog), with the
// Builder calls fragment/OrderQueryTimeFragment makes: a support DialogFragment showing the
// platform DatePicker (year/month/day) with title, sure and cancel buttons. Wheel look and
// theme colour are not reproduced.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener callBack;
    private String title;
    private String sureText;
    private String cancelText;
    private long currentMillis = System.currentTimeMillis();
    private long maxMillis;

    public long getCurrentMillSeconds() {
        return currentMillis;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker picker = new DatePicker(getActivity());
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillis);
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        if (maxMillis > 0) {
            picker.setMaxDate(maxMillis);
        }
        return new AlertDialog.Builder(getActivity()).setTitle(title).setView(picker)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        currentMillis = calendar.getTimeInMillis();
                        if (callBack != null) {
                            callBack.onDateSet(TimePickerDialog.this, new Object[]{currentMillis});
                        }
                    }
                })
                .setNegativeButton(cancelText, null).create();
    }

    public static class Builder {

        private final TimePickerDialog dialog = new TimePickerDialog();

        /**
         * The type is ignored: the platform DatePicker always shows year, month and day, which
         * matches YEAR_MONTH_DAY only.
         */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            dialog.callBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            dialog.cancelText = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            dialog.sureText = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        /**
         * Ignored, whereas the library's wheels wrap around from the last value to the first when
         * cyclic.
         */
        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public Builder setCurrentMillseconds(long millis) {
            dialog.currentMillis = millis;
            return this;
        }

        public Builder setThemeColor(int color) {
            return this;
        }

        public Builder setMaxMillseconds(long millis) {
            dialog.maxMillis = millis;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
