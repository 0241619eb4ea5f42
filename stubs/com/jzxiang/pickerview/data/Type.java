// Stand-in for the picker kinds of the JZXiang time picker (com.jzxiang.pickerview.data.Type);
// the app only picks days.
package com.jzxiang.pickerview.data;

public enum Type {
    /**
     * The library's enum also has other kinds, such as ALL and HOURS_MINS; only this one is kept.
     */
    YEAR_MONTH_DAY
}
