// Stand-in for the UnionPay SDK's pay screen (com.unionpay.uppay.PayActivity). There is no
// UnionPay here: the screen answers pay_result "fail" (unpaid) at once and closes.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        finish();
    }
}
