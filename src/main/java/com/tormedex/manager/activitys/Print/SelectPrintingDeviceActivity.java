/*
 * Lets the user find Bluetooth receipt printers, connect to one and print a payment receipt and
 * saved images on it. Setup runs as a chain: initView calls initBluetooth, which asks for
 * Bluetooth to be turned on, then for location permission, then checks GPS, and finally starts
 * discovery. A broadcast receiver fills two lists from discovery results: bonded printers and new
 * printers. Tapping a row calls connectPrinter, the SDK reports back through onSuccess, and print
 * runs on a serial executor and reports progress and results to the main-thread handler by message
 * code.
 */
package com.tormedex.manager.activitys.Print;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.DateUtil2;

import com.bumptech.glide.Glide;
import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;
import com.gprinter.utils.ConnMethod;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.misc.BluetoothParameterAdapter;
import com.tormedex.manager.model.BluetoothParameter;
import com.tormedex.manager.model.PaymentRecord;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.monitor.PrinterStatusCallback;
import com.tormedex.manager.utils.monitor.PrinterStatusMonitor;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.PrinterManager;
import com.tormedex.manager.view.ReceiptBuilder;
import com.tormedex.manager.view.SerialTaskExecutor;
import com.tormedex.manager.view.dialog.LoadingDialog;
import com.tormedex.manager.view.print.BitmapPrinter;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 打印机选择、连接、打印
 */
@ContentView(R.layout.activity_select_printing_device)
public class SelectPrintingDeviceActivity extends BaseActivity implements ToolBarBackListener, CallbackListener, PrinterStatusCallback {

    /**
     * Animation shown while discovery runs; startDiscovery shows it and the discovery-finished
     * broadcast hides it again.
     */
    @BindView
    ImageView ivGif;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView rvConnectedDevices;
    @BindView
    RecyclerView rvAvailableDevices;
    /**
     * Refresh control: shown when discovery ends, hidden when it starts, and its click reruns the
     * whole setup chain.
     */
    @BindView
    TextView tvRefind;

    // 蓝牙适配器
    private BluetoothAdapter bluetoothAdapter;

    // 蓝牙配对设备已连接的RecyclerView和Adapter
    private BluetoothParameterAdapter connectedDevicesAdapter;

    // 扫描到的未配对设备的RecyclerView和Adapter
    private BluetoothParameterAdapter availableDevicesAdapter;

    /**
     * Set by checkLocationSettings, which reads from it whether the GPS provider is on.
     */
    private LocationManager locationManager;

    /**
     * Created anew by showPrintProgressDialog for each successful connection; handler codes 1, 6,
     * 8 and 9 act on whichever instance was created last.
     */
    private LoadingDialog printProgressDialog;

    // 表示已经连上的设备集合
    private List<BluetoothParameter> connectedDevices = new ArrayList<>();
    /**
     * Set to the activity in initView; the handler and the print task use it to build dialogs,
     * toasts and print data.
     */
    Context context;

    // 表示新扫描到的设备集合
    private List<BluetoothParameter> availableDevices = new ArrayList<>();
    /**
     * Shared by the GPS prompt and the notice shown after printing; each path dismisses a showing
     * instance before making a new one.
     */
    private ConfirmDialog2 noticeDialog;

    PrinterManager printer = null;
    /**
     * Optional receipt records; when null, print sends only the images.
     */
    @Extra("")
    List<PaymentRecord> paymentRecord;
    /**
     * File paths of images to print after the receipt, or alone; stays an empty list if the extra
     * is not supplied.
     */
    @Extra(value = "saveImage")
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Built in initView with this activity as its callback, and released in onDestroy.
     */
    private PrinterStatusMonitor printerStatusMonitor;

