/*
 * Imports a policy from a JSON text file, picked either from local storage through
 * SDFileExplorerActivity or downloaded from a URL the user types in. A local pick arrives as an
 * in-app broadcast caught by the receiver, and a download starts from the positive button of an
 * input dialog. Both paths hand a one-element path list to importConfig on a new worker thread.
 * importConfig reads the file with ReadTxtFile, parses it into a PolicyBean, passes it to
 * ProfileTask and shows a result toast. The activity finishes as soon as the worker starts, so the
 * import outlives the screen and uses mContext for its toasts.
 */
package com.ixnevik.master.entry.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixnevik.library.core.util.CollectionUtils;
import com.ixnevik.library.core.util.JsonUtils;
import com.ixnevik.library.core.util.Res;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.library.core.util.ToastUtils;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.base.activity.BaseActivity;
import com.ixnevik.master.sdk.config.Constants;
import com.ixnevik.master.sdk.data.bean.PolicyBean;
import com.ixnevik.master.sdk.egdown.ForemanUtils;
import com.ixnevik.master.sdk.filesys.SDFileExplorerActivity;
import com.ixnevik.master.sdk.task.profile.ProfileTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileSelectorActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "FileSelectorActivity";

    private LinearLayout selectFile; //选择本地文件
    private LinearLayout downloadFile; //网络下载配置

    /**
     * Listens for the path chosen in SDFileExplorerActivity; it is registered in onCreate and
     * removed in onDestroy, so a pick only counts while this screen exists.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            if (SDFileExplorerActivity.ACTION.equals(intent.getAction())) {
                // The import reads a file and then parks its thread in a Looper loop, so it runs
                // on its own thread rather than on the main thread that delivers broadcasts.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String string = intent.getStringExtra(SDFileExplorerActivity.KEY_FILE);
                        List<String> stringList = new ArrayList<>(1);
                        stringList.add(string);
                        importConfig(stringList);
                    }
                }).start();
                // Closes the screen at once without waiting for the import; the result appears
                // later as a toast from the worker thread.
                finish();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_selector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNdevorTitle(Res.getString(R.string.import_policy));
        selectFile = (LinearLayout) findViewById(R.id.textview_select_file);
        selectFile.setOnClickListener(this);
        downloadFile = (LinearLayout) findViewById(R.id.textview_download_file);
        downloadFile.setOnClickListener(this);
        registerFileBroadcast();
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.textview_select_file) {
            startActivity(new Intent(mContext, SDFileExplorerActivity.class));
        } else if (id == R.id.textview_download_file) {
            // A bare EditText is the dialog's only content view; the dialog is not cancelable, so
            // it closes only through its buttons.
            final EditText inputServer = new EditText(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.enter_url).setIcon(R.mipmap.ic_launcher_round).setView(inputServer)
                    .setCancelable(false).setNegativeButton(R.string.n_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.n_confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    final String url = inputServer.getText().toString();
                    // An empty URL shows an error toast and returns, so nothing is downloaded.
                    if (StringUtils.isEmpty(url)) {
                        ToastUtils.showToast(mContext, Res.getString(R.string.url_err));
                        return;
                    }
                    final String savePath = Constants.getDocFolder() + "policy" + File.separator;
                    // The file name is everything after the last '/', e.g. 'files/policy.json'
                    // gives 'policy.json'; with no '/', lastIndexOf is -1 and the whole URL is
                    // used, while a trailing '/' gives an empty name.
                    final String fileName = url.substring(url.lastIndexOf("/") + 1);
                    final List<String> filePathList = new ArrayList<>();
                    filePathList.add(savePath + fileName);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Blocks this worker thread until the download ends; a null result
                            // means nothing was saved, and the import is skipped.
                            File file = ForemanUtils.downLoadFileSync(url, savePath + fileName);
                            if (file != null) {
                                importConfig(filePathList);
                            }
                        }
                    }).start();
                    finish();
                }
            });
            builder.show();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterFileBroadcast();
        super.onDestroy();
    }

    private void registerFileBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SDFileExplorerActivity.ACTION);
        // In-app only: the picked path comes from SDFileExplorerActivity, not from other apps.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void unregisterFileBroadcast() {
        try {
            // Any failure while unregistering is ignored, so onDestroy still reaches
            // super.onDestroy().
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    /**
     * Runs off the main thread: it does file I/O and ends in Looper.loop(), which blocks its
     * caller.
     */
    private void importConfig(List<String> filePathList) {
        if (CollectionUtils.isEmpty(filePathList)) {
            return;
        }
        int size = filePathList.size();
        StringBuilder stringBuilder = new StringBuilder();
        // The paths are joined with no separator; callers pass a single path, so the result is
        // that path, e.g. ['.../policy/p.json'] gives '.../policy/p.json'.
        for (int i = 0; i < size; i++) {
            stringBuilder.append(filePathList.get(i));
        }
        String jsonPolicy = ReadTxtFile(stringBuilder.toString());
        if (jsonPolicy == null) {
            return;
        }
        PolicyBean policyBean = JsonUtils.fromJson(jsonPolicy, PolicyBean.class);
        if (policyBean == null) {
            // Toasts need a Looper on the calling thread, so this worker prepares one and then
            // loops; the loop keeps the thread serving its queue and does not return unless that
            // looper is quit.
            Looper.prepare();
            ToastUtils.showToast(mContext, Res.getString(R.string.set_failed));
            Looper.loop();
        } else {
            ProfileTask.getInstance().profileAction(policyBean, true, false);
            Looper.prepare();
            ToastUtils.showToast(mContext, Res.getString(R.string.import_successfully));
            Looper.loop();
        }
    }


    /**
     * 读取文件
     *
     * @param strFilePath 文件路径
     */
    public static String ReadTxtFile(String strFilePath) {
        String path = strFilePath;
        // Returns the empty string, not null, for a directory or a missing file, and keeps only
        // the lines read so far if an IOException stops the reading midway.
        String content = ""; //文件内容字符串
        //打开文件
        File file = new File(path);
        //如果path是传递过来的参数，可以做一个非目录的判断
        if (file.isDirectory()) {
            Log.d("TestFile", "The File doesn't not exist.");
        } else {
            try {
                InputStream instream = new FileInputStream(file);
                // InputStreamReader without a charset decodes with the platform default charset.
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";
                //分行读取
                while ((line = buffreader.readLine()) != null) {
                    // Each line gets '\n' appended, so 'a\r\nb' comes back as 'a\nb\n': line
                    // endings become '\n' and a final newline is always added.
                    content += line + "\n";
                }
                instream.close();
            } catch (FileNotFoundException e) {
                Log.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                Log.d("TestFile", e.getMessage());
            }
        }
        return content;
    }
}
