package standin;

import com.hzy.tvmao.control.result.ApiResult;
import com.seldeno.app.data.BrandList;
import com.seldeno.app.data.CountryList;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.IrDataList;
import com.seldeno.app.data.RcTestRemoteKeyListV3;
import com.seldeno.app.data.RcTestRemoteKeyV3;
import com.seldeno.app.data.RemoteList;
import com.seldeno.app.data.SpList;
import com.seldeno.app.data.StbList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the IR code server that the IR code library's online requests ask (the
 * com.hzy.tvmao.control controllers): it is not the real service. It keeps the brands of each
 * device type and the remotes (their IR codes) of each brand that a test stores with addBrand and
 * addRemote, and answers from them, as the library's results (code 1 with the data); a brand or
 * remote it does not keep gets the server's failure (code 0 and a message). It also keeps the
 * countries (addCountry), the areas named by province, city and district (addArea), the TV
 * operators of an area (addOperator) and the set-top box brands of an operator with their remotes
 * (addStb); and it runs the single-key test on the remotes it keeps: from the candidate remotes
 * and the keys tested so far it answers the next group of keys to try, or the matched remote.
 */
public final class IrCodeServer {
    private static final Map<Integer, List<BrandList.Brand>> brands = new LinkedHashMap<>();
    private static final Map<String, List<IrData>> remotes = new LinkedHashMap<>();
    private static final List<CountryList.Country> countries = new ArrayList<>();
    private static final Map<String, Integer> areas = new LinkedHashMap<>();
    private static final Map<Integer, List<SpList.Sp>> operators = new LinkedHashMap<>();
    private static final Map<Integer, List<StbList.Stb>> stbs = new LinkedHashMap<>();

    private IrCodeServer() {
    }

    public static synchronized void addBrand(int deviceType, BrandList.Brand brand) {
        brands.computeIfAbsent(deviceType, k -> new ArrayList<>()).add(brand);
    }

    public static synchronized void addRemote(int deviceType, int brandId, IrData remote) {
        remotes.computeIfAbsent(deviceType + "/" + brandId, k -> new ArrayList<>()).add(remote);
    }

    public static synchronized void addCountry(String code, String name) {
        CountryList.Country country = new CountryList.Country();
        country.countryCode = code;
        country.countryName = name;
        countries.add(country);
    }

    /** An area of the operators' lists, by its province, city and district (which may be empty). */
    public static synchronized void addArea(int areaId, String province, String city, String district) {
        areas.put(areaKey(province, city, district), areaId);
    }

    public static synchronized void addOperator(int areaId, SpList.Sp operator) {
        operators.computeIfAbsent(areaId, k -> new ArrayList<>()).add(operator);
    }

    public static synchronized void addStb(int spId, StbList.Stb stb) {
        stbs.computeIfAbsent(spId, k -> new ArrayList<>()).add(stb);
    }

    public static synchronized void clear() {
        brands.clear();
        remotes.clear();
        countries.clear();
        areas.clear();
        operators.clear();
        stbs.clear();
    }

    private static String areaKey(String province, String city, String district) {
        return (province == null ? "" : province) + "/" + (city == null ? "" : city) + "/"
                + (district == null ? "" : district);
    }

    public static synchronized ApiResult countryList() {
        CountryList list = new CountryList();
        list.countryList.addAll(countries);
        return new ApiResult(1, "success", list);
    }

    /** The id of the area of a district, else of its city; an unknown place is a failure. */
    public static synchronized ApiResult areaId(String province, String city, String district) {
        Integer id = areas.get(areaKey(province, city, district));
        if (id == null) {
            id = areas.get(areaKey(province, city, ""));
        }
        if (id == null) {
            return new ApiResult(0, "no area " + areaKey(province, city, district), null);
        }
        return new ApiResult(1, "success", id);
    }

