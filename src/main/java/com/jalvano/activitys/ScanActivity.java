/*
 * Gets a charging pile code from the text box or from an external scanner app, opens
 * StartChargingActivity with it and closes itself. Typed codes travel under the extra
 * "inputResult" with flags 102; scanned ones under "resultString" with flags 101, and
 * startCharging is the one place both paths meet.
 */
package com.jalvano.activitys;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.jalvano.R;

/**
 * 扫码或输入电桩编号，进入充电页面
 */
public class ScanActivity extends Activity {
    private EditText et_pile_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        et_pile_number = (EditText) findViewById(R.id.et_scan_pile_number);
    }

    /**
     * 输入电桩编号
     */
    public void inputPileNumber(View v) {
        String pileNumber = et_pile_number.getText().toString().trim();
        if (TextUtils.isEmpty(pileNumber)) {
            Toast.makeText(this, "请输入电桩编号", Toast.LENGTH_SHORT).show();
            return;
        }
        startCharging(102, "inputResult", pileNumber);
    }

    /**
     * 用扫码程序扫描电桩二维码
     */
    public void scanPileCode(View v) {
        try {
            // Launches the ZXing scan action; request code 0 is what onActivityResult checks. With
            // no app handling this action, the toast asks the user to type the number.
            startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), 0);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未找到扫码程序，请输入电桩编号", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled scans, other request codes and a null Intent are ignored, so this screen stays
        // open.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            startCharging(101, "resultString", data.getStringExtra("SCAN_RESULT"));
        }
    }

    private void startCharging(int flag, String key, String pileCode) {
        Intent intent = new Intent(this, StartChargingActivity.class);
        // setFlags replaces any flags already on the Intent with the given number.
        intent.setFlags(flag);
        intent.putExtra(key, pileCode);
        startActivity(intent);
        // Finishing here means Back from the charging screen does not return to this one.
        finish();
    }

    public void scanFinish(View v) {
        finish();
    }
}
