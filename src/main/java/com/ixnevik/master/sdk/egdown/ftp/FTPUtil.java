/*
 * Builds FTP connection settings from two kinds of bean, opens and closes Apache Commons Net
 * FTPClient sessions, looks up one remote file, and runs a blocking download. createRequest fills
 * an FTPRequest, and connect turns that request into a logged-in client. getFTPFile needs that
 * client to still be connected, and disConnect tears it down. downFtpSync hands a request to an
 * FTPForeman and mirrors its progress into a system notification. It then parks the caller on a
 * latch until the foreman's listener reports finish or cancel, and returns the Result that
 * listener filled.
 */
package com.ixnevik.master.sdk.egdown.ftp;

import com.ixnevik.library.core.util.NumberUtils;
import com.ixnevik.library.core.util.StringUtils;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.data.bean.FtpFileBean;
import com.ixnevik.master.sdk.egdown.ForemanDefaultListener;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.update.FtpSysBean;
import com.ixnevik.master.sdk.util.NotificationUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPUtil {

    /**
     * 获取ftp链接
     */
    public static FTPRequest createRequest(FtpFileBean bean) {
        // Defaults are set first, so each field keeps its default unless the bean supplies a
        // non-empty value below.
        FTPRequest request = new FTPRequest();
        request.setIp(bean.getFtpIp());
        request.setPort(21);
        request.setUser("ftp");
        request.setPass("");

        if (!StringUtils.isEmpty(bean.getFtpPort())) {
            // The port string is passed to NumberUtils.parseInt with 21 given as its default
            // argument.
            request.setPort(NumberUtils.parseInt(bean.getFtpPort(), 21));
        }

        if (!StringUtils.isEmpty(bean.getFtpUser())) {
            request.setUser(bean.getFtpUser());
        }

        if (!StringUtils.isEmpty(bean.getFtpPass())) {
            request.setPass(bean.getFtpPass());
        }

        return request;
    }

    /**
     * create request
     */
    public static FTPRequest createRequest(FtpSysBean bean) {
        // Same defaults and override rules as the FtpFileBean overload, but read from the
        // system-update bean.
        FTPRequest request = new FTPRequest();
        request.setIp(bean.getFtpIp());
        request.setPort(21);
        request.setUser("ftp");
        request.setPass("");


        if (!StringUtils.isEmpty(bean.getFtpPort())) {
            request.setPort(NumberUtils.parseInt(bean.getFtpPort(), 21));
        }

        if (!StringUtils.isEmpty(bean.getFtpUser())) {
            request.setUser(bean.getFtpUser());
        }

        if (!StringUtils.isEmpty(bean.getFtpPass())) {
            request.setPass(bean.getFtpPass());
        }

        return request;
    }

    /**
     * create ftp client
     */
    public static FTPClient createFTPClient() {
        FTPClient ftpClient = new FTPClient();
        // use utf-8 coding
        ftpClient.setAutodetectUTF8(true);
        ftpClient.setControlEncoding("UTF-8");
        // Passive mode makes the client open the data connections to the server, instead of the
        // server connecting back to this device.
        ftpClient.enterLocalPassiveMode();
        return ftpClient;
    }

    /**
     * connect to ftp server
     *
     * @return ftpClient, throws RuntimeException if connect fail
     */
    public static FTPClient connect(FTPRequest ftpRequest) throws Exception {
        // Every failure path ends in a RuntimeException; IOExceptions from connect or login are
        // caught and rethrown as one with a generic message, so the original cause is only
        // printed.
        FTPClient ftpClient = createFTPClient();
        try {
            LogUtils.log("FTPClient ip：" + ftpRequest.getIp());
            ftpClient.connect(ftpRequest.getIp(), ftpRequest.getPort());
            LogUtils.log("FTPClient port：" + ftpRequest.getPort());
            if (ftpClient.login(ftpRequest.getUser(), ftpRequest.getPass())) {//登陆
                // login can return true while the last reply is not a 2xx completion; that case is
                // treated as failure and the session is closed before throwing.
                int reply = ftpClient.getReplyCode();
                if (FTPReply.isPositiveCompletion(reply)) {
                    return ftpClient;
                }
                // Errors from logout and disconnect are swallowed, so the thrown exception reports
                // the reply code rather than a cleanup failure.
                try {
                    ftpClient.logout();
                } catch (IOException e) {
                    // nothing
                }
                try {
                    ftpClient.disconnect();
                } catch (IOException f) {
                    // do nothing
                }
                throw new RuntimeException("ftp reply failed ,replyCode = " + reply);
            } else {//登陆失败
                LogUtils.log("failed login to ftp server");
                try {
                    ftpClient.disconnect();
                } catch (IOException f) {
                    // do nothing
                }
                throw new RuntimeException("failed login to ftp server");
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.log("failed to connect to ftp server");
            throw new RuntimeException("failed to connect to ftp server");
        }
    }


    /**
     * disconnect
     */
    public static void disConnect(FTPClient ftpClient) {
        // A null or already-disconnected client is ignored, so this can be called on every exit
        // path, including after a failed connect left the client null.
        if (ftpClient != null && ftpClient.isConnected()) {
            try {
                // logout is attempted first, and its failure is only printed, so disconnect still
                // runs.
                ftpClient.logout();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取远程服务器的文件对象
     *
     * @param ftpClient ftp客户端链接
     * @param url       子文件路径
     */
    public static FTPFile getFTPFile(FTPClient ftpClient, String url) throws Exception {
        ForemanLog.log("FTPForeman 正在获取ftp文件 url = " + url);
        // Fails fast instead of letting listFiles run on a dropped session.
        if (!ftpClient.isConnected()) {
            throw new IOException("ftpClient is disconnected");
        }
        // Passive and binary mode are applied on each lookup, so a later transfer on the same
        // client uses binary mode.
        ftpClient.enterLocalPassiveMode();
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

        // Splits at the last slash, e.g. /a/b/c.zip gives parent /a/b and child c.zip; a url with
        // no slash makes lastIndexOf return -1, and substring(0, -1) throws.
        String parentPath = url.substring(0, url.lastIndexOf("/"));
        final String child = url.substring(url.lastIndexOf("/") + 1);
        //获取目录下同名的文件
        FTPFile[] ftpFiles = ftpClient.listFiles(parentPath, file -> file.getName().equals(child));
        if (ftpFiles == null || ftpFiles.length == 0) {
            throw new RuntimeException("can't find file in ftp server,file = " + url);
        }
        return ftpFiles[0];
    }

    /**
     * 阻塞方式进行下载文件
     *
     * @param ftpServerUrl 文件在ftp服务器上的地址
     * @param savePathStr  文件保存的地址（含文件名）
     */
    public static Result downFtpSync(FTPRequest request, String ftpServerUrl, String savePathStr) throws InterruptedException {
        FTPForeman foreman = new FTPForeman(request, ftpServerUrl, savePathStr);
        foreman.setMaxWorkerSize(1);//最大线程数量为1个
        foreman.setWorkerLength(3000L);
        foreman.setRetryTimes(3);

        NotificationUtils.notification_progress(33333, App.getInstance(), "Downloading " + ftpServerUrl, null);
        final Result result = new Result();
        // Preset so the error field is non-null unless a listener callback replaces it.
        result.setError("error");
        // Counted down by onFinish or onCancel; the caller blocks on it after start.
        final CountDownLatch latch = new CountDownLatch(1);

        foreman.setListener(new ForemanDefaultListener() {
            @Override
            public void onUpdate(long completedSize, long totalSize, double speed) {
                super.onUpdate(completedSize, totalSize, speed);
                System.out.println("currentSize = " + completedSize + ", totalSize = " + totalSize + ", speed = " + speed);
                // The percentage is computed in long before the int cast, e.g. 1500 of 6000 bytes
                // gives 150000 / 6000 = 25.
                NotificationUtils.updateProgress(33333, (int) (completedSize * 100 / totalSize));
            }

            @Override
            public void onFinish(boolean success, File file, String error) {
                super.onFinish(success, file, error);
                System.out.println("下载结束 success = " + success + ", file = " + file + ", error = " + error);
                result.setSuccess(success);
                result.setFile(file);
                result.setError(error);
                // The latch is released before the notification is cancelled, so the waiting
                // caller may resume while the cancel is still running.
                latch.countDown();
                NotificationUtils.cancel(33333);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // Cancel sets only the error and leaves success at whatever default Result has.
                result.setError("foreman has been canceled");
                latch.countDown();
                NotificationUtils.cancel(33333);
            }
        });

        foreman.start();
        // Blocks the calling thread until a callback fires; an interrupt surfaces as
        // InterruptedException to the caller.
        latch.await();

        return result;
    }

}
