/*
 * Reads song rows from the device's external audio media store and turns each row into a MusicBean
 * holding title, album and artist. getAllMusic builds a selection and column projection and passes
 * them to the inherited find, while extractData maps one cursor row to a bean.
 */
package com.vivo.agentsdk.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.vivo.agentsdk.model.bean.MusicBean;
import com.vivo.agentsdk.util.Logit;

import java.util.List;

public class MusicBeanModel extends AbsModel<MusicBean> {

    private final String TAG = "MusicBeanModel";
    /**
     * The projection includes _ID even though extractData reads only title, artist and album.
     */
    final String[] mColums = new String[]{BaseColumns._ID, MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM};

    @Override
    public MusicBean extractData(Context context, Cursor cursor) {
        MusicBean data = new MusicBean();
        data.setSong(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE)));
        data.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM)));
        data.setSinger(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST)));

        return data;
    }

    /**
     * 获取所有音乐
     */
    public List<MusicBean> getAllMusic(Context context) {
        try {
            // Keeps only rows whose title is not the empty string and whose IS_MUSIC flag equals
            // 1.
            StringBuilder selection = new StringBuilder().append(MediaStore.Audio.AudioColumns.TITLE + " != ''").
                            append(" AND " + MediaStore.Audio.AudioColumns.IS_MUSIC + "=1");
            ContentResolver cr = context.getContentResolver();
            // A missing resolver returns null rather than an empty list, so callers must handle
            // null.
            if (cr == null) {
                return null;
            }
            return find(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mColums, selection.toString(), null, null);
        } catch (Exception e) {
            Logit.e(TAG, "getAllMusic", e);
            return null;
        }
    }

}
