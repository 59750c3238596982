/*
 * One row of the driver selector list: either a group header or a selectable driver, told apart by
 * itemStyle.
 */
package eg100.scandriver.selector;

public class DriverItem {
    /**
     * 0 marks a header row showing parentName. Any other value marks a driver row showing
     * driverName and description, whose driverClassName is handed to the driver switch.
     */
    private int itemStyle;
    private String parentName;
    private String driverName;
    /**
     * Either a ScanDriver class name with a static getInstance, or "auto" for auto-detection. A
     * null value makes a tap do nothing.
     */
    private String driverClassName;
    private String description;

    /**
     * Leaves itemStyle at 0, so a bare DriverItem is rendered as a header.
     */
    public DriverItem() {
    }

    public DriverItem(int itemStyle) {
        this.itemStyle = itemStyle;
    }

    public DriverItem(int itemStyle, String parentName) {
        this.itemStyle = itemStyle;
        this.parentName = parentName;
    }

    public int getItemStyle() {
        return itemStyle;
    }

    public void setItemStyle(int itemStyle) {
        this.itemStyle = itemStyle;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    public void setDriverClassName(String driverClassName) {
        this.driverClassName = driverClassName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
