/*
 * Shows the scan drivers supplied by the subclass through initItems in a RecyclerView, with group
 * header rows and selectable driver rows. Tapping a driver name switches the driver on a
 * background thread. That thread creates or auto-detects the driver through AutoDriverRegister,
 * saves or clears the manual choice, registers the driver with the shared ScanDriverAdapter and
 * closes the activity. A progress dialog covers the switch, and failures are shown as toasts
 * through a main-thread Handler.
 */
package eg100.scandriver.selector;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import eg100.scandriver.core.ScanDriver;
import eg100.scandriver.core.ScanDriverAdapter;

import java.util.List;

/**
 * 驱动选择列表抽象类
 */
public abstract class AbsSelectorListActivity extends AppCompatActivity {
    /**
     * Filled once in onCreate from initItems. getItemCount calls size on it, so initItems must not
     * return null.
     */
    List<DriverItem> mDataList;
    RecyclerView mRecyclerView;
    ScanDriverAdapter mScanDriverAdapter = ScanDriverAdapter.getInstance();
    /**
     * Bound to the main looper so that showToast can be called from the switching thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scandriver_selector_list_act);
        mRecyclerView = findViewById(R.id.recyclerview);
        init();
    }

    private void init() {
        mDataList = initItems();
        Adapter adapter = new Adapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.setAdapter(adapter);
    }

    protected abstract List<DriverItem> initItems();

    class Adapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * The view type is the item's itemStyle: 0 gives a header row and any other value gives a
         * driver row. onCreateViewHolder and onBindViewHolder branch on the same value.
         */
        @Override
        public int getItemViewType(int position) {
            return mDataList.get(position).getItemStyle();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {

                return ViewHolder.create(getBaseContext(), R.layout.selector_item_parent, parent);
            }
            return ViewHolder.create(getBaseContext(), R.layout.selector_item_child, parent);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final DriverItem driverItem = mDataList.get(position);
            if (driverItem.getItemStyle() == 0) {
                holder.setText(R.id.parent, driverItem.getParentName());

            } else {
                holder.setText(R.id.description, driverItem.getDescription());
                holder.setText(R.id.driver_name, driverItem.getDriverName());
                holder.setOnClickListener(R.id.driver_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item is read again at click time, and only non-header items start a
                        // switch. Its class name, or "auto", goes to onChangeDriver.
                        DriverItem item = mDataList.get(position);
                        if (item.getItemStyle() != 0) {
                            onChangeDriver(item.getDriverClassName());
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    private void onChangeDriver(final String driverName) {
        // A row with no class name does nothing, and no dialog is shown.
        if (driverName == null) return;
        showDialogProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                    ScanDriver scanDriver = null;
                    // The name "auto" runs auto-detection and clears the saved manual choice. Any
                    // other name is loaded as a class and saved, so getSavedScanDriver returns it
                    // later.
                    if ("auto".equals(driverName)) { //自动驱动
                        scanDriver = AutoDriverRegister.getAutoScanDriver(); //自动注册扫描驱动
                        if (scanDriver == null) {
                            // On failure nothing is registered or saved, and the activity stays
                            // open.
                            showToast("自动检测失败");
                            return;
                        }
                        AutoDriverRegister.clearSavedScanDriver(); //清除手动选择
                    } else {
                        scanDriver = AutoDriverRegister.createScanDriver(driverName); //手动注册扫描驱动
                        if (scanDriver == null) {
                            showToast("加载失败");
                            return;
                        }
                        AutoDriverRegister.setSavedScanDriver(scanDriver); //保存手动选择
                    }
                    mScanDriverAdapter.registerDriver(scanDriver); //注册扫描驱动
                    AbsSelectorListActivity.this.finish(); //退出
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the early returns and caught exceptions, and
                    // posts the dismissal to the UI thread.
                    closeDialogProgress();
                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // The field is set to null afterwards, so a closeDialogProgress post that runs later finds
        // nothing to dismiss.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        dialog = null;
    }

    void showToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AbsSelectorListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    void showDialogProgress() {
        // Indeterminate and not cancelable, so the user cannot dismiss it while the switch runs.
        dialog = ProgressDialog.show(this, "", "正在切换", true, false);
    }

    void closeDialogProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }
            }
        });
    }
}
