/*
 * Writes a streamed dex or jar file into a directory tree under the app's data folder, then loads
 * classes from it with a DexClassLoader whose parent is this class's loader. loadDriver stores the
 * file at scandrivers/<driverName>/<driverVersion>/driver.jar, loads the class named driverName,
 * calls its static no-argument getInstance and registers the result as the adapter's primary
 * driver. loadHack uses a fixed path and class name and only loads that class. Both take the
 * context from ScanDriverAdapter, so its init must have been called first.
 */
package eg100.scandriver.core;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

@SuppressWarnings( { "unused", "WeakerAccess", "TryFinallyCanBeTryWithResources" })
@Deprecated
public class ScanDriverLoader {

    static ScanDriverLoader instance = new ScanDriverLoader();

    public static ScanDriverLoader getInstance() {
        return instance;
    }

    // driverName serves as both the directory name and the fully qualified class name; for example
    // "a.b.Driver" with version "1.0" writes scandrivers/a.b.Driver/1.0/driver.jar, overwriting
    // any file already there.
    public void loadDriver(InputStream inputStream, String driverName, String driverVersion) throws Exception {
        Context context = ScanDriverAdapter.getInstance().getContext();
        File scanDriver = new File(context.getFilesDir().getParentFile(), "scandrivers");
        File driverTypeDir = new File(scanDriver, driverName);
        File driverVersionDir = new File(driverTypeDir, driverVersion);
        File outputDir = new File(driverVersionDir, "output");
        File driverFile = new File(driverVersionDir, "driver.jar");
        // mkdirs on the output directory also creates driverVersionDir, which the jar is written
        // into next.
        if (!outputDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            outputDir.mkdirs();
        }
        FileOutputStream outputStream = new FileOutputStream(driverFile);
        save(inputStream, outputStream);
        String dexPath = driverFile.getAbsolutePath();
        String dexOutputDir = outputDir.getAbsolutePath();
        DexClassLoader dexClassLoader = new DexClassLoader(dexPath, dexOutputDir, null, getClass().getClassLoader());
        String scanDriverClazz = driverName;
        try {
            Class<?> clazz = dexClassLoader.loadClass(scanDriverClazz);
            Method getInstance = clazz.getMethod("getInstance");
            // Passing null as the target works only because getInstance must be a public static
            // method with no arguments.
            Object object =  getInstance.invoke(null);
            // Throws ClassCastException if the object does not implement ScanDriver; like the
            // reflection errors, it is printed and rethrown, and the written file stays on disk.
            ScanDriver dynamicScanDriver = (ScanDriver) object;
            ScanDriverAdapter.getInstance().registerDriver(dynamicScanDriver);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void loadHack(InputStream inputStream) throws Exception {
        Context context = ScanDriverAdapter.getInstance().getContext();
        File scanDriver = new File(context.getFilesDir().getParentFile(), "scandrivers");
        File hackDir = new File(scanDriver, "hack");
        File driverVersionDir = new File(hackDir, "1.0.0");
        File outputDir = new File(driverVersionDir, "output");
        File hackFile = new File(driverVersionDir, "hacktag.dex");
        if (!outputDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            outputDir.mkdirs();
        }
        FileOutputStream outputStream = new FileOutputStream(hackFile);
        save(inputStream, outputStream);
        String dexPath = hackFile.getAbsolutePath();
        String dexOutputDir = outputDir.getAbsolutePath();
        DexClassLoader dexClassLoader = new DexClassLoader(dexPath, dexOutputDir, null, getClass().getClassLoader());
        String scanDriverClazz = "com.ixnevik.compat.scandriver.hack.HackTag";
        // Unlike loadDriver, a loading failure here is printed and swallowed, so callers are not
        // told about it.
        try {
            dexClassLoader.loadClass(scanDriverClazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Copies the data in 1024-byte chunks until read returns no more bytes, then closes both
    // streams even if the copy fails; output is closed even when closing input throws.
    void save(InputStream input, OutputStream output) throws Exception {

        byte[] bytes = new byte[1024];
        int temp;
        try {
            while ((temp = input.read(bytes)) > 0) {
                output.write(bytes, 0, temp);
            }
            output.flush();
        } finally {
            try {
                input.close();
            } finally {
                output.close();
            }
        }

    }

}
