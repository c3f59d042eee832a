/*
 * Scans for Bluetooth LE devices as soon as the screen is created and connects to each found
 * device whose name matches a string resource. For each connected device it subscribes to one
 * characteristic and shows a toast for the byte patterns it recognises in 20-byte notifications.
 * If the adapter is off, startScanBle registers a state receiver, asks BleManager to turn
 * Bluetooth on and returns; the receiver calls startScanBle again once STATE_ON arrives. onDestroy
 * uses mWaitingForBluetooth to unregister that receiver only while it is still registered, and it
 * disconnects every device recorded in mConnectedDevices.
 */
package com.talrator.teleprompter2.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.talrator.teleprompter2.R;
import com.talrator.teleprompter2.databinding.BleBinding;
import com.talrator.teleprompter2.util.EdgeToEdgeHelper;
import com.talrator.teleprompter2.viewmodel.MainViewModel;
import com.talrator.teleprompter2.widget.FolderManageDialog;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint(AppCompatActivity.class)
public class BleTestActivity extends Hilt_BleTestActivity {

    /**
     * Set in onCreate before any listener is attached, so it is null only before setContentView.
     */
    BleBinding mBinding;
    /** The devices this screen connected, dropped again when it is destroyed. */
    private final List<BleDevice> mConnectedDevices = new ArrayList<>();
    /**
     * True only from registration in startScanBle until STATE_ON arrives; onDestroy checks it
     * because unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private boolean mWaitingForBluetooth;
    /** Starts the scan once the adapter that startScanBle switched on reports STATE_ON. */
    private final BroadcastReceiver mBluetoothOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The ERROR default covers a missing extra, and intermediate states such as
            // STATE_TURNING_ON fall through, so only STATE_ON moves on.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                // Unregistering before startScanBle keeps a later STATE_ON from starting a second
                // scan, and the flag is cleared so onDestroy does not unregister a second time.
                unregisterReceiver(this);
                mWaitingForBluetooth = false;
                startScanBle();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mBinding = BleBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        EdgeToEdgeHelper.apply(this, mBinding.getRoot());

