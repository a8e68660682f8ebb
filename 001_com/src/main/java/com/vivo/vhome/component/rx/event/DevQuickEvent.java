/*
 * Event holding an integer type plus manufacturer, device and product id strings under a fixed
 * type code. There are no setters, so all four keep their constructor values.
 */
package com.vivo.vhome.component.rx.event;

public class DevQuickEvent extends NormalEvent {
    private int type;
    private String manufacturerId;
    private String cpDeviceId;
    private String productId;

    /**
     * The manufacturer argument is stored as manufacturerId and read back through
     * getManufacturerId.
     */
    public DevQuickEvent(int type, String manufacturer, String cpDeviceId, String productId) {
        super(4153);
        this.type = type;
        this.manufacturerId = manufacturer;
        this.cpDeviceId = cpDeviceId;
        this.productId = productId;
    }

    public int getType() {
        return type;
    }

    public String getCpDeviceId() {
        return cpDeviceId;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public String getProductId() {
        return productId;
    }
}
