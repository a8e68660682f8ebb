/*
 * Collects the remote ids for a brand into a RemoteList, in the order its sources are consulted,
 * skipping ids already present. For country "CN" and type 1, the brand id divided by 1000000 picks
 * the source: brand remote maps, DVB-S remotes, the IPTV map or a service provider's remote map.
 * For other countries it merges the "CN" maps, the country's own maps and the global maps, in that
 * order.
 */
package com.seldeno.app.service.honor;

import android.database.Cursor;
import android.util.Log;

import com.seldeno.app.data.RemoteList;
import com.seldeno.app.service.RcAction;
import com.seldeno.sdk.db.DbUtils;

import java.util.Arrays;
import java.util.Comparator;

import peace.org.service.brand.BrandRemoteLookup;
import peace.org.util.DbQueryHelper;
import peace.org.util.StringCodec;
import peace.org.db.dao.SpRemoteMapDao;
import peace.org.db.dto.RcBrandRemoteMap;
import peace.org.db.dto.SpRemoteMap;

public class RemoteListHonorServlet {

    public RemoteList serviceImpl(DbUtils dbUtils, final int rType, final int bId, String country) throws Exception{
        RemoteList rl = new RemoteList();
        if("CN".equals(country)){

            if(rType == 1){
                // For example, 2000015 / 1000000 = 2, so IPTV remotes are fetched for brand 15;
                // 3000012 gives service provider 12, and ids below 1000000 stay plain brand ids.
                int remoteType = bId / 1000000;
                switch(remoteType){
                    case 0:
                        int realBid = bId;
                        RcBrandRemoteMap[] tvList = BrandRemoteLookup.getInstance().getBrandRemoteMaps(dbUtils, 1, realBid, country);

                        addRemoteId2List(tvList, rl);
                        break;
                    case 1:
                        RcAction.getDVBSRemotes(rl);
                        break;
                    case 2:
                        realBid = bId - 2000000;
                        getIPTVRemotes(dbUtils, realBid, rl);
                        break;
                    case 3:
                        realBid = bId - 3000000;
                        getRemoteListBySP(dbUtils, realBid, rl);
                        break;
                    default:
                        Log.e("servlet error", "RemoteListServlet bid error,"
                            + bId);
                        break;
                }
            }else{
                RcBrandRemoteMap[] tvList = BrandRemoteLookup.getInstance().getBrandRemoteMaps(dbUtils,
                    rType, bId, country);

                addRemoteId2List(tvList, rl);
            }

        }else{
            // "CN" results are added first, so their ids lead the list when the brand also has
            // country-specific or global maps.
            RcBrandRemoteMap[] tvList = BrandRemoteLookup.getInstance().getBrandRemoteMaps(dbUtils,
                rType, bId, "CN");

            addRemoteId2List(tvList, rl);

            tvList = BrandRemoteLookup.getInstance().getBrandRemoteMaps(dbUtils, rType, bId, country);

            addRemoteId2List(tvList, rl);

            tvList = BrandRemoteLookup.getInstance().getBrandRemoteMapsGlobal(dbUtils, rType, bId);

            addRemoteId2List(tvList, rl);
        }

        return rl;
    }

    /**
     * rType is used as the brand id in both lookups below.
     */
    private void getIPTVRemotes(DbUtils dbUtils,final int rType, final RemoteList remoteList) throws Exception{
        new DbQueryHelper.CursorRowHandler(){
            @Override
            public void op(Cursor cursor) throws Exception{
                // remote_id holds a comma-separated list, so "12,34" adds 12 and 34. An empty or
                // non-numeric entry makes Integer.parseInt throw, which ends the call. These ids
                // are added with no duplicate check.
                String remotes = StringCodec.decode(cursor.getString(0));
                String[] strs = remotes.split(",");
                for(int i = 0; i < strs.length; i++){
                    remoteList.rids.add(Integer.parseInt(strs[i]));
                }
            }

        }.exec(dbUtils, "SELECT remote_id FROM IPTVRemoteMap where brand_id = ?", StringCodec.encode(rType));

        // Type-1 brand maps for the same id in "CN" are appended after the IPTV ids, skipping any
        // id already listed.
        RcBrandRemoteMap[] tvList = BrandRemoteLookup.getInstance().getBrandRemoteMaps(dbUtils, 1, rType, "CN");
        addRemoteId2List(tvList, remoteList);
    }

    public void getRemoteListBySP(DbUtils dbUtils, final int spId, final RemoteList list) throws Exception{

        // A provider id of zero or less leaves the list unchanged.
        if(spId <= 0) return;

        SpRemoteMap[] spRemoteMapList = getSpRemoteMapSP(dbUtils, spId);

        // sort by order, sub-order, then remote id
        Arrays.sort(spRemoteMapList, new Comparator<SpRemoteMap>(){
            @Override
            public int compare(SpRemoteMap o1, SpRemoteMap o2){
                int c = 0;
                try{
                    c = o1.getOrder() - o2.getOrder();
                    if(c == 0){
                        c = o1.getSubOrder() - o2.getSubOrder();
                    }
                    if(c == 0){
                        c = o1.getRemoteId() - o2.getRemoteId();
                    }
                }catch(Exception e){
                    Log.e("getRemoteListBySP", "getRemoteListBySP compare error", e);
                }
                return c;
            }
        });

        // An id already present, from this source or an earlier one, is skipped, so its first
        // position is kept.
        for(SpRemoteMap map : spRemoteMapList){
            if(!list.rids.contains(map.getRemoteId())){
                list.rids.add(map.getRemoteId());
            }
        }
    }

    /**
     * tvList must not be null; a linear contains check keeps each id once, in first-seen order.
     */
    private static void addRemoteId2List(RcBrandRemoteMap[] tvList,
                                         RemoteList rl) throws Exception{
        for(RcBrandRemoteMap bm : tvList){
            int rid = bm.getRemoteId();
            if(!rl.rids.contains(rid)){
                rl.rids.add(rid);
            }
        }
    }

    /**
     * spId goes through StringCodec.encode to become the single query argument.
     */
    public SpRemoteMap[] getSpRemoteMapSP(DbUtils db, int spId) throws Exception{
        return SpRemoteMapDao.getInstance().query(db, "sp_id= ? ",
            StringCodec.encode(spId), null, 0, 0);
    }
}
