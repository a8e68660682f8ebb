/*
 * Reads an encrypted SQLite remote-control database and turns it into infrared data for one
 * remote, ranked lists of candidate remotes, test keys that tell candidate remotes apart, and
 * localized brand lists. Ids are stored encrypted, so queries encrypt their id arguments through
 * CryptoUtil and rows have their ids decrypted before they leave. The test-key flow runs in a
 * fixed order: a fill method gathers plain remote ids and encodes them. It then builds one SQL
 * template whose function_id placeholder is filled in turn by several function-choosing subqueries
 * until one returns rows, and groups the rows by IR code so each group names the remotes that
 * share a code. Pulse data is decrypted and, where the remote carries a parameter blob, expanded
 * into timing lists by convertPulse. The class holds no state besides its eager singleton.
 */
package peace.org.remotedb;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.util.Log;

import com.hzy.tvmao.ir.encode.IrDevice;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.RcTestRemoteKey;
import com.seldeno.app.data.RcTestRemoteKeyList;
import com.seldeno.app.data.RcTestRemoteKeyListV3;
import com.seldeno.app.data.RcTestRemoteKeyV3;
import com.seldeno.sdk.db.DbUtils;
import com.seldeno.util.KKStrUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import peace.org.db.dto.RcBrandRemoteMap;
import peace.org.db.dto.RcCountryFunctions;
import peace.org.db.dto.RcFunctions;
import peace.org.db.dto.RcRemoteController;
import peace.org.db.dto.RcRemoteControllerExt;
import peace.org.db.dto.RcRemoteKey;
import peace.org.db.dto.RcRemoteKeyExt;
import peace.org.db.dto.SpRemoteMap;
import peace.org.db.factory.RcBrandRemoteMapDaoFactory;
import peace.org.db.factory.RcCountryFunctionsDaoFactory;
import peace.org.db.factory.RcFunctionsDaoFactory;
import peace.org.db.factory.RcRemoteControllerDaoFactory;
import peace.org.db.factory.RcRemoteControllerExtDaoFactory;
import peace.org.db.factory.RcRemoteKeyDaoFactory;
import peace.org.db.factory.RcRemoteKeyExtDaoFactory;
import peace.org.db.factory.SpRemoteMapDaoFactory;
import peace.org.model.BrandEntry;
import peace.org.util.CryptoUtil;
import peace.org.util.DbQueryHelper;
import peace.org.util.StringUtils2;

/**
 * Stateless query facade; every method takes the DbUtils handle to use, so the one shared instance
 * needs no per-database setup.
 */
@SuppressLint("UseSparseArrays")
public class RemoteCodeRepository {
	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static final RemoteCodeRepository instance = new RemoteCodeRepository();

	public static RemoteCodeRepository getInstance() {
		return instance;
	}

	/**
	 * Returns the brand-to-remote mappings for one brand and device type, sorted by rank ascending
	 * and, on equal rank, by numeric remote id. Only the brand id is encrypted before binding; the
	 * device type is bound as a plain int.
	 */
	public RcBrandRemoteMap[] findBrandRemoteMaps(DbUtils dbUtils, int deviceId, int brandId)
			throws Exception {
		String where = "brand_id= ?  and device_type_id= ? ";
		Object[] args = new Object[] { CryptoUtil.encrypt(String.valueOf(brandId)),
										deviceId };

		RcBrandRemoteMap[] devices = RcBrandRemoteMapDaoFactory.getDao()
					.query(dbUtils, where, args, null, 0, 0);
		// The comparator is raw-typed, so each argument is cast to RcBrandRemoteMap; any other
		// element type would throw ClassCastException.
		Arrays.sort(devices, new Comparator() {
			@Override
			public int compare(Object obj1, Object obj2) {
				RcBrandRemoteMap dtl1 = (RcBrandRemoteMap) obj1;
				RcBrandRemoteMap dtl2 = (RcBrandRemoteMap) obj2;
				return compareMaps(dtl1, dtl2);
			}

			public int compareMaps(RcBrandRemoteMap dtl1, RcBrandRemoteMap dtl2) {
				// Ties on rank fall back to the remote id; if reading either id as an int throws,
				// the error is logged and result stays 0, so the two maps count as equal. Example:
				// ranks 2 and 2 with remote ids 15 and 9 give 0, then 15 - 9 = 6, placing id 9
				// first.
				int result = dtl1.getRank() - dtl2.getRank();
				if (result == 0) {
					try {
						result = dtl1.getRemoteIdAsInt() - dtl2.getRemoteIdAsInt();
					} catch (Exception e) {
						Log.e("error", "getRcBrandRemoteMap compare error", e);
					}
				}
				return result;
			}
		});
		return devices;
	}

	/**
	 * 返回的记录已按rank从小到大排序
	 */
	public RcBrandRemoteMap[] findBrandRemoteMapsByCountry(DbUtils dbUtils, int deviceId, int brandId, String country)
			throws Exception {
		// Same lookup and ordering as findBrandRemoteMaps with an extra country filter; the
		// country is bound as given, not encrypted, while brand_id is encrypted. Ties on rank are
		// broken by numeric remote id, and an id that fails to parse leaves the pair tied.
		String where = "brand_id= ?  and device_type_id= ?  and country= ? ";
		Object[] args = new Object[] { CryptoUtil.encrypt(String.valueOf(brandId)),
										deviceId, country };

		RcBrandRemoteMap[] devices = RcBrandRemoteMapDaoFactory.getDao()
					.query(dbUtils, where, args, null, 0, 0);
		Arrays.sort(devices, new Comparator() {
			@Override
			public int compare(Object obj1, Object obj2) {
				RcBrandRemoteMap dtl1 = (RcBrandRemoteMap) obj1;
				RcBrandRemoteMap dtl2 = (RcBrandRemoteMap) obj2;

				return compareMaps(dtl1, dtl2);
			}

			public int compareMaps(RcBrandRemoteMap dtl1, RcBrandRemoteMap dtl2) {
				int result = dtl1.getRank() - dtl2.getRank();
				if (result == 0) {
					try {
						result = dtl1.getRemoteIdAsInt() - dtl2.getRemoteIdAsInt();
					} catch (Exception e) {
						Log.e("error", "getRcBrandRemoteMap compare error", e);
					}
				}
				return result;
			}
		});
		return devices;
	}

	/**
	 * Looks up the controller by primary key; remoteId must already be in encrypted form, as
	 * buildIrData passes it.
	 */
	public RcRemoteController findRemoteController(DbUtils dbUtils, String remoteId)
			throws Exception {
		RcRemoteController rc = RcRemoteControllerDaoFactory.getDao().queryByKey(dbUtils, remoteId);
		return rc;
	}

