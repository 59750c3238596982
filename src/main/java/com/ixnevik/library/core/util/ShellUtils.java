package com.ixnevik.library.core.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Shell命令
 */
public class ShellUtils {

    public static CommandResult execCommand(String command, boolean isRoot) {
        return execCommand(Collections.singletonList(command), isRoot);
    }

    /**
     * 依次执行命令，root时使用su
     */
    public static CommandResult execCommand(List<String> commands, boolean isRoot) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            OutputStream os = process.getOutputStream();
            for (String command : commands) {
                if (command == null) {
                    continue;
                }
                os.write((command + "\n").getBytes());
            }
            os.write("exit\n".getBytes());
            os.flush();
            os.close();
            String success = read(process.getInputStream());
            String error = read(process.getErrorStream());
            return new CommandResult(process.waitFor(), success, error);
        } catch (Exception e) {
            return new CommandResult(-1, null, e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString().trim();
    }

    public static class CommandResult {
        /** 退出码，0为成功 **/
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }

        @Override
        public String toString() {
            return result + " " + successMsg + " " + errorMsg;
        }
    }
}
