package com.vivo.vhome.db;

import android.database.Cursor;
import android.text.TextUtils;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.VHomeLog;

/**
 * Static helpers that turn one matching database row into a DeviceInfo. Each lookup returns null
 * for blank input, for no match and for any failure, so callers cannot tell these cases apart.
 */
public class DbUtils {

    // 通过 {@param deviceUid} 查询设备
    public static DeviceInfo queryDeviceWithDeviceUid(String deviceUid) {
        // A null or empty uid returns null without touching the database.
        if (TextUtils.isEmpty(deviceUid)) {
            return null;
        }
        Cursor cursor = null;
        try {
            // The uid is bound as a selection argument, not spliced into the clause. Only the
            // first matching row is read and any further rows are ignored.
            cursor = query(3, "uid=?", new String[]{String.valueOf(deviceUid)});
            // A null cursor or an empty result both return null below, and the finally block still
            // closes the cursor.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a column the result lacks, so every column named
                // here must be present for the lookup to succeed.
                int _id = cursor.getColumnIndex("_id");
                int _openId = cursor.getColumnIndex("openid");
                int _cpOpenId = cursor.getColumnIndex("cp_openid");
                int _cpDeviceId = cursor.getColumnIndex("cp_device_id");
                int _cpDeviceType = cursor.getColumnIndex("cp_device_type");
                int _productId = cursor.getColumnIndex("product_id");
                int _deviceUid = cursor.getColumnIndex("uid");
                int _parentDeviceId = cursor.getColumnIndex("parent_device_id");
                int _status = cursor.getColumnIndex("status");
                int _logoUrl = cursor.getColumnIndex("logo_url");
                int _category = cursor.getColumnIndex("category");
                int _series = cursor.getColumnIndex("series");
                int _kind = cursor.getColumnIndex("device_kind");
                int _classId = cursor.getColumnIndex("class_id");
                int _className = cursor.getColumnIndex("class_name");
                int _name = cursor.getColumnIndex("name");
                int _nameEn = cursor.getColumnIndex("name_en");
                int _manufacturerId = cursor.getColumnIndex("manufacturer_id");
                int _manufacturerName = cursor.getColumnIndex("manufacturer_name");
                int _manufacturerShortName = cursor.getColumnIndex("manufacturer_short_name");
                int _manufacturerNameEn = cursor.getColumnIndex("manufacturer_name_en");
                int _roomId = cursor.getColumnIndex("room_id");
                int _roomName = cursor.getColumnIndex("room_name");
                int _local = cursor.getColumnIndex("local");
                int _orderId = cursor.getColumnIndex("orderid");
                int _orderIdInRoom = cursor.getColumnIndex("orderid_in_room");
                int _networkConfigType = cursor.getColumnIndex("network_config_type");
                int _columnFeatureSupport = cursor.getColumnIndex("feature_support");
                int _columnExtraJson = cursor.getColumnIndex("extra_json");
                int _columnIsShared = cursor.getColumnIndex("is_shared");
                int _columnProductMall = cursor.getColumnIndex("device_product_mall");
                int _device_copywriting = cursor.getColumnIndex("device_copywriting");
                int _product_card_img = cursor.getColumnIndex("product_card_img");
                int _product_desc = cursor.getColumnIndex("product_desc");
                int _custom_product_name = cursor.getColumnIndex("custom_product_name");
                int _rpk_from_type = cursor.getColumnIndex("rpk_from_type");
                int _netconfig_path = cursor.getColumnIndex("netconfig_path");
                int _controlPath = cursor.getColumnIndex("control_path");
                int _rpk_package_name = cursor.getColumnIndex("rpk_package_name");
                int _support_expand = cursor.getColumnIndex("support_expand");
                int _nfc_tag_id = cursor.getColumnIndex("tag_id");
                // This lookup does not read mac, plugin_manufacturer_id or
                // rpk_network_package_name, so those fields keep whatever a new DeviceInfo starts
                // with.
                DeviceInfo temp = new DeviceInfo();
                temp.setId(cursor.getInt(_id));
                temp.setOpenId(cursor.getString(_openId));
                temp.setCpOpenId(cursor.getString(_cpOpenId));
                temp.setCpDeviceType(cursor.getString(_cpDeviceType));
                temp.setProductId(cursor.getString(_productId));
                temp.setCpDeviceId(cursor.getString(_cpDeviceId));
                temp.setDeviceUid(cursor.getString(_deviceUid));
                temp.setParentDeviceId(cursor.getString(_parentDeviceId));
                temp.setStatus(cursor.getInt(_status));
                temp.setLogoUrl(cursor.getString(_logoUrl));

                temp.setCategory(cursor.getString(_category));
                temp.setSeries(cursor.getString(_series));
                temp.setKind(cursor.getString(_kind));
                temp.setClassId(cursor.getLong(_classId));
                temp.setClassName(cursor.getString(_className));
                temp.setName(cursor.getString(_name));
                temp.setNameEn(cursor.getString(_nameEn));

                temp.setManufacturerId(cursor.getString(_manufacturerId));
                temp.setManufacturerName(cursor.getString(_manufacturerName));
                temp.setManufacturerShortName(cursor.getString(_manufacturerShortName));
                temp.setManufacturerNameEn(cursor.getString(_manufacturerNameEn));

                temp.setRoomId(cursor.getInt(_roomId));
                temp.setRoomName(cursor.getString(_roomName));
                temp.setNetworkConfigMode(cursor.getInt(_networkConfigType));
                temp.setFeatureSupport(cursor.getInt(_columnFeatureSupport));
                temp.setExtraJson(cursor.getString(_columnExtraJson));
                // The local column is a text flag. Only the exact string "local" gives true, and
                // null or any other text gives false.
                temp.setLocal(TextUtils.equals(cursor.getString(_local), "local"));
                temp.setOrderId(cursor.getLong(_orderId));
                temp.setOrderIdInRoom(cursor.getLong(_orderIdInRoom));
                // Only the integer 1 marks the device as shared. Any other stored value gives
                // false.
                temp.setShared(cursor.getInt(_columnIsShared) == 1);
                temp.setProductMall(cursor.getString(_columnProductMall));

                // device_copywriting holds JSON that is parsed into the found-info object here.
                // The raw text is not kept on the DeviceInfo.
                temp.setDeviceFoundInfo(JsonParser2.parseDeviceFoundInfo(cursor.getString(_device_copywriting)));
                temp.setProductCardImg(cursor.getString(_product_card_img));
                temp.setProductDesc(cursor.getString(_product_desc));
                temp.setCustomProductName(cursor.getString(_custom_product_name));
                temp.setRpkFromType(cursor.getString(_rpk_from_type));
                temp.setNetConfigPath(cursor.getString(_netconfig_path));
                temp.setControlPath(cursor.getString(_controlPath));
                temp.setRpkPackageName(cursor.getString(_rpk_package_name));
                temp.setSupportExpand(cursor.getInt(_support_expand));
                temp.setNfcTagId(cursor.getString(_nfc_tag_id));
                return temp;
            }
            return null;
        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[queryDeviceWithDeviceUid] ex:" + ex.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryDeviceWithDeviceUid] er:" + er);
        } finally {
            // Runs on every path, including the returns inside the try, so the cursor is closed
            // before the method returns.
            IoUtils.closeCursor(cursor);
        }
        return null;
    }

    /**
     * Finds a device owned by openId whose mac or cp_device_id equals deviceMac. Both arguments
     * must be non-empty, or null is returned without a query.
     */
    public static DeviceInfo queryDeviceWithDeviceMac(String openId, String deviceMac) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(deviceMac)) {
            return null;
        }

        Cursor cursor = null;
        try {
            // deviceMac is passed twice because the clause has two placeholders for it. The
            // arguments must follow the order of the placeholders: openid, mac, cp_device_id. If
            // several rows match, only the first is used, and this clause sets no order among
            // them.
            cursor = query(3, "openid=? AND (mac=? OR cp_device_id=?)",
                    new String[]{openId, deviceMac, deviceMac});
            if (cursor != null && cursor.moveToFirst()) {
                int _id = cursor.getColumnIndex("_id");
                int _openId = cursor.getColumnIndex("openid");
                int _cpOpenId = cursor.getColumnIndex("cp_openid");
                int _cpDeviceId = cursor.getColumnIndex("cp_device_id");
                int _cpDeviceType = cursor.getColumnIndex("cp_device_type");
                int _productId = cursor.getColumnIndex("product_id");
                int _deviceUid = cursor.getColumnIndex("uid");
                int _parentDeviceId = cursor.getColumnIndex("parent_device_id");
                int _status = cursor.getColumnIndex("status");
                int _logoUrl = cursor.getColumnIndex("logo_url");
                int _category = cursor.getColumnIndex("category");
                int _series = cursor.getColumnIndex("series");
                int _kind = cursor.getColumnIndex("device_kind");
                int _classId = cursor.getColumnIndex("class_id");
                int _className = cursor.getColumnIndex("class_name");
                int _name = cursor.getColumnIndex("name");
                int _nameEn = cursor.getColumnIndex("name_en");
                int _manufacturerId = cursor.getColumnIndex("manufacturer_id");
                int _manufacturerName = cursor.getColumnIndex("manufacturer_name");
                int _manufacturerShortName = cursor.getColumnIndex("manufacturer_short_name");
                int _manufacturerNameEn = cursor.getColumnIndex("manufacturer_name_en");
                int _roomId = cursor.getColumnIndex("room_id");
                int _roomName = cursor.getColumnIndex("room_name");
                int _mac = cursor.getColumnIndex("mac");
                int _columnFeatureSupport = cursor.getColumnIndex("feature_support");
                int _networkConfigType = cursor.getColumnIndex("network_config_type");
                int _local = cursor.getColumnIndex("local");
                int _orderId = cursor.getColumnIndex("orderid");
                int _orderIdInRoom = cursor.getColumnIndex("orderid_in_room");
                int _columnExtraJson = cursor.getColumnIndex("extra_json");
                int _columnIsShared = cursor.getColumnIndex("is_shared");
                int _columnProductMall = cursor.getColumnIndex("device_product_mall");

                int _device_copywriting = cursor.getColumnIndex("device_copywriting");
                int _product_card_img = cursor.getColumnIndex("product_card_img");
                int _product_desc = cursor.getColumnIndex("product_desc");
                int _custom_product_name = cursor.getColumnIndex("custom_product_name");
                int _rpk_from_type = cursor.getColumnIndex("rpk_from_type");
                int _netconfig_path = cursor.getColumnIndex("netconfig_path");
                int _controlPath = cursor.getColumnIndex("control_path");
                int _rpk_package_name = cursor.getColumnIndex("rpk_package_name");
                int _support_expand = cursor.getColumnIndex("support_expand");
                int _nfc_tag_id = cursor.getColumnIndex("tag_id");
                // mac and these two columns are read only by this lookup, not by
                // queryDeviceWithDeviceUid.
                int _plugin_manufacturer_id = cursor.getColumnIndex("plugin_manufacturer_id");
                int _rpk_network_package_name = cursor.getColumnIndex("rpk_network_package_name");

                DeviceInfo temp = new DeviceInfo();
                temp.setId(cursor.getInt(_id));
                temp.setOpenId(cursor.getString(_openId));
                temp.setCpOpenId(cursor.getString(_cpOpenId));
                temp.setCpDeviceType(cursor.getString(_cpDeviceType));
                temp.setProductId(cursor.getString(_productId));
                temp.setCpDeviceId(cursor.getString(_cpDeviceId));
                temp.setDeviceUid(cursor.getString(_deviceUid));
                temp.setParentDeviceId(cursor.getString(_parentDeviceId));
                temp.setStatus(cursor.getInt(_status));
                temp.setLogoUrl(cursor.getString(_logoUrl));
                temp.setCategory(cursor.getString(_category));
                temp.setSeries(cursor.getString(_series));
                temp.setKind(cursor.getString(_kind));
                temp.setClassId(cursor.getLong(_classId));
                temp.setClassName(cursor.getString(_className));
                temp.setName(cursor.getString(_name));
                temp.setNameEn(cursor.getString(_nameEn));
                temp.setManufacturerId(cursor.getString(_manufacturerId));
                temp.setManufacturerName(cursor.getString(_manufacturerName));
                temp.setManufacturerShortName(cursor.getString(_manufacturerShortName));
                temp.setManufacturerNameEn(cursor.getString(_manufacturerNameEn));
                temp.setRoomId(cursor.getInt(_roomId));
                temp.setRoomName(cursor.getString(_roomName));
                temp.setDeviceMac(cursor.getString(_mac));
                temp.setRoomName(cursor.getString(_roomName));
                temp.setNetworkConfigMode(cursor.getInt(_networkConfigType));
                temp.setFeatureSupport(cursor.getInt(_columnFeatureSupport));
                temp.setExtraJson(cursor.getString(_columnExtraJson));
                // Same rule as the uid lookup: only the exact string "local" gives true.
                temp.setLocal(TextUtils.equals(cursor.getString(_local), "local"));
                temp.setOrderId(cursor.getLong(_orderId));
                temp.setOrderIdInRoom(cursor.getLong(_orderIdInRoom));
                // As in the uid lookup, only 1 gives true.
                temp.setShared(cursor.getInt(_columnIsShared) == 1);
                temp.setProductMall(cursor.getString(_columnProductMall));
                // The copywriting JSON is parsed here, and only the parsed result is stored on the
                // DeviceInfo.
                temp.setDeviceFoundInfo(JsonParser2.parseDeviceFoundInfo(cursor.getString(_device_copywriting)));
                temp.setProductCardImg(cursor.getString(_product_card_img));
                temp.setProductDesc(cursor.getString(_product_desc));
                temp.setCustomProductName(cursor.getString(_custom_product_name));
                temp.setRpkFromType(cursor.getString(_rpk_from_type));
                temp.setNetConfigPath(cursor.getString(_netconfig_path));
                temp.setControlPath(cursor.getString(_controlPath));
                temp.setRpkPackageName(cursor.getString(_rpk_package_name));
                temp.setSupportExpand(cursor.getInt(_support_expand));
                temp.setNfcTagId(cursor.getString(_nfc_tag_id));
                temp.setExpandPluginManufacturerId(cursor.getString(_plugin_manufacturer_id));
                temp.setExpandRpkNetworkPackageName(cursor.getString(_rpk_network_package_name));
                return temp;
            }
            return null;
        } catch (Exception ex) {
            // As in the uid lookup, a failure is only logged and the method falls through to
            // return null.
            VHomeLog.logVerbose("DbUtils", "[queryDeviceWithDeviceMac] ex:" + ex.getMessage());
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[queryDeviceWithDeviceMac] er:" + er);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return null;
    }
}
