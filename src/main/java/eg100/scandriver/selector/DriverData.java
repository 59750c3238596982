/*
 * Model of driver groups, each made of a parent name and drivers carrying a class name, display
 * name and description.
 */
package eg100.scandriver.selector;

import java.util.List;

class DriverData {
    int version;
    List<Group> groups;

    static class Group {
        String parent;
        List<Driver> drivers;
    }

    static class Driver {
        boolean enable; //可用启用
        String driverClassName;
        String driverName;
        String description;
    }
}
