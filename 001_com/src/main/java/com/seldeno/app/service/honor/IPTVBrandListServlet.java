/*
 * Builds the IPTV brand list: each brand_id row of IPTVRemoteMap is looked up through
 * BrandRemoteLookup. Ids with no brand are skipped, and the rest get a 2000000 id offset that
 * RemoteListHonorServlet maps back to its IPTV remote query.
 */
package com.seldeno.app.service.honor;

import android.database.Cursor;

import com.seldeno.app.data.BrandHonorList;
import com.seldeno.sdk.db.DbUtils;

import peace.org.service.brand.BrandRemoteLookup;
import peace.org.util.DbQueryHelper;
import peace.org.util.StringCodec;

public class IPTVBrandListServlet {
    public BrandHonorList serviceImpl(DbUtils dbUtils) throws Exception{
        final BrandHonorList iptvList = new BrandHonorList();
        new DbQueryHelper.CursorRowHandler(){
            @Override
            public void op(Cursor cursor) throws Exception{
                String brandId = cursor.getString(0);
                BrandHonorList.Brand brand = BrandRemoteLookup.getInstance().getBrand(dbUtils, brandId);
                if(brand == null)return;
                // A decoded id of 7 becomes 2000007.
                brand.brandId = StringCodec.decodeInt(brandId) + 2000000;
                iptvList.brandList.add(brand);
            }

        }.exec(dbUtils, "SELECT brand_id FROM IPTVRemoteMap", null);

        return iptvList;
    }
}
