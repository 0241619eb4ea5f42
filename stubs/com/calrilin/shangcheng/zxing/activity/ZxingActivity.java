// Stand-in for the barcode scanner screen that the order list opens to scan a receipt. Scanning
// needs the camera, a device that is not here: the screen only says so and closes on back.
package com.calrilin.shangcheng.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ZxingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("扫描签收单：此设备没有摄像头");
        setContentView(text);
    }
}
