/*
 * Gson target for the driver config JSON files read by AutoDriverRegister: a list of device
 * matchers plus a default driver class name.
 */
package eg100.scandriver.selector;

import java.util.List;
import java.util.Map;

/**
 * driver.config.json识别文件对象
 */
class DriverConfig {
    int version;
    List<Matcher> matchers;
    String defaultDriver;

    static class Matcher {
        Integer sdk; //可空,优先判断
        Integer strict;
        String brand;
        String model;
        String product;
        String matchModel;
        Map<String, Object> sysFields; //可空,次要判断
        Map<String, Object> sysProperties; //可空,次要判断
        String driver;
    }
}
