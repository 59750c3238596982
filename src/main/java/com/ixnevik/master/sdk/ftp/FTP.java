/*
 * Wraps one Apache Commons Net FTPClient to upload, download and delete files on a server whose
 * host and port come from the configured log FTP URL. Every public transfer opens its own
 * connection through openConnect, works relative to a remote directory and closes again. Each
 * transfer reports its steps through a listener: uploads send onPreUpload, then onPostUpload with
 * null, a message or an FtpUp code, while downloads and deletes send FtpUp step strings. All
 * operations share the single ftpClient and its working directory, so one instance should run one
 * operation at a time.
 */
package com.ixnevik.master.sdk.ftp;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.R;
import com.ixnevik.master.sdk.config.Constants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTP {
    public static final String ServertIp = "203.0.113.10";
    public static final int ServertPort = 21;
    // The server comes from the FTP setting (logurl), whose default is ServertIp:ServertPort.
    private final Uri serverUrl = Uri.parse(Constants.getLogFtpUrl());
    private String hostName = serverUrl.getHost();
    private int serverPort = serverUrl.getPort() > 0 ? serverUrl.getPort() : ServertPort;

    private String userName;
    private String password;
    private FTPClient ftpClient;
    DownLoadProgressListener mListener;


    /**
     * Only stores the credentials; nothing connects until an operation calls openConnect.
     */
    public FTP(String userName, String password) {
        this.userName = userName;
        this.password = password;
        ftpClient = new FTPClient();
    }



    /*
     * >>>>>>>>>>>>>>>>>>>>>>>>> 从本机上传单个文件至FTP服务器  需定义上传进度监听器
     */
    public void uploadSingleFile(File singleFile, String path, UploadProgressListener listener) {
        // This overload passes null to onPostUpload on success, unlike the others, which pass a
        // success message; if uploadBeforeOperate fails it has already reported server_exception,
        // so only a possible close error follows.
        listener.onPreUpload();
        try {
            if (this.uploadBeforeOperate(path, listener)) {
                if (uploadingSingle(singleFile, listener)) {
                    listener.onPostUpload(null);
                } else {
                    listener.onPostUpload(FtpUp.FTP_UPLOAD_FAIL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onPostUpload("Exception:"+e.getLocalizedMessage());
        } finally {
            this.uploadAfterOperate(listener);
        }
    }

    /**
     * Uploads in list order and stops at the first file storeFile rejects, reporting
     * FTP_UPLOAD_FAIL with that file's name; files stored before it stay on the server. An empty
     * list reports success straight away.
     */
    public void uploadSingleFile(List<File> singleFileList, String path, UploadProgressListener listener) {
        listener.onPreUpload();
        try {
            if (this.uploadBeforeOperate(path, listener)) {
                for (File singleFile : singleFileList) {
                    if (!uploadingSingle(singleFile, listener)) {
                        listener.onPostUpload(FtpUp.FTP_UPLOAD_FAIL + "," + singleFile.getName());
                        return;
                    }
                }
                listener.onPostUpload(App.getInstance().getString(R.string.ftpFile_upload_successfully));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onPostUpload(App.getInstance().getString(R.string.network_exception));
        } finally {
            this.uploadAfterOperate(listener);
        }
    }

    public void uploadSingleFile(InputStream is, String fileName, String path, UploadProgressListener listener) {
        listener.onPreUpload();
        try {
            if (this.uploadBeforeOperate(path, listener)) {
                if (uploadingSingle(is, fileName, listener)) {
                    listener.onPostUpload(App.getInstance().getString(R.string.ftpFile_upload_successfully));
                } else {
                    listener.onPostUpload(FtpUp.FTP_UPLOAD_FAIL);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onPostUpload(App.getInstance().getString(R.string.network_exception));
        } finally {
            this.uploadAfterOperate(listener);
        }
    }

    /**
     * Map keys are the remote names and values the content URIs; an entry whose stream opens as
     * null is skipped without any report, and upload order follows the map's iteration order.
     */
    public void uploadSingleFile(Map<String, Uri> uriMap, ContentResolver resolver, String path, UploadProgressListener listener) {
        listener.onPreUpload();
        try {
            if (this.uploadBeforeOperate(path, listener)) {
                for (Map.Entry<String, Uri> m : uriMap.entrySet()) {
                    String fileName = m.getKey();
                    InputStream is = resolver.openInputStream(m.getValue());
                    if (is != null) {
                        boolean isSuccess = uploadingSingle(is, fileName, listener);
                        is.close();
                        if (!isSuccess) {
                            listener.onPostUpload(FtpUp.FTP_UPLOAD_FAIL + "," + fileName);
                            return;
                        }
                    }
                }
                listener.onPostUpload(App.getInstance().getString(R.string.upload_end));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onPostUpload(App.getInstance().getString(R.string.network_exception));
        } finally {
            this.uploadAfterOperate(listener);
        }
    }


    /*
     * >>>>>>>>>>>>>>>>>>>>>>>>>
     * 上传文件
     */
    private boolean uploadingSingle(File singleFile, UploadProgressListener listener) throws IOException {
        // The remote name is only the file's name, so it lands in the working directory chosen by
        // uploadBeforeOperate; the finally closes the local file even when storeFile throws.
        BufferedInputStream buffIn = new BufferedInputStream(new FileInputStream(singleFile));
        try {
            ProgressInputStream progressIn = new ProgressInputStream(buffIn, listener);
            return ftpClient.storeFile(singleFile.getName(), progressIn);
        } finally {
            buffIn.close();
        }
    }

    /**
     * Closing the buffered wrapper also closes the caller's stream is; when storeFile throws, that
     * close is skipped.
     */
    private boolean uploadingSingle(InputStream is, String name, UploadProgressListener listener) throws IOException {
        BufferedInputStream buffIn = new BufferedInputStream(is);
        ProgressInputStream progressIn = new ProgressInputStream(buffIn, listener);
        boolean flag = ftpClient.storeFile(name, progressIn);
        buffIn.close();
        return flag;
    }

    /*
     * >>>>>>>>>>>>>>>>>>>>>>>>>
     * 上传文件之前初始化数据
     */
    private boolean uploadBeforeOperate(String path, UploadProgressListener listener) throws IOException {
        // Turns a connect or login failure into a server_exception report and false, so callers
        // skip the upload; IOExceptions from the directory commands propagate to the caller's
        // catch instead.
        try {
            openConnect();
        } catch (IOException e) {
            e.printStackTrace();
            listener.onPostUpload(App.getInstance().getString(R.string.server_exception));
            return false;
        }
        ftpClient.setFileTransferMode(org.apache.commons.net.ftp.FTP.STREAM_TRANSFER_MODE);
        // The results of makeDirectory and changeWorkingDirectory are not checked, so an existing
        // directory is accepted, and storeFile writes into whatever directory is then current.
        ftpClient.makeDirectory(path);
        ftpClient.changeWorkingDirectory(path);
        return true;
    }

    /*
     * >>>>>>>>>>>>>>>>>>>>>>>>>
     * 上传文件之后初始化数据
     */
    private void uploadAfterOperate(UploadProgressListener listener) {
        // Runs from each upload's finally, so a disconnect error becomes one more onPostUpload
        // after the result already sent.
        try {
            closeConnect();
        } catch (IOException e) {
            e.printStackTrace();
            listener.onPostUpload(App.getInstance().getString(R.string.network_server_exception));
        }
    }

    /**
     * downloadSingleFile overwrites this field with its own listener argument.
     */
    public void setDownLoadProgressListener(DownLoadProgressListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 从ftp服务器下载文件到本地地址
     *
     * @param remoteFileDir  服务器端文件夹
     * @param localDir       本地文件夹（例如：/sdcard/）
     * @param remoteFileName 要下载的文件名
     * @param mListener      下载进度监听器
     * @throws Exception
     */
    public void downloadSingleFile(String remoteFileDir, String localDir, String remoteFileName, DownLoadProgressListener mListener) throws Exception {
        this.mListener = mListener;

        try {
            // FTP_CONNECT_SUCCESSS or FTP_CONNECT_FAIL is always the first step; on failure
            // nothing else is sent and the method returns without throwing.
            openConnect();
            mListener.onDownLoadProgress(FtpUp.FTP_CONNECT_SUCCESSS, 0, null);

        } catch (IOException e) {
            e.printStackTrace();
            mListener.onDownLoadProgress(FtpUp.FTP_CONNECT_FAIL, 0, null);
            return;
        }

        // The directory listing serves as both an existence check and the source of the remote
        // size; an empty result ends with FTP_FILE_NOTEXISTS before any local folder is made.
        FTPFile[] files = ftpClient.listFiles(remoteFileDir);//remoteFileDir服务器端文件夹对象

        if (files.length == 0) {//服务器上没有文件
            mListener.onDownLoadProgress(FtpUp.FTP_FILE_NOTEXISTS, 0, null);
            this.closeConnect();
            return;
        } else {
            File dir = new File(localDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

        }
        // Plain concatenation, so localDir must end with a separator: /sdcard/ plus a.db gives
        // /sdcard/a.db.
        String localpath = localDir + remoteFileName;
        long sourceSize = 0;//服务器上对应的文件的大小
        for (FTPFile file : files) {
            // If no entry matches the name, sourceSize stays 0 and onePercent becomes 1.
            if (file.getName().equals(remoteFileName)) {
                sourceSize = file.getSize();
            }
        }
        File localF = new File(localpath);//要下载的本地文件的文件对象
        // The max keeps the divisor at least 1 for files under 100 bytes; for 250000 bytes
        // onePercent is 2500, so every 2500 bytes raises percent by one.
        long onePercent = Math.max(sourceSize / 100, 1);//相当于百分之一
        long currentSize = 0;//当前文件的大小，在文件没全部下载完之前记录的不是文件的大小，只是到目前为止所下载的大小，只是和远程文件比较的依据
        long percent = 0;
        FileOutputStream out;
        InputStream in;
        // Resume case: a 100000-byte partial of a 250000-byte file opens in append mode, sends a
        // restart offset of 100000 and starts percent at 40; a local file as long as the remote
        // one or longer is deleted and fetched again from 0.
        if (localF.exists()) {//本地存在文件，要断点下载，先获得本地文件的长度
            currentSize = localF.length();
            if (currentSize >= sourceSize) {//如果本地文件长度大于等于远程文件长度，下载文件出错
                File file = new File(localpath);
                Log.v("SystemService", "000");
                file.delete();
                currentSize = 0;
            }

            out = new java.io.FileOutputStream(localF, true);
            // setRestartOffset must come before retrieveFileStream, because the offset is sent
            // with the next transfer command.
            ftpClient.setRestartOffset(currentSize);//设置当前位移
            ftpClient.changeWorkingDirectory(remoteFileDir);
            in = ftpClient.retrieveFileStream(remoteFileName);
            percent = currentSize / onePercent;
        } else {//否则，以覆盖的方式重新下载
            out = new java.io.FileOutputStream(localF);
            ftpClient.changeWorkingDirectory(remoteFileDir);
            in = ftpClient.retrieveFileStream(remoteFileName);
        }
        Log.v("SystemService", "999");

        // When the remote file cannot be opened, the method closes and returns without any further
        // listener call.
        if (in == null) {//有可能本地文件存在，但远程文件不存在
            out.close();
            this.closeConnect();
            return;
        }

        byte[] bytes = new byte[1024];
        int c;

        try {
            while ((c = in.read(bytes)) != -1) {
                out.write(bytes, 0, c);
                currentSize = currentSize + c;

                long temp = currentSize / onePercent;
                // Only a rise in whole percent triggers FTP_DOWN_LOADING, so reports come once per
                // percent step rather than once per 1024-byte read.
                if (temp > percent) {
                    percent = temp;
                    if (percent % 1 == 0) {
                        mListener.onDownLoadProgress(FtpUp.FTP_DOWN_LOADING, percent, null);
                    }
                }
            }
        } catch (Exception e) {
            // A read or write failure closes the file and the connection before rethrowing, and
            // the listener gets no final step.
            out.close();
            this.closeConnect();
            in.close();
            throw e;
        }
        in.close();
        out.flush();
        out.close();


        if (ftpClient.completePendingCommand()) {//在流关闭之后调用，接收服务器的完成应答，结束传输

            Log.v("SystemService", "110");
            // Only this success step carries the downloaded File; every other step passes null.
            mListener.onDownLoadProgress(FtpUp.FTP_DOWN_SUCCESS, 0, new File(localpath));

        } else {
            mListener.onDownLoadProgress(FtpUp.FTP_DOWN_FAIL, 0, null);
        }

        this.closeConnect();
        // FTP_DISCONNECT_SUCCESS follows both the success and the fail outcome of
        // completePendingCommand.
        mListener.onDownLoadProgress(FtpUp.FTP_DISCONNECT_SUCCESS, 0, null);
        return;
    }


    /*
     * >>>>>>>>>>>>>>>>>>>>>>>>>
     * 删除ftp服务器单个文件
     */
    public void deleteSingleFile( String remoteFileDire, DeleteFileProgressListener listener) throws Exception {
        try {
            openConnect();
            listener.onDeleteProgress(FtpUp.FTP_CONNECT_SUCCESSS);
        } catch (IOException e) {
            e.printStackTrace();
            listener.onDeleteProgress(FtpUp.FTP_CONNECT_FAIL);
            return;
        }
        // Listing the given path serves as an existence test: no entries means FTP_FILE_NOTEXISTS,
        // and no delete is attempted.
        FTPFile[] files = ftpClient.listFiles(remoteFileDire);
        if (files.length == 0) {//服务器上没有文件
            listener.onDeleteProgress(FtpUp.FTP_FILE_NOTEXISTS);
            this.closeConnect();
            return;
        } else {

            // The same path goes to deleteFile, so remoteFileDire names the file itself, not its
            // folder.
            boolean b = ftpClient.deleteFile(remoteFileDire);
            if (b) {
                listener.onDeleteProgress(FtpUp.FTP_DELETEFILE_SUCCESS);
            } else {
                listener.onDeleteProgress(FtpUp.FTP_DELETEFILE_FAIL);
            }
            this.closeConnect();
            listener.onDeleteProgress(FtpUp.FTP_DISCONNECT_SUCCESS);
        }
    }


    /**
     * >>>>>>>>>>>>>>>>>>>>>>>>>
     * 连接至FTP服务器
     *
     * @throws IOException
     */
    public void openConnect() throws IOException {
        // The control encoding must be set before connect to apply to the session.
        ftpClient.setControlEncoding("UTF-8");
        ftpClient.connect(hostName, serverPort);
        int reply = ftpClient.getReplyCode();

        // isPositiveCompletion accepts only 2xx replies; the client disconnects before throwing,
        // so a later openConnect starts from a disconnected client.
        if (!FTPReply.isPositiveCompletion(reply)) {
            ftpClient.disconnect();
            throw new IOException("connect fail: " + reply);
        } else {
            // The boolean that login returns is not used; the reply code read right after it
            // decides success.
            ftpClient.login(userName, password);
            reply = ftpClient.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftpClient.disconnect();
                throw new IOException("connect fail: " + reply);
            } else {
                // The first word of the SYST reply, for example UNIX from UNIX Type: L8, selects
                // the listing parser that listFiles uses.
                String[] parseSystem=ftpClient.getSystemType().split(" ");
                String str=parseSystem[0];//UNIX  Windows
                FTPClientConfig conf = new FTPClientConfig(str);
                conf.setServerLanguageCode("zh");
                ftpClient.configure(conf);
                // Passive mode and binary type are set after every connect because FTPClient
                // resets them to defaults on connect; binary type keeps line endings in
                // transferred files unchanged.
                ftpClient.enterLocalPassiveMode();
                ftpClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
            }
        }
    }

    /**
     * >>>>>>>>>>>>>>>>>>>>>>>>>
     * 关闭FTP连接
     *
     * @throws IOException
     */
    public void closeConnect() throws IOException {
        // Does nothing when not connected, so it can follow a failed openConnect; it disconnects
        // without sending a logout.
        if (ftpClient != null) {
            if (ftpClient.isConnected()) {
                ftpClient.disconnect();
            }
        }
    }

    /**
     * 判断网络是否可用
     */
    public boolean isNetworkConnected(Context mContext) {
        // Returns false for a null context or when there is no active network; otherwise returns
        // whether that network is available.
        if (mContext != null) {
            ConnectivityManager cm = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                return ni.isAvailable();
            }
        }

        return false;
    }

    /**
     * <b>功能描述：</b>文件上传进度监听器 <br>
     */
    public interface UploadProgressListener {
        /**
         * Each upload overload calls this first, before connecting.
         */
        public void onPreUpload();

        public void onProgressUpload(long currentSize);

        /**
         * uploadRslt is null when the single-File overload succeeds; otherwise it is a localized
         * message or an FtpUp code, sometimes followed by a comma and a file name.
         */
        public void onPostUpload(String uploadRslt);
    }

    public interface DownLoadProgressListener {

        public void onCurrentSize(long downLoadSize);

        /**
         * currentStep is an FtpUp step; downProcess carries the percent only with
         * FTP_DOWN_LOADING, and mFile is set only with FTP_DOWN_SUCCESS.
         */
        public void onDownLoadProgress(String currentStep, long downProcess, File mFile);
    }

    public interface DeleteFileProgressListener {
        /**
         * Steps arrive in order: the connect result, then either not-exists or the delete result,
         * then disconnect.
         */
        public void onDeleteProgress(String currentStep);
    }
}
