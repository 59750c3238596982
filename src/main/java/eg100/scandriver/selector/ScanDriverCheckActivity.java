/*
 * Test screen for the scan setup. It inherits driver registration and result delivery from
 * AbsScanActivity and adds each decoded result to the top of an on-screen log with a timestamp.
 * Its controls set the scan mode, debug driver, sound and vibration, start camera scanning through
 * the "zxing" friend driver, and inject typed debug data. onResume applies the control states to
 * the shared adapter after the base class has opened the scanner, and onChangeDriver opens the
 * driver selector list.
 */
package eg100.scandriver.selector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import eg100.scandriver.core.ScanDriver;
import eg100.scandriver.core.ScanResultListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 扫描测试
 */
public class ScanDriverCheckActivity extends AbsScanActivity implements ScanResultListener {
    TextView mResultView;
    RadioButton mSingleBtn;
    CheckBox mDebugCheck;
    CheckBox mSoundCheck;
    CheckBox mVibratorCheck;
    EditText mInputEditText;
    TextView mCurrentDriver;
    /**
     * Formats the time of day to the millisecond, for example 14:05:09.123. Used only by
     * onScanSuccess.
     */
    DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scandriver_check_act);
        mResultView = findViewById(R.id.result);
        mSingleBtn = findViewById(R.id.single);
        mDebugCheck = findViewById(R.id.m1);
        mSoundCheck = findViewById(R.id.m2);
        mVibratorCheck = findViewById(R.id.m3);
        mInputEditText = findViewById(R.id.input);
        mCurrentDriver = findViewById(R.id.current_driver);
        initListener();
    }

    void initListener() {
        mSingleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Scanning is stopped before the new mode is set. The mode is 100 when the single
                // button is checked and 200 otherwise, the same rule onResume uses.
                mScanDriverAdapter.stopScan(); //停止
                mScanDriverAdapter.setScanMode(mSingleBtn.isChecked() ? 100 : 200);//single : continuous
            }
        });
        // Each checkbox pushes its state on click. onResume pushes the sound and vibrator states
        // again, but not the debug one.
        mDebugCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScanDriverAdapter.setDebugDriverEnable(mDebugCheck.isChecked());
            }
        });
        mSoundCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScanDriverAdapter.enableSound(mSoundCheck.isChecked());
            }
        });
        mVibratorCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScanDriverAdapter.enableVibrator(mVibratorCheck.isChecked());
            }
        });
        findViewById(R.id.zxing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mScanDriverAdapter.startFriendScan("zxing");
            }
        });
        findViewById(R.id.debug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed text is posted even when it is empty.
                String debugData = mInputEditText.getText().toString().trim();
                mScanDriverAdapter.postDebugData(debugData);
            }
        });
    }

    @Override
    protected void onResume() {
        // super.onResume runs first so the driver is registered and opened before its name is
        // shown and settings are applied. With no driver, the label keeps its previous text.
        super.onResume();
        ScanDriver scanDriver = mScanDriverAdapter.getScanDriver(); //获取当前驱动
        if (scanDriver != null) {
            mCurrentDriver.setText(scanDriver.getClass().getSimpleName());
        }
        mScanDriverAdapter.enableSound(mSoundCheck.isChecked());//启用或者关闭声音
        mScanDriverAdapter.enableVibrator(mVibratorCheck.isChecked());//启用或者关闭震动
        mScanDriverAdapter.setScanMode(mSingleBtn.isChecked() ? 100 : 200);//设置扫描模式
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onScanSuccess(final String resultData) {
        // The newest result goes on top: time, four spaces, data, CRLF, then the earlier log. For
        // example, "09:30:00.250    ABC123" appears above older lines.
        mResultView.setText(dateFormat.format(new Date()) + "    " + resultData + "\r\n" + mResultView.getText());
    }

    @Override
    public void onScanError(final String error) {
        // Errors are put on top without a timestamp.
        mResultView.setText(error + "\r\n" + mResultView.getText());
    }


    /**
     * Public with a single View parameter, the signature an android:onClick layout attribute
     * needs. Nothing in this class calls it.
     */
    public void onChangeDriver(View view) {
        startActivity(new Intent(this, ScanDriverListActivity.class));
    }

}
