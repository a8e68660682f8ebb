package standin;

import com.hzy.tvmao.control.result.ApiResult;
import com.seldeno.app.data.BrandList;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.IrDataList;
import com.seldeno.app.data.RemoteList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IR code server that the IR code library's online requests ask (the
 * com.hzy.tvmao.control controllers): it is not the real service. It keeps the brands of each
 * device type and the remotes (their IR codes) of each brand that a test stores with addBrand and
 * addRemote, and answers from them, as the library's results (code 1 with the data); a brand or
 * remote it does not keep gets the server's failure (code 0 and a message).
 */
public final class IrCodeServer {
    private static final Map<Integer, List<BrandList.Brand>> brands = new LinkedHashMap<>();
    private static final Map<String, List<IrData>> remotes = new LinkedHashMap<>();

    private IrCodeServer() {
    }

    public static synchronized void addBrand(int deviceType, BrandList.Brand brand) {
        brands.computeIfAbsent(deviceType, k -> new ArrayList<>()).add(brand);
    }

    public static synchronized void addRemote(int deviceType, int brandId, IrData remote) {
        remotes.computeIfAbsent(deviceType + "/" + brandId, k -> new ArrayList<>()).add(remote);
    }

    public static synchronized void clear() {
        brands.clear();
        remotes.clear();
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
}
