package com.vivo.vhome.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.VHomeLog;

/**
 * Static helpers that read rows of the device table into DeviceInfo objects by copying each known
 * column to its matching setter.
 */
public class DbUtils {

    /**
     * 根据cpDeviceId字段查询你关联的设备
     *
     * @return 返回查询到的关联设备的device信息，未查询到或异常时为null
     */
    public static DeviceInfo queryDeviceWithCpDeviceId(String cpDeviceId, String openId) {
        if (TextUtils.isEmpty(cpDeviceId)) {
            // cpDeviceId为空不可能查询到关联设备
            return null;
        }

        Cursor cursor = null;
        DeviceInfo device = null;
        try {
            String selection = "cp_device_id=? AND openid=?";
            // The two arguments bind to the placeholders in order. The lookup is scoped to this
            // openid, so the same cp_device_id stored under another openid is not found.
            cursor = query(3, selection, new String[]{String.valueOf(cpDeviceId), openId});
            // Only the first matching row is read, so if several rows share this cp_device_id and
            // openid the rest are ignored. No matching row leaves device null.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a column the table lacks, and reading index -1
                // throws. A schema missing any of these columns therefore makes the method return
                // null rather than a half-filled device.
                int idIndex = cursor.getColumnIndex("_id");
                int openIdIndex = cursor.getColumnIndex("openid");
                int cpOpenIdIndex = cursor.getColumnIndex("cp_openid");
                int cpDeviceIdIndex = cursor.getColumnIndex("cp_device_id");
                int cpDeviceTypeIndex = cursor.getColumnIndex("cp_device_type");
                int productIdIndex = cursor.getColumnIndex("product_id");
                int deviceUidIndex = cursor.getColumnIndex("uid");
                int parentDeviceIdIndex = cursor.getColumnIndex("parent_device_id");
                int deviceStatusIndex = cursor.getColumnIndex("status");

                int logoUrlIndex = cursor.getColumnIndex("logo_url");
                int deviceCategoryIndex = cursor.getColumnIndex("category");
                int deviceSeriesIndex = cursor.getColumnIndex("series");
                int deviceKindIndex = cursor.getColumnIndex("device_kind");
                int deviceClassIdIndex = cursor.getColumnIndex("class_id");
                int deviceClassNameIndex = cursor.getColumnIndex("class_name");
                int deviceNameIndex = cursor.getColumnIndex("name");
                int deviceNameEnIndex = cursor.getColumnIndex("name_en");
                int manufacturerIdIndex = cursor.getColumnIndex("manufacturer_id");
                int manufacturerNameIndex = cursor.getColumnIndex("manufacturer_name");
                int manufacturerShortName = cursor.getColumnIndex("manufacturer_short_name");
                int manufacturerNameEnIndex = cursor.getColumnIndex("manufacturer_name_en");
                int homeIdIndex = cursor.getColumnIndex("room_id");
                int roomNameIndex = cursor.getColumnIndex("room_name");
                int localIndex = cursor.getColumnIndex("local");
                int orderIdIndex = cursor.getColumnIndex("orderid");
                int orderIdInRoomIndex = cursor.getColumnIndex("orderid_in_room");
                int networkConfigModeIndex = cursor.getColumnIndex("network_config_type");
                int featureSupportIndex = cursor.getColumnIndex("feature_support");
                int extraJsonIndex = cursor.getColumnIndex("extra_json");
                int isShareDeviceIndex = cursor.getColumnIndex("is_shared");

                int deviceProductMall = cursor.getColumnIndex("device_product_mall");
                int deviceCopyWriting = cursor.getColumnIndex("device_copywriting");

                int productCardImgIndex = cursor.getColumnIndex("product_card_img");
                int productDescIndex = cursor.getColumnIndex("product_desc");
                int customProductNameIndex = cursor.getColumnIndex("custom_product_name");

                int rpkFromTypeIndex = cursor.getColumnIndex("rpk_from_type");
                int netconfigPathIndex = cursor.getColumnIndex("netconfig_path");
                int controlPathIndex = cursor.getColumnIndex("control_path");
                int rpkPackageNameIndex = cursor.getColumnIndex("rpk_package_name");
                int supportExpandIndex = cursor.getColumnIndex("support_expand");
                int nfcTagIdIndex = cursor.getColumnIndex("tag_id");
                int expandPluginManufactureIdIndex = cursor.getColumnIndex("plugin_manufacturer_id");
                int rpkNetworkPackageNameIndex = cursor.getColumnIndex("rpk_network_package_name");

                // The column-to-setter mapping here matches the one in
                // queryDeviceWithDeviceUidInner, so a column added or renamed must be changed in
                // both places.
                device = new DeviceInfo();
                device.setId(cursor.getInt(idIndex));
                device.setOpenId(cursor.getString(openIdIndex));
                device.setCpOpenId(cursor.getString(cpOpenIdIndex));
                device.setCpDeviceType(cursor.getString(cpDeviceTypeIndex));
                device.setProductId(cursor.getString(productIdIndex));
                device.setCpDeviceId(cursor.getString(cpDeviceIdIndex));
                device.setDeviceUid(cursor.getString(deviceUidIndex));
                device.setParentDeviceId(cursor.getString(parentDeviceIdIndex));
                device.setStatus(cursor.getInt(deviceStatusIndex));

                device.setLogoUrl(cursor.getString(logoUrlIndex));
                device.setCategory(cursor.getString(deviceCategoryIndex));
                device.setSeries(cursor.getString(deviceSeriesIndex));
                device.setKind(cursor.getString(deviceKindIndex));
                // class_id, orderid and orderid_in_room are read as long values. The other numeric
                // columns are read as int.
                device.setClassId(cursor.getLong(deviceClassIdIndex));
                device.setClassName(cursor.getString(deviceClassNameIndex));
                device.setName(cursor.getString(deviceNameIndex));
                device.setNameEn(cursor.getString(deviceNameEnIndex));
                device.setManufacturerId(cursor.getString(manufacturerIdIndex));
                device.setManufacturerName(cursor.getString(manufacturerNameIndex));
                device.setManufacturerShortName(cursor.getString(manufacturerShortName));
                device.setManufacturerNameEn(cursor.getString(manufacturerNameEnIndex));
                device.setRoomId(cursor.getInt(homeIdIndex));
                device.setRoomName(cursor.getString(roomNameIndex));
                device.setNetworkConfigMode(cursor.getInt(networkConfigModeIndex));
                device.setFeatureSupport(cursor.getInt(featureSupportIndex));
                device.setExtraJson(cursor.getString(extraJsonIndex));
                // Only the exact text "local" marks the device as local. Null, empty or any other
                // value gives false.
                device.setLocal(TextUtils.equals(cursor.getString(localIndex), "local"));
                device.setOrderId(cursor.getLong(orderIdIndex));
                device.setOrderIdInRoom(cursor.getLong(orderIdInRoomIndex));
                // Only the value 1 counts as shared. 0 or any other number gives false.
                device.setShared(cursor.getInt(isShareDeviceIndex) == 1);

                device.setProductMall(cursor.getString(deviceProductMall));
                // The device_copywriting column holds JSON text. It is handed to JsonParser2
                // exactly as stored, null included.
                device.setDeviceFoundInfo(JsonParser2.parseDeviceFoundInfo(cursor.getString(deviceCopyWriting)));

                device.setProductCardImg(cursor.getString(productCardImgIndex));
                device.setProductDesc(cursor.getString(productDescIndex));
                device.setCustomProductName(cursor.getString(customProductNameIndex));

                device.setRpkFromType(cursor.getString(rpkFromTypeIndex));
                device.setNetConfigPath(cursor.getString(netconfigPathIndex));
                device.setControlPath(cursor.getString(controlPathIndex));
                device.setRpkPackageName(cursor.getString(rpkPackageNameIndex));
                device.setSupportExpand(cursor.getInt(supportExpandIndex));
                device.setNfcTagId(cursor.getString(nfcTagIdIndex));
                device.setExpandPluginManufacturerId(cursor.getString(expandPluginManufactureIdIndex));
                device.setExpandRpkNetworkPackageName(cursor.getString(rpkNetworkPackageNameIndex));
            }
        } catch (Exception ex) {
            // Every failure, Error included, ends in null, so the caller never receives a partly
            // populated DeviceInfo.
            VHomeLog.logVerbose("DbUtils", "[queryDeviceWithCpDeviceId] ex:" + ex.getMessage());
            device = null;
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryDeviceWithCpDeviceId] er:" + er);
            device = null;
        } finally {
            // Runs on every path once the cursor exists, both catches included, so the cursor is
            // closed even when reading fails.
            IoUtils.closeCursor(cursor);
        }
        return device;
    }

    /**
     * 根据deviceUid字段查询你关联的设备
     *
     * @return 返回查询到的关联设备的device信息，未查询到时为null
     */
    public static DeviceInfo queryDeviceWithDeviceUidInner(String deviceUid) {
        // Looks up by uid alone, with no openid filter, querying the device table directly instead
        // of going through query().
        Cursor cursor = null;
        DeviceInfo device = null;
        SQLiteDatabase db = null;
        try {
            // Both early returns happen before the transaction begins and before a cursor exists.
            VHomeDatabaseHelper dbHelper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
            if (dbHelper == null) {
                return null;
            }
            db = dbHelper.getWritableDatabase();
            if (db == null) {
                return null;
            }

            // The lookup runs inside a transaction on the writable database. It is marked
            // successful only when at least one row was found, and the finally block ends it
            // either way.
            db.beginTransaction();
            String selection = "uid=?";
            // String.valueOf turns a null deviceUid into the text "null", so a null argument
            // matches only rows whose uid is literally that text. Unlike
            // queryDeviceWithCpDeviceId, an empty or null uid is still queried.
            cursor = db.query("device", null, selection, new String[]{String.valueOf(deviceUid)}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Every matching row is read, and each one replaces device, so when several rows
                // share the uid the last row returned wins. Column indexes are looked up again per
                // row but come out the same each time.
                while (cursor.moveToNext()) {
                    int idIndex = cursor.getColumnIndex("_id");
                    int openIdIndex = cursor.getColumnIndex("openid");
                    int cpOpenIdIndex = cursor.getColumnIndex("cp_openid");
                    int cpDeviceIdIndex = cursor.getColumnIndex("cp_device_id");
                    int cpDeviceTypeIndex = cursor.getColumnIndex("cp_device_type");
                    int productIdIndex = cursor.getColumnIndex("product_id");
                    int deviceUidIndex = cursor.getColumnIndex("uid");
                    int parentDeviceIdIndex = cursor.getColumnIndex("parent_device_id");
                    int deviceStatusIndex = cursor.getColumnIndex("status");
                    int logoUrlIndex = cursor.getColumnIndex("logo_url");
                    int deviceCategoryIndex = cursor.getColumnIndex("category");
                    int deviceSeriesIndex = cursor.getColumnIndex("series");
                    int deviceKindIndex = cursor.getColumnIndex("device_kind");
                    int deviceClassIdIndex = cursor.getColumnIndex("class_id");
                    int deviceClassNameIndex = cursor.getColumnIndex("class_name");
                    int deviceNameIndex = cursor.getColumnIndex("name");
                    int deviceNameEnIndex = cursor.getColumnIndex("name_en");
                    int manufacturerIdIndex = cursor.getColumnIndex("manufacturer_id");
                    int manufacturerNameIndex = cursor.getColumnIndex("manufacturer_name");
                    int manufacturerShortName = cursor.getColumnIndex("manufacturer_short_name");
                    int manufacturerNameEnIndex = cursor.getColumnIndex("manufacturer_name_en");
                    int homeIdIndex = cursor.getColumnIndex("room_id");
                    int roomNameIndex = cursor.getColumnIndex("room_name");
                    int localIndex = cursor.getColumnIndex("local");
                    int orderIdIndex = cursor.getColumnIndex("orderid");
                    int orderIdInRoomIndex = cursor.getColumnIndex("orderid_in_room");
                    int networkConfigModeIndex = cursor.getColumnIndex("network_config_type");
                    int featureSupportIndex = cursor.getColumnIndex("feature_support");
                    int extraJsonIndex = cursor.getColumnIndex("extra_json");
                    int isShareDeviceIndex = cursor.getColumnIndex("is_shared");
                    int deviceProductMall = cursor.getColumnIndex("device_product_mall");
                    int deviceCopyWriting = cursor.getColumnIndex("device_copywriting");
                    int productCardImgIndex = cursor.getColumnIndex("product_card_img");
                    int productDescIndex = cursor.getColumnIndex("product_desc");
                    int customProductNameIndex = cursor.getColumnIndex("custom_product_name");
                    int rpkFromTypeIndex = cursor.getColumnIndex("rpk_from_type");
                    int netconfigPathIndex = cursor.getColumnIndex("netconfig_path");
                    int controlPathIndex = cursor.getColumnIndex("control_path");
                    int rpkPackageNameIndex = cursor.getColumnIndex("rpk_package_name");
                    int supportExpandIndex = cursor.getColumnIndex("support_expand");
                    int nfcTagIdIndex = cursor.getColumnIndex("tag_id");
                    int expandPluginManufactureIdIndex = cursor.getColumnIndex("plugin_manufacturer_id");
                    int rpkNetworkPackageNameIndex = cursor.getColumnIndex("rpk_network_package_name");

                    // A fresh object per row, filled with the same mapping as
                    // queryDeviceWithCpDeviceId. Keep the two in step when columns change.
                    device = new DeviceInfo();
                    device.setId(cursor.getInt(idIndex));
                    device.setOpenId(cursor.getString(openIdIndex));
                    device.setCpOpenId(cursor.getString(cpOpenIdIndex));
                    device.setCpDeviceType(cursor.getString(cpDeviceTypeIndex));
                    device.setProductId(cursor.getString(productIdIndex));
                    device.setCpDeviceId(cursor.getString(cpDeviceIdIndex));
                    device.setDeviceUid(cursor.getString(deviceUidIndex));
                    device.setParentDeviceId(cursor.getString(parentDeviceIdIndex));
                    device.setStatus(cursor.getInt(deviceStatusIndex));

                    device.setLogoUrl(cursor.getString(logoUrlIndex));
                    device.setCategory(cursor.getString(deviceCategoryIndex));
                    device.setSeries(cursor.getString(deviceSeriesIndex));
                    device.setKind(cursor.getString(deviceKindIndex));
                    device.setClassId(cursor.getLong(deviceClassIdIndex));
                    device.setClassName(cursor.getString(deviceClassNameIndex));
                    device.setName(cursor.getString(deviceNameIndex));
                    device.setNameEn(cursor.getString(deviceNameEnIndex));
                    device.setManufacturerId(cursor.getString(manufacturerIdIndex));
                    device.setManufacturerName(cursor.getString(manufacturerNameIndex));
                    device.setManufacturerShortName(cursor.getString(manufacturerShortName));
                    device.setManufacturerNameEn(cursor.getString(manufacturerNameEnIndex));
                    device.setRoomId(cursor.getInt(homeIdIndex));
                    device.setRoomName(cursor.getString(roomNameIndex));
                    device.setNetworkConfigMode(cursor.getInt(networkConfigModeIndex));
                    device.setFeatureSupport(cursor.getInt(featureSupportIndex));
                    device.setExtraJson(cursor.getString(extraJsonIndex));
                    device.setLocal(TextUtils.equals(cursor.getString(localIndex), "local"));
                    device.setOrderId(cursor.getLong(orderIdIndex));
                    device.setOrderIdInRoom(cursor.getLong(orderIdInRoomIndex));
                    device.setShared(cursor.getInt(isShareDeviceIndex) == 1);

                    device.setProductMall(cursor.getString(deviceProductMall));
                    device.setDeviceFoundInfo(JsonParser2.parseDeviceFoundInfo(cursor.getString(deviceCopyWriting)));

                    device.setProductCardImg(cursor.getString(productCardImgIndex));
                    device.setProductDesc(cursor.getString(productDescIndex));
                    device.setCustomProductName(cursor.getString(customProductNameIndex));

                    device.setRpkFromType(cursor.getString(rpkFromTypeIndex));
                    device.setNetConfigPath(cursor.getString(netconfigPathIndex));
                    device.setControlPath(cursor.getString(controlPathIndex));
                    device.setRpkPackageName(cursor.getString(rpkPackageNameIndex));
                    device.setSupportExpand(cursor.getInt(supportExpandIndex));
                    device.setNfcTagId(cursor.getString(nfcTagIdIndex));
                    device.setExpandPluginManufacturerId(cursor.getString(expandPluginManufactureIdIndex));
                    device.setExpandRpkNetworkPackageName(cursor.getString(rpkNetworkPackageNameIndex));
                }
                // Reached only when rows were found and all of them were read without throwing. An
                // exception skips this, and the transaction ends unmarked.
                db.setTransactionSuccessful();
            }
        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[queryAllDeviceTag] ex:" + ex);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryAllDeviceTag] er:" + er);
        } finally {
            // Ends the transaction before the cursor is closed. The finally block also runs on the
            // early returns above, when db or cursor may still be null.
            IoUtils.endTransactionQuietly(db);
            IoUtils.closeCursor(cursor);
        }
        return device;
    }

}
