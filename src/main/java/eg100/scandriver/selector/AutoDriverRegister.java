/*
 * Chooses and persists the scan driver for this device. Drivers are ScanDriver singletons created
 * by reflection from a class name, through a static getInstance method. Auto-detection reads
 * matcher rules from asset JSON files, putting optional user rules ahead of the built-in ones, and
 * tests each matcher against system fields and properties. If no matcher succeeds, it falls back
 * to the configured default and then to probes for two framework classes. Chosen class names are
 * kept in a private SharedPreferences file opened in the static initializer from the
 * ScanDriverAdapter context, so that adapter must be initialised before this class is first used.
 */
package eg100.scandriver.selector;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import eg100.scandriver.core.DriverReflectUtils;
import eg100.scandriver.core.ScanDriver;
import eg100.scandriver.core.ScanDriverAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AutoDriverRegister {
    /**
     * Opened once in the static initializer. Every getter and setter here reads or writes it.
     */
    static SharedPreferences mPreferences;
    static int sdk = Build.VERSION.SDK_INT;
    /**
     * Build values are read once at class load. A null MODEL, BRAND or PRODUCT becomes an empty
     * string, so the comparisons in checkConditionOld call methods on non-null strings.
     */
    static String model = Build.MODEL != null ? Build.MODEL : "";
    static String brand = Build.BRAND != null ? Build.BRAND : "";
    static String product = Build.PRODUCT != null ? Build.PRODUCT : "";

    static {
        Context context = ScanDriverAdapter.getInstance().getContext();
        mPreferences = context.getSharedPreferences("scan_driver_data", Context.MODE_PRIVATE);
        System.out.println("sys=sdk = " + sdk);
        System.out.println("sys=model = " + model);
        System.out.println("sys=brand = " + brand);
        System.out.println("sys=product = " + product);
    }

    public static boolean isAuto() {
        // Defaults to true when the flag was never written.
        return mPreferences.getBoolean("auto_check", true);
    }

    public static void setAuto(boolean auto) {
        // commit writes synchronously, and its boolean result is ignored.
        mPreferences.edit().putBoolean("auto_check", auto).commit();
    }

    /**
     * 保存自动检测类
     */
    public static void setSavedAutoScanDriver(ScanDriver scanDriver) {
        // Only the class name is stored. getSavedAutoScanDriver rebuilds the instance through
        // createScanDriver.
        mPreferences.edit().putString("saved_auto_driver", scanDriver.getClass().getName()).commit();
    }

    /**
     * 获取曾今保存的类
     */
    public static ScanDriver getSavedAutoScanDriver() {
        // Null when nothing is stored, or when the stored class no longer loads or does not yield
        // a ScanDriver.
        String className = mPreferences.getString("saved_auto_driver", null);
        if (className != null) {
            ScanDriver scanDriver = createScanDriver(className);
            if (scanDriver != null) {
                return scanDriver;
            }
        }
        return null;
    }

    /**
     * 保存手动检测类
     */
    public static void setSavedScanDriver(ScanDriver scanDriver) {
        // The key saved_driver is separate from saved_auto_driver. The selector list writes it for
        // a manual pick and removes it when "auto" is chosen.
        mPreferences.edit().putString("saved_driver", scanDriver.getClass().getName()).commit();
    }

    /**
     * 清除手动检测类
     */
    public static void clearSavedScanDriver() {
        mPreferences.edit().remove("saved_driver").commit();
    }

    /**
     * 获取曾今保存的类
     */
    public static ScanDriver getSavedScanDriver() {
        // AbsScanActivity reads this on resume when no driver is registered. A stale class name
        // yields null, and that caller then falls back to auto-detection.
        String className = mPreferences.getString("saved_driver", null);
        if (className != null) {
            return createScanDriver(className);
        }
        return null;
    }

    /**
     * 自动检测扫描驱动
     */
    public static ScanDriver getAutoScanDriver() {
        // Stays empty if the main config is never parsed, and becomes null if the config has no
        // defaultDriver. The check after the try handles both cases.
        String defaultDriverName = "";
        try {
            Context context = ScanDriverAdapter.getInstance().getContext();
            AssetManager assetManager = context.getAssets();
            // A null stream here makes the reader constructor throw. The catch below swallows it,
            // and detection continues with the default and probe steps.
            InputStream inputStream = SystemUtils.getAssetsFile(assetManager, "driver.config.json");
            StringBuilder sb = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            DriverConfig driverConfig = new Gson().fromJson(sb.toString(), DriverConfig.class);
            inputStream.close();
            br.close();
            defaultDriverName = driverConfig.defaultDriver;
            List<DriverConfig.Matcher> temp = new ArrayList<>();
            // Copied into a new list so that user matchers can be inserted at the front. A missing
            // matchers array makes addAll throw, which skips straight to the default.
            temp.addAll(driverConfig.matchers);
            //添加用户配置信息,读取user.driver.config.json文件如果未读到则忽略
            inputStream = SystemUtils.getAssetsFile(assetManager, "user.driver.config.json");
            if (inputStream != null) {
                sb.setLength(0);
                br = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                DriverConfig userDriverConfig = new Gson().fromJson(sb.toString(), DriverConfig.class);
                //添加用户的配置信息
                if (userDriverConfig.defaultDriver != null && userDriverConfig.defaultDriver.length() > 0) {
                    defaultDriverName = userDriverConfig.defaultDriver;
                }
                // Inserting at index 0 keeps the user file's order and puts all of it first. For
                // example, user [U1, U2] and built-in [B1] are tried as U1, U2, B1.
                if (userDriverConfig.matchers != null && userDriverConfig.matchers.size() > 0) {
                    //用户的匹配优先,优先添加用户的匹配条件
                    temp.addAll(0, userDriverConfig.matchers);
                }
                //关闭
                inputStream.close();
                br.close();
            }
            // The first matcher that passes checkCondition and whose driver class loads wins. A
            // matching rule whose class fails to load does not stop the search.
            for (DriverConfig.Matcher matcher : temp) {
                if (checkCondition(matcher)) { //系统匹配
                    ScanDriver scanDriver = createScanDriver(matcher.driver);
                    if (scanDriver != null) {
                        return scanDriver;
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no matcher produced a driver or when reading failed.
        if (defaultDriverName != null && defaultDriverName.length() > 0) {
            ScanDriver scanDriver = createScanDriver(defaultDriverName);
            if (scanDriver != null) {
                return scanDriver;
            }
        }
        //依然未匹配，这是添加一些特殊情况处理

        Class<?> scannerManager = DriverReflectUtils.existClass("com.ixnevik.industry.ScannerManager");
        // Last-resort probes: if the named class exists and its static getInstance returns an
        // object, a fixed driver class is loaded. The second probe runs only when the first yields
        // nothing.
        if (scannerManager != null) {
            Method getInstance = DriverReflectUtils.getMethod(scannerManager, "getInstance", new Class<?>[0]);
            if (getInstance != null) {
                Object instance = DriverReflectUtils.invokeMethod(null, getInstance);
                if (instance != null) {
                    ScanDriver scanDriver = createScanDriver("eg100.scandriver.zltd.ZLTDScanDriver2");
                    if (scanDriver != null) {
                        return scanDriver;
                    }
                }
            }
        }
        Class<?> decoderManager = DriverReflectUtils.existClass("com.ixnevik.decoder.DecoderManager");
        if (decoderManager != null) {
            Method getInstance = DriverReflectUtils.getMethod(decoderManager, "getInstance", new Class<?>[0]);
            if (getInstance != null) {
                Object instance = DriverReflectUtils.invokeMethod(null, getInstance);
                if (instance != null) {
                    ScanDriver scanDriver = createScanDriver("eg100.scandriver.zltd.ZLTDScanDriver3");
                    if (scanDriver != null) {
                        return scanDriver;
                    }
                }
            }
        }
        // Null when every step fails, so callers must handle it.
        return null;
    }

    /**
     * 旧版本检测方式
     */
    static boolean checkConditionOld(DriverConfig.Matcher matcher) {
        // The sdk must be equal when given. strict null or 1 means equality, 2 means prefix, and
        // any other value means substring. A null brand, model or product is not checked, so a
        // matcher with all three null matches every device with that sdk.
        if (matcher.sdk != null) {
            if (!matcher.sdk.equals(sdk)) {
                return false;
            }
        }
        if (matcher.strict != null && matcher.strict != 1) {
            if (matcher.strict == 2) {
                //前缀匹配
                if (matcher.brand != null) {
                    if (!brand.startsWith(matcher.brand)) {
                        return false;
                    }
                }
                if (matcher.model != null) {
                    if (!model.startsWith(matcher.model)) {
                        return false;
                    }
                }
                if (matcher.product != null) {
                    if (!product.startsWith(matcher.product)) {
                        return false;
                    }
                }
            } else {
                //包含
                if (matcher.brand != null) {
                    if (!brand.contains(matcher.brand)) {
                        return false;
                    }
                }
                if (matcher.model != null) {
                    if (!model.contains(matcher.model)) {
                        return false;
                    }
                }
                if (matcher.product != null) {
                    if (!product.contains(matcher.product)) {
                        return false;
                    }
                }
            }
        } else {
            //strict 完全匹配(默认)
            if (matcher.brand != null) {
                if (!brand.equals(matcher.brand)) {
                    return false;
                }
            }
            if (matcher.model != null) {
                if (!model.equals(matcher.model)) {
                    return false;
                }
            }
            if (matcher.product != null) {
                if (!product.equals(matcher.product)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 按系统字段及系统属性匹配
     */
    static boolean checkCondition(DriverConfig.Matcher matcher) {
        // Every entry of sysFields and sysProperties must match under the matcher's matchModel.
        // The brand, model, product, sdk and strict fields are not consulted. A matcher whose maps
        // are both null or empty passes, so its driver is picked for any device.
        Map<String, Object> sysFields = matcher.sysFields;
        if (sysFields != null && sysFields.size() > 0) {
            for (Map.Entry<String, Object> entry : sysFields.entrySet()) {
                String key = entry.getKey();
                // A null expected value becomes the empty string, which the Contains and Starts
                // modes accept for any actual value.
                String value = entry.getValue() != null ? entry.getValue().toString() : "";
                Object objectValue = DriverReflectUtils.getPublicFieldValue(key);
                // A field that cannot be read fails the whole matcher rather than being skipped.
                if (objectValue == null) {
                    return false;
                }
                if (!match(matcher.matchModel, objectValue, value)) {
                    return false;
                }
            }
        }
        Map<String, Object> sysProperties = matcher.sysProperties;
        if (sysProperties != null && sysProperties.size() > 0) {
            for (Map.Entry<String, Object> entry : sysProperties.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue() != null ? entry.getValue().toString() : "";
                // A property read as null fails the matcher. An empty string is still passed on to
                // match.
                String systemProperties = SystemUtils.getSystemProperties(key);
                if (systemProperties == null) {
                    return false;
                }
                if (!match(matcher.matchModel, systemProperties, value)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断Object与字符串是否匹配
     */
    private static boolean match(String matchModel, Object objectValue, String value) {
        // Mode names are compared ignoring case, so "contains" selects Contains, and a null or
        // unknown name falls to case-insensitive equality. Example: an actual value of "AB-12"
        // with an expected value of "ab-" passes StartsIgnoreCase but fails Starts.
        if (objectValue == null) {
            return false;
        }
        if ("StrictIgnoreCase".equalsIgnoreCase(matchModel)) {
            if (!objectValue.toString().equalsIgnoreCase(value)) {
                return false;
            }
        } else if ("Strict".equalsIgnoreCase(matchModel)) {
            if (!objectValue.toString().equals(value)) {
                return false;
            }
        } else if ("ContainsIgnoreCase".equalsIgnoreCase(matchModel)) {
            if (!objectValue.toString().toLowerCase().contains(value.toLowerCase())) {
                return false;
            }

        } else if ("Contains".equalsIgnoreCase(matchModel)) {
            if (!objectValue.toString().contains(value)) {
                return false;
            }
        } else if ("Starts".equalsIgnoreCase(matchModel)) {
            if (!objectValue.toString().startsWith(value)) {
                return false;
            }
        } else if ("StartsIgnoreCase".equalsIgnoreCase(matchModel)) {
            if (!objectValue.toString().toLowerCase().startsWith(value.toLowerCase())) {
                return false;
            }
        } else {
            //默认全等忽略大小写
            if (!objectValue.toString().equalsIgnoreCase(value)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 从className名称创建实例，并且必须是getInstance
     *
     * @param className 扫描驱动类
     */
    public static ScanDriver createScanDriver(String className) {
        // Needs a public static no-argument getInstance method; invoke with a null target calls it
        // statically. Any failure, including a null name, is printed and gives null, so callers
        // need only a null check.
        try {
            Class<?> clz = Class.forName(className);
            Object object = clz.getMethod("getInstance")
                    .invoke(null);
            // instanceof already excludes null, and any result that is not a ScanDriver falls
            // through to return null.
            if (object != null && object instanceof ScanDriver) {
                return (ScanDriver) object;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