	/**
	 * Builds the full IrData for one remote from its plain id: controller header fields,
	 * controller ext tags, then one IrKey per remote key whose function row is found. infraredType
	 * 1 keeps pulses as stored and exposes the raw parameter as hex; other values expand pulses to
	 * timings and drop any key ext under tag 99999. Returns null when no controller row matches.
	 */
	public IrData buildIrData(DbUtils dbUtils, int oldRemoteId, int infraredType, String lang)
			throws Exception {
		// The database keys on the encrypted id, so the plain id is encrypted once and reused for
		// the controller, ext and key queries, while data.rid keeps the plain value.
		String remoteId = CryptoUtil.encrypt(String.valueOf(oldRemoteId));
		RcRemoteController rc = getInstance().findRemoteController(dbUtils,
					remoteId);
		if (rc == null) {
			return null;
		}

		IrData data = new IrData();
		data.rid = oldRemoteId;
		data.fre = rc.getFrequency();
		data.type = rc.getType();
		byte[] param = rc.getParam();
		HashMap<Integer, String> exts = new HashMap<Integer, String>();
		// Later tags overwrite earlier ones in the map, so a repeated tag keeps the last value the
		// DAO returned.
		RcRemoteControllerExt[] exts1 = getInstance().findRemoteControllerExts(dbUtils, remoteId);
		for (RcRemoteControllerExt rc_et : exts1) {
			exts.put(rc_et.getTag(), rc_et.getValueText());
		}
		if (infraredType == 1) {
			// 十六进制的参数放在 99999 下
			String hexParam = KKStrUtil.bytesToHex(param).toUpperCase();
			// Put after the stored exts, so for infraredType 1 this hex string replaces any stored
			// ext that has the same tag.
			exts.put(99999, hexParam);
		}
		data.exts = exts;

		ArrayList<IrData.IrKey> irKeys = new ArrayList<IrData.IrKey>();
		// Each key triggers its own function, localized-name and ext queries, so the number of
		// queries grows with the number of keys.
		RcRemoteKey[] rks = getInstance().findRemoteKeys(dbUtils, remoteId);
		for (RcRemoteKey rk : rks) {
			IrData.IrKey ik = new IrData.IrKey();
			RcFunctions rf = getInstance().findFunctions(dbUtils, rk.getFunctionId());
			if (rf == null) // 数据问题，没有对应的function
			{
				continue;
			}

			ik.fid = rk.getFunctionId();
			ik.fkey = rf.getFunctionName(); // function_name
			// Resolved through findFunctionName, which falls back from the full language code to
			// its base language, then to the default language, then to function_name itself.
			ik.fname = findFunctionName(dbUtils, rf, lang); // function_name_local
			ik.format = 0;
			ik.scode = "";
			ik.dcode = "";

			String pulse = rk.getPulseDataText();
			// Only an infraredType other than 1 on a controller whose type is not 2 gets its pulse
			// expanded through the controller's param; convertPulse itself also leaves a pulse
			// unchanged when param is null or the pulse already holds commas.
			if (infraredType != 1 && data.type != 2) {
				ik.pulse = convertPulse(param, pulse);
			} else {
				ik.pulse = pulse;
			}

			HashMap<Integer, String> kExts = new HashMap<Integer, String>();
			ik.exts = kExts;
			RcRemoteKeyExt[] kexts1 = findRemoteKeyExts(dbUtils, rk.getRemoteKeyId());
			for (RcRemoteKeyExt re : kexts1) {
				kExts.put(re.getTag(), re.getValueText());
			}
			// Tag 99999, the same tag used above for the controller's hex parameter, is kept on
			// keys only when infraredType is 1.
			if (infraredType != 1) {
				kExts.remove(Integer.valueOf(99999));
			}
			irKeys.add(ik);
		}
		data.keys = irKeys;

		return data;
	}

	/**
	 * Expands a pulse string of '&'-separated hex segments into '&'-separated lists of
	 * comma-separated timings that IrDevice derives from the controller param. Example: "0A1B&0C"
	 * becomes "t1,t2,...&u1,u2,...", one timing list per segment in the same order. Returns the
	 * input unchanged when param is null, the pulse is empty, or it already contains a comma, the
	 * form this method produces.
	 */
	public String convertPulse(byte[] param, String pulse) {
		if ((param == null) || (StringUtils2.isEmpty(pulse)) || (pulse.contains(","))) {
			return pulse;
		}

		String[] pds = pulse.split("&");
		StringBuilder sb = new StringBuilder();
		// createRemote loads param into IrDevice and getTimePattern then decodes against it;
		// holding the class lock keeps any other caller that also locks IrDevice.class from
		// loading a different param between those calls.
		synchronized (IrDevice.class) {
			IrDevice.createRemote(0, param);
			for (String pd : pds) {
				byte[] bs = KKStrUtil.hex2Bytes(pd);
				// A segment that decodes to no bytes aborts the whole conversion and returns the
				// original pulse, discarding segments already converted.
				if (bs.length == 0) {
					return pulse;
				}
				int[] is = IrDevice.getTimePattern(bs);
				for (int i : is) {
					sb.append(i).append(',');
				}
				// Replaces the trailing comma of this segment's timings with the '&' separator;
				// the final '&' is trimmed after the loop.
				if (sb.length() > 0) {
					sb.setLength(sb.length() - 1);
					sb.append('&');
				}
			}
		}
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * Picks the display name for a function in the requested language. Example: lang "en_us"
	 * queries "en_us", then "en", then "", and finally returns the function's own function_name if
	 * none of those rows exist.
	 */
	public String findFunctionName(DbUtils dbUtils, RcFunctions f, String lang)
			throws Exception {
		RcCountryFunctions fun = findCountryFunctions(dbUtils,
					f.getFunctionId(), lang);
		if (fun == null) // 比如en_us 转为en
		{
			// A code with no underscore, or one that starts with it, skips the base-language step.
			int pos = lang.indexOf("_");
			if (pos > 0) {
				String lang_sub = lang.substring(0, pos);
				fun = findCountryFunctions(dbUtils, f.getFunctionId(),
							lang_sub);
			}
		}

		if (fun == null) // 没有对应语言时用默认语言
		{
			fun = findCountryFunctions(dbUtils, f.getFunctionId(), "");
		}
		return (fun != null) ? fun.getDisplayName() : f.getFunctionName();
	}

	/**
	 * Returns the first matching row or null; with several rows for one function and language,
	 * which one comes first depends on the DAO's query order.
	 */
	public RcCountryFunctions findCountryFunctions(DbUtils dbUtils, int functionId,
			String lang) throws Exception {
		String where = "function_id= ?  and lang_code= ? ";
		RcCountryFunctions[] functions = RcCountryFunctionsDaoFactory.getDao().query(dbUtils, where,
					new Object[] { functionId, lang }, null, 0, 0);
		RcCountryFunctions fun = null;
		if (functions.length > 0) {
			fun = functions[0];
		}
		return fun;
	}

	/**
	 * Both ext finders bind the id as given: remote key ids are plain ints, while controller ids
	 * must already be encrypted.
	 */
	public RcRemoteKeyExt[] findRemoteKeyExts(DbUtils dbUtils, int remoteKeyId)
			throws Exception {
		String where = "remote_key_id= ? ";
		RcRemoteKeyExt[] exts = RcRemoteKeyExtDaoFactory.getDao()
					.query(dbUtils, where, remoteKeyId, null, 0, 0);
		return exts;
	}

	public RcRemoteControllerExt[] findRemoteControllerExts(DbUtils dbUtils, String remoteId)
			throws Exception {
		String where = "remote_id= ? ";

		RcRemoteControllerExt[] exts = RcRemoteControllerExtDaoFactory.getDao().query(dbUtils, where, remoteId,
					null, 0, 0);
		return exts;
	}

	/**
	 * Returns every key row of one controller; the id must be in encrypted form.
	 */
	public RcRemoteKey[] findRemoteKeys(DbUtils dbUtils, String remoteId)
			throws Exception {
		String where = "remote_id= ? ";
		RcRemoteKey[] rks = RcRemoteKeyDaoFactory.getDao().query(dbUtils, where, remoteId, null, 0, 0);
		return rks;
	}

	public RcFunctions findFunctions(DbUtils dbUtils, int functionId)
			throws Exception {
		return RcFunctionsDaoFactory.getDao().queryById(dbUtils, functionId);
	}

	/**
	 * Chooses candidate remotes for a device in an area, unless areaIds already holds a selection,
	 * and then hands off to fillKeysByRemotes. The hand-off passes 1 as the device type and
	 * hexCode as the entity id, with areaIds as the selection string.
	 */
	public void fillKeysByArea(DbUtils dbUtils, int deviceId, int areaId,
			String remoteIds, String functionIds, int testModel, String areaIds,
			String lang, RcTestRemoteKeyList list, int hexCode) throws Exception {

		// The ranking query runs only when no explicit selection is given; otherwise the caller's
		// remoteIds are used as they are.
		if (StringUtils2.isEmpty(areaIds)) {
			String country = CryptoUtil.encryptInt(CountryService
					.normalizeCityCode(areaId));
			String province = CryptoUtil.encryptInt(CountryService
					.normalizeProvinceCode(areaId));
			String sp_id = CryptoUtil.encryptInt(deviceId);
			String city_id = CryptoUtil.encryptInt(areaId);
			String country_id = CryptoUtil.encryptInt(0);

			// Each row gets a weighted rank: rows for the exact area add 100000, rows for area 0
			// add 200000, other rows of the normalized city add 300000, and rows from any city of
			// the province add 400000; min(rank) per remote then keeps its best tier. Example: a
			// remote with rank 5 in the province and rank 7 in the exact area scores min(400005,
			// 100007) = 100007. Remotes without a controller row are dropped, and values are
			// inlined through quoteIds rather than bound.
			String sql = " select a.remote_id from "
					+ " (  select remote_id , min(rank) rank from  (  select remote_id , (case when area_id="
					+ quoteIds(city_id)
					+ " then 100000 + rank when area_id="
					+ quoteIds(country_id)
					+ " then 200000 + rank else 300000 + rank end) rank from SpRemoteMap where sp_id="
					+ quoteIds(sp_id)
					+ " and city_id="
					+ quoteIds(country)
					+ " union  select remote_id , 400000 + rank rank from SpRemoteMap where sp_id="
					+ quoteIds(sp_id)
					+ " and city_id in  (  select city_id from CityArea where province_id="
					+ quoteIds(province)
					+ " )  )  a group by remote_id ) "
					+ " a where  exists  (  select 1 from RcRemoteController b where b.remote_id=a.remote_id ) ";
			List<String> vl = new ArrayList<String>();
			DbQueryHelper.queryStrings(dbUtils, sql, null, vl);
			// Ids come back encrypted, one per row, and are decrypted and joined with commas; with
			// no rows, remoteIds keeps the caller's value.
			if (vl.size() > 0) {
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < vl.size(); i++) {
					builder.append(",").append(
							decodeIds(vl.get(i)));
				}
				remoteIds = builder.substring(1);
			}
		}
		fillKeysByRemotes(dbUtils, 1, remoteIds, functionIds, testModel,
				areaIds, lang, list, hexCode);
	}

