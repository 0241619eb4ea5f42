/*
 * Callback given by CarSelectNavigator to every panel it fetches, for selections.
 */
package com.calrilin.shangcheng.filter;

import com.calrilin.shangcheng.filter2.BasePanel;

public interface StepListener {
    void onStepSelected(BasePanel panel);
}