        mBinding.open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FolderManageDialog dialog = new FolderManageDialog(BleTestActivity.this);
                // ViewModelProvider on this activity returns the same MainViewModel on every click
                // for the activity's lifetime, so each dialog shares that state.
                dialog.setViewModel(new ViewModelProvider(BleTestActivity.this).get(MainViewModel.class));
                dialog.show();

            }
        });

        // Scanning starts at once, and results arrive only through the callbacks set up inside
        // startScanBle.
        startScanBle();
    }

    /**
     * Runs from onCreate and again from the receiver, so init and configuration repeat on every
     * call before the adapter check.
     */
    private void startScanBle(){

        //1. 首先初始化BleManager.reConnectCount 这个方法第一个参数是重连次数，第二个是每次重连的时间间隔.
        BleManager.getInstance().init(getApplication());
        // Writes are split into 20-byte chunks; connecting gives up after 10000 ms and other
        // operations after 5000 ms.
        BleManager
                .getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);

         //2. 先判断手机蓝牙状态
        if (!BleManager.getInstance().isBlueEnable()) {
            // The adapter turns on later, so the scan waits for its STATE_ON broadcast.
            mWaitingForBluetooth = true;
            // Registered before enableBluetooth so the STATE_ON broadcast cannot arrive before
            // anyone listens for it.
            ContextCompat.registerReceiver(this, mBluetoothOnReceiver,
                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), ContextCompat.RECEIVER_EXPORTED);
            BleManager.getInstance().enableBluetooth();
            // Nothing is scanned on this path; the receiver restarts the whole method later.
            return;
        }

        //3. 搜索设备的规则配置：扫描时间
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(10000)              // 扫描超时时间
                .build();

        // The rule must be set before scan(); with the 10000 ms timeout onScanFinished fires about
        // ten seconds after the scan begins.
        BleManager.getInstance().initScanRule(scanRuleConfig);


        //4. 开始扫描
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {

                // The toast appears whether or not success is true.
                Toast.makeText(BleTestActivity.this,getString(R.string.start_searching_for_bluetooth),Toast.LENGTH_LONG).show();
                // success: 扫描是否启用成功。 有可能因为蓝牙未打开或者应用权限不足导致扫描不成功。
            }

            // 开始发现一个设备
            @Override
            public void onScanning(BleDevice result) {

                Log.d("BleTest","onScanning: "+result.getMac());

            }

            // 结束扫描
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // A scan that ends after the screen is gone connects nothing.
                if (isDestroyed()) return;
                //5. scanResultList 为收集到的符合规则的设备集合，连接名称匹配的设备。
                for (int i = 0; i < scanResultList.size(); i++) {

                    Log.d("BleTest","onScanFinished: "+scanResultList.get(i).getMac());

                    // The null check comes first because unnamed devices return null from
                    // getName(); every device that matches gets its own connect call, so several
                    // can be connected at once.
                    if (scanResultList.get(i).getName()!=null&&scanResultList.get(i).getName().equals(getString(R.string.ble_test_device_name))){

                        BleManager.getInstance().connect(scanResultList.get(i).getMac(), new BleGattCallback() {

                            @Override
                            public void onStartConnect() {

                            }

                            @Override
                            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                                // Failed devices never reach mConnectedDevices, so onDestroy does
                                // not disconnect them.
                                Toast.makeText(BleTestActivity.this, exception.getDescription(),Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                                // Entries are added only here and never removed on disconnect, so
                                // onDestroy also calls disconnect for devices that have already
                                // dropped.
                                mConnectedDevices.add(bleDevice);
                                // The first string names the service and the second the
                                // characteristic whose notifications are delivered to
                                // onCharacteristicChanged.
                                BleManager.getInstance().notify(bleDevice,
                                        "00001000-e619-419b-bc43-821e71a409b7",
                                        "00001002-e619-419b-bc43-821e71a409b7",
                                        new BleNotifyCallback() {
                                            @Override
                                            public void onNotifySuccess() {


                                            }

                                            @Override
                                            public void onNotifyFailure(BleException exception) {

                                            }

                                            @Override
                                            public void onCharacteristicChanged(byte[] data) {

                                                // 解析蓝牙请求串
                                                if (data.length == 20) {
                                                    // Packets of any other length are ignored. The casts
                                                    // matter because Java bytes are signed: (byte) 0x80
                                                    // is -128, while an uncast 0x80 is int 128 and would
                                                    // never equal a byte.
                                                    if (data[2] != (byte) 0x80 || data[3] != (byte) 0x80) {
                                                        Toast.makeText(BleTestActivity.this,"data[2] != 0x80 || data[3] != 0x80", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        // The first match wins, so the order of the branches
                                                        // decides the result: data[6]=0x20 with data[7]=0x04
                                                        // shows only the 0x20 toast, and data[6]=0x10 with
                                                        // data[7]=0x80 never reaches the later tests.
                                                        if (data[6] == (byte) 0x10 && data[7] == (byte) 0x80) {
                                                            Toast.makeText(BleTestActivity.this,"data[6] == 0x10 && data[7] == 0x80", Toast.LENGTH_SHORT).show();
                                                        } else if (data[6] == (byte) 0x20) {
                                                            Toast.makeText(BleTestActivity.this,"data[6] == 0x20", Toast.LENGTH_SHORT).show();
                                                        } else if (data[7] == (byte) 0x4) {
                                                            Toast.makeText(BleTestActivity.this,"data[7] == 0x04", Toast.LENGTH_SHORT).show();
                                                        } else if (data[6] == (byte) 0x40) {
                                                            Toast.makeText(BleTestActivity.this,"data[6] == 0x40", Toast.LENGTH_SHORT).show();
                                                        } else if (data[6] == (byte) 0x80) {
                                                            Toast.makeText(BleTestActivity.this,"data[6] == 0x80", Toast.LENGTH_SHORT).show();
                                                        } else if (data[7] == (byte) 0x8) {
                                                            Toast.makeText(BleTestActivity.this,"data[7] == 0x08", Toast.LENGTH_SHORT).show();
                                                        } else if (data[7] == (byte) 0x2) {
                                                            Toast.makeText(BleTestActivity.this,"data[7] == 0x02", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                );


                            }

                            @Override
                            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {


                                // Shown both for disconnects this app asked for and for ones it
                                // did not, since isActiveDisConnected is not checked.
                                Toast.makeText(BleTestActivity.this, "onDisConnected",Toast.LENGTH_SHORT).show();

                            }
                        });

                    }
                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only true if the adapter never reported STATE_ON while the screen was alive.
        if (mWaitingForBluetooth) {
            unregisterReceiver(mBluetoothOnReceiver);
        }
        for (BleDevice device : mConnectedDevices) {
            BleManager.getInstance().disconnect(device);
        }
    }

    /**
     * 将byte数组转换成String类型 以空格分开，并且打印出所有字节
     */
    public static String bytesToString(byte[] bytes) {
        // Null and empty input both return an empty string rather than throwing.
        if (null == bytes || bytes.length == 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF stops sign extension: byte -1 would give "ffffffff", while masked
            // it gives "ff".
            String itemStr = Integer.toHexString(b & 0xFF);
            // Pads single digits, so {0x0A, 0xFF} becomes "0a ff " with a trailing space.
            if (itemStr.length() < 2) {
                result.append("0");
            }
            result.append(itemStr).append(" ");
        }
        return result.toString();
    }

    /**
     * ascii转string，value为以空格分开的十六进制值，跳过前两个值
     */
    public String asciiToString(String value) {
        StringBuffer sbu = new StringBuffer();
        // String.split drops trailing empty strings, so the trailing space from bytesToString adds
        // no extra token. For example, "01 02 41 42 " skips 01 and 02 and returns "AB".
        String[] chars = value.split(" ");
        for (int i = 0; i < chars.length; i++) {
            if(i<2){
                continue;
            }
            // A token that is not hexadecimal makes parseInt throw NumberFormatException.
            sbu.append((char) Integer.parseInt(chars[i], 16));
        }
        return sbu.toString();
    }
}