    // 注册广播接收者，监听蓝牙设备的扫描结果
    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles three broadcasts: a device found, discovery finished, and a change in
            // Bluetooth adapter state.
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                BluetoothParameter foundDevice = new BluetoothParameter();
                Bundle bundle = intent.getExtras();
                // Signal strength from the broadcast, stored as text, for example "-58", which the
                // comparator then sorts.
                short strength = bundle.getShort(BluetoothDevice.EXTRA_RSSI);
                if (device != null && device.getName() != null) {
                    foundDevice.setBluetoothName(device.getName());
                } else {
                    // A nameless device gets the placeholder name; because it starts with neither
                    // accepted prefix, it never enters either list.
                    foundDevice.setBluetoothName("unKnow");
                }
                foundDevice.setBluetoothMac(device.getAddress());

                foundDevice.setBluetoothStrength(strength + "");

                // Unbonded devices go to availableDevices and bonded ones to connectedDevices;
                // each list is keyed by MAC address, so a device found again during the same scan
                // is not added twice.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    for (BluetoothParameter bluetoothParameter : availableDevices) {
                        if (bluetoothParameter.getBluetoothMac().equals(foundDevice.getBluetoothMac())) {
                            // This MAC is already listed, so the new result is dropped and the
                            // earlier strength is kept.
                            return;
                        }
                    }
                    // Only names starting with "GP-M" or "PT-" are accepted, and names ending in
                    // "_BLE" are left out; for example "PT-260" is added but "PT-260_BLE" is not.
                    if ((foundDevice.getBluetoothName().startsWith("GP-M") || foundDevice.getBluetoothName().startsWith("PT-"))
                            && !foundDevice.getBluetoothName().endsWith("_BLE")) {
                        availableDevices.add(foundDevice);
                        // The list is re-sorted after each addition so the adapter always shows it
                        // in comparator order.
                        Collections.sort(availableDevices, new StrengthComparator());
                    }
                    availableDevicesAdapter.setNewData(availableDevices);
                } else {
                    // For a bonded device that is already listed, only its strength is refreshed,
                    // so the row stays where it is.
                    for (int i = 0; i < connectedDevices.size(); i++) {
                        if (connectedDevices.get(i).getBluetoothMac().equals(foundDevice.getBluetoothMac())) {
                            connectedDevices.get(i).setBluetoothStrength(foundDevice.getBluetoothStrength());
                            connectedDevicesAdapter.setNewData(connectedDevices);
                            return;
                        }
                    }
                    // Bonded devices pass the same prefix test, but the "_BLE" exclusion is not
                    // applied here.
                    if (foundDevice.getBluetoothName().startsWith("GP-M") || foundDevice.getBluetoothName().startsWith("PT-")) {

                        connectedDevices.add(foundDevice);
                    }
                    connectedDevicesAdapter.setNewData(connectedDevices);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.i("aaaaa", "搜索完成！");
                showMessage("搜索完成！");
                tvRefind.setVisibility(View.VISIBLE);
                ivGif.setVisibility(View.GONE);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // 蓝牙被关闭
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Bluetooth turned off while this screen is open closes the screen.
                if (blueState == BluetoothAdapter.STATE_OFF) {
                    finish();
                }
            }
        }

    };

    /**
     * Orders devices by String.compareTo on the strength text, so the order is by characters, not
     * by number; for example "-45" comes before "-60".
     */
    static class StrengthComparator implements Comparator<Object> {
        @Override
        public int compare(Object lhs, Object rhs) {
            BluetoothParameter p1 = (BluetoothParameter) lhs;
            BluetoothParameter p2 = (BluetoothParameter) rhs;
            return p1.getBluetoothStrength().compareTo(p2.getBluetoothStrength());
        }
    }

    /**
     * Runs on the main looper, so the print task can post UI updates from its background thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int status;
            switch (msg.what) {
                case 1:// 状态
                    status = msg.arg1;
                    if (printProgressDialog != null) {
                        printProgressDialog.dismiss();
                    }
                    // A status of -1 opens a dialog. The values 0, -2, -3 and -4 each show a short
                    // toast, and any other value shows nothing beyond closing the progress dialog.
                    if (status == -1) {
                        new AlertDialog.Builder(context).setTitle("提示").setMessage("打印机状态获取失败，请检查打印机是否缺纸或开盖")
                                .setIcon(R.drawable.bitmap_home_bg)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create().show();
                    } else {
                        if (status == 0) {
                            Toast.makeText(context, "状态正常", Toast.LENGTH_SHORT).show();
                        } else if (status == -2) {
                            Toast.makeText(context, "状态缺纸", Toast.LENGTH_SHORT).show();
                        } else if (status == -3) {
                            Toast.makeText(context, "状态开盖", Toast.LENGTH_SHORT).show();
                        } else if (status == -4) {
                            Toast.makeText(context, "状态过热", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2://关闭连接
                    // Disconnecting runs on a new thread, off the main thread; onDestroy sends
                    // this code.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (PrinterManager.getPrinter() != null) {
                                PrinterManager.disconnect();
                            }
                        }
                    }).start();
                    break;
                case 6://打印成功
                    // Codes 6, 8 and 9 assume printProgressDialog exists; onSuccess creates it through
                    // showPrintProgressDialog before print runs.
                    printProgressDialog.dismiss();
                    // The notice appears 1000 ms after the progress dialog closes. It replaces any
                    // notice that is still showing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (noticeDialog != null && noticeDialog.isShowing()) {
                                noticeDialog.dismiss();
                            }
                            noticeDialog = new ConfirmDialog2(SelectPrintingDeviceActivity.this,
                                    "等待打印机开始出票或者打印完毕再返回当前页面！");
                            noticeDialog.initView();
                            noticeDialog.showCancelButton("我知道了");
                        }
                    }, 1000);
                    break;
                case 8://打印失败
                    printProgressDialog.dismiss();
                    break;
                case 9:// 图片
                    // arg1 is the position of the item being sent: 1 is the receipt, and images
                    // follow it.
                    int bitmapNum = msg.arg1;
                    printProgressDialog.setCount(bitmapNum);
                    break;
            }
        }
    };

    /**
     * Sends a message to handler with the given what and arg1.
     */
    private void postMessage(int what, int arg1) {
        Message message = new Message();
        message.what = what;
        message.arg1 = arg1;
        handler.sendMessage(message);
    }

    /**
     * 初始化加载动画
     */
    private void showPrintProgressDialog() {
        if (printProgressDialog != null && printProgressDialog.isShowing()) {
            printProgressDialog.dismiss();
        }
        printProgressDialog = new LoadingDialog(context);
        printProgressDialog.showDialog();
    }

    /**
     * 申请定位权限
     */
    private void requestLocationPermission() {
        // If permission is granted, the chain goes on to the GPS check. If it is denied, a dialog
        // offers to open the app's permission page, and the scan does not start.
        com.yanzhenjie.permission.AndPermission.with(this).runtime().permission(Manifest.permission.ACCESS_FINE_LOCATION).onGranted(permissions -> checkLocationSettings()).onDenied(permissions -> {
            ConfirmDialog.create(this, "申请权限", "搜索蓝牙需开启GPS定位和定位权限！", "开启权限", () -> {
                PermissionPageManager.getInstance(SelectPrintingDeviceActivity.this).openPermissionPage();
            }).show();
        }).start();
    }

    /**
     * 连接打印机
     *
     * @param btAddress 蓝牙地址
     */
    private void connectPrinter(String btAddress) {
        // Discovery is stopped before connecting; discovery running in the background slows down
        // Bluetooth connections.
        bluetoothAdapter.cancelDiscovery();
        com.gprinter.bean.PrinterDevices.Build builder = new com.gprinter.bean.PrinterDevices.Build();
        builder.setContext(context);
        builder.setConnMethod(ConnMethod.BLUETOOTH);
        builder.setMacAddress(btAddress);
        // The printer is driven with CPCL commands over Bluetooth at the tapped device's MAC
        // address.
        builder.setCommand(Command.CPCL);
        builder.setCallbackListener(this);
        // The connection outcome comes back through the CallbackListener callbacks on this activity; onSuccess starts
        // printing.
        PrinterManager.connect(builder.build());
    }

    /**
     * 检查蓝牙可用性并申请权限
     */
    private void initBluetooth() {
        // Each call sets the adapter field again and restarts the chain. A disabled adapter sends
        // the user to the system enable screen with request code 2, which onActivityResult
        // handles.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "设备不支持蓝牙！", Toast.LENGTH_LONG).show();
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {//请求打开蓝牙
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 2);
        } else {
            requestLocationPermission();
        }
    }

    /**
     * 注册蓝牙广播信息
     */
    private void registerBluetoothReceiver() {
        // Listens for found devices, discovery finished and adapter state changes; registered
        // once, in initView, and unregistered in onDestroy.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);//每搜索到一个设备就会发送一个该广播
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);//当全部搜索完后发送该广播
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            //注册广播
            registerReceiver(discoveryReceiver, filter);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * 设置列表条目监听器
     */
    private void setItemClickListeners() {
        // 已配对设备列表单击事件
        connectedDevicesAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 找到对应的设备
            showLoadingMessage("开始连接...");
            // position indexes the same list that backs the adapter, so the row and the MAC
            // address match.
            connectPrinter(connectedDevices.get(position).getBluetoothMac());
        });
        // 扫描连接列表单击事件
        availableDevicesAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 找到对应的设备
            showLoadingMessage("开始连接...");
            connectPrinter(availableDevices.get(position).getBluetoothMac());
        });
    }

    /**
     * 检查GPS
     */
    private void checkLocationSettings() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 启动扫描
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (noticeDialog != null && noticeDialog.isShowing()) {
                noticeDialog.dismiss();
            }
            noticeDialog = new ConfirmDialog2(this, "安卓8.0系统搜索蓝牙需开启GPS定位功能！");
            noticeDialog.initView();
            noticeDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                @Override
                public void onCancel() {
                    // 引导用户到设置中去进行设置
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Opens location settings. When GPS is switched on, onGpsStateChanged calls
                    // initBluetooth again and the scan resumes from there.
                    startActivityForResult(intent, 3);
                }

                @Override
                public void onConfirm() {
                    // Confirming the prompt leaves the screen without scanning.
                    finish();
                }
            });
        } else startDiscovery();
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        context = this;
        mSimpleToolBar.setBackListener(this);
        // 设置已经配对设备列的RecyclerView
        rvConnectedDevices.setLayoutManager(new LinearLayoutManager(this));
        connectedDevicesAdapter = new BluetoothParameterAdapter(connectedDevices);
        rvConnectedDevices.setAdapter(connectedDevicesAdapter);
        // 设置扫描到的新设备的RecyclerView
        rvAvailableDevices.setLayoutManager(new LinearLayoutManager(this));
        availableDevicesAdapter = new BluetoothParameterAdapter(availableDevices);
        rvAvailableDevices.setAdapter(availableDevicesAdapter);

        // Obtains the printer manager instance; the print flow uses PrinterManager's static
        // methods.
        printer = PrinterManager.getInstance();
        printerStatusMonitor = new PrinterStatusMonitor(this, this);

        // The Bluetooth chain starts before the receiver is registered and the click listeners are
        // set, but discovery only begins later, in checkLocationSettings.
        initBluetooth();

        registerBluetoothReceiver();

        setItemClickListeners();

        Glide.with(this).load(2131231206).into(ivGif);
    }

    /**
     * Counts consecutive GPS-enabled reports; any disabled report resets it to zero.
     */
    int gpsEnabledCount = 0;

    @Override
    public void onGpsStateChanged(boolean isEnable) {
        if (isEnable) gpsEnabledCount++;
        else gpsEnabledCount = 0;
        // Only the first enabled report after a reset reruns setup. For example, the reports true,
        // true, false give counts 1, 2, 0: setup runs once and then the screen closes.
        if (gpsEnabledCount == 1) {
            Toast.makeText(this, " 手机GPS 打开", Toast.LENGTH_SHORT).show();
            initBluetooth();
        } else if (gpsEnabledCount == 0) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2, the Bluetooth enable request, is handled here. Refusing it closes
        // the screen.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                requestLocationPermission();
            } else {
                showMessage("蓝牙未开启！");
                finish();
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {//停止设备查找并注销广播接收器
            if (bluetoothAdapter != null) {
                bluetoothAdapter.cancelDiscovery();
            }
            if (discoveryReceiver != null) {
                unregisterReceiver(discoveryReceiver);
            }
            // The disconnect is posted as code 2 to the main-looper handler, so it runs after
            // onDestroy returns.
            handler.obtainMessage(2).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The monitor is released outside the try block, so this runs even if unregistering the
        // receiver throws.
        if (null != printerStatusMonitor) {
            printerStatusMonitor.release();
        }
    }

    @OnClick
    void tvRefind() {
        initBluetooth();
    }

    @OnClick
    void tvViewTutorial() {
        startActivity(new Intent(this, ViewTutorialActivity.class));
    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onSuccess(com.gprinter.bean.PrinterDevices config) {
        // Connection succeeded: the loading message is replaced by the print progress dialog. The
        // dialog must exist before print posts codes 6, 8 or 9.
        dismissLoadingSafe();// 关闭加载
        showPrintProgressDialog();// 创建出票状态
        print();
    }

    @Override
    public void onCheckCommand() {

    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onReceive(byte[] data) {

    }

    @Override
    public void onFailure() {
        // A failed connection only closes the loading message; no error is shown here.
        dismissLoadingSafe();// 关闭加载
    }

    public void print() {
        // The enqueued task runs on SerialTaskExecutor, off the main thread. All UI work goes
        // through handler messages.
        SerialTaskExecutor.getInstance().enqueue(new Runnable() {
            @Override
            public void run() {
                try {
                    if (PrinterManager.getPrinter() == null) {
                        showMessage("请先连接打印机！");
                        return;
                    }
                    // First sends the printer's command to get its status; any nonzero result goes
                    // to handler code 1 and the print stops.
                    int status = PrinterManager.write(PrinterManager.getPrinter().getCommand());
                    if (0 != status) {
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = status;
                        handler.sendMessage(message);
                        return;
                    }
                    boolean written = false;
                    if (paymentRecord != null) {
                        postMessage(9, 1);
                        written = PrinterManager.getPrinter().writeDataImmediately(ReceiptBuilder.buildReceiptData(context, paymentRecord));
                        for (String imagePath : imagePaths) {
                            // indexOf gives the first matching position, so a file path listed
                            // twice reports the same number both times.
                            postMessage(9, imagePaths.indexOf(imagePath) + 2);
                            // written holds only the result of the last writeDataImmediately call.
                            // With no receipt and no file names, written stays false and code 8 is
                            // sent.
                            written = PrinterManager.getPrinter().writeDataImmediately(BitmapPrinter.printBitmap(context, imagePath));
                        }
                    } else {
                        for (String imagePath : imagePaths) {
                            postMessage(9, imagePaths.indexOf(imagePath) + 1);
                            written = PrinterManager.getPrinter().writeDataImmediately(BitmapPrinter.printBitmap(context, imagePath));
                        }
                    }
                    // Success shows code 6 and the delayed notice; failure shows code 8 and only
                    // closes the progress dialog.
                    if (written) {
                        Log.i("aaaaa", "打印完成：" + DateUtil2.formatDateOrZeros(ClockTimer.getInstance().getTime(), DateUtil2.timePattern));
                        showMessage("发送成功！");
                        Message message = new Message();
                        message.what = 6;
                        message.arg1 = status;
                        handler.sendMessage(message);
                    } else {
                        showMessage("发送失败！");
                        Message message = new Message();
                        message.what = 8;
                        handler.sendMessage(message);
                    }
                } catch (IOException e) {
                    // Exceptions produce a message and send code 8.
                    showMessage("打印失败！" + e.getMessage());
                    handler.sendEmptyMessage(8);
                } catch (Exception e) {
                    showMessage("打印失败！" + e.getMessage());
                    handler.sendEmptyMessage(8);
                }
            }
        });
    }

    /**
     * 启动蓝牙扫描
     */
    public void startDiscovery() {
        // Hides the refresh control and shows the animation until the discovery-finished broadcast
        // reverses both.
        tvRefind.setVisibility(View.GONE);
        ivGif.setVisibility(View.VISIBLE);
        bluetoothAdapter.startDiscovery();
    }
}
