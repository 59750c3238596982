/*
 * Dumps the current logcat buffer with timestamps into a file and reports success as a boolean.
 * Both methods pass -d, so logcat exits after dumping instead of streaming.
 */
package com.ixnevik.library.core.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SysLogUtils {

    public static boolean getSysLog2(String filePath) {
        try {
            List<String> exec = new ArrayList<String>();
            StringBuilder sb = new StringBuilder();
            exec.add("logcat");
            exec.add("-d");
            exec.add("-v");
            exec.add("time");
            exec.add("-f");
            exec.add(filePath);
            // The same command runs through ShellUtils and then again directly through Runtime,
            // whose standard output is read line by line. Only an IOException makes this return
            // false.
            ShellUtils.execCommand(exec, false);

            Process p = Runtime.getRuntime().exec(exec.toArray(new String[exec.size()]));
            BufferedReader read = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line = null;
            while ((line = read.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean getSysLog(String fileFullPath) {
        try {
            String[] cmd = new String[]{"logcat", "-d", "-v", "time", "-f", fileFullPath};
            // waitFor blocks until logcat finishes, so the file is complete before the media
            // scanner is told about it.
            Runtime.getRuntime().exec(cmd).waitFor();
            FileUtils.notifySystemToScan(ContextUtils.getApp(), fileFullPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
