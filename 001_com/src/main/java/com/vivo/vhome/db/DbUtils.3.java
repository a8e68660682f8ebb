package com.vivo.vhome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.lottery.LotteryTaskBean;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.server.ApiUrls;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.utils.VHomeUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Device loaders go through loadDeviceList, which turns read failures into an empty list; the room
 * writers report failure as null, -1 or false.
 */
public class DbUtils {

    /**
     * 加载设备列表。
     *
     * @param order 排序
     * @return 设备列表
     */
    private static ArrayList<DeviceInfo> loadDeviceList(String selection, String[] selectionArgs,
                                                        String order) {
        ArrayList<DeviceInfo> deviceList = new ArrayList<>();
        Cursor c = null;
        try {
            c = query(3, selection, selectionArgs, order);
            if (c != null && c.moveToFirst()) {
                // Indices are looked up once before the loop because every row shares the same
                // columns; a column absent from the result gives -1.
                final int idColumnIndex = c.getColumnIndex("_id");
                final int openidColumnIndex = c.getColumnIndex("openid");
                final int cpOpenIdColumnIndex = c.getColumnIndex("cp_openid");
                final int cpDeviceIdColumnIndex = c.getColumnIndex("cp_device_id");
                final int cpDeviceTypeColumnIndex = c.getColumnIndex("cp_device_type");
                final int productIdColumnIndex = c.getColumnIndex("product_id");
                final int uidColumnIndex = c.getColumnIndex("uid");
                final int parentDeviceIdColumnIndex = c.getColumnIndex("parent_device_id");
                final int statusColumnIndex = c.getColumnIndex("status");
                final int logoUrlColumnIndex = c.getColumnIndex("logo_url");
                final int categoryColumnIndex = c.getColumnIndex("category");
                final int seriesColumnIndex = c.getColumnIndex("series");
                final int kindColumnIndex = c.getColumnIndex("device_kind");
                final int classIdColumnIndex = c.getColumnIndex("class_id");
                final int classNameColumnIndex = c.getColumnIndex("class_name");
                final int nameColumnIndex = c.getColumnIndex("name");
                final int nameEnColumnIndex = c.getColumnIndex("name_en");
                final int manufacturerIdColumnIndex = c.getColumnIndex("manufacturer_id");
                final int manufacturerNameColumnIndex = c.getColumnIndex("manufacturer_name");
                final int manufacturerShortNameColumnIndex =
                        c.getColumnIndex("manufacturer_short_name");
                final int manufacturerNameEnColumnIndex = c.getColumnIndex("manufacturer_name_en");
                final int roomIdColumnIndex = c.getColumnIndex("room_id");
                final int roomNameColumnIndex = c.getColumnIndex("room_name");
                final int localColumnIndex = c.getColumnIndex("local");
                final int orderIdColumnIndex = c.getColumnIndex("orderid");
                final int orderIdInRoomColumnIndex = c.getColumnIndex("orderid_in_room");
                final int networkConfigTypeColumnIndex = c.getColumnIndex("network_config_type");
                final int featureSupportColumnIndex = c.getColumnIndex("feature_support");
                final int extraJsonColumnIndex = c.getColumnIndex("extra_json");
                final int isSharedColumnIndex = c.getColumnIndex("is_shared");
                final int productMallColumnIndex = c.getColumnIndex("device_product_mall");
                final int deviceFoundInfoColumnIndex = c.getColumnIndex("device_copywriting");
                final int deviceMacIndex = c.getColumnIndex("mac");
                final int productCardImgIndex = c.getColumnIndex("product_card_img");
                final int productDescIndex = c.getColumnIndex("product_desc");
                final int customProductNameIndex = c.getColumnIndex("custom_product_name");
                final int rpkFromTypeIndex = c.getColumnIndex("rpk_from_type");
                final int netConfigPath = c.getColumnIndex("netconfig_path");
                final int controlPath = c.getColumnIndex("control_path");
                final int rpkPackNameIndex = c.getColumnIndex("rpk_package_name");
                final int supportExpandIndex = c.getColumnIndex("support_expand");
                final int nfcTagIdIndex = c.getColumnIndex("tag_id");
                final int iotManufacturerIdIndex = c.getColumnIndex("iot_manufacturer_id");
                final int iotManufacturerShortNameIndex = c.getColumnIndex("iot_manufacturer_short_name");
                final int pluginManufacturerIdIndex = c.getColumnIndex("plugin_manufacturer_id");
                final int pluginManufacturerNetworkIndex = c.getColumnIndex("rpk_network_package_name");
                do {
                    DeviceInfo device = new DeviceInfo();
                    device.setId(c.getInt(idColumnIndex));
                    device.setOpenId(c.getString(openidColumnIndex));
                    device.setCpOpenId(c.getString(cpOpenIdColumnIndex));
                    device.setCpDeviceType(c.getString(cpDeviceTypeColumnIndex));
                    device.setProductId(c.getString(productIdColumnIndex));
                    device.setCpDeviceId(c.getString(cpDeviceIdColumnIndex));
                    device.setDeviceUid(c.getString(uidColumnIndex));
                    device.setParentDeviceId(c.getString(parentDeviceIdColumnIndex));
                    device.setStatus(c.getInt(statusColumnIndex));
                    device.setLogoUrl(c.getString(logoUrlColumnIndex));
                    device.setCategory(c.getString(categoryColumnIndex));
                    device.setSeries(c.getString(seriesColumnIndex));
                    device.setKind(c.getString(kindColumnIndex));
                    device.setClassId(c.getLong(classIdColumnIndex));
                    device.setClassName(c.getString(classNameColumnIndex));
                    device.setName(c.getString(nameColumnIndex));
                    device.setNameEn(c.getString(nameEnColumnIndex));
                    device.setManufacturerId(c.getString(manufacturerIdColumnIndex));
                    device.setManufacturerName(c.getString(manufacturerNameColumnIndex));
                    device.setManufacturerShortName(c.getString(manufacturerShortNameColumnIndex));
                    device.setManufacturerNameEn(c.getString(manufacturerNameEnColumnIndex));
                    device.setRoomId(c.getInt(roomIdColumnIndex));
                    device.setRoomName(c.getString(roomNameColumnIndex));
                    // Only the exact text "local" marks the device as local; null or any other
                    // value gives false.
                    device.setLocal(TextUtils.equals("local", c.getString(localColumnIndex)));
                    device.setOrderId(c.getLong(orderIdColumnIndex));
                    device.setOrderIdInRoom(c.getLong(orderIdInRoomColumnIndex));
                    device.setNetworkConfigMode(c.getInt(networkConfigTypeColumnIndex));
                    device.setFeatureSupport(c.getInt(featureSupportColumnIndex));
                    device.setExtraJson(c.getString(extraJsonColumnIndex));
                    // Only the value 1 counts as shared; any other number gives false.
                    device.setShared(c.getInt(isSharedColumnIndex) == 1);
                    device.setProductMall(c.getString(productMallColumnIndex));
                    device.setDeviceFoundInfo(JsonParser2.parseDeviceFoundInfo(c.getString(deviceFoundInfoColumnIndex)));
                    device.setDeviceMac(c.getString(deviceMacIndex));
                    device.setProductCardImg(c.getString(productCardImgIndex));
                    device.setProductDesc(c.getString(productDescIndex));
                    device.setCustomProductName(c.getString(customProductNameIndex));
                    device.setRpkFromType(c.getString(rpkFromTypeIndex));
                    device.setNetConfigPath(c.getString(netConfigPath));
                    device.setControlPath(c.getString(controlPath));
                    device.setRpkPackageName(c.getString(rpkPackNameIndex));
                    device.setSupportExpand(c.getInt(supportExpandIndex));
                    device.setNfcTagId(c.getString(nfcTagIdIndex));
                    device.setIotManufacturerId(c.getString(iotManufacturerIdIndex));
                    device.setIotManufacturerShortName(c.getString(iotManufacturerShortNameIndex));
                    device.setExpandPluginManufacturerId(c.getString(pluginManufacturerIdIndex));
                    device.setExpandRpkNetworkPackageName(c.getString(pluginManufacturerNetworkIndex));
                    // Devices of manufacturer "kewosi" are tagged MANUAL, and every other
                    // manufacturer is tagged MANUAL_SELECT.
                    if (!TextUtils.equals("kewosi", device.getManufacturerId())) {
                        device.setCallFrom("MANUAL_SELECT");
                    } else {
                        device.setCallFrom("MANUAL");
                    }
                    // Devices with a power function start with a "power" key holding an empty
                    // value in their status map.
                    if (SceneSupportManager.getInstance().hasPowerFunction(device)) {
                        HashMap<String, Object> deviceStatus = new HashMap<>();
                        deviceStatus.put("power", "");
                        device.setDeviceStatus(deviceStatus);
                    }
                    // 房间 ID 为 -1000 且无房间名时使用默认名称。
                    if (TextUtils.isEmpty(device.getRoomName().trim())
                            && device.getRoomId() == -1000) {
                        // Because of the trim, a name made only of whitespace counts as empty. The
                        // default text comes from the common_tab_desc resource through
                        // AppContextHolder.activity.
                        device.setRoomName(AppContextHolder.activity.getString(R.string.common_tab_desc));
                    }
                    deviceList.add(device);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[loadDeviceList] ex:" + e.getMessage());
            // Any failure while reading discards the rows already read, so callers get either
            // every matching device or an empty list, never null and never a partial list.
            deviceList.clear();
        } catch (Error error) {
            VHomeLog.logVerbose("DbUtils", "[loadDeviceList] er:" + error);
            deviceList.clear();
        } finally {
            // The cursor is closed on every path, including the failure paths above.
            IoUtils.closeCursor(c);
        }
        return deviceList;
    }

    /**
     * 加载指定房间中的设备列表。
     *
     * @param openid 用户令牌。
     * @param roomId 房间ID。
     * @return 指定房间中的设备列表。
     */
    public static ArrayList<DeviceInfo> loadDeviceListOfRoom(String openid, int roomId) {
        String selection = "openid=? AND room_id=?";
        String[] selectionArgs = {openid, String.valueOf(roomId)};
        // Devices are ordered by their position within the room first, with the overall orderid
        // breaking ties, both highest first.
        String order = "orderid_in_room DESC, orderid DESC";
        return loadDeviceList(selection, selectionArgs, order);
    }

    /**
     * 加载其他房间的设备列表。
     *
     * @param openid 用户令牌。
     * @param roomId 房间ID。
     * @return 其他房间的设备列表。
     */
    public static ArrayList<DeviceInfo> loadDeviceListOfOtherRoom(String openid, int roomId) {
        // Room -2 is always excluded as well, whatever roomId is passed.
        String selection = "openid=? AND room_id!=? AND room_id!=? ";
        String[] selectionArgs = {openid, String.valueOf(roomId),
                String.valueOf(-2)};
        String order = "orderid DESC";
        return loadDeviceList(selection, selectionArgs, order);
    }

    public static ArrayList<DeviceInfo> loadLocalDeviceList() {
        String selection = "local=? ";
        String[] selectionArgs = {"local"};
        final boolean isConfigVVirtual = VHomeApplication.getInstance().isDebugMode()
                && ApiUrls.isTestEnvironment();
        // Only in a debug build against the test environment, and only when getEmptyValue returns
        // non-empty text, is the list narrowed to devices whose manufacturer_id equals that text.
        // Otherwise all local devices are returned in ascending orderid.
        if (isConfigVVirtual) {
            String orderId = VHomeUtils.getEmptyValue();
            if (!TextUtils.isEmpty(orderId)) {
                selection += (" AND manufacturer_id=? ");
                selectionArgs = new String[] {"local", orderId};
            }
        }
        return loadDeviceList(selection, selectionArgs, "orderid ASC");
    }

    public static ArrayList<DeviceInfo> loadLocalRealDeviceList() {
        ArrayList<DeviceInfo> realDevices;
        // The excluded manufacturer id keeps those entries out of the real-device list; the
        // manufacturer_id filter added below narrows the result further rather than replacing this
        // one.
        String selection = "local=? AND manufacturer_id<>? ";
        String[] selectionArgs = {"local", "vivo-virtual"};
        final boolean isConfigVVirtual = VHomeApplication.getInstance().isDebugMode()
                && ApiUrls.isTestEnvironment();
        if (isConfigVVirtual) {
            String orderId = VHomeUtils.getEmptyValue();
            if (!TextUtils.isEmpty(orderId)) {
                selection += (" AND manufacturer_id=? ");
                selectionArgs = new String[] {"local", "vivo-virtual", orderId};
            }
            // In the debug test setup the result starts empty, so loadNewSupportDeviceList is
            // skipped even when getEmptyValue returns nothing.
            realDevices = new ArrayList<>();
        } else {
            // Otherwise the devices from loadNewSupportDeviceList come first and the local rows
            // are appended after them.
            realDevices = loadNewSupportDeviceList();
        }
        realDevices.addAll(loadDeviceList(selection, selectionArgs,"orderid ASC"));
        return realDevices;
    }


    /**
     * 加载指定分类的设备列表。
     *
     * @param className 设备分类名称。
     * @return 指定分类的设备列表。
     */
    public static ArrayList<DeviceInfo> loadDevicesWithClassName(String className) {
        String selection;
        String[] selectionArgs;
        if (TextUtils.isEmpty(className)) {
            // 分类为空时返回所有本地设备。
            selection = "local=? AND manufacturer_id<>? ";
            selectionArgs = new String[] {"local", "vivo-virtual"};
            if (VHomeApplication.getInstance().isDebugMode() && ApiUrls.isTestEnvironment()) {
                String orderId = VHomeUtils.getEmptyValue();
                if (!TextUtils.isEmpty(orderId)) {
                    selection += (" AND manufacturer_id=? ");
                    selectionArgs = new String[] {"local", "vivo-virtual", orderId};
                }
            }
        } else {
            // The argument order must match the placeholders: local, class name, then the excluded
            // manufacturer id, with the debug filter value appended last.
            selectionArgs = new String[] {"local", className, "vivo-virtual"};
            selection = "local=? AND class_name=? AND manufacturer_id<>? ";
            if (VHomeApplication.getInstance().isDebugMode() && ApiUrls.isTestEnvironment()) {
                String orderId = VHomeUtils.getEmptyValue();
                if (!TextUtils.isEmpty(orderId)) {
                    selection += (" AND manufacturer_id=? ");
                    selectionArgs = new String[] {"local", className, "vivo-virtual", orderId};
                }
            }
        }
        // Rows are sorted by class name only, so the order within one class is left to the
        // database.
        String order = "class_name";
        return loadDeviceList(selection, selectionArgs, order);
    }

    public static ArrayList<DeviceInfo> loadDevicesWithClassId(String manufacturerId, long classId) {
        if (TextUtils.isEmpty(manufacturerId)) {
            // Returns null, not an empty list, when no manufacturer id is given, so callers must
            // check for it.
            return null;
        }
        if (classId <= 0) {
            // A classId of 0 or less falls back to every local device of the manufacturer, and
            // that path sorts by ascending orderid instead of descending.
            return loadDevicesByManufacturerId(manufacturerId);
        }
        String selection = "manufacturer_id=? AND class_id=? AND local=?";
        String[] selectionArgs = {
                manufacturerId,
                String.valueOf(classId),
                "local"
        };
        String order = "orderid DESC";
        return loadDeviceList(selection, selectionArgs, order);
    }

    public static ArrayList<DeviceInfo> loadDevicesWithIotVendor(String iotManufacturerId, long classId) {
        if (TextUtils.isEmpty(iotManufacturerId)) {
            return null;
        }
        // classId is not checked here, so 0 or a negative value is bound as is and only matches
        // rows stored with that value.
        String selection = "iot_manufacturer_id=? AND class_id=? AND local=?";
        String[] selectionArgs = new String[] { iotManufacturerId, String.valueOf(classId), "local" };
        String order = "orderid DESC";
        return loadDeviceList(selection, selectionArgs, order);
    }

    /**
     * 加载指定分类的设备列表。
     *
     * @param classId 分类 ID。
     * @return 指定分类的设备列表。
     */
    public static ArrayList<DeviceInfo> loadDevicesWithClassId(long classId) {
        if (classId <= 0) {
            // Returns null rather than an empty list for a classId of 0 or less.
            return null;
        }
        String selection = "class_id=? AND local=?";
        String[] selectionArgs = {
                String.valueOf(classId),
                "local"
        };
        String order = "orderid DESC";
        return loadDeviceList(selection, selectionArgs, order);
    }

    public static ArrayList<DeviceInfo> loadDevicesByManufacturerId(String manufacturerId) {
        if (TextUtils.isEmpty(manufacturerId)) {
            return null;
        }

        String selection = "manufacturer_id=? AND local=?";
        String[] selectionArgs = {
                manufacturerId,
                "local"
        };
        String order = "orderid ASC";
        return loadDeviceList(selection, selectionArgs, order);
    }

    public static ArrayList<DeviceInfo> loadDevicesBySupportScene() {
        ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();

        ArrayList<DeviceInfo> devices = loadLocalRealDeviceList();
        for (DeviceInfo deviceInfo : devices) {
            // Devices marked as not supporting scenes are dropped; the rest keep the order given
            // by loadLocalRealDeviceList.
            if (deviceInfo.isNotSupportScene()) {
                continue;
            }
            deviceInfos.add(deviceInfo);
        }
        return deviceInfos;
    }

    /**
     * 根据条件获取绑定的设备
     * @param lotteryTaskBean 抽奖任务
     * @return 符合条件的设备列表
     */
    public static ArrayList<DeviceInfo> loadDevicesByLotteryTaskBean(LotteryTaskBean lotteryTaskBean) {
        ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();
        // An empty product list returns an empty list without touching the database;
        // lotteryTaskBean itself must not be null.
        if (CollectionUtils.isCollectionEmpty(lotteryTaskBean.getProductList())) {
            return deviceInfos;
        }
        ArrayList<DeviceInfo> devices = loadLocalRealDeviceList();
        for (DeviceInfo deviceInfo : devices) {
            if (lotteryTaskBean.matchesDevice(deviceInfo)) {
                deviceInfos.add(deviceInfo);
            }
        }
        return deviceInfos;
    }

    public static ArrayList<DeviceInfo> loadDevicesWithClassIdSeries(String manufacturerId, long classId, String series) {
        if (TextUtils.isEmpty(manufacturerId) || classId <= 0) {
            return null;
        }

        // Every field must match exactly, including series, and only local devices are returned.
        String selection = "manufacturer_id=? AND class_id=? AND series=? AND local=?";
        String[] selectionArgs = {
                manufacturerId,
                String.valueOf(classId),
                series,
                "local"
        };
        String order = "orderid DESC";
        return loadDeviceList(selection, selectionArgs, order);
    }
    public static ArrayList<DeviceInfo> loadDevicesWithClassIdAsc(String manufacturerId, long classId) {
        if (TextUtils.isEmpty(manufacturerId) || classId <= 0) {
            return null;
        }

        String selection = "manufacturer_id=? AND class_id=? AND local=?";
        String[] selectionArgs = {
                manufacturerId,
                String.valueOf(classId),
                "local"
        };
        String order = "orderid ASC";
        return loadDeviceList(selection, selectionArgs, order);
    }
    public static ArrayList<DeviceInfo> loadDevicesWithSortOrder(String manufacturerId,
                                                                 long classId,
                                                                 String sortOrder) {
        if (TextUtils.isEmpty(manufacturerId) || classId <= 0) {
            return null;
        }

        String selection = "manufacturer_id=? AND class_id=? AND local=?";
        String[] selectionArgs = {
                manufacturerId,
                String.valueOf(classId),
                "local"
        };
        // sortOrder is handed to the query unchanged as its order clause, not as a bound argument.
        return loadDeviceList(selection, selectionArgs, sortOrder);
    }
    /**
     * 加载指定分类的设备列表。
     *
     * @param classId 分类 ID。
     * @return 指定分类的设备列表。
     */
    public static ArrayList<DeviceInfo> loadDevicesWithClassIdUser(long classId, String openid) {
        if (classId <= 0 || TextUtils.isEmpty(openid)) {
            return null;
        }

        // Unlike the other class lookups, this one does not filter on local, so it covers every
        // device stored for the user.
        String selection = "class_id=? AND openid=?";
        String[] selectionArgs = new String[]{
                String.valueOf(classId),
                openid
        };
        String order = "orderid ASC";
        return loadDeviceList(selection, selectionArgs, order);
    }
    public static ArrayList<DeviceInfo> loadDevicesWithClassNameUser(String className, String openid) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(openid)) {
            return null;
        }

        // There is no local filter here either, so every device of the user in that class is
        // returned.
        String selection = "class_name=? AND openid=?";
        String[] selectionArgs = new String[] {
                className,
                openid
        };
        String order = "orderid ASC";
        return loadDeviceList(selection, selectionArgs, order);
    }

