/*
 * Describes a task carried in the deep link. Gson fills it from the jparams JSON, and the activity
 * reads fromType, taskEventName and manufacturer to choose a route. matchesDevice tests a device
 * against productList and succeeds when any ProductModel accepts it. The bean is Serializable and
 * is handed whole to other screens through IntentUtils2.
 */
package com.vivo.vhome.lottery;

import android.text.TextUtils;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class LotteryTaskBean implements Serializable {

    private int fromType;

    private String ooi;

    private String uun;

    private String vvt;

    /**
     * 任务事件名称
     */
    private String taskEventName;

    /**
     * 厂商id
     */
    private String manufacturer;

    /**
     * 品类列表
     */
    private List<ProductModel> productList;

    public int getFromType() {
        return fromType;
    }

    public String getTaskEventName() {
        return taskEventName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public List<ProductModel> getProductList() {
        return productList;
    }

    /**
     * One matching rule with public fields filled by Gson. A non-empty productIds list decides on
     * its own; otherwise manufacturer and classIds are checked together.
     */
    public static class ProductModel implements Serializable {
        public List<Integer> productIds;
        public String manufacturer;
        public List<Integer> classIds;

        @Override
        public String toString() {
            return "ProductModel{" +
                    "productIds=" + productIds +
                    ", manufacturer='" + manufacturer + '\'' +
                    ", classIds=" + classIds +
                    '}';
        }
    }

    public boolean matchesDevice(DeviceInfo deviceInfo) {
        // An empty rule list matches no device, whereas a single rule with nothing set accepts
        // every device.
        if (CollectionUtils.isCollectionEmpty(productList)) {
            return false;
        }
        for (ProductModel model : productList) {
            if (matchesProduct(model, deviceInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With productIds non-empty, the device's product id string must equal one of the ids in
     * decimal form, so 1203 matches "1203". Otherwise each non-empty constraint must hold:
     * manufacturer id equal to model.manufacturer and class id found in classIds. A model with all
     * three fields empty accepts every device.
     */
    private boolean matchesProduct(ProductModel model, DeviceInfo deviceInfo) {
        if (!CollectionUtils.isCollectionEmpty(model.productIds)) {
            boolean found = false;
            for (Integer productId : model.productIds) {
                if (deviceInfo.getProductId().equals(String.valueOf(productId))) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        } else {
            if (!TextUtils.isEmpty(model.manufacturer) && !TextUtils.equals(deviceInfo.getManufacturerId(), model.manufacturer)) {
                return false;
            }
            if (!CollectionUtils.isCollectionEmpty(model.classIds)) {
                boolean found = false;
                for (Integer classId : model.classIds) {
                    if (deviceInfo.getClassId() == classId.intValue()) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "LotteryTaskBean{" +
                "fromType=" + fromType +
                ", ooi='" + ooi + '\'' +
                ", uun='" + uun + '\'' +
                ", vvt='" + vvt + '\'' +
                ", taskEventName='" + taskEventName + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", productList='" + productList + '\'' +
                '}';
    }

}
