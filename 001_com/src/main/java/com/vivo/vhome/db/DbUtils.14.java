package com.vivo.vhome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.vivo.vhome.debug.core.PackageUtils;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.smartWidget.WidgetDeviceManager;
import com.vivo.vhome.tws.TwsManager;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DbUtils {

    /**
     * Reads every row of the new-support table into DeviceInfo objects, all marked as new-support.
     * Any exception or error during the read clears the list, so callers get either every row or
     * an empty list, never part of one.
     */
    public static ArrayList<DeviceInfo> loadNewSupportDeviceList() {
        Cursor cursor = null;
        ArrayList<DeviceInfo> deviceList = new ArrayList();
        try {
            // 17 selects the new-support device query
            cursor = query(17, null, null, null);
            if (cursor == null) {
                return deviceList;
            }
            if (!(cursor.moveToFirst())) {
                return deviceList;
            }
            DeviceInfo device;
            // Column positions are looked up once before the loop and reused for every row.
            int idIndex = cursor.getColumnIndex("_id");
            int cpOpenIdIndex = cursor.getColumnIndex("cp_openid");
            int cpDeviceIdIndex = cursor.getColumnIndex("cp_device_id");
            int cpDeviceTypeIndex = cursor.getColumnIndex("cp_device_type");
            int productIdIndex = cursor.getColumnIndex("product_id");
            int uidIndex = cursor.getColumnIndex("uid");
            int parentDeviceIdIndex = cursor.getColumnIndex("parent_device_id");
            int statusIndex = cursor.getColumnIndex("status");
            int logoUrlIndex = cursor.getColumnIndex("logo_url");
            int nameIndex = cursor.getColumnIndex("name");
            int nameEnIndex = cursor.getColumnIndex("name_en");
            int categoryIndex = cursor.getColumnIndex("category");
            int seriesIndex = cursor.getColumnIndex("series");
            int kindIndex = cursor.getColumnIndex("device_kind");
            int classIdIndex = cursor.getColumnIndex("class_id");
            int classNameIndex = cursor.getColumnIndex("class_name");
            int manufacturerIdIndex = cursor.getColumnIndex("manufacturer_id");
            int manufacturerNameIndex = cursor.getColumnIndex("manufacturer_name");
            int manufacturerShortNameIndex = cursor.getColumnIndex("manufacturer_short_name");
            int manufacturerNameEnIndex = cursor.getColumnIndex("manufacturer_name_en");
            int networkConfigTypeIndex = cursor.getColumnIndex("network_config_type");
            int featureSupportIndex = cursor.getColumnIndex("feature_support");
            int extraJsonIndex = cursor.getColumnIndex("extra_json");
            int isSharedIndex = cursor.getColumnIndex("is_shared");
            int macIndex = cursor.getColumnIndex("mac");
            int productMallIndex = cursor.getColumnIndex("device_product_mall");
            int productCardImgIndex = cursor.getColumnIndex("product_card_img");
            int customProductNameIndex = cursor.getColumnIndex("custom_product_name");
            int productDescIndex = cursor.getColumnIndex("product_desc");
            int rpkFromTypeIndex = cursor.getColumnIndex("rpk_from_type");
            int netconfigPathIndex = cursor.getColumnIndex("netconfig_path");
            int controlPathIndex = cursor.getColumnIndex("control_path");
            int packageNameIndex = cursor.getColumnIndex("rpk_package_name");
            int supportExpandIndex = cursor.getColumnIndex("support_expand");
            int pluginManufacturerIdIndex = cursor.getColumnIndex("plugin_manufacturer_id");
            int rpkNetworkPackageNameIndex = cursor.getColumnIndex("rpk_network_package_name");
            do {
                device = new DeviceInfo();
                device.setId(cursor.getInt(idIndex));
                device.setCpOpenId(cursor.getString(cpOpenIdIndex));
                device.setCpDeviceType(cursor.getString(cpDeviceTypeIndex));
                device.setProductId(cursor.getString(productIdIndex));
                device.setCpDeviceId(cursor.getString(cpDeviceIdIndex));
                device.setDeviceUid(cursor.getString(uidIndex));
                device.setParentDeviceId(cursor.getString(parentDeviceIdIndex));
                device.setStatus(cursor.getInt(statusIndex));
                device.setLogoUrl(cursor.getString(logoUrlIndex));
                device.setCategory(cursor.getString(categoryIndex));
                device.setSeries(cursor.getString(seriesIndex));
                device.setKind(cursor.getString(kindIndex));
                device.setClassId(cursor.getLong(classIdIndex));
                device.setClassName(cursor.getString(classNameIndex));
                device.setName(cursor.getString(nameIndex));
                device.setNameEn(cursor.getString(nameEnIndex));
                device.setManufacturerId(cursor.getString(manufacturerIdIndex));
                device.setManufacturerName(cursor.getString(manufacturerNameIndex));
                device.setManufacturerShortName(cursor.getString(manufacturerShortNameIndex));
                device.setManufacturerNameEn(cursor.getString(manufacturerNameEnIndex));
                device.setNetworkConfigMode(cursor.getInt(networkConfigTypeIndex));
                device.setFeatureSupport(cursor.getInt(featureSupportIndex));
                device.setExtraJson(cursor.getString(extraJsonIndex));
                // is_shared is stored as 1 or 0, and only 1 counts as shared.
                device.setShared(cursor.getInt(isSharedIndex) == 1);
                device.setProductMall(cursor.getString(productMallIndex));
                device.setDeviceMac(cursor.getString(macIndex));
                device.setProductCardImg(cursor.getString(productCardImgIndex));
                device.setProductDesc(cursor.getString(productDescIndex));
                device.setCustomProductName(cursor.getString(customProductNameIndex));
                device.setNewSupport(true);

                device.setRpkFromType(cursor.getString(rpkFromTypeIndex));
                device.setNetConfigPath(cursor.getString(netconfigPathIndex));
                device.setControlPath(cursor.getString(controlPathIndex));
                device.setRpkPackageName(cursor.getString(packageNameIndex));
                device.setSupportExpand(cursor.getInt(supportExpandIndex));
                device.setExpandPluginManufacturerId(cursor.getString(pluginManufacturerIdIndex));
                device.setExpandRpkNetworkPackageName(cursor.getString(rpkNetworkPackageNameIndex));

                // Only the "kewosi" manufacturer is tagged MANUAL. Every other device is tagged
                // MANUAL_SELECT.
                if (TextUtils.equals("kewosi", device.getManufacturerId())) {
                    device.setCallFrom("MANUAL");
                } else {
                    device.setCallFrom("MANUAL_SELECT");
                }

                deviceList.add(device);
            } while (cursor.moveToNext());
        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[loadNewSupportDeviceList] ex:" + ex.getMessage());
            deviceList.clear();
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[loadNewSupportDeviceList] er:" + er);
            deviceList.clear();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return deviceList;
    }

    /**
     * Returns true only when the table was written to. An empty incoming list clears the local
     * rows. An empty local list takes the incoming list as is. Otherwise localDeviceNeedUpdate
     * decides whether the whole table is replaced.
     */
    public static boolean syncNewSupportDevice(ArrayList<DeviceInfo> localDeviceList, ArrayList<DeviceInfo> newDeviceList) {
        if (CollectionUtils.isCollectionEmpty(newDeviceList)) {
            if (!CollectionUtils.isCollectionEmpty(localDeviceList)) {
                delNewSupportDevices(localDeviceList);
                return true;
            }
            return false;
        } else if (CollectionUtils.isCollectionEmpty(localDeviceList)) {
            addNewSupportDevices(newDeviceList);
            return true;
        } else if (!localDeviceNeedUpdate(localDeviceList, newDeviceList)) {
            return false;
        } else {
            // The replace is wholesale. Every old row is deleted by _id and then every incoming
            // device is inserted, rather than rows being patched one by one.
            delNewSupportDevices(localDeviceList);
            addNewSupportDevices(newDeviceList);
            return true;
        }
    }


    /**
     * Returns true only if every device in the list removed a row. An empty list returns false.
     */
    public static boolean delNewSupportDevices(ArrayList<DeviceInfo> list) {
        if (CollectionUtils.isCollectionEmpty(list)) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.context);
            if (dbHelper == null) {
                return false;
            }
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                for (Iterator<DeviceInfo> it = list.iterator(); it.hasNext();) {
                    // Every listed id must delete at least one row. The first id that matches
                    // nothing returns before setTransactionSuccessful, so the transaction ends
                    // unmarked and none of the earlier deletes in this batch are kept.
                    if (db.delete("device_new_support", "_id=?", new String[]{String.valueOf(it.next().getId())}) <= 0) {
                        return false;
                    }
                }
                db.setTransactionSuccessful();
                return true;
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[delNewSupportDevices] ex:" + e.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[delNewSupportDevices] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return false;
    }

    /**
     * All inserts run inside one transaction. Any exception before setTransactionSuccessful keeps
     * none of them.
     */
    public static void addNewSupportDevices(ArrayList<DeviceInfo> list) {
        if (CollectionUtils.isCollectionEmpty(list)) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.context);
            if (dbHelper == null) {
                return;
            }
            db = dbHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                for (int loop = 0; loop < list.size(); loop++) {
                    DeviceInfo deviceInfo = list.get(loop);
                    // _id is not written, so the inserted rows do not keep the ids held by the
                    // DeviceInfo objects passed in. Ids read by an earlier load stop matching once
                    // the table is replaced.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("cp_openid", deviceInfo.getCpOpenId());
                    contentValues.put("cp_device_id", deviceInfo.getCpDeviceId());
                    contentValues.put("cp_device_type", deviceInfo.getCpDeviceType());
                    contentValues.put("product_id", deviceInfo.getProductId());
                    contentValues.put("uid", deviceInfo.getDeviceUid());
                    contentValues.put("parent_device_id", deviceInfo.getParentDeviceId());
                    contentValues.put("status", Integer.valueOf(deviceInfo.getStatus()));
                    contentValues.put("logo_url", deviceInfo.getLogoUrl());
                    contentValues.put("category", deviceInfo.getCategory());
                    contentValues.put("series", deviceInfo.getSeries());
                    contentValues.put("device_kind", deviceInfo.getKind());
                    contentValues.put("class_id", Long.valueOf(deviceInfo.getClassId()));
                    contentValues.put("class_name", deviceInfo.getClassName());
                    contentValues.put("name", deviceInfo.getName());
                    contentValues.put("name_en", deviceInfo.getNameEn());
                    contentValues.put("manufacturer_id", deviceInfo.getManufacturerId());
                    contentValues.put("manufacturer_name", deviceInfo.getManufacturerName());
                    contentValues.put("manufacturer_short_name", deviceInfo.getManufacturerShortName());
                    contentValues.put("manufacturer_name_en", deviceInfo.getManufacturerNameEn());
                    contentValues.put("mac", deviceInfo.getDeviceMac());
                    contentValues.put("network_config_type", Integer.valueOf(deviceInfo.getNetworkConfigMode()));
                    contentValues.put("feature_support", Integer.valueOf(deviceInfo.getFeatureSupport()));
                    contentValues.put("extra_json", deviceInfo.getExtraJson());
                    contentValues.put("mac", deviceInfo.getDeviceMac());
                    contentValues.put("device_kind", deviceInfo.getKind());
                    contentValues.put("device_product_mall", deviceInfo.getProductMall());
                    contentValues.put("product_card_img", deviceInfo.getProductCardImg());
                    contentValues.put("product_desc", deviceInfo.getProductDesc());
                    contentValues.put("custom_product_name", deviceInfo.getCustomProductName());

                    contentValues.put("rpk_from_type", deviceInfo.getRpkFromType());
                    contentValues.put("netconfig_path", deviceInfo.getNetConfigPath());
                    contentValues.put("control_path", deviceInfo.getControlPath());
                    contentValues.put("rpk_package_name", deviceInfo.getRpkPackageName());
                    contentValues.put("support_expand", Integer.valueOf(deviceInfo.getSupportExpand()));
                    contentValues.put("plugin_manufacturer_id", deviceInfo.getExpandPluginManufacturerId());
                    contentValues.put("rpk_network_package_name", deviceInfo.getExpandRpkNetworkPackageName());

                    // Stored as 1 or 0 to match the == 1 check in loadNewSupportDeviceList.
                    contentValues.put("is_shared", Integer.valueOf(deviceInfo.isShared() ? 1 : 0));
                    // A failed insert returns -1 and does not stop the loop. The transaction is
                    // still committed with whatever rows did go in.
                    db.insert("device_new_support", null, contentValues);
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[addNewSupportDevices] ex:" + e.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[addNewSupportDevices] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
    }

    /**
     * Returns true when the device should be left out. manufacturerId must not be null, because
     * switching on a null String throws NullPointerException. TWS devices are kept only when
     * TwsManager reports support. The two listed manufacturer ids are always left out. Every other
     * device is kept only if it supports both 64-bit and Android Q.
     */
    public static boolean skip(DeviceInfo device) {
        String manufacturerId = device.getManufacturerId();
        switch (manufacturerId) {
            case "vivo_tws":
                if (!TwsManager.getInstance().isTwsSupport()) {
                    return true;
                }
                break;
            case "vivo_auth_cp":
            case "vivo_matter":
                return true;
            default:
                break;
        }
        return !device.isSupport64bit() || !device.isSupportAndroidQ();
    }

    /**
     * Returns the new row id, or -1 when the device is null, has an empty name, no database is
     * available, the insert fails or an exception is thrown.
     */
    public static long addIrDevice(IrDeviceInfo irDeviceInfo, String openId) {
        long j = -1;
        if (irDeviceInfo == null || TextUtils.isEmpty(irDeviceInfo.getDeviceName())) {
            VHomeLog.logInfo("DbUtils", "[addIrDevice] irDeviceInfo == null or deviceName is empty, return");
            return -1;
        }
        VHomeLog.logDebug("DbUtils", "[addIrDevice] " + irDeviceInfo.getCpDeviceId());
        SQLiteDatabase db = null;
        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.context);
        if (dbHelper == null) {
            return -1;
        }
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null) {
                return j;
            }
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("device_id", irDeviceInfo.getDeviceId());
            values.put("cp_device_id", irDeviceInfo.getCpDeviceId());
            values.put("manufacturer_name", irDeviceInfo.getManufacturerName());
            values.put("class_id", Integer.valueOf(irDeviceInfo.getClassId()));
            values.put("class_name", irDeviceInfo.getClassName());
            values.put("device_name", irDeviceInfo.getDeviceName());
            values.put("room_id", Integer.valueOf(irDeviceInfo.getRoomId()));
            values.put("room_name", irDeviceInfo.getRoomName());
            values.put("openid", openId);
            values.put("update_time", Long.valueOf(irDeviceInfo.getUpdateTime()));
            values.put("cp_device_id", irDeviceInfo.getCpDeviceId());
            values.put("brand_id", Integer.valueOf(irDeviceInfo.getBrandId()));
            values.put("area_id", Integer.valueOf(irDeviceInfo.getAreaId()));
            values.put("sp_id", Integer.valueOf(irDeviceInfo.getSpId()));
            // A version code of zero or below is replaced by the installed version code of the
            // com.vivo.vhome package.
            int versionCode = irDeviceInfo.getVersionCode();
            if (versionCode <= 0) {
                versionCode = PackageUtils.getVersionCode(AppContextHolder.context, "com.vivo.vhome");
            }
            values.put("version_code", Integer.valueOf(versionCode));
            // Conflict mode 5 is SQLiteDatabase.CONFLICT_REPLACE. A row that clashes on a unique
            // constraint is deleted and a new one inserted, so the id stored on irDeviceInfo is
            // the id of the new row.
            long insertId = db.insertWithOnConflict("ir_device", null, values, 5);
            if (insertId == -1) {
                VHomeLog.logErrorWithTag("DbUtils", "addIrDevice insert failed " + irDeviceInfo.getDeviceId());
            } else {
                irDeviceInfo.setId(insertId);
            }
            // This commits even when insertId is -1. In that case nothing was written and -1 is
            // returned.
            db.setTransactionSuccessful();
            j = insertId;
            return j;
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "[addIrDevice] e " + e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[addIrDevice] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return j;
    }

    /**
     * Returns the number of ir_device rows removed. Devices are matched by _id.
     */
    public static int deleteIrDevices(List<IrDeviceInfo> infos, String openId) {
        VHomeLog.logInfo("DbUtils", "[deleteIrDevices]");
        if (CollectionUtils.isCollectionEmpty(infos)) {
            return 0;
        }
        VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.context);
        if (dbHelper == null) {
            return 0;
        }
        SQLiteDatabase db = null;
        int count = 0;
        try {
            db = dbHelper.getWritableDatabase();
            if (db == null) {
                return 0;
            }
            db.beginTransaction();
            for (IrDeviceInfo deviceInfo : infos) {
                int deviceCount = db.delete("ir_device", "_id=?", new String[]{String.valueOf(deviceInfo.getId())});
                // The widget entry is removed for every device, including one whose row was not
                // found in the table.
                WidgetDeviceManager.deleteDevice(deviceInfo);
                if (deviceCount == 0) {
                    VHomeLog.logErrorWithTag("DbUtils", "deleteIrDevices failed deviceInfo:" + deviceInfo);
                }
                count += deviceCount;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("DbUtils", "[deleteIrDevices] e " + e);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[deleteIrDevices] er:" + er);
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return count;
    }

    /**
     * Wraps the single device in a one-element list so that it follows the same path as a batch
     * update.
     */
    public static int updateIrDevice(IrDeviceInfo deviceInfo, String openId) {
        VHomeLog.logDebug("DbUtils", "[updateIrDevice]");
        List<IrDeviceInfo> devices = new ArrayList<>();
        devices.add(deviceInfo);
        return updateIrDevices(devices, openId);
    }

}
