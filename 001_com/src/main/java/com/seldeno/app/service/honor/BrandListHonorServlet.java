/*
 * Builds the brand list for a device type, country and locale from brand rows in the local
 * database. For country "CN" with device type 1, the list starts with service-provider entries and
 * one fixed entry, tagged with 3000000 and 1000000 id offsets that RemoteListHonorServlet divides
 * back out to pick a remote source. Otherwise country-ranked brands come first, and outside "CN"
 * the device type's other brands are appended. Both query helpers collect raw rows as six-slot
 * arrays, sort them and pass them to BrandRemoteLookup.buildBrandList to get Brand objects.
 */
package com.seldeno.app.service.honor;

import android.database.Cursor;

import com.seldeno.app.data.BrandHonorList;
import com.seldeno.sdk.db.DbUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import peace.org.service.brand.BrandRemoteLookup;
import peace.org.util.DbQueryHelper;
import peace.org.util.StringCodec;
import peace.org.db.dao.SpServiceProviderDao;
import peace.org.db.dto.SpServiceProvider;

public class BrandListHonorServlet {
    public BrandHonorList serviceImpl(DbUtils dbUtils, int deviceType, String country, String locale) throws Exception{
        BrandHonorList rl = new BrandHonorList();
        // Only the exact string "CN" takes this path; null or any other spelling falls to the else
        // branch.
        if("CN".equals(country)){
            if(deviceType == 1){

                SpServiceProvider[] allSP = getAllServiceProviderNormal(dbUtils);
                for(SpServiceProvider sp : allSP){
                    BrandHonorList.Brand b = new BrandHonorList.Brand();
                    // Service-provider ids get 3000000 added, so provider 12 becomes 3000012,
                    // which RemoteListHonorServlet maps to case 3 and back to 12.
                    b.brandId = StringCodec.decodeInt(sp.getId()) + 3000000;
                    b.name = StringCodec.decode(sp.getName());
                    b.simName = b.name;
                    b.engName = "";
                    b.traName = "";
                    b.pinyin = StringCodec.decode(sp.getPinyin());
                    b.initial = sp.getInitial();
                    rl.brandList.add(b);
                }
                // The fixed entry uses id 1000000; divided by 1000000 it gives 1, which
                // RemoteListHonorServlet answers with RcAction.getDVBSRemotes.
                BrandHonorList.Brand b = new BrandHonorList.Brand();
                b.brandId = 1000000;
                b.name = "户户通卫星机顶盒";
                b.simName = b.name;
                b.engName = "";
                b.traName = "";
                b.pinyin = "hu hu tong wei xing ji ding he";
                b.initial = "H";
                rl.brandList.add(b);

                // readerPos is the index just after the fixed entry, so brand 157 moves ahead of
                // the other device-type-1 brands: with two providers it is 3, and rows [A, 157, B]
                // end as providers, fixed entry, 157, A, B.
                int readerPos = rl.brandList.size();
                List<BrandHonorList.Brand> list = getBrandByDeviceTypeCountry(
                    dbUtils, 1, country, locale, 0, 0);
                for(BrandHonorList.Brand b1 : list){
                    if(b1.brandId != 157){
                        rl.brandList.add(b1);
                    }else{
                        rl.brandList.add(readerPos, b1);
                    }
                }
            }else{
                List<BrandHonorList.Brand> list = getBrandByDeviceTypeCountry(
                    dbUtils, deviceType, country, locale, 0, 0);
                for(BrandHonorList.Brand b1 : list){
                    rl.brandList.add(b1);
                }
                // Only the first ten brands in rank order count as hot: 25 brands give 10, and 4
                // give 4.
                rl.hotCount = Math.min(10, rl.brandList.size());

            }

        }else{
            List<BrandHonorList.Brand> list;
            // bids records every id already listed, so the later country-independent query adds
            // only brands the country query did not return.
            Set<Integer> bids = new HashSet<Integer>();

            list = getBrandByDeviceTypeCountry(
                dbUtils, deviceType, country, locale, 0, 0);
            for(BrandHonorList.Brand b1 : list){
                rl.brandList.add(b1);
                bids.add(b1.brandId);
            }
            rl.hotCount = Math.min(10, rl.brandList.size());

            list = getBrandByDeviceType(dbUtils, deviceType, locale);
            for(BrandHonorList.Brand b1 : list){
                // Set.add returns false for an id already present, which skips the duplicate and
                // keeps first-seen order.
                if(bids.add(b1.brandId)){
                    rl.brandList.add(b1);
                }
            }
        }
        return rl;
    }

