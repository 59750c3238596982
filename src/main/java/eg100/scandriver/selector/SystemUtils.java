/*
 * Two static helpers that report failure as a null return value instead of an exception: one reads
 * an Android system property through reflection, the other opens an asset file.
 */
package eg100.scandriver.selector;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

class SystemUtils {

    /**
     * 反射调用 android.os.SystemProperties.get 读取系统属性
     *
     * @param key 要查找的键
     * @return String，读取失败时返回 null
     */
    public static String getSystemProperties(String key) {
        try {
            // android.os.SystemProperties is not part of the public SDK, so it is resolved by name
            // at run time; catching Throwable makes any failure here, including a missing class,
            // return null.
            Class clzSystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = clzSystemProperties.getMethod("get", String.class);
            getMethod.setAccessible(true);
            Object obj = getMethod.invoke(null, key);
            if (obj != null) return obj.toString();

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static InputStream getAssetsFile(AssetManager assetsManager, String filename) {
        try {
            // Returning null for an asset that cannot be opened lets callers treat an absent
            // optional file as a normal case.
            return assetsManager.open(filename);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
