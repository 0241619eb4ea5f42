/*
 * Lets the user pick a start date and an end date with wheel date pickers, then opens the order
 * query result screen with both dates as yyyy-MM-dd strings. Each date keeps three pieces of
 * state: the picker's last millis, used to reopen the picker on that day; the formatted string;
 * and the text view that shows it. The query button only checks that both strings are set, and
 * passes them on as they are.
 */
package com.calrilin.shangcheng.activity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilin.shangcheng.R;
import com.calrilin.shangcheng.activity.OrderQueryResultActivity;
import com.calrilin.shangcheng.base.BaseAnalyticFragment;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.quanenix.lib.utils.DateFormatter;
import com.quanenix.lib.utils.ToastUtils;

public class OrderQueryTimeFragment extends BaseAnalyticFragment implements
        View.OnClickListener {

    private TextView startTimeView;
    private TextView endTimeView;

    private TimePickerDialog startPicker;
    private TimePickerDialog endPicker;

    /**
     * These stay null until a date is confirmed, and the query click treats null or empty as not
     * chosen.
     */
    private String startDate;
    private String endDate;

    /**
     * A value of 0 means the picker has not been opened yet. The first click sets it to the
     * current time, so the picker starts on today.
     */
    private long startMillis;
    private long endMillis;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState, String fragmentName) {
        return inflater.inflate(R.layout.order_query_time, container, false);
    }

    @Override
    public void initViews() {

        this.startTimeView = (TextView) findViewById(R.id.start_time_tv);
        this.startTimeView.setOnClickListener(this);

        this.endTimeView = (TextView) findViewById(R.id.end_time_tv);
        this.endTimeView.setOnClickListener(this);

        findViewById(R.id.query_tv).setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

        // All three branches use getActivity, so clicks while detached do nothing.
        if (isAdded()) {
            switch (v.getId()) {
                case R.id.start_time_tv: // 开始时间
                    // Example: on the first click startMillis is 0 and becomes now. After the user
                    // confirms a date, it holds that date's millis, and the next click reopens the
                    // picker on it.
                    if (this.startMillis == 0) {
                        this.startMillis = System.currentTimeMillis();
                    }

                    // A new dialog is built on every click, so the maximum is the moment of that
                    // click and later dates cannot be picked.
                    this.startPicker = new TimePickerDialog.Builder()
                            .setType(Type.YEAR_MONTH_DAY)
                            .setCallBack(new OnDateSetListener() {
                                @Override
                                public void onDateSet(TimePickerDialog timePickerView, Object[] otherValue) {

                                    // The millis used to reopen the picker come from the dialog.
                                    // The displayed text comes from otherValue[0], parsed as a
                                    // millisecond timestamp, and a non-numeric value would throw
                                    // NumberFormatException.
                                    startMillis = startPicker.getCurrentMillSeconds();
                                    startDate = DateFormatter.formatDate("yyyy-MM-dd",
                                            Long.parseLong(String.valueOf(otherValue[0])));
                                    startTimeView.setText(startDate);
                                }
                            })
                            .setCancelStringId("取消")
                            .setSureStringId("确定")
                            .setTitleStringId("开始时间")
                            .setCyclic(false)
                            .setCurrentMillseconds(this.startMillis)
                            .setThemeColor(getResources().getColor(R.color.common_color))
                            .setMaxMillseconds(System.currentTimeMillis())
                            .setWheelItemTextSize(15)
                            .build();
                    // The start and end dialogs are shown under different fragment tags, "time"
                    // and "end_time".
                    this.startPicker.show(getActivity().getSupportFragmentManager(), "time");
                    break;
                case R.id.end_time_tv: // 结束时间
                    if (this.endMillis == 0) {
                        this.endMillis = System.currentTimeMillis();
                    }

                    this.endPicker = new TimePickerDialog.Builder()
                            .setType(Type.YEAR_MONTH_DAY)
                            .setCallBack(new OnDateSetListener() {
                                @Override
                                public void onDateSet(TimePickerDialog timePickerView, Object[] otherValue) {

                                    endMillis = endPicker.getCurrentMillSeconds();
                                    endDate = DateFormatter.formatDate("yyyy-MM-dd",
                                            Long.parseLong(String.valueOf(otherValue[0])));
                                    endTimeView.setText(endDate);
                                }
                            })
                            .setCancelStringId("取消")
                            .setSureStringId("确定")
                            .setTitleStringId("结束时间")
                            .setCyclic(false)
                            .setCurrentMillseconds(this.endMillis)
                            .setThemeColor(getResources().getColor(R.color.common_color))
                            .setMaxMillseconds(System.currentTimeMillis())
                            .setWheelItemTextSize(15)
                            .build();
                    this.endPicker.show(getActivity().getSupportFragmentManager(), "end_time");
                    break;
                case R.id.query_tv: // 查询
                    // The start date is checked first, so when both are missing only the start
                    // prompt appears.
                    if (TextUtils.isEmpty(startDate)) {
                        ToastUtils.show(getActivity(), "请选择您要查询的开始时间");
                    } else if (TextUtils.isEmpty(endDate)) {
                        ToastUtils.show(getActivity(), "请选择您要查询的结束时间");
                    } else {
                        // Both dates are passed as the yyyy-MM-dd strings built in the picker
                        // callbacks.
                        OrderQueryResultActivity.start(getActivity(), this.startDate, this.endDate);
                    }
                    break;
            }
        }
    }
}