	/**
	 * When strBrandId is empty, collects a brand's remotes for a device type ordered by rank, then
	 * passes them to fillKeysByRemotes with deviceId as the device type and oldBrandId as the
	 * entity id.
	 */
	public void fillKeysByBrand(DbUtils dbUtils, int brandId, int deviceId,
			String remoteIds, String functionIds, int testModel, String strBrandId,
			RcTestRemoteKeyList list, String country, String lang, int oldBrandId)
			throws Exception {
		if (StringUtils2.isEmpty(strBrandId)) {
			String sql;
			// With an empty country only rows whose country is exactly "" are read. Otherwise rows
			// in the requested country keep their rank, rows elsewhere get 10000 added, and
			// min(rank) per remote keeps the better one. Example: a remote ranked 3 in the country
			// and 1 abroad scores min(3, 10001) = 3.
			if ("".equals(country)) {
				sql = " select remote_id from RcBrandRemoteMap a where country= ?  and brand_id= ?  and device_type_id= ?  order by rank";
			} else {
				sql = " select remote_id , min(rank) rank from  (  select a.remote_id ,  ( case when country= ? then rank else 10000 + rank end ) rank from RcBrandRemoteMap a where brand_id= ?  and device_type_id= ?  ) a  group by remote_id order by rank";
			}
			List<String> vl = new ArrayList<String>();

			DbQueryHelper.queryStrings(dbUtils, sql, new Object[] { country,
					CryptoUtil.encryptInt(brandId), deviceId }, vl);
			if (vl.size() > 0) {
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < vl.size(); i++) {
					builder.append(",").append(decodeIds(vl.get(i)));
				}
				remoteIds = builder.substring(1);
			}
		}
		fillKeysByRemotes(dbUtils, deviceId, remoteIds, functionIds, testModel,
				strBrandId, lang, list, oldBrandId);
	}

	/**
	 * Returns a parenthesized subquery yielding at most one function id for the
	 * ${findFunctionClause} placeholder. The inner query keeps test-key functions of the given
	 * type and entity whose join count over the remotes equals remoteCount. The outer query groups
	 * those by function and IR code, with -remote_key_id standing in for a null data_code so such
	 * keys stay apart, applies havingClause, and takes the top row by test-key rank, then larger
	 * group, then lower function id. Ids are inlined into the SQL, not bound.
	 */
	private String buildFunctionSubquery(int deviceTypeId, int type, String remoteIds, String functionClause, String havingClause, int remoteCount, int entityId) {
		return " (  select b.function_id from RcRemoteKey b , RcTestKey a where a.type="
					+ type
					+ " and entity_id="
					+ entityId
					+ " and b.function_id in  (  select b.function_id from RcRemoteKey b , RcTestKey a where a.type="
					+ type
					+ " and entity_id="
					+ entityId
					+ " and remote_id in  ( "
					+ quoteIds(remoteIds)
					+ " )  and b.function_id=a.function_id and device_type_id="
					+ deviceTypeId
					+ functionClause
					+ " group by b.function_id having  count(1) =" + remoteCount + " )  and remote_id in  ( " + quoteIds(remoteIds)
					+ " )  and b.function_id=a.function_id and device_type_id=" + deviceTypeId + functionClause
					+ " group by b.function_id , format_id , ifnull(data_code , -remote_key_id )  , system_code" + havingClause
					+ " order by rank ,  count(1)  desc  , b.function_id limit  1  ) ";
	}

	/**
	 * Fallback choice that ignores test-key ranks: among the remotes' keys it picks the function
	 * with the most distinct format, data-code and system-code combinations, requiring more than
	 * one, and breaks ties by fewer key rows, then lower function id. Example: a function with
	 * three distinct codes beats one with two.
	 */
	private String buildFallbackSubquery(DbUtils dbUtils, String remoteIds, String functionClause, int entityId, int deviceTypeId, int type) throws Exception {
		int[] ids = DbQueryHelper.queryInts(dbUtils, " select function_id from RcTestKey where device_type_id= ? "
					+ " and entity_id= ? "
					+ " and type= ? ",
					new Object[] { deviceTypeId, entityId, type });

		String havingClause = "";
		String functionIdClause = "";

		if (ids.length > 0) {
			StringBuilder builder = new StringBuilder();
			for (int value : ids) {
				builder.append(",").append(value);
			}
			functionIdClause = "" + builder.substring(1) + " ) ";
		}
		return " (  select b.function_id from RcRemoteKey b where remote_id in  ( "
					+ quoteIds(remoteIds) + " ) " + functionClause + functionIdClause
					+ " group by b.function_id having " + havingClause
					+ "count(distinct format_id||','||ifnull(data_code , -remote_key_id ) ||','||system_code )  > 1"
					+ " order by count(distinct format_id||','||ifnull(data_code , -remote_key_id ) ||','||system_code )  desc "
					+ " , count(remote_id) , function_id limit  1  ) ";
	}

	/**
	 * Unlike the other builders this runs its query now and returns a literal id: the
	 * lowest-ranked test-key function of this type and entity that any of the remotes has. Any
	 * exception is printed and swallowed, and both that and an empty result give "1".
	 */
	private String buildTopFunctionSubquery(DbUtils dbUtils, String remoteIds, int deviceTypeId, int entityId, int type) {
		try {
			int[] ids = DbQueryHelper.queryInts(dbUtils,
						" select function_id from RcTestKey where device_type_id= ? "
									+ " and entity_id= ? "
									+ " and type= ? "
									+ " and function_id in  ( "
									+ " select function_id from RcRemoteKey where remote_id in  ( "
									+ quoteIds(remoteIds) + " ) " + " ) " + " order by rank" + " limit 1",
						new Object[] { deviceTypeId, entityId, type });
			if (ids.length > 0) {
				return String.valueOf(ids[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "1";
	}

	/**
	 * Central test-key search. remoteIds and strRemoteIds arrive as plain comma lists and are
	 * encrypted here, so callers pass them unencrypted. The result goes into list: all remote ids,
	 * plus either grouped test keys or, when no function could be chosen, the first remote as
	 * default.
	 */
	public void fillKeysByRemotes(DbUtils dbUtils, int deviceTypeId, String remoteIds,
				String functionIds, int type, String strRemoteIds, String lang,
				RcTestRemoteKeyList list, int entityId) throws Exception {
		remoteIds = encodeIds(remoteIds);
		strRemoteIds = encodeIds(strRemoteIds);

		// A non-empty selection string routes through resolveRemoteIds, which may finish the work
		// itself by returning null.
		if (!StringUtils2.isEmpty(strRemoteIds)) {
			Map<String, String> result = resolveRemoteIds(dbUtils, deviceTypeId, remoteIds, functionIds, type, strRemoteIds, list);
			if (result == null) {
				return;
			}
			remoteIds = result.get("rcRemoteIds");
			functionIds = result.get("rcFunctionIds");
		}
		// Non-numeric entries in functionIds make joinIds throw NumberFormatException.
		String functionClause = "";
		if (!StringUtils2.isEmpty(functionIds)) {
			functionClause = "" + joinIds(Arrays.asList(functionIds.split(","))) + " ) ";
		}
		// Builds an inline table of the remotes with their list position as rank. Example: ids a,b
		// give " union all select 'a' remote_id , 0 rank union all select 'b' remote_id , 1 rank";
		// deleting the first 10 characters removes the leading " union all" before the parentheses
		// are added.
		String[] temp = remoteIds.split(",");
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < temp.length; i++) {
			builder.append(" union all " + " select " + quoteIds(temp[i]) + " remote_id , " + i + " rank");
		}
		builder.delete(0, 10);
		builder.insert(0, " ( ");
		builder.append(" ) ");

		// With more than one remote, havingClause keeps only code groups seen on fewer rows than
		// there are remotes. Example: with 3 remotes a code seen on 3 rows is dropped and one seen
		// on 2 is kept.
		int remoteCount = temp.length;
		String havingClause = "";
		if (remoteCount > 1) {
			havingClause = " having "
						+ " count(1) "
						+ " < " + remoteCount;
		}
		String findFunctionClause;
		// With type 0 and no preselected functions the literal top function is tried first;
		// otherwise the distinguishing-function subquery is used directly.
		if (type == 0 && StringUtils2.isEmpty(functionIds)) {
			findFunctionClause = buildTopFunctionSubquery(dbUtils, remoteIds, deviceTypeId, entityId, type);
		} else {
			findFunctionClause = buildFunctionSubquery(deviceTypeId, type, remoteIds, functionClause, havingClause, remoteCount, entityId);
		}
		// One template serves every attempt; queryTestKeys replaces ${findFunctionClause} with
		// either a literal id or a subquery, and rows come back ordered by the inline table's
		// rank.
		String sql_temp = " select c.format_id , c.system_code , c.data_code , c.remote_key_id , c.remote_id "
					+ ", c.function_id , c.pulse_data , e.type , e.frequency , d.rank , e.param from RcRemoteKey c , "
					+ builder + " d , RcRemoteController e where c.remote_id=d.remote_id and c.remote_id=e.remote_id "
					+ "and function_id=${findFunctionClause} order by rank";
		List<RcTestRemoteKey> rks = new ArrayList<RcTestRemoteKey>();
		queryTestKeys(dbUtils, sql_temp, findFunctionClause, rks);
		// Attempts run in order until one yields rows: literal top function, then distinguishing
		// subquery, then the code-diversity fallback; with preselected functions or a non-zero
		// type the first step is skipped. rks is still empty on each retry because a retry only
		// happens when nothing matched.
		if (rks.size() == 0) {
			if (type == 0 && StringUtils2.isEmpty(functionIds)) {
				findFunctionClause = buildFunctionSubquery(deviceTypeId, type, remoteIds, functionClause, havingClause, remoteCount, entityId);
				queryTestKeys(dbUtils, sql_temp, findFunctionClause, rks);
				if (rks.size() == 0) {
					findFunctionClause = buildFallbackSubquery(dbUtils, remoteIds, functionClause, entityId, deviceTypeId, type);
					queryTestKeys(dbUtils, sql_temp, findFunctionClause, rks);
				}
			} else {
				findFunctionClause = buildFallbackSubquery(dbUtils, remoteIds, functionClause, entityId, deviceTypeId, type);
				queryTestKeys(dbUtils, sql_temp, findFunctionClause, rks);
			}
		}
		list.setAllRemoteIds(decodeIds(remoteIds));
		if (rks.size() == 0) {
			// No function matched, so the first remote of the original order becomes the default.
			list.setDefaultRemoteId(Integer.valueOf(decodeIds(temp[0])));
		} else {
			// For device type 6, when the id text contains "5695" and the function string does not
			// contain "45", a first key for function 46, 47, 48 or 49 is discarded and the query
			// is rerun with the literal id 45. The "" + functionIds form turns a null into "null"
			// so contains cannot throw.
			if (deviceTypeId == 6) {
				if ((list.getAllRemoteIds().contains("5695")) && (!("" + functionIds).contains("45"))) {
					int fId = rks.get(0).getFunctionId();
					if ((fId == 47) || (fId == 49) || (fId == 46) || (fId == 48)) {
						rks.clear();
						queryTestKeys(dbUtils, sql_temp, "45", rks);
					}
				}
			}
			// groupTestKeys merges rows with the same IR code into one entry naming every remote
			// that sends it.
			list.setRemoteKeyList(groupTestKeys(dbUtils, lang, rks));
		}
	}

    /**
     * Handles a caller's selection; a null return tells fillKeysByRemotes to stop, and a map
     * carries the possibly updated "rcRemoteIds" and "rcFunctionIds". Only the last function id in
     * the list drives the checks, and with no function ids the inputs pass through unchanged.
     */
    private Map<String, String> resolveRemoteIds(DbUtils dbUtils, int deviceTypeId, String remoteIds,
                                                     String functionIds, int type, String strRemoteIds,
                                                     RcTestRemoteKeyList list) throws Exception {
        Map<String, String> result = new HashMap<String, String>();

        if (!(StringUtils2.isEmpty(functionIds))) {

            String temp[] = functionIds.split(",");
            String functionId = temp[temp.length - 1];

            // With no remaining candidates every path returns null: device types above 3, function
            // "1", or a function that has a test key ranked under 100 end without output;
            // otherwise the first id of the selection becomes the default remote. count(1) always
            // returns one row, so ur[0] exists.
            if (StringUtils2.isEmpty(remoteIds)) {
                if (deviceTypeId > 3) {
                    return null;
                }
                if ("1".equals(functionId)) {
                    return null;
                }
                int[] ur = DbQueryHelper.queryInts(dbUtils, " select  count(1)  from RcTestKey"
                                    + " where device_type_id= ? "
                                    + " and type= ? "
                                    + " and rank < 100"
                                    + " and function_id= ? ",
                        new Object[]{deviceTypeId, type, functionId});
                if (ur[0] > 0) {
                    return null;
                }
                // strRemoteIds was encrypted by the caller, so it is decrypted back before parsing
                // as an int.
                list.setDefaultRemoteId(Integer.valueOf(decodeIds(strRemoteIds.split(",")[0])));
                return null;
            }

            // More than three chosen functions end the search with the first candidate as default.
            if (temp.length > 3) {
                list.setDefaultRemoteId(Integer.valueOf(decodeIds(remoteIds.split(",")[0])));
                return null;
            }
            // Looks for pairs of keys in functions 48 to 51 on different remotes and different
            // functions that share format, system and data code.
            int[] ur = DbQueryHelper
                                .queryInts(
                                        dbUtils,
                                        " select 1 from RcRemoteKey a"
                                                    + " where remote_id in  ( " + quoteIds(remoteIds) + " ) "
                                                    + " and function_id in  ( 48,49,50,51 ) "
                                                    + " and  exists "
                                                    + " (  select 1 from RcRemoteKey b where remote_id in  ( " + quoteIds(remoteIds) + " ) "
                                                    + " and function_id in  ( 48,49,50,51 ) "
                                                    + " and a.system_code=b.system_code"
                                                    + " and a.data_code=b.data_code"
                                                    + " and a.format_id=b.format_id"
                                                    + " and a.remote_id <> b.remote_id"
                                                    + " and a.function_id <> b.function_id" + " ) ", null);

            if (ur.length > 0) {
                functionIds = functionIds + "";
            }
        }
        result.put("rcFunctionIds", functionIds);
        result.put("rcRemoteIds", remoteIds);
        return result;
    }
	
	/**
	 * Wraps each comma-separated id in single quotes and doubles any embedded quote, for inlining
	 * into IN lists. Example: "a,b'c" becomes "'a','b''c'". Empty pieces between commas become ''
	 * entries, but trailing empty pieces are dropped by split.
	 */
	private String quoteIds(String ids) {
		if (ids.contains(",")) {
			String[] temp = ids.split(",");
			StringBuilder builder = new StringBuilder();
			for (String temp1 : temp) {
				builder.append(",").append("'").append(temp1.replace("'", "''")).append("'");
			}
			return builder.substring(1);
		}
		return "'" + ids.replace("'", "''") + "'";
	}

	/**
	 * Encrypts each comma-separated id and rejoins with commas; null or empty input is returned
	 * unchanged.
	 */
	private String encodeIds(String ids) throws Exception {
		if (StringUtils2.isEmpty(ids)) {
			return ids;
		}
		if (ids.contains(",")) {
			String[] temp = ids.split(",");
			StringBuilder builder = new StringBuilder();
			for (String temp1 : temp) {
				builder.append(",").append(CryptoUtil.encrypt(temp1));
			}
			return builder.substring(1);
		}
		return CryptoUtil.encrypt(ids);
	}

	/**
	 * Inverse of encodeIds, decrypting each comma-separated piece; null or empty input is returned
	 * unchanged.
	 */
	private String decodeIds(String ids) throws Exception {
		if (StringUtils2.isEmpty(ids)) {
			return ids;
		}
		if (ids.contains(",")) {
			String temp1[] = ids.split(",");
			StringBuilder builder = new StringBuilder();
			for (String temp11 : temp1) {
				builder.append(",").append(CryptoUtil.decrypt(temp11));
			}
			return builder.substring(1);
		}
		return CryptoUtil.decrypt(ids);
	}

	/**
	 * Fills rks from the template after substituting the function clause; rows are appended, so
	 * the list is cleared before the rerun that needs a fresh result.
	 */
	private void queryTestKeys(DbUtils dbUtils, String sql, String functionId,
			final List<RcTestRemoteKey> rks) throws Exception {
		sql = sql.replace("${findFunctionClause}", functionId);
		new DbQueryHelper.RowHandler() {
					@Override
					public void op(Cursor cs) throws Exception {
						RcTestRemoteKey ck = new RcTestRemoteKey();

						// Columns are read by position in the order of the fillKeysByRemotes
						// select: 0 format, 1 system code, 2 data code, 3 key id, 4 remote id, 5
						// function, 6 pulse, 7 type, 8 frequency, 9 rank, 10 param. Format id and
						// remote id are stored encrypted and decrypted here, and the format id
						// must decrypt to an integer.
						ck.setDataCode(cs.getString(2));
						ck.setFormatId(Integer.parseInt(decodeIds(cs
								.getString(0))));
						ck.setFunctionId(cs.getInt(5));
						ck.setRemoteIds(decodeIds(cs.getString(4)));

						// The pulse blob is decrypted to text, then expanded with the controller's
						// param blob when convertPulse can.
						String strPulse = CryptoUtil.decryptBytes(cs
								.getBlob(6));
						ck.setSystemCode(cs.getString(1));
						ck.setRemoteKeyId(cs.getInt(3));
						ck.setType(cs.getShort(7));
						ck.setFrequency(cs.getInt(8));
						ck.setRank(cs.getInt(9));
						byte[] param = cs.getBlob(10);
						ck.setPulseData(convertPulse(param, strPulse));
						rks.add(ck);
					}
				}.exec(dbUtils, sql, null);
	}

	/**
	 * Drops repeated key ids, then groups rows whose format, system code and data code match; the
	 * first row of each group becomes the entry, its remote ids replaced by every member's ids
	 * joined with commas. Example: rows for remotes 3 and 8 with the same code give one entry with
	 * remoteIds "3,8". The final sort uses RcTestRemoteKey's natural order, since HashMap
	 * iteration order is unspecified.
	 */
	private List<RcTestRemoteKey> groupTestKeys(DbUtils dbUtils, String lang,
											List<RcTestRemoteKey> rks) throws Exception {
		List<RcTestRemoteKey> testKeys = new ArrayList<RcTestRemoteKey>();
		Map<String, List<RcTestRemoteKey>> rtkList = new HashMap<String, List<RcTestRemoteKey>>();
		Set<Integer> keyIdSet = new HashSet<Integer>();
		for (RcTestRemoteKey rk : rks) {
			int rkid = rk.getRemoteKeyId();
			// HashSet.add returns false for a key id already seen, so a key that matched several
			// times is counted once.
			if (keyIdSet.add(rkid)) {
				String keyGroupId = rk.getFormatId() + ","
							+ rk.getSystemCode() + ","
							+ rk.getDataCode();
				if (rtkList.containsKey(keyGroupId)) {
					List<RcTestRemoteKey> subtestKeys = rtkList.get(keyGroupId);
					subtestKeys.add(rk);
				} else {
					List<RcTestRemoteKey> subtestKeys = new ArrayList<RcTestRemoteKey>();
					subtestKeys.add(rk);
					rtkList.put(keyGroupId, subtestKeys);
				}
			}
		}

		for (String keyGroupId : rtkList.keySet()) {
			List<RcTestRemoteKey> subtestKeys = rtkList.get(keyGroupId);
			RcTestRemoteKey vk = subtestKeys.get(0);

			String result = "";
			for (RcTestRemoteKey rk : rtkList.get(keyGroupId)) {
				String remoteIds = rk.getRemoteIds();
				result += "," + remoteIds;
			}

			RcFunctions rf = findFunctions(dbUtils,
					vk.getFunctionId());
			vk.setFunctionName(rf.getFunctionName());
			vk.setDisplayName(findFunctionName(dbUtils, rf, lang));

			vk.setRemoteIds(result.substring(1));
			vk.setRemoteKeyId(0);
			RcRemoteKeyExt[] ret1s = findRemoteKeyExts(
						dbUtils, vk.getRemoteKeyId());
			if (ret1s != null && ret1s.length > 0) {
				List<com.seldeno.app.data.RcRemoteKeyExt> list = new ArrayList<com.seldeno.app.data.RcRemoteKeyExt>();
				for (RcRemoteKeyExt ret1 : ret1s) {
					com.seldeno.app.data.RcRemoteKeyExt ret2 = new com.seldeno.app.data.RcRemoteKeyExt();
					ret2.setTag(ret1.getTag());
					ret2.setValue(ret1.getValueText());
					list.add(ret2);
				}
				vk.setRemoteKeyExtList(list);
			}
			testKeys.add(vk);
		}
		Collections.sort(testKeys);

		return testKeys;
	}

	/**
	 * Returns the distinct sp_id values mapped to an area, ordered by rank; the area is encrypted
	 * for the query and the ids are returned as stored, not decrypted.
	 */
	public ArrayList<String> findSpIds(DbUtils dbUtils, int areaId) throws Exception {
		ArrayList<String> spids = new ArrayList<String>();
		DbQueryHelper
					.queryStrings(
								dbUtils,
								" select  distinct sp_id from SpCityMap where city_id= ?  order by rank",
								CryptoUtil.encryptInt(areaId), spids);

		return spids;
	}

	/**
	 * Both ids are bound as given, so they must already be in their stored encrypted form.
	 */
	public SpRemoteMap[] findSpRemoteMaps(DbUtils dbUtils, String spId, String areaId) throws Exception {
		return SpRemoteMapDaoFactory.getDao().query(dbUtils,
					"sp_id= ?  and city_id= ? ", new Object[] { spId, areaId },
					null, 0, 0);
	}

	/**
	 * Lists brands for a device type and country with localized names. Rows are fetched for the
	 * exact language, the default language "", and, when lang has an underscore after its first
	 * character, the base language, so one brand may yield up to three rows. maxsize caps the
	 * number of brands when above 0.
	 */
	public List<BrandEntry> findBrands(DbUtils dbUtils, int deviceId, final String country, final String lang,
			int off, int maxsize) throws Exception {
		String sql = " select r.brand_id , r.lang_code , r.initial , r.name , "
					+ "m.rank , r.pinyin"
					+ " from RcCountryBrand r , RcDeviceTypeBrandMap m"
					+ " where r.brand_id=m.brand_id and "
					+ " m.device_type_id= ?  and "
					+ " m.country= ?  and "
					+ " (  r.lang_code= ?  or  r.lang_code= ? ";
		Object[] args = null;

		final List<BrandEntry> brands = new ArrayList<BrandEntry>();

		// Example: "zh_cn" adds a third placeholder bound to "zh"; a plain "zh" binds only "zh"
		// and "".
		int pos = lang.indexOf("_");
		if (pos > 0) {
			sql = sql + " or  r.lang_code= ? ";
			args = new Object[] { deviceId, country, lang, "", lang.substring(0, pos) };
		} else {
			args = new Object[] { deviceId, country, lang, "" };
		}
		sql = sql + " )  order by m.rank";
		final List brandRows = new ArrayList();
		new DbQueryHelper.RowHandler() {
					@Override
					public void op(Cursor cs) throws Exception {
						Object[] row = new Object[6];

						// Row layout shared with fillBrandEntries: 0 brand id, 1 language code, 2
						// initial, 3 name, 4 rank, 5 pinyin. Everything except the language code
						// and rank is stored encrypted.
						row[0] = CryptoUtil.decryptToInt(cs.getString(0));
						row[1] = cs.getString(1);
						row[2] = CryptoUtil.decrypt(cs.getString(2));
						row[3] = CryptoUtil.decrypt(cs.getString(3));
						row[4] = Integer.valueOf(cs.getInt(4));
						row[5] = CryptoUtil.decrypt(cs.getString(5));
						brandRows.add(row);
					}
				}.exec(dbUtils, sql, args);
		if (brandRows.size() > 0) {
			// Sorting by rank and then brand id puts rows sharing both values together;
			// fillBrandEntries relies on one brand's rows being adjacent because it starts a new
			// entry whenever the brand id changes. Example: rank 1 with brand ids 12 and 7 orders
			// 7 first.
			Collections.sort(brandRows, new Comparator<Object[]>() {
						@Override
						public int compare(Object[] obj1, Object[] obj2) {
							return compareRows(obj1, obj2);
						}

						public int compareRows(Object[] row1, Object[] row2) {
							int rank1 = ((Integer) row1[4]).intValue();
							int rank2 = ((Integer) row2[4]).intValue();

							if (rank1 == rank2) {
								return ((Integer) row1[0]).intValue()
										- ((Integer) row2[0])
										.intValue();
							}
							return rank1 - rank2;
						}
					});

			fillBrandEntries(lang, brandRows, brands, off, maxsize);
		}
		return brands;
	}

	/**
	 * Lists all brands for a device type regardless of country, with the same language fallback as
	 * findBrands and no count limit. The brand map is reduced to distinct brand ids first so each
	 * language row appears once per brand.
	 */
	public List<BrandEntry> findBrandsForDevice(DbUtils dbUtils, int deviceId, final String lang)
			throws Exception {
		String sql = " select r.brand_id , r.lang_code , r.initial , r.name , r.pinyin"
					+ " from RcCountryBrand r"
					+ " ,  (  select  distinct a.brand_id from RcDeviceTypeBrandMap a where "
					+ " a.device_type_id= ?  )  m"
					+ " where r.brand_id=m.brand_id and  (  r.lang_code= ? "
					+ " or  r.lang_code= ? ";
		Object[] args = null;
		int pos = lang.indexOf("_");
		if (pos > 0) {
			sql = sql + " or  r.lang_code= ? ";
			args = new Object[] { deviceId,
								lang, "", lang.substring(0, pos) };
		} else {
			args = new Object[] { deviceId, lang, "" };
		}
		sql = sql + " ) ";
		final List brandRows = new ArrayList();
		new DbQueryHelper.RowHandler() {
					@Override
					public void op(Cursor cs) throws Exception {
						Object[] row = new Object[6];

						row[0] = CryptoUtil.decryptToInt(cs.getString(0));
						row[1] = cs.getString(1);
						row[2] = CryptoUtil.decrypt(cs.getString(2));
						row[3] = CryptoUtil.decrypt(cs.getString(3));
						// Pinyin goes to slot 5 to match fillBrandEntries' layout; slot 4 stays
						// null because this query has no rank.
						row[5] = CryptoUtil.decrypt(cs.getString(4));
						brandRows.add(row);
					}
				}.exec(dbUtils, sql, args);

		final List<BrandEntry> brands = new ArrayList<BrandEntry>();

		if (brandRows.size() > 0) {
			// Sorting by brand id alone keeps each brand's rows adjacent, as fillBrandEntries
			// requires.
			Collections.sort(brandRows, new Comparator<Object[]>() {
						@Override
						public int compare(Object[] obj1, Object[] obj2) {
							return compareRows(obj1, obj2);
						}

						public int compareRows(Object[] row1, Object[] row2) {
							int id1 = ((Integer) row1[0]).intValue();
							int id2 = ((Integer) row2[0]).intValue();

							return id1 - id2;
						}
					});

			fillBrandEntries(lang, brandRows, brands, 0, 0);
		}
		return brands;
	}

	/**
	 * Merges adjacent rows of the same brand into one BrandEntry. A row in the requested language
	 * sets name and initial; a default-language row sets defaultName and fills initial if empty;
	 * any other row, which the queries limit to the base language, sets name and initial only
	 * while name is still empty. When a brand is finished, an empty name or pinyin falls back to
	 * defaultName. Example: rows "" "Name" and "en" "Name-en" with lang "en_us" give name
	 * "Name-en" and defaultName "Name".
	 */
	private void fillBrandEntries(String lang, List<Object[]> brandRows, List<BrandEntry> brands, int off, int maxsize) {
		BrandEntry be = null;
		// prevBrandId starts at 0, so the first entry is created only when the first row's brand
		// id differs from 0.
		int prevBrandId = 0;
		for (Object[] row : brandRows) {
			int brandId = ((Integer) row[0]).intValue();
			String brandLang = (String) row[1];
			String brandInitial = (String) row[2];
			String brandName = (String) row[3];
			String brandPinyin = (String) row[5];

			if (brandId != prevBrandId) {
				if (be != null) {
					if (StringUtils2.isEmpty(be.name)) {
						be.name = be.defaultName;
					}
					if (StringUtils2.isEmpty(be.pinyin)) {
						be.pinyin = be.defaultName;
					}
				}

				prevBrandId = brandId;
				// The limit is checked only when a new brand begins, after the previous entry has
				// been finalized, so at most maxsize entries are kept and remaining rows are
				// skipped.
				if (maxsize > 0 && brands.size() == maxsize) {
					break;
				}
				be = new BrandEntry();
				brands.add(be);
			}
			// Pinyin is taken from default-language rows.
			if (brandLang.equalsIgnoreCase("")) {
				be.pinyin = brandPinyin;
			} else if ((brandLang.equalsIgnoreCase("")) && (StringUtils2.isEmpty(be.pinyin))) {
				be.pinyin = brandPinyin;
			}

			if (brandLang.equalsIgnoreCase(lang)) {
				be.name = brandName;
				be.initial = brandInitial;
				if (lang.equals("")) {
					be.defaultName = brandName;
				}
			} else if (brandLang.equalsIgnoreCase("")) {
				be.defaultName = brandName;
				if (StringUtils2.isEmpty(be.initial)) {
					be.initial = brandInitial;
				}
			} else {
				if (be.name == null || be.name.length() <= 0) {
					be.name = brandName;
					be.initial = brandInitial;
				}
			}
			// brandId comes from the entry's first row; later rows of the same brand carry the
			// same id.
			if (be.brandId == 0)
				be.brandId = brandId;
		}
		// The last brand gets the same name and pinyin fallback here, since no brand change
		// follows it.
		if (be != null) {
			if (StringUtils2.isEmpty(be.name)) {
				be.name = be.defaultName;
			}
			if (StringUtils2.isEmpty(be.pinyin)) {
				be.pinyin = be.defaultName;
			}
		}
	}

	/**
	 * Newer test-key search whose remoteIds string encodes a selection history as '_'-separated
	 * segments, each either a comma list of plain ids or "ids|functionId|flag". The last plain or
	 * flag-1 segment gives the current candidates, minus ids of other-flag segments that follow
	 * the last flag-1 segment. It then stops, sets list.defaultRemoteId, or fills
	 * list.remoteKeyList with grouped keys through the same function-choosing steps as
	 * fillKeysByRemotes; shieldRotate skips the retry steps.
	 */
	public void fillKeysV3(DbUtils dbUtils, int deviceId, int type, String remoteIds,
			String lang, RcTestRemoteKeyListV3 list, int entityId, boolean shieldRotate) throws Exception {

		String[] temps = remoteIds.split("_");

		List<String> selectedRemoteIds = new ArrayList<String>();
		List<String> selectedRemoteIds1 = new ArrayList<String>();
		List<String> functionIds1 = new ArrayList<String>();
		List<String> functionIds2 = new ArrayList<String>();
		List<String> selectedFunctionIds = new ArrayList<String>();

		// 每段为 remoteIds 或 remoteIds|functionId|标志
		for (String temp : temps) {
			String[] temp1 = temp.split("\\|");

			if (temp1.length == 1) {
				selectedRemoteIds.add(temp1[0]);
			} else if (temp1.length == 3) {
				// A flag-1 segment also clears selectedRemoteIds1, so only other-flag segments
				// after the last flag-1 segment still narrow the candidates. Every three-part
				// segment's function id is recorded in selectedFunctionIds.
				if ("1".equals(temp1[2])) {
					selectedRemoteIds.add(temp1[0]);
					selectedRemoteIds1.clear();
					functionIds2.add(temp1[1]);
				} else {
					selectedRemoteIds1.add(temp1[0]);
					functionIds1.add(temp1[1]);
				}
				selectedFunctionIds.add(temp1[1]);
			} else {
				// A segment with two parts or more than three ends the call with list untouched.
				return;
			}
		}
		// With more than one segment a reference set is kept: the last other-flag segment if any
		// remain, else the next-to-last selected segment.
		String referRemoteIds = null;
		if (temps.length > 1) {
			if (selectedRemoteIds1.size() > 0) {
				referRemoteIds = selectedRemoteIds1
						.get(selectedRemoteIds1.size() - 1);
			} else {
				referRemoteIds = selectedRemoteIds
						.get(selectedRemoteIds
								.size() - 2);
			}
		}
		// Example: "1,2,3_1,2|45|1_2|46|0" gives selected ["1,2,3","1,2"] and other-flag ["2"], so
		// candidates start as [1,2] and become [1] after removing 2, with reference "2".
		List<String> allRemoteIds = new ArrayList<String>(Arrays.asList(selectedRemoteIds.get(selectedRemoteIds.size() - 1).split(",")));
		for (String remoteId : selectedRemoteIds1) {
			String[] temp = remoteId.split(",");
			for (String temp1 : temp) {
				allRemoteIds.remove(temp1);
			}
		}
		// The search stops without keys when every candidate was excluded or more than three
		// functions were already used. It returns with list untouched if no segment had flag 1, if
		// an other-flag function is "1", or if any such function has a test key ranked under 100;
		// otherwise it names the first reference id as default when no candidate is left, else the
		// first candidate.
		if ((referRemoteIds != null)
					&& ((allRemoteIds.size() == 0)
						|| (selectedFunctionIds.size() > 3))) {
			if (functionIds2.size() == 0)
				return;
			if (functionIds1.size() > 0) {
				if (functionIds1.contains("1"))
					return;
				int[] ur = DbQueryHelper
							.queryInts(
										dbUtils,
										" select 1 from RcTestKey where device_type_id= ? "
													+ " and type= ? "
													+ " and entity_id= ? "
													+ " and rank < 100"
													+ " and function_id in  ( "
													+ joinIds(functionIds1) + " ) ",
										new Object[] { deviceId, type, entityId });

				if (ur.length > 0) {
					return;
				}
			}
			if (allRemoteIds.size() == 0)
				list.defaultRemoteId = Integer.parseInt(referRemoteIds.split(",")[0]);
			else
				list.defaultRemoteId = Integer.parseInt(allRemoteIds.get(0));
			return;
		}

		// Runs only for multi-segment input and may extend selectedFunctionIds before the function
		// clause is built.
		if (referRemoteIds != null) {
			appendLegacyIds(dbUtils, deviceId, allRemoteIds, selectedFunctionIds);
		}

		String functionClause = "";
		if (selectedFunctionIds.size() > 0) {
			functionClause = functionClause + joinIds(selectedFunctionIds)
					+ " ) ";
		}
		// Same inline rank table as in fillKeysByRemotes, but ids are encrypted one by one here; "
		// union all  select" with two spaces still loses exactly its leading " union all" to the
		// 10-character delete.
		StringBuilder builder = new StringBuilder();
		int temps_length = allRemoteIds.size();
		for (int i = 0; i < temps_length; i++) {
			builder.append(" union all  select " + quoteIds(CryptoUtil
					.encrypt(allRemoteIds.get(i)))
					+ " remote_id , "
					+ i
					+ " rank");
		}

		builder.delete(0, 10);
		builder.insert(0, " ( ");
		builder.append(" ) ");

		String havingClause = "";
		if (temps_length > 1) {
			havingClause = havingClause + temps_length;
		} else {
			havingClause = "";
		}
		String remoteIds_enc = encodeList(allRemoteIds);

		String findFunctionClause;
		if (type == 0 && selectedFunctionIds.size() == 0) {
			findFunctionClause = buildTopFunctionSubquery(dbUtils,
						remoteIds_enc, deviceId, entityId,
						type);
		} else {
			findFunctionClause = buildFunctionSubquery(deviceId, type,
						remoteIds_enc, functionClause, havingClause, temps_length,
						entityId);
		}
		String sql_temp = " select c.format_id , c.system_code , c.data_code , c.remote_key_id , c.remote_id , c.function_id "
					+ ", c.pulse_data , e.frequency , d.rank , e.param from RcRemoteKey c , " + builder
					+ " d , RcRemoteController e"
					+ " where c.remote_id=d.remote_id"
					+ " and c.remote_id=e.remote_id"
					+ " and function_id=${findFunctionClause}" + " order by rank";

		List<RemoteKeyRow> rks = new ArrayList<RemoteKeyRow>();
		queryTestKeysV3(dbUtils, sql_temp, findFunctionClause, rks);
		// With shieldRotate set, the distinguishing and fallback retries are skipped.
		if ((rks.size() == 0) && (!shieldRotate)) {
			if (type == 0 && selectedFunctionIds.size() == 0) {
				findFunctionClause = buildFunctionSubquery(deviceId, type,
							remoteIds_enc, functionClause, havingClause,
							temps_length, entityId);
				queryTestKeysV3(dbUtils, sql_temp, findFunctionClause, rks);
				if (rks.size() == 0) {
					findFunctionClause = buildFallbackSubquery(dbUtils,
								remoteIds_enc, functionClause, entityId,
								deviceId, type);
					queryTestKeysV3(dbUtils, sql_temp, findFunctionClause, rks);
				}
			} else {
				findFunctionClause = buildFallbackSubquery(dbUtils,
							remoteIds_enc, functionClause, entityId, deviceId,
							type);
				queryTestKeysV3(dbUtils, sql_temp, findFunctionClause, rks);
			}
		}

		// When still nothing matched and no function was preselected, the literal top function is
		// tried once more; this is the only retry left when shieldRotate is set.
		if ((rks.size() == 0) && (selectedFunctionIds.size() == 0)) {
			findFunctionClause = buildTopFunctionSubquery(dbUtils,
					remoteIds_enc, deviceId, entityId, type);
			queryTestKeysV3(dbUtils, sql_temp, findFunctionClause, rks);
		}

		// Candidates here are plain ids, so the default is parsed directly without decrypting.
		if (rks.size() == 0) {
			list.defaultRemoteId = Integer.parseInt(allRemoteIds.get(0));
		} else {
			// Same device type 6 rule as in fillKeysByRemotes, but "5695" is matched as a whole
			// element of the candidate list.
			if (deviceId == 6) {
				if ((allRemoteIds.contains("5695")) && (!("" + selectedFunctionIds).contains("45"))) {
					int fId = rks.get(0).functionId;
					if ((fId == 47) || (fId == 49) || (fId == 46) || (fId == 48)) {
						rks.clear();
						queryTestKeysV3(dbUtils, sql_temp, "45", rks);
					}
				}

			}

			list.remoteKeyList = groupTestKeysV3(dbUtils, lang,
						rks);
		}
	}

	/**
	 * Runs the same cross-remote shared-code check on functions 48 to 51 as resolveRemoteIds, over
	 * the given remote ids, and extends functionIds in place when any pair is found.
	 */
	private void appendLegacyIds(DbUtils dbUtils, int deviceId, List<String> remoteIds, List<String> functionIds) throws Exception {
		String strs = encodeList(remoteIds);
		int[] ur = DbQueryHelper
					.queryInts(
								dbUtils,
								" select 1 from RcRemoteKey a"
											+ " where remote_id in  ( " + quoteIds(strs) + " ) "
											+ " and function_id in  ( 48,49,50,51 ) "
											+ " and  exists "
											+ " (  select 1 from RcRemoteKey b where remote_id in  ( " + quoteIds(strs) + " ) "
											+ " and function_id in  ( 48,49,50,51 ) "
											+ " and a.system_code=b.system_code"
											+ " and a.data_code=b.data_code"
											+ " and a.format_id=b.format_id"
											+ " and a.remote_id <> b.remote_id"
											+ " and a.function_id <> b.function_id" + " ) ", null);

		if (ur.length > 0) {
			String[] ids = "".split(",");
			for (String id : ids) {
				functionIds.add(String.valueOf(id));
			}
		}
	}

	/**
	 * Like queryTestKeys but keeps raw values: format id stays encrypted and the pulse blob is
	 * neither decrypted nor expanded, which groupTestKeysV3 does once per group instead of per
	 * row. Only remote ids are decrypted here.
	 */
	private void queryTestKeysV3(DbUtils dbUtils, String sql, String functionClause,
				final List<RemoteKeyRow> rks) throws Exception {
		sql = sql.replace("${findFunctionClause}", functionClause);
		new DbQueryHelper.RowHandler() {
					@Override
					public void op(Cursor cs) throws Exception {
						RemoteKeyRow ck = new RemoteKeyRow();

						ck.formatId = cs.getString(0);
						ck.systemCode = cs.getString(1);
						ck.dataCode = cs.getString(2);

						ck.remoteKeyId = cs.getInt(3);
						ck.remoteIds = decodeIds(cs.getString(4));
						ck.functionId = cs.getInt(5);
						ck.pulseBlob = cs.getBlob(6);
						ck.type = cs.getInt(7);
						ck.frequency = cs.getInt(8);
						ck.paramData = cs.getBlob(9);
						rks.add(ck);
					}
				}.exec(dbUtils, sql, null);
	}

	/**
	 * Parses each id as an int and rejoins with commas, so whitespace is trimmed and non-numeric
	 * input throws NumberFormatException. An empty list makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	private String joinIds(List<String> ids) {
		StringBuilder builder = new StringBuilder();
		for (String id : ids) {
			builder.append(",").append(Integer.parseInt(id.trim()));
		}
		return builder.substring(",".length());
	}

	/**
	 * Encrypts each id and joins with commas; like joinIds it throws on an empty list.
	 */
	private String encodeList(List<String> list) throws Exception {
		StringBuilder builder = new StringBuilder();
		for (String remoteId : list) {
			builder.append(",").append(CryptoUtil.encrypt(remoteId));
		}
		return builder.substring(",".length());
	}

	/**
	 * V3 counterpart of groupTestKeys: drops repeated key ids, groups by format id, system code
	 * and data code, and builds a fresh RcTestRemoteKeyV3 per group from its first row, joining
	 * all members' remote ids. The final sort uses RcTestRemoteKeyV3's natural order, since
	 * HashMap iteration order is unspecified.
	 */
	private List<RcTestRemoteKeyV3> groupTestKeysV3(final DbUtils dbUtils, final String lang,
			List<RemoteKeyRow> rks) throws Exception {
		List<RcTestRemoteKeyV3> testKeys = new ArrayList<RcTestRemoteKeyV3>();
		Map<String, List<RemoteKeyRow>> rtkList = new HashMap<String, List<RemoteKeyRow>>();
		Set<Integer> keyIdSet = new HashSet<Integer>();
		for (RemoteKeyRow rk : rks) {
			int rkid = rk.remoteKeyId;
			if (keyIdSet.add(rkid)) {
				String keyGroupId = rk.formatId + "," + rk.systemCode + "," + rk.dataCode;

				if (rtkList.containsKey(keyGroupId)) {
					List<RemoteKeyRow> subtestKeys = rtkList
							.get(keyGroupId);
					subtestKeys.add(rk);
				} else {
					List<RemoteKeyRow> subtestKeys = new ArrayList<RemoteKeyRow>();
					subtestKeys.add(rk);
					rtkList.put(keyGroupId, subtestKeys);
				}
			}
		}
		// Function and name lookups run once per group, not per row.
		for (String keyGroupId : rtkList.keySet()) {
			List<RemoteKeyRow> subtestKeys = rtkList
						.get(keyGroupId);
			RemoteKeyRow vk = subtestKeys.get(0);

			String result = "";
			for (RemoteKeyRow rk : rtkList
						.get(keyGroupId)) {
				String remoteIds = rk.remoteIds;
				result = result + "," + remoteIds;
			}

			RcFunctions rf = findFunctions(dbUtils,
						vk.functionId);
			RcTestRemoteKeyV3 testKay = new RcTestRemoteKeyV3();
			testKay.functionId = vk.functionId;
			testKay.functionName = rf.getFunctionName();
			testKay.displayName = findFunctionName(dbUtils, rf, lang);

			// Only the representative row's pulse is decrypted and expanded with its own param.
			String pulse = CryptoUtil.decryptBytes(vk.pulseBlob);

			testKay.pulseData = convertPulse(vk.paramData, pulse);
			testKay.remoteIds = result.substring(1);
			testKay.frequency = vk.type;
			testKay.rank = vk.frequency;
			testKeys.add(testKay);
		}
		Collections.sort(testKeys);
		return testKeys;
	}

	/**
	 * One raw result row from queryTestKeysV3; as an inner class, each instance also holds a
	 * reference to the repository.
	 */
	private class RemoteKeyRow {
		/**
		 * Still encrypted as read; used only as part of the grouping key.
		 */
		public String formatId;
		public String systemCode;
		public String dataCode;
		public int remoteKeyId;
		/**
		 * Plain id, already decrypted by queryTestKeysV3.
		 */
		public String remoteIds;
		public int functionId;
		/**
		 * Encrypted pulse bytes, decrypted in groupTestKeysV3.
		 */
		public byte[] pulseBlob;
		public int type;
		public int frequency;
		public byte[] paramData;
	}
}