    public static synchronized ApiResult operators(int areaId) {
        List<SpList.Sp> kept = operators.get(areaId);
        if (kept == null) {
            return new ApiResult(0, "no operator of area " + areaId, null);
        }
        SpList list = new SpList();
        list.spList.addAll(kept);
        return new ApiResult(1, "success", list);
    }

    /** The set-top box brands (with their remotes) of an operator. */
    public static synchronized ApiResult iptvBrands(int spId) {
        List<StbList.Stb> kept = stbs.get(spId);
        if (kept == null) {
            return new ApiResult(0, "no set-top box of operator " + spId, null);
        }
        StbList list = new StbList();
        list.stbList.addAll(kept);
        return new ApiResult(1, "success", list);
    }

    /** The ids of the set-top box remotes (device type 1) it keeps. */
    public static synchronized ApiResult stbRemoteIds() {
        RemoteList list = new RemoteList();
        for (Map.Entry<String, List<IrData>> entry : remotes.entrySet()) {
            if (entry.getKey().startsWith("1/")) {
                for (IrData remote : entry.getValue()) {
                    list.rids.add(remote.rid);
                }
            }
        }
        return new ApiResult(1, "success", list);
    }

    /** The brands of a device type whose name starts with brandNameStart (all when it is empty). */
    public static synchronized ApiResult brandList(int typeId, String brandNameStart) {
        BrandList list = new BrandList();
        for (BrandList.Brand brand : brands.getOrDefault(typeId, new ArrayList<>())) {
            if (brandNameStart == null || brandNameStart.isEmpty()
                    || (brand.cname != null && brand.cname.startsWith(brandNameStart))
                    || (brand.ename != null && brand.ename.startsWith(brandNameStart))) {
                list.brandList.add(brand);
            }
        }
        return new ApiResult(1, "success", list);
    }

    /** The ids of the remotes of a brand of a device type; an unknown brand is a failure. */
    public static synchronized ApiResult remoteIds(int typeId, int brandId) {
        List<IrData> kept = remotes.get(typeId + "/" + brandId);
        if (kept == null) {
            return new ApiResult(0, "no remote of brand " + brandId, null);
        }
        RemoteList list = new RemoteList();
        for (IrData remote : kept) {
            list.rids.add(remote.rid);
        }
        return new ApiResult(1, "success", list);
    }

    /** The IR codes of the remotes named (ids joined by commas); an unknown id is a failure. */
    public static synchronized ApiResult remoteData(String remoteIds) {
        IrDataList list = new IrDataList();
        List<IrData> found = new ArrayList<>();
        for (String id : remoteIds == null ? new String[0] : remoteIds.split(",")) {
            IrData match = null;
            for (List<IrData> kept : remotes.values()) {
                for (IrData remote : kept) {
                    if (String.valueOf(remote.rid).equals(id.trim())) {
                        match = remote;
                    }
                }
            }
            if (match == null) {
                return new ApiResult(0, "no remote " + id, null);
            }
            found.add(match);
        }
        if (found.isEmpty()) {
            return new ApiResult(0, "no remote", null);
        }
        list.setIrDataList(found);
        return new ApiResult(1, "success", list);
    }

    private static IrData remote(int rid) {
        for (List<IrData> kept : remotes.values()) {
            for (IrData remote : kept) {
                if (remote.rid == rid) {
                    return remote;
                }
            }
        }
        return null;
    }

    private static IrData.IrKey key(IrData remote, int fid) {
        if (remote.keys != null) {
            for (IrData.IrKey key : remote.keys) {
                if (key.fid == fid) {
                    return key;
                }
            }
        }
        return null;
    }

    /** The code of one key (function id) of a remote; an unknown remote or key is a failure. */
    public static synchronized ApiResult irDataByFunctionKey(int remoteId, int fid) {
        IrData remote = remote(remoteId);
        IrData.IrKey key = remote == null ? null : key(remote, fid);
        if (key == null) {
            return new ApiResult(0, "no key " + fid + " of remote " + remoteId, null);
        }
        IrData data = new IrData();
        data.rid = remote.rid;
        data.fre = remote.fre;
        data.type = remote.type;
        data.keys = new ArrayList<>();
        data.keys.add(key);
        return new ApiResult(1, "success", data);
    }

