package com.hzy.tvmao.offline;

import android.content.Context;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.control.ControlHandler;
import com.hzy.tvmao.control.param.IrDataParam;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.BrandList;
import com.seldeno.app.data.CountryList;
import com.seldeno.app.data.IrDataList;
import com.seldeno.app.data.RemoteList;
import com.seldeno.app.data.SpList;
import com.seldeno.app.data.StbList;
import com.seldeno.sdk.db.DbUtils;

import java.io.File;

/**
 * Answers the library's requests from the offline IR code database: each request is one
 * ServiceCall (a query through the servlets) run by the SwitchExecutor off the main thread.
 */
public class OfflineServiceClient implements BaseSDK {
    private static final int DB_VERSION = 1;

    private final SwitchExecutor executor;
    private DbUtils db;

    public interface ServiceCall<T> {
        T call() throws Exception;
    }

    public interface SwitchExecutor {
        <T> void execute(ServiceCall<T> call, IRequestResult<T> result);
    }

    public OfflineServiceClient(SDKSwitcher switcher) {
        this.executor = new SwitchRequestRunner(switcher);
    }

    /**
     * True when the database file is in the app's files or can be copied there from the assets.
     */
    public boolean isAvailable() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        File file = dbFile(context);
        return file.exists() || AssetCopier.copyAssets(OfflineDbConfig.getDbName(), file.getPath());
    }

    public synchronized DbUtils getDb() {
        if (db == null) {
            Context context = getContext();
            File file = dbFile(context);
            db = DbUtils.create(context, file.getParent() + File.separator, file.getName(), DB_VERSION,
                    new DbUpgradeAdapter());
        }
        return db;
    }

    public DbUtils getDbUtils() {
        return getDb();
    }

    private static File dbFile(Context context) {
        return new File(context.getFilesDir(), "kksdk" + File.separator + OfflineDbConfig.getDbName());
    }

    @SuppressWarnings("unchecked")
    private void run(ServiceCall call, IRequestResult result) {
        executor.execute(call, result);
    }

    @Override
    public void getBrandList(int typeid, String brandNameStart, IRequestResult<BrandList> result) {
        run(new BrandListTask(this, typeid, "CN"), result);
    }

    /**
     * RemoteListTask hands its values to RemoteListServlet as (type, pageSize, stbId, brandId,
     * brand): device type, brand id, area id, operator id and country.
     */
    @Override
    public void getAllRemoteIds(int typeId, int brandId, int fid, int countryId, String keyWord, IRequestResult<RemoteList> result) {
        run(new RemoteListTask(this, typeId, "CN", fid, countryId, brandId), result);
    }

    @Override
    public void getRemoteDataById(IrDataParam param, IRequestResult<IrDataList> result) {
        run(new IrDataListTask(this, false, param.getRemoteId(), false), result);
    }

    @Override
    public void getAreaId(String provinceName, String cityName, String fname, IRequestResult<Integer> result) {
        run(new AddressTask(this, provinceName, cityName, fname), result);
    }

    @Override
    public void getOperater(int areaId, IRequestResult<SpList> result) {
        run(new SpListTask(this, areaId), result);
    }

    @Override
    public void getIptvBrandList(int areaId, IRequestResult<StbList> result) {
        run(new IptvListTask(this), result);
    }

    @Override
    public void getCountryList(IRequestResult<CountryList> result) {
        run(new CountryListTask(this), result);
    }

    @Override
    public Context getContext() {
        return KookongSDK.getContext();
    }

    @Override
    public void getSingleKeyTestIrData(String brandId, String deviceTypeId, String irDataId, boolean isToast, boolean isCustom, ControlHandler.RequestCallback callback) {
        run(new RcTestKeyTask(this, brandId, irDataId, "CN", isCustom), new ControlResultAdapter(this, callback));
    }

    @Override
    public void getDvbsStb(IRequestResult<RemoteList> result) {
        run(new RemoteListTask(this, 1, "CN", 0, 0, 0), result);
    }
}