    /**
     * langCode must be non-null; color and type are only passed on to buildBrandList.
     */
    private List<BrandHonorList.Brand> getBrandByDeviceTypeCountry(DbUtils dbUtils,int deviceTypeId, String country, String langCode, int color, int type) throws Exception{
        List<BrandHonorList.Brand> retList = new ArrayList<BrandHonorList.Brand>();
        final List<Object[]> brands = new ArrayList<Object[]>();

        String sql;
        Object[] args;
        // An underscore after the first character adds the base language as a fifth IN value:
        // "pt_BR" gives ("zh", "en", "zh_TW", "pt_BR", "pt"), while "pt" or a leading underscore
        // gives four.
        int i = langCode.indexOf("_");
        if(i > 0){
            sql = " select r.brand_id , r.lang_code , r.initial , r.name , m.rank , r.pinyin"
                + " from RcCountryBrand r , RcDeviceTypeBrandMap m"
                + " where r.brand_id=m.brand_id and  m.device_type_id= ?  "
                + "and  m.country= ?  and  r.lang_code in  (  ?  ,  ?  ,  " +
                "?  ,  ? " + " ,  ? ";
            args = new Object[]{deviceTypeId, country, "zh", "en", "zh_TW", langCode, langCode.substring(0, i)};
        }else{
            sql = " select r.brand_id , r.lang_code , r.initial , r.name , m.rank , r.pinyin"
                + " from RcCountryBrand r , RcDeviceTypeBrandMap m"
                + " where r.brand_id=m.brand_id"
                + " and  m.device_type_id= ?  and  m.country= ?  "
                + "and  r.lang_code in  (  ?  ,  ?  ,  " +
                "?  ,  ? ";
            args = new Object[]{deviceTypeId, country, "zh", "en", "zh_TW", langCode};
        }


        // Both SQL variants leave the IN list open, so the closing parenthesis is appended here
        // for either branch.
        sql += " )  order by m.rank";
        new DbQueryHelper.CursorRowHandler(){

            @Override
            public void op(Cursor rs) throws Exception{
                // The slots hold brand id, language code, initial, name, rank and pinyin; ids and
                // text are decoded through StringCodec, and the rank stays a plain int.
                Object[] b = new Object[6];
                b[0] = StringCodec.decodeInt(rs.getString(0));
                b[1] = rs.getString(1);
                b[2] = StringCodec.decode(rs.getString(2));
                b[3] = StringCodec.decode(rs.getString(3));
                b[4] = rs.getInt(4);
                b[5] = StringCodec.decode(rs.getString(5));
                brands.add(b);
            }
        }.exec(dbUtils, sql, args);

        if(brands.size() > 0){
            // Rows are re-sorted by rank, then by ascending brand id, so ties get a fixed order
            // that ordering by rank alone does not give.
            Collections.sort(brands, new Comparator<Object[]>(){
                @Override
                public int compare(Object[] o1, Object[] o2){
                    int c1 = (Integer)o1[4];
                    int c2 = (Integer)o2[4];
                    if(c1 == c2){
                        return (Integer)o1[0] - (Integer)o2[0];
                    }else{
                        return c1 - c2;
                    }
                }
            });
            // retList stays empty unless buildBrandList adds to it, so a query with no rows
            // returns an empty list.
            BrandRemoteLookup.getInstance().buildBrandList(
                langCode, brands, retList, color, type);
        }

        return retList;
    }

    /**
     * Uses the same row shape as the country query but has no country filter or rank; the subquery
     * takes each distinct brand mapped to the device type.
     */
    public List<BrandHonorList.Brand> getBrandByDeviceType(DbUtils dbUtils,
                                                 int deviceTypeId, String langCode) throws Exception{
        String sql;
        Object[] args;
        final List<Object[]> retList = new ArrayList<Object[]>();
        {
            int i = langCode.indexOf("_");
            if(i > 0){
                sql = " select r.brand_id , r.lang_code , r.initial , r.name , r.pinyin"
                    +
                    " from RcCountryBrand r ,  (  select  distinct a.brand_id from RcDeviceTypeBrandMap a"
                    +
                    " where  a.device_type_id= ?  )  m where r.brand_id=m.brand_id and  r.lang_code in  (  ?  ,  ?  ,  ?  ,  ? "
                    + " ,  ? ";
                args = new Object[]{deviceTypeId, "zh", "en", "zh_TW", langCode, langCode.substring(0, i)};
            }else{
                sql = " select r.brand_id , r.lang_code , r.initial , r.name , r.pinyin"
                    + " from RcCountryBrand r ,  (  select  distinct a.brand_id from RcDeviceTypeBrandMap a"
                    + " where  a.device_type_id= ?  )  m where r.brand_id=m.brand_id and  r.lang_code in  (  ?  ,  ?  ,  ?  ,  ? ";
                args = new Object[]{deviceTypeId, "zh", "en", "zh_TW", langCode};
            }
        }

        sql += " ) ";

        new DbQueryHelper.CursorRowHandler(){

            @Override
            public void op(Cursor rs) throws Exception{
                Object[] b = new Object[6];
                b[0] = StringCodec.decodeInt(rs.getString(0));
                b[1] = rs.getString(1);
                b[2] = StringCodec.decode(rs.getString(2));
                b[3] = StringCodec.decode(rs.getString(3));
                // Rank is fixed at 0 to keep the six-slot layout buildBrandList receives
                // elsewhere; pinyin comes from column 4 because no rank column is selected.
                b[4] = 0;
                b[5] = StringCodec.decode(rs.getString(4));
                retList.add(b);
            }
        }.exec(dbUtils, sql, args);

        List<BrandHonorList.Brand> realRetList = new ArrayList<BrandHonorList.Brand>();

        if(retList.size() > 0){
            // Since every rank is equal, the order is by ascending brand id only.
            java.util.Collections.sort(retList, new Comparator<Object[]>(){
                @Override
                public int compare(Object[] o1, Object[] o2){
                    return (Integer)o1[0] - (Integer)o2[0];
                }
            });
            BrandRemoteLookup.getInstance().buildBrandList(
                langCode, retList, realRetList, 0, 0);
        }

        return realRetList;
    }

    /**
     * Returns service-provider rows whose type column is 0; the other query arguments are passed
     * as null and 0.
     */
    public SpServiceProvider[] getAllServiceProviderNormal(DbUtils db) throws Exception{
        return SpServiceProviderDao.getInstance().query(db, "type=0", null, null, 0,
            0);
    }
}