    /** The other remotes of the brand of a device type that have a key of that function id. */
    public static synchronized ApiResult remoteIdsByFunctionKey(int typeId, int remoteId, int fid, int brandId) {
        List<IrData> kept = remotes.get(typeId + "/" + brandId);
        if (kept == null) {
            return new ApiResult(0, "no remote of brand " + brandId, null);
        }
        RemoteList list = new RemoteList();
        for (IrData remote : kept) {
            if (remote.rid != remoteId && key(remote, fid) != null) {
                list.rids.add(remote.rid);
            }
        }
        return new ApiResult(1, "success", list);
    }

    /**
     * The single-key test. record is the candidate remotes ("101,102"), then for each key tried
     * "_remoteIds|functionId|1" (it worked: only those remotes stay) or "|0" (it did not: those
     * remotes go). Answers the next group of keys (one per distinct code of the first untried key
     * on which the remaining remotes differ), else the matched remote (defaultRemoteId), or neither
     * when no remote is left; an unknown remote is a failure.
     */
    public static synchronized ApiResult keyTest(String record) {
        String[] parts = record == null ? new String[0] : record.split("_");
        if (parts.length == 0 || parts[0].isEmpty()) {
            return new ApiResult(0, "no remote", null);
        }
        Set<Integer> left = new LinkedHashSet<>();
        for (String id : parts[0].split(",")) {
            int rid = Integer.parseInt(id.trim());
            if (remote(rid) == null) {
                return new ApiResult(0, "no remote " + rid, null);
            }
            left.add(rid);
        }
        Set<Integer> tried = new HashSet<>();
        for (int i = 1; i < parts.length; i++) {
            String[] test = parts[i].split("\\|");
            Set<Integer> ids = new HashSet<>();
            for (String id : test[0].split(",")) {
                ids.add(Integer.parseInt(id.trim()));
            }
            if ("1".equals(test[2])) {
                left.retainAll(ids);
            } else {
                left.removeAll(ids);
            }
            tried.add(Integer.parseInt(test[1]));
        }
        RcTestRemoteKeyListV3 list = new RcTestRemoteKeyListV3();
        list.remoteKeyList = new ArrayList<>();
        if (left.size() > 1) {
            for (int rid : left) {
                for (IrData.IrKey key : remote(rid).keys == null ? new ArrayList<IrData.IrKey>() : remote(rid).keys) {
                    if (tried.add(key.fid)) {
                        list.remoteKeyList = group(left, key.fid);
                        if (!list.remoteKeyList.isEmpty()) {
                            return new ApiResult(1, "success", list);
                        }
                    }
                }
            }
        }
        list.defaultRemoteId = left.isEmpty() ? 0 : left.iterator().next();
        return new ApiResult(1, "success", list);
    }

    /** The remotes left, grouped by their code of a key; empty when the key tells none apart. */
    private static List<RcTestRemoteKeyV3> group(Set<Integer> left, int fid) {
        Map<String, RcTestRemoteKeyV3> groups = new LinkedHashMap<>();
        int with = 0;
        for (int rid : left) {
            IrData remote = remote(rid);
            IrData.IrKey key = key(remote, fid);
            if (key == null) {
                continue;
            }
            with++;
            RcTestRemoteKeyV3 group = groups.get(key.pulse);
            if (group == null) {
                group = new RcTestRemoteKeyV3();
                group.functionId = fid;
                group.functionName = key.fkey;
                group.displayName = key.fname;
                group.pulseData = key.pulse;
                group.frequency = remote.fre;
                group.rank = groups.size();
                group.remoteIds = String.valueOf(rid);
                groups.put(key.pulse, group);
            } else {
                group.remoteIds += "," + rid;
            }
        }
        if (groups.size() < 2 && with == left.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(groups.values());
    }
}
