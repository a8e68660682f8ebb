/*
 * Holds one recorded action (ids, open id, timestamp, unique period and string parameters) and
 * converts it to and from ContentValues rows. The column keys must match in both directions, and
 * the parameter map is stored as a JSON string. The no-argument toString masks the open id and
 * parameters for logging, while toString(false) gives the raw values.
 */
package com.vivo.pointsdk.bean;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.PointLog;

import java.util.HashMap;
import java.util.Map;

public class ActionBean {
    private static final String TAG = "ActionBean";
    public String mActionId;
    public String mEventId;
    public String mOpenId;
    public Map<String, String> mParams;
    public long mTimestamp;
    public int mUniquePeriod;

    public ActionBean( String actionId, String eventId, String openId, long timestamp, int uniquePeriod, Map<String, String> params ) {
        mActionId = actionId;
        mEventId = eventId;
        mOpenId = openId;
        mTimestamp = timestamp;
        mUniquePeriod = uniquePeriod;
        mParams = params;
    }

    /**
     * Rebuilds an action from a stored row and returns null for null input. A missing timestamp or
     * unique_period column is logged and replaced by -1 instead of failing, so -1 marks an unknown
     * value.
     */
    public static ActionBean fromContentValues( ContentValues values ) {
        if ( values != null ) {
            Long timestamp = values.getAsLong( "timestamp" );
            if ( timestamp == null ) {
                PointLog.error( TAG, "history action timestamp null error. use -1 as default." );
            }
            Integer uniquePeriod = values.getAsInteger( "unique_period" );
            if ( uniquePeriod == null ) {
                PointLog.error( TAG, "history action period null error. use -1 as default." );
            }
            Gson gson = new Gson();
            String paramsStr = values.getAsString( "params" );
            // The params column holds the JSON written by toContentValues. When mParams was null
            // that column was stored as null, Gson returns null for it, and params round-trips as
            // null.
            Map<String, String> params = gson.fromJson( paramsStr, new TypeToken<HashMap<String, String>>() {
            }.getType() );
            return new ActionBean( values.getAsString( "action_id" ), values.getAsString( "event_id" ), values.getAsString( "open_id" ), timestamp == null ? -1 : timestamp, uniquePeriod == null ? -1 : uniquePeriod, params );
        }
        return null;
    }

    public String getActionId() {
        return mActionId;
    }

    public String getEventId() {
        return mEventId;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public int getUniquePeriod() {
        return mUniquePeriod;
    }

    public void setActionId( String actionId ) {
        mActionId = actionId;
    }

    public void setEventId( String eventId ) {
        mEventId = eventId;
    }

    public void setOpenId( String openId ) {
        mOpenId = openId;
    }

    public void setParams( Map<String, String> params ) {
        this.mParams = params;
    }

    public void setTimestamp( long timestamp ) {
        mTimestamp = timestamp;
    }

    public void setUniquePeriod( int uniquePeriod ) {
        mUniquePeriod = uniquePeriod;
    }

    /**
     * The column names here must stay in step with fromContentValues. Params is serialised with
     * Gson and stored as null when there is no map.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put( "action_id", mActionId );
        values.put( "event_id", mEventId );
        values.put( "timestamp", mTimestamp );
        values.put( "open_id", mOpenId );
        values.put( "unique_period", mUniquePeriod );
        String paramsStr = null;
        if ( mParams != null ) {
            Gson gson = new Gson();
            paramsStr = gson.toJson( mParams );
        }
        values.put( "params", paramsStr );
        return values;
    }

    /**
     * The flag is inverted: true returns the masked toString(), and false spells out the raw open
     * id and params.
     */
    public String toString( boolean masked ) {
        if ( masked ) {
            return toString();
        }
        return "ActionBean{" + "actionId='" + mActionId + '\'' + ", eventId='" + mEventId + '\'' + ", openId='" + mOpenId + '\'' + ", timestamp=" + mTimestamp + ", uniquePeriod=" + mUniquePeriod + ", params=" + mParams + '}';
    }

    @Override
    public String toString() {
        return "ActionBean{" + "actionId='" + mActionId + '\'' + ", eventId='" + mEventId + '\'' + ", oId='" + CommUtils.maskSensitive( mOpenId ) + '\'' + ", timestamp=" + mTimestamp + ", uniquePeriod=" + mUniquePeriod + ", params=" + CommUtils.maskedMapToString( mParams ) + '}';
    }
}