    /**
     * 新增一个房间。
     *
     * @param room 房间。
     * @return 成功时返回插入结果，失败时返回 -1 。
     */
    public static long addRoom(RoomInfo room) {
        long id = -1;
        if (room != null && room.isValid()) {
            ArrayList<RoomInfo> rooms = new ArrayList<>();
            rooms.add(room);
            long[] ids = addRooms(rooms);
            // A room whose name already exists for the same openid yields 0 here, not -1, because
            // addRooms leaves its slot at the default.
            if (ids != null && ids.length == 1) {
                id = ids[0];
            }
        }
        return id;
    }

    /**
     * 新增多个房间。
     *
     * @param rooms 房间列表。
     * @return 成功时返回房间ID数组，失败时返回 null。
     */
    public static long[] addRooms(ArrayList<RoomInfo> rooms) {
        if (CollectionUtils.isCollectionEmpty(rooms)) {
            return null;
        }

        // Slots for rooms skipped as duplicates keep the default 0, as do all slots when no helper
        // is available, so 0 means nothing was inserted and -1 never appears in a returned array.
        long[] ids = new long[rooms.size()];
        SQLiteDatabase db = null;
        try {
            VHomeDatabaseHelper helper = VHomeDatabaseHelper.getInstance(AppContextHolder.activity);
            if (helper == null) {
                // Returns the all-zero array without writing anything.
                return ids;
            }
            db = helper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                for (int i = 0; i < rooms.size(); i++) {
                    RoomInfo room = rooms.get(i);
                    // The duplicate check is per openid, so rooms with the same name under
                    // different openids are each inserted.
                    boolean exist = exist(db, "room", "openid=? AND room_name=?",
                            new String[] {
                                    room.getOpenId(),
                                    room.getRoomName()
                            });
                    // 已存在同名房间时跳过。
                    if (!exist) {
                        ContentValues values = new ContentValues();
                        values.put("openid", room.getOpenId());
                        values.put("room_id", room.getRoomId());
                        values.put("room_name", room.getRoomName());
                        // Adding the loop index keeps orderid distinct and increasing within one
                        // batch even when several inserts fall in the same millisecond; for
                        // example, three rooms added at time 1000 get 1000, 1001 and 1002.
                        values.put("orderid", System.currentTimeMillis() + i);
                        ids[i] = db.insert("room", null, values);
                        if (ids[i] == -1) {
                            // Returning before setTransactionSuccessful leaves the transaction
                            // unmarked, so the endTransaction in finally rolls back every room
                            // already inserted in this batch; the call is all-or-nothing and the
                            // caller gets null.
                            return null;
                        }
                    }
                }
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            VHomeLog.logVerbose("DbUtils", "[addRooms] ex:" + e.getMessage());
            return null;
        } catch (Error error) {
            VHomeLog.logVerbose("DbUtils", "[addRooms] er:" + error);
            return null;
        } finally {
            IoUtils.endTransactionQuietly(db);
        }
        return ids;
    }

    /**
     * 更新房间。
     *
     * @param room 房间。
     * @return 成功时返回true，失败时返回false。
     */
    public static boolean updateRoom(RoomInfo room, ArrayList<DeviceInfo> devices) {
        if (room != null && room.isValid()) {
            ArrayList<RoomInfo> rooms = new ArrayList<>();
            rooms.add(room);
            return updateRooms(rooms, devices);
        } else {
            // A null or invalid room is rejected without touching the database.
            return false;
        }
    }

}
