/*
 * Sends the app's network requests and turns the replies into local data. Most methods build a
 * Retrofit service on the client from getOKHttpClient, add device parameters from
 * DeviceInfoHelper, and either enqueue the call or run it blocking on threadExecutor. Replies are
 * mapped from JSON beans to local beans, stored through ModelManager or DataManager, and reported
 * through the caller's callback. Paged fetches follow hasNext, gather every page into one list,
 * insert it once, and then use getAppinfo to fetch icons for packages that are not installed.
 * Preference keys carry state between calls: in-progress guards, the per-area update times that
 * updateOnlineData compares, and the flag that allows uploads.
 */
package com.vivo.agentsdk.web;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.bean.AccountBean;
import com.vivo.agentsdk.model.bean.AppInfo2;
import com.vivo.agentsdk.model.bean.AppWhiteListBean;
import com.vivo.agentsdk.model.bean.CommandBean;
import com.vivo.agentsdk.model.bean.CommandStepBean;
import com.vivo.agentsdk.model.bean.OfficialSkillsBean;
import com.vivo.agentsdk.model.bean.QuickAppBean;
import com.vivo.agentsdk.model.bean.QuickCommandBean;
import com.vivo.agentsdk.model.bean.SkillBean;
import com.vivo.agentsdk.model.bean.SkillSlotBean;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.speech.RecognizeParam;
import com.vivo.agentsdk.util.AppInfoUtils;
import com.vivo.agentsdk.util.DeviceInfoHelper;
import com.vivo.agentsdk.util.DeviceUtils2;
import com.vivo.agentsdk.util.FileUtil2;
import com.vivo.agentsdk.util.ListUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.LoginUtil;
import com.vivo.agentsdk.util.PreferenceUtil;
import com.vivo.agentsdk.util.SchedulerUtil;
import com.vivo.agentsdk.util.SettingEngine;
import com.vivo.agentsdk.util.ToastUtil2;
import com.vivo.agentsdk.web.json.AccountJsonBean;
import com.vivo.agentsdk.web.json.AppWhiteListJsonBean;
import com.vivo.agentsdk.web.json.AppellationJsonBean;
import com.vivo.agentsdk.web.json.AppinfoDetailJsonBean;
import com.vivo.agentsdk.web.json.AppinfoJsonBean;
import com.vivo.agentsdk.web.json.CardJsonBean;
import com.vivo.agentsdk.web.json.CdnJsonBean;
import com.vivo.agentsdk.web.json.CommandJsonBean;
import com.vivo.agentsdk.web.json.ContentOperationJsonBean;
import com.vivo.agentsdk.web.json.CreatQuickCommandJsonBean;
import com.vivo.agentsdk.web.json.DemoJsonBean;
import com.vivo.agentsdk.web.json.DownloadAppInfoJsonBean;
import com.vivo.agentsdk.web.json.NLUJsonBean;
import com.vivo.agentsdk.web.json.OfficalSkillJsonBean;
import com.vivo.agentsdk.web.json.OfficialHotJsonBean;
import com.vivo.agentsdk.web.json.OfficialSkillSlotJsonBean;
import com.vivo.agentsdk.web.json.PersonalSkillCreatJsonBean;
import com.vivo.agentsdk.web.json.PlazaDetailJsonBean;
import com.vivo.agentsdk.web.json.PluginUpdateJsonBean;
import com.vivo.agentsdk.web.json.PointJsonBean;
import com.vivo.agentsdk.web.json.QuickAppJsonBean;
import com.vivo.agentsdk.web.json.QuickCommandJsonBean;
import com.vivo.agentsdk.web.json.RandomJsonBean;
import com.vivo.agentsdk.web.json.RecommendQuickCommandDataJsonBean;
import com.vivo.agentsdk.web.json.RecommendQuickCommandJsonBean;
import com.vivo.agentsdk.web.json.SkillVerTypeJsonBean;
import com.vivo.agentsdk.web.json.UpdateJsonBean;
import com.vivo.agentsdk.web.json.UpdateTimeJsonBean;
import com.vivo.agentsdk.web.myinterface.AccountInterface;
import com.vivo.agentsdk.web.myinterface.AppInfoDetailInterface;
import com.vivo.agentsdk.web.myinterface.AppellationInterface;
import com.vivo.agentsdk.web.myinterface.AppinfoInterface;
import com.vivo.agentsdk.web.myinterface.BannerInterface;
import com.vivo.agentsdk.web.myinterface.DownloadAppInfoInterface;
import com.vivo.agentsdk.web.myinterface.DownloadInterface;
import com.vivo.agentsdk.web.myinterface.NLURequestInterface;
import com.vivo.agentsdk.web.myinterface.OfficialSkillInterface;
import com.vivo.agentsdk.web.myinterface.PersonalSkillInterface;
import com.vivo.agentsdk.web.myinterface.PluginUpdateInterface;
import com.vivo.agentsdk.web.myinterface.PointInterface;
import com.vivo.agentsdk.web.myinterface.QuickAppInterface;
import com.vivo.agentsdk.web.myinterface.QuickCommandInterface;
import com.vivo.agentsdk.web.myinterface.UpdateInfoInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import vivo.log.VLog2;

public class BaseRequest {

    private static final String TAG                  = "BaseRequest";

    /**
     * Timestamps read and written only by updateDelay. mLastUpdate is shared by getAccountInfo,
     * which uses a 500 ms window, and syncPersonalCommands, which uses 2000 ms. An accepted call
     * to one can therefore suppress a call to the other that comes soon after.
     */
    private static long         mNowUpdate           = 0l;
    private static long         mLastUpdate          = 0l;

    /**
     * A separate pair used only by updateOnlineDataDelay, so update-time checks are throttled
     * apart from the account and command-sync calls.
     */
    private static long         mNowDataUpdate       = 0l;
    private static long         mLastDataUpdate      = 0l;

    /**
     * Media type for raw JSON bodies, used by getQuickApps and by the three content-server lookups
     * that post a serialized JSONObject.
     */
    public static final MediaType JSON               = MediaType.parse( "application/json; charset=utf-8" );
    /**
     * Content type declared on each multipart part built by createPartFromString and
     * prepareFilePart.
     */
    public static final String MULTIPART_FORM_DATA   = "multipart/form-data";
    /**
     * Both strings are sent as the type parameter in getCdnData. getFile checks for
     * SLOT_OFFICIAL_SKILL to choose which JSON shape to parse; any other type is parsed as a list
     * of recommended quick commands.
     */
    public static final String SLOT_OFFICIAL_SKILL   = "quick-official-skill";
    public static final String RECOMMEND_QUICK_COMMAND = "recommend-official-skill";

    /**
     * Result callback for uploadPersonalCommand and sendASRMessage. onResponse passes on the
     * server's own code and message, so a call does not imply code 0 and callers must check it.
     * onFailure means no usable body arrived.
     */
    public interface CallBack {
        <T> void onResponse(int code, String msg, T data);
        void onFailure();
    }

    //demo-simple
    public static void getRequest( Handler handler ) {
        // Builds a new Retrofit instance without a client, so Retrofit makes its own default
        // OkHttp client and none of the settings from getOKHttpClient apply. The body's toString
        // text is posted to the handler with what set to 0.
        new Retrofit.Builder()
                .baseUrl( "http://api.fanyi.baidu.com/" )
                .addConverterFactory( GsonConverterFactory.create() ).build()
                .create( DemoGetRequestInterface.class ).getCall()
                .enqueue( new Callback<DemoJsonBean>() {
                    @Override
                    public void onResponse( Call<DemoJsonBean> call, Response<DemoJsonBean> response ) {
                        // A null body, as Retrofit gives for a non-2xx reply, posts nothing, so
                        // the handler gets no message for that case.
                        if ( response.body() == null ) {
                            return;
                        }
                        Message message = new Message();
                        message.what = 0;
                        message.obj = response.body().toString();
                        handler.sendMessage( message );
                    }

                    @Override
                    public void onFailure( Call<DemoJsonBean> call, Throwable throwable ) {
                        // Transport failures only print the stack trace; the handler is not told.
                        throwable.printStackTrace();
                    }
                } );
    }

    //demo-query
    public static void postRequest( Handler handler, String query ) {
        // Same as getRequest, except that query is passed to the service method. Transport
        // failures are ignored entirely, so the handler hears only about successful bodies.
        new Retrofit.Builder()
                .baseUrl( "http://api.fanyi.baidu.com/" )
                .addConverterFactory( GsonConverterFactory.create() ).build()
                .create( DemoPostRequestInterface.class ).getCall( query )
                .enqueue( new Callback<DemoJsonBean>() {
                    @Override
                    public void onResponse( Call<DemoJsonBean> call, Response<DemoJsonBean> response ) {
                        if ( response.body() == null ) {
                            return;
                        }
                        Message message = new Message();
                        message.what = 0;
                        message.obj = response.body().toString();
                        handler.sendMessage( message );
                    }
                    @Override
                    public void onFailure( Call<DemoJsonBean> call, Throwable throwable ) {
                    }
                } );
    }
    
    /**
     * Returns true when the last accepted call was less than delayTime ms ago; callers then return
     * without doing anything. Only an accepted call moves mLastUpdate, so a run of rejected calls
     * does not extend the window. Example with delayTime 500: accepted at 10000; a call at 10400
     * gives 400 < 500 and is rejected; a call at 10600 gives 600 and becomes the new mark. Because
     * of Math.abs, a clock that moved back by less than the window also counts as too soon.
     */
    private static boolean updateDelay( int delayTime ) {
        mNowUpdate = System.currentTimeMillis();
        if ( Math.abs( mNowUpdate - mLastUpdate ) < delayTime ) {
            return true;
        }
        mLastUpdate = mNowUpdate;
        return false;
    }
    /**
     * The same throttle on its own timestamp pair. updateOnlineData calls it with 200 ms when
     * isDelay is true.
     */
    private static boolean updateOnlineDataDelay( int delayTime ) {
        mNowDataUpdate = System.currentTimeMillis();
        if ( Math.abs( mNowDataUpdate - mLastDataUpdate ) < delayTime ) {
            return true;
        }
        mLastDataUpdate = mNowDataUpdate;
        return false;
    }

    //account
    public static void getAccountInfo( final DataManager.LoadedCallBack callBack ) {
        // Shares the throttle mark with syncPersonalCommands. A throttled call returns before any
        // request and calls neither onDataLoaded nor onDataLoadFail, so a caller waiting on
        // callBack gets nothing for that call.
        if ( updateDelay( 500 ) ) {
            return;
        }
        VLog2.debug( TAG, "getAccountInfo " );

        // Device parameters are built with true, as for the other per-user account calls here. The
        // account service's getData sends them, and the reply must carry code 0 to count as a
        // success.
        new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).
                addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( AccountInterface.class ).getData( DeviceInfoHelper.getDeviceParams(AppContext.getContext(),true) ).
                enqueue( new Callback<AccountJsonBean>() {
                    @Override
                    public void onResponse( Call<AccountJsonBean> call, Response<AccountJsonBean> response ) {
                        // Success needs a body whose code is 0. A missing body or any other code
                        // reports onDataLoadFail, and nothing is saved locally.
                        if (response == null || response.body() == null || response.body().getCode() != 0)
                        {
                            callBack.onDataLoadFail();
                        } else {
                            AccountJsonBean data = response.body();
                            VLog2.debug( TAG, "AccountBean code :" + data);
                            if ( data == null ) {
                                callBack.onDataLoadFail();
                                return;
                            }
                            // getAccountBean always returns a bean. The caller gets it before the
                            // local save starts.
                            AccountBean accountBean = getAccountBean(data);
                            callBack.onDataLoaded( accountBean );
                            // saveAccount runs after the caller has been told, and its result is
                            // only logged. Callers cannot learn from this method whether the local
                            // copy was written.
                            ModelManager.getInstance().saveAccount(accountBean, new ModelManager.AddCallback() {
                                @Override
                                public <T> void onDataAdded(T data) {
                                    VLog2.debug( TAG, "AccountBean data :" + data);
                                }

                                @Override
                                public void onDataAddFail() {
                                    VLog2.debug( TAG, "AccountBean onDataAddFail :");
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure( Call<AccountJsonBean> call, Throwable throwable ) {
                        VLog2.debug( TAG, "onFailure AccountJsonBean :" );
                        // Each stack frame is logged on its own line before the failure callback.
                        // The same pattern is repeated in most failure handlers below.
                        for ( StackTraceElement stackTraceElement : throwable.getStackTrace() ) {
                            VLog2.debug( TAG, "File :" + stackTraceElement.getFileName() + ", Method:" + stackTraceElement.getMethodName()
                                    +  "LineNumber :" + stackTraceElement.getLineNumber() );
                        }
                        callBack.onDataLoadFail();
                    }
                } );
    }

    @NonNull
    private static AccountBean getAccountBean( AccountJsonBean data ) {
        AccountBean accountBean = new AccountBean();
        accountBean.setId(LoginUtil.getOpenId(AppContext.getContext()));
        if ( data.getData() != null ) {
            accountBean.setBirthday( data.getData().getBirthday() );
            accountBean.setGender( data.getData().getGender() );
            accountBean.setName( data.getData().getNickName() );
            accountBean.setExperience( data.getData().getPoint() );
            accountBean.setLevel( data.getData().getLevel() );
            accountBean.setStartExperience( data.getData().getThisLevelPoint() );
            accountBean.setNextExperience( data.getData().getNextLevelPoint() );
            accountBean.setAvatarSmall( data.getData().getAvatarSmall() );
            accountBean.setAvatarBigger( data.getData().getBiggerAvatar() );
        }
        return accountBean;
    }

    /**
     * Sends params as the edited profile fields along with the device parameters. onDataUpdateFail
     * gets -1 when there is no body or the transport fails, and the server's non-zero code
     * otherwise, so callers can tell a server rejection from a network error. On success the
     * returned profile is mapped by getAccountBean and passed on. Unlike getAccountInfo, it is not
     * saved locally here.
     */
    public static void editAccountInfor( final Map<String, String> params, final ModelManager.UpdateCallback updateCallback ) {
        new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( AccountInterface.class ).creatData( DeviceInfoHelper.getDeviceParams(AppContext.getContext(),true), params ).
                enqueue( new Callback<AccountJsonBean>() {
                    @Override
                    public void onResponse( Call<AccountJsonBean> call, Response<AccountJsonBean> response ) {
                        // The outer test catches every failure. The inner test picks the code to
                        // report: -1 without a body, otherwise the body's own code.
                        if (response == null || response.body() == null || response.body().getCode() != 0)  {
                            if ( response == null || response.body() == null ) {
                                updateCallback.onDataUpdateFail( -1 );
                            } else {
                                updateCallback.onDataUpdateFail( response.body().getCode() );
                            }
                        } else {
                            AccountJsonBean data = response.body();
                            AccountBean accountBean = getAccountBean( data );
                            if ( accountBean != null ) {
                                VLog2.debug( TAG, "onResponse editAccountInfor accountBean:" + accountBean );
                                updateCallback.onDataUpdated( accountBean );
                            } else {
                                updateCallback.onDataUpdateFail( -1 );
                            }
                        }

                    }

                    @Override
                    public void onFailure( Call<AccountJsonBean> call, Throwable throwable ) {
                        // Transport failure reports -1 first, then logs each stack frame.
                        updateCallback.onDataUpdateFail( -1 );
                        VLog2.debug( TAG, "onFailure :" + throwable.getStackTrace() );
                        for ( StackTraceElement stackTraceElement : throwable.getStackTrace() ) {
                            VLog2.debug( TAG, "File :" + stackTraceElement.getFileName() + ", Method:" + stackTraceElement.getMethodName()
                                    +  "LineNumber :" + stackTraceElement.getLineNumber() );
                        }
                    }
                } );
    }

    @NonNull
    private static RequestBody createPartFromString( String descriptionString ) {
        // Wraps a plain string as a multipart body. uploadAvatarByFilePath uses it for the fixed
        // value smallAvatar, sent next to the image part.
        return RequestBody.create( MediaType.parse( MULTIPART_FORM_DATA ), descriptionString);
    }

    @NonNull
    private static MultipartBody.Part prepareFilePart( String partName, String fileUrl ) {
        // Returns null when nothing exists at fileUrl. Otherwise the part uses partName as the
        // form field and the file's own name as the filename, with the file itself as the body.
        File file = new File(fileUrl);
        if ( file != null && file.exists() ) {
            VLog2.debug( TAG, "prepareFilePart file.exists :" + fileUrl );
            RequestBody requestFile =
                    RequestBody.create( MediaType.parse( MULTIPART_FORM_DATA ), file );

            // MultipartBody.Part is used to send also the actual file name
            return MultipartBody.Part.createFormData( partName, file.getName(), requestFile );
        }
        return null;
    }


    /**
     * Uploads the image at fileUrl as the avatar part, with device parameters built with true.
     * Results are handled as in editAccountInfor: -1 for no body or a transport failure, the
     * server code for a rejection, and the mapped account on code 0. The updated account is not
     * saved locally here.
     */
    public static void uploadAvatarByFilePath( String fileUrl, final ModelManager.UpdateCallback updateCallback ) {
        VLog2.debug( TAG, "uploadAvatarByFilePath filePath :" + fileUrl );
        AccountInterface accountInterface = new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( AccountInterface.class );

        Map<String, String> params = DeviceInfoHelper.getDeviceParams(AppContext.getContext(),true);
        // prepareFilePart returns null for a missing file, and that null is what uploadImage
        // receives as the file part.
        MultipartBody.Part file = prepareFilePart( "avatar", fileUrl );
        RequestBody query = createPartFromString( "smallAvatar" );

        Call<AccountJsonBean> call = accountInterface.uploadImage( params, query, file );

        call.enqueue( new Callback<AccountJsonBean>() {
            @Override
            public void onResponse( Call<AccountJsonBean> call, Response<AccountJsonBean> response ) {
                // Logs the code, or null when there is no body, before branching on the same
                // conditions as editAccountInfor.
                VLog2.debug( TAG, "onResponse uploadAvatarByFilePath response.body().getCode() :"
                        + ( response != null && response.body() != null ? response.body().getCode() : null ) );
                if (response == null || response.body() == null || response.body().getCode() != 0) {

                    VLog2.debug( TAG, "onResponse uploadAvatarByFilePath 33" );
                    if ( response == null || response.body() == null ) {
                        updateCallback.onDataUpdateFail( -1 );
                    } else {
                        updateCallback.onDataUpdateFail( response.body().getCode() );
                    }
                } else {
                    AccountJsonBean data = response.body();
                    AccountBean accountBean = getAccountBean( data );
                    if ( accountBean != null ) {
                        VLog2.debug( TAG, "onResponse uploadAvatarByFilePath 11" );
                        updateCallback.onDataUpdated( accountBean );
                    } else {
                        VLog2.debug( TAG, "onResponse uploadAvatarByFilePath 22" );
                        updateCallback.onDataUpdateFail( -1 );
                    }
                }
            }

            @Override
            public void onFailure( Call<AccountJsonBean> call, Throwable throwable ) {
                updateCallback.onDataUpdateFail( -1 );
                VLog2.debug( TAG, "uploadAvatar onFailure :" + throwable.getStackTrace() );
                for ( StackTraceElement stackTraceElement : throwable.getStackTrace() ) {
                    VLog2.debug( TAG, "File :" + stackTraceElement.getFileName() + ", Method:" + stackTraceElement.getMethodName()
                            +  "LineNumber :" + stackTraceElement.getLineNumber() );
                }
            }
        });
    }

    /**
     * A cached pool shared by all background work in this class: paged syncs, icon lookups,
     * official-skill reconciliation and CDN parsing. It adds threads as needed, so overlapping
     * tasks run side by side and do not wait in a queue.
     */
    private static ExecutorService threadExecutor = Executors.newCachedThreadPool();

    /**
     * Downloads the user's learned commands page by page on threadExecutor, stores them with
     * addCommands, then fetches icons for packages that are not installed. The
     * learned_command_sync_state preference is the guard against overlap. It is read here on the
     * caller's thread but set only inside the task, so two calls made before the first task starts
     * can both pass. The task clears the guard when it ends, and getPersonalCommands clears it on
     * an exception.
     */
    public static void getAllPersonalCommands() {
        VLog2.debug( TAG, "getAllPersonalCommands :" );
        boolean isSyncingPersonalCommand = (Boolean) PreferenceUtil.getValue( AppContext.getContext(), "learned_command_sync_state", false );
        if ( isSyncingPersonalCommand ) {
            return;
        }
        threadExecutor.execute( new Runnable() {
            @Override
            public void run() {
                // The guard lives in preferences, so any thread and the next call can see it.
                PreferenceUtil.putValue( AppContext.getContext(), "learned_command_sync_state", true );
                // The open id is read once per run, so every page is mapped with the same owner.
                // An empty open id would make getCommandBean take the ownerless, age-based path
                // for every item.
                String openId = LoginUtil.getOpenId( AppContext.getContext() );
                int pageIndex = 0;
                // The first page starts at offset 0. The loop then asks for offsets 20, 40 and so
                // on while the server reports more.
                CommandJsonBean.Data result = getPersonalCommands( pageIndex * 20, 20 );
                if ( result != null ) {
                    List<CommandBean> resultList = new ArrayList<>();
                    List<String> pckgs = new ArrayList<>();
                    // pckgs collects each uninstalled package once across all pages; it later goes
                    // to getAppinfo for icon lookups.
                    getResultList( result, resultList, pckgs, openId );
                    // pageIndex stops at 24, so at most 25 pages of 20, or 500 commands, are
                    // fetched even if hasNext stays true. A failed page sets result to null and
                    // ends the loop, but pages already collected are kept and still stored.
                    while ( result != null && result.isHasNext() && pageIndex < 24 ) {
                        pageIndex++;
                        result = getPersonalCommands( pageIndex * 20, 20 );
                        if ( result != null ) {
                            List<CommandJsonBean.CommandItem> list = result.getList();
                            getResultList( result, resultList, pckgs, openId );
                        }
                    }
                    // Nothing is inserted when every page was empty, so an empty server list does
                    // not clear local commands here.
                    if ( !ListUtils.isEmpty( resultList ) ) {
                        VLog2.debug( TAG, "getAllPersonalCommands resultList size:" + resultList.size() );
                        // All pages go into one addCommands call. Icons are looked up only after
                        // the insert reports non-null data, so updateCommandIcon has rows to
                        // update.
                        ModelManager.getInstance().addCommands(resultList, new ModelManager.AddCallback() {
                            @Override
                            public <T> void onDataAdded(T data) {
                                if (data == null) {
                                    return;
                                }
                                // getAppinfo also runs on threadExecutor, so its result arrives on
                                // another pool thread, after this task may already have released
                                // the guard.
                                getAppinfo(pckgs, "packageName,iconUrl", "zh_CN", new ModelManager.LoadCallback() {
                                    @Override
                                    public <T> void onDataLoaded(T data) {
                                        if (data == null) {
                                            return;
                                        }
                                        List<AppInfo2> list = (List<AppInfo2>) data;
                                        if (ListUtils.isEmpty(list)) {
                                            return;
                                        }
                                        for (AppInfo2 appInfo : list) {
                                            // Note the argument order: package first, then icon.
                                            // updatePlazaCommandIcon and updateSkillIcon take the
                                            // icon first.
                                            ModelManager.getInstance().updateCommandIcon(appInfo.getPackageName(), appInfo.getAppIcon(), null);
                                        }
                                    }

                                    @Override
                                    public void onDataLoadFail() {

                                    }
                                });
                            }

                            @Override
                            public void onDataAddFail() {

                            }
                        });
                    }
                }
                // Runs even when the first page failed, which releases the guard for the next
                // call. It runs before the asynchronous addCommands and icon work have finished.
                PreferenceUtil.putValue( AppContext.getContext(), "learned_command_sync_state", false );
            }
        } );
    }

    /**
     * Adds one CommandBean to resultList for each item in result, converted by getCommandBean with
     * openId. Each item's package goes into pckgs if it is not installed and not already there. A
     * null result or an empty page adds nothing. Example: items for packages a, b, a with only b
     * installed add three beans and leave pckgs as [a].
     */
    private static void getResultList( CommandJsonBean.Data result, final List<CommandBean> resultList, List<String> pckgs, String openId ) {
        if ( result != null ) {
            List<CommandJsonBean.CommandItem> list = result.getList();
            if ( !ListUtils.isEmpty( list ) ) {
                for ( CommandJsonBean.CommandItem commandItem : list ) {
                    CommandBean commandBean = getCommandBean( commandItem, openId );
                    // The contains test comes first, so a package already recorded skips the
                    // installed-app lookup. Installed packages are left out because their icons
                    // come from the device.
                    if ( !pckgs.contains( commandItem.getPackageName() ) && !AppInfoUtils.getInstance().isPackageInstalled( commandItem.getPackageName() ) ) {
                        pckgs.add( commandItem.getPackageName() );
                    }
                    resultList.add( commandBean );
                }
            }
        }
    }

    /**
     * Maps a server command item to a local CommandBean marked as synced; a null item gives an
     * empty bean. With an empty or null open id, as plaza commands pass, the bean has no owner and
     * its flag comes from its age. Otherwise it keeps the owner and the server's flag. Every other
     * field is copied as is.
     */
    @NonNull
    private static CommandBean getCommandBean( CommandJsonBean.CommandItem commandItem, String openId ) {
        CommandBean commandBean = new CommandBean();
        if (commandItem == null) {
            return commandBean;
        }
        if ( TextUtils.isEmpty( openId )) {
            commandBean.setOpenId( null );
            // commands created within the last week are flagged as recent
            if ( commandItem.getCreateTimestamp() >= ( System.currentTimeMillis() - 7 * 24 * 3600 * 1000 ) ) {
                // Example: with now at 1,000,000,000 ms the cutoff is 1,000,000,000 − 604,800,000
                // = 395,200,000. An item created at 400,000,000 is recent; one created at
                // 300,000,000 is normal. The int product 7*24*3600*1000 is 604,800,000, which fits
                // in an int before it widens to long in the subtraction.
                commandBean.setFlag( CommandBean.FLAG_RECENT );
            } else {
                commandBean.setFlag( CommandBean.FLAG_NORMAL );
            }
            commandBean.setSyncState( CommandBean.STATE_SYNCED );
        } else {
            // Owned commands keep the server's flag as is; no age check applies.
            commandBean.setOpenId( openId );
            commandBean.setFlag( commandItem.getFlag() );
            commandBean.setSyncState( CommandBean.STATE_SYNCED );
        }
        // lang is copied from the server here, but getPersonalCommandParams always uploads zh_CN
        // whatever the bean holds.
        commandBean.setLang( commandItem.getLang() );
        commandBean.setCreateTimestamp( commandItem.getCreateTimestamp() );
        commandBean.setNum( commandItem.getNum() );
        commandBean.setSteps( commandItem.getSteps() );

        commandBean.setAppVersion( commandItem.getAppVersion() );
        commandBean.setAppName( commandItem.getAppName() );
        commandBean.setFrom( commandItem.getFrom() );
        commandBean.setAction( commandItem.getAction() );
        commandBean.setPackageName( commandItem.getPackageName() );
        commandBean.setId( commandItem.getId() );
        commandBean.setContent( commandItem.getContent() );
        commandBean.setSlotWord( commandItem.getSlotWord() );
        commandBean.setSkillVersion(commandItem.getSkillVersion());
        commandBean.setReplyStart(commandItem.getReplyStart());
        commandBean.setReplyFinish(commandItem.getReplyFinish());
        return commandBean;
    }

    /**
     * Blocking fetch of one page of the user's commands; it must run off the main thread, as
     * getAllPersonalCommands does. Returns null when the body or its data is missing. Any
     * exception also returns null and clears learned_command_sync_state, so the guard is not left
     * set by a failed request.
     */
    public static CommandJsonBean.Data getPersonalCommands( int offset, int limit ) {
        try {
            PersonalSkillInterface personalSkillInterface = new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl )
                    .addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                    .create( PersonalSkillInterface.class );
            Call<CommandJsonBean> getData = null;
            Map<String, String> params = DeviceInfoHelper.getDeviceParams(AppContext.getContext(),true);
            // offset and limit go into the query map as decimal strings, next to the device
            // parameters built with true.
            params.put( "offset", offset + "" );
            params.put( "limit", limit + "" );
            getData = personalSkillInterface.getData( params );
            // execute blocks until the reply arrives. body() is null for a non-2xx reply, which
            // takes the null branch below.
            CommandJsonBean data = getData.execute().body();
            if ( data != null && data.getData() != null ) {
                return data.getData();
            } else {
                return null;
            }
        } catch ( Exception e ) {
            VLog2.error( TAG, "getPersonalCommands error", e );
            // Clearing the guard here lets a later sync start; the running task also clears it
            // when it ends.
            PreferenceUtil.putValue( AppContext.getContext(), "learned_command_sync_state", false );
            return null;
        }
    }


    /**
     * Pushes local command changes to the server in two independent passes. Pending commands are
     * uploaded, unless learned_command_ULTRA_LIMIT is false. Commands marked as deleted are
     * deleted on the server, and this pass always runs. The whole method is throttled to one run
     * per 2000 ms by updateDelay, sharing the window with getAccountInfo.
     */
    public static void syncPersonalCommands() {
        if ( updateDelay( 2000 ) ) {
            return;
        }
        // The flag defaults to true. uploadPersonalCommand sets it to false on code 20006, and
        // deletePersonalCommand sets it back to true after a delete succeeds, so a successful
        // delete allows uploads again.
        boolean canUpload = (Boolean) PreferenceUtil.getValue( AppContext.getContext(), "learned_command_ULTRA_LIMIT", true );
        VLog2.debug( TAG, "syncPersonalCommands start canUpload :" + canUpload );
        if ( canUpload ) {
            ModelManager.getInstance().queryPendingSyncCommands( new ModelManager.LoadCallback() {
                @Override
                public <T> void onDataLoaded( T data ) {
                    if (data == null) {
                        return;
                    }
                    // An unchecked cast: queryPendingSyncCommands must deliver a
                    // List<CommandBean>.
                    List<CommandBean> list = (List<CommandBean>) data;
                    if ( ListUtils.isEmpty( list ) ) {
                        return;
                    }
                    for ( CommandBean commandBean : list ) {
                        // Each command is uploaded with its own request, so several uploads can be
                        // in flight at once.
                        uploadPersonalCommand( commandBean, new CallBack() {
                            @Override
                            public <T> void onResponse( int code, String msg, T data ) {
                                // Any code but 0, including 20006 and 20007, leaves the command
                                // pending, and a later sync retries it.
                                if ( code != 0 ) {
                                    return;
                                }
                                // commandBean is the loop variable captured by this callback, so
                                // each reply marks its own command as synced before updateCommand
                                // stores it.
                                commandBean.setSyncState( CommandBean.STATE_SYNCED );
                                ModelManager.getInstance().updateCommand( commandBean, null );
                            }

                            @Override
                            public void onFailure() {
                                // The command stays pending, so a later sync uploads it again.
                            }
                        } );
                    }
                }

                @Override
                public void onDataLoadFail() {
                    VLog2.error( TAG, "syncPersonalCommands Failed" );

                }
            } );
        }

        // Runs even when uploads are off, since a successful delete is what turns them back on.
        ModelManager.getInstance().getDeletedLearnedCommands( new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded( T data ) {
                if (data == null) {
                    return;
                }
                List<CommandBean> list = (List<CommandBean>) data;
                if ( ListUtils.isEmpty( list ) ) {
                    return;
                }
                for ( CommandBean commandBean : list ) {
                    VLog2.debug( TAG, "getDeletedLearnedCommands commandBean :" + commandBean );
                    // The local row is removed only after the server confirms the delete. Its id
                    // is blanked on the bean first, and deleteCommand then gets that bean. On
                    // failure the row stays marked and is retried on the next sync.
                    deletePersonalCommand( commandBean.getId(), new ModelManager.DeleteCallback() {
                        @Override
                        public <T> void onDataDeleted( T data ) {
                            VLog2.debug( TAG, "deletePersonalCommands success" );
                            commandBean.setId( "" );
                            ModelManager.getInstance().deleteCommand( commandBean, null );
                        }

                        @Override
                        public void onDataDeleteFail() {
                            VLog2.error( TAG, "deletePersonalCommands Failed" );
                        }
                    } );
                }
            }

            @Override
            public void onDataLoadFail() {

            }
        } );
    }

    /**
     * Builds the form fields for a command upload. id is added only when the bean has a non-empty
     * one, and slot word and the two replies only when they are non-empty. Numbers are sent as
     * decimal strings, so num 3 becomes "3" and a timestamp goes out as its full digits.
     */
    private static Map<String, String> getPersonalCommandParams( CommandBean commandBean ) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(commandBean.getId())) {
            params.put("id", commandBean.getId());
        }
        params.put("openId", commandBean.getOpenId());
        // The login token is read fresh for each upload and sent in these form fields.
        params.put("token", LoginUtil.getToken(AppContext.getContext()));
        params.put("content", commandBean.getContent());
        params.put("action", commandBean.getAction());
        params.put("appName", commandBean.getAppName());
        params.put("packageName", commandBean.getPackageName());
        params.put("appVersion", commandBean.getAppVersion());
        params.put("num", commandBean.getNum() + "");
        params.put("flag", commandBean.getFlag() + "");
        // lang is always zh_CN here, whatever lang the bean holds.
        params.put("lang", "zh_CN");
        params.put("createTimestamp", commandBean.getCreateTimestamp() + "");
        if (!TextUtils.isEmpty(commandBean.getSlotWord())) {
            params.put("slotWord", commandBean.getSlotWord());
        }
        if (!TextUtils.isEmpty(commandBean.getReplyStart())) {
            params.put("replyStart", commandBean.getReplyStart());
        }
        if (!TextUtils.isEmpty(commandBean.getReplyFinish())) {
            params.put("replyFinish", commandBean.getReplyFinish());
        }
        // skillVersion is always sent as "2", not the bean's own skillVersion.
        params.put("skillVersion", 2+"");
        return params;
    }

    /**
     * Posts the command with device parameters built with false, plus the per-command fields,
     * which carry openId and token themselves. Any body goes to callBack.onResponse with its code,
     * so callers must check for 0 themselves. A missing body or a transport error calls onFailure,
     * and callBack may be null.
     */
    public static void uploadPersonalCommand(final CommandBean commandBean, final CallBack callBack) {
        Map<String, String> params = getPersonalCommandParams( commandBean );
        new Retrofit.Builder().baseUrl(DeviceInfoHelper.baseUrl).addConverterFactory(GsonConverterFactory.create()).client(getOKHttpClient()).build()
                .create( PersonalSkillInterface.class ).creatData( DeviceInfoHelper.getDeviceParams(AppContext.getContext(),false), params ).
                enqueue( new Callback<PersonalSkillCreatJsonBean>() {
                    @Override
                    public void onResponse( Call<PersonalSkillCreatJsonBean> call, Response<PersonalSkillCreatJsonBean> response ) {
                        VLog2.debug( TAG, "onResponse uploadPersonalCommand" );
                        // Any body counts as a response, whatever its code; only a missing body is
                        // treated as failure.
                        if (response != null && response.body() != null) {
                            String openId = LoginUtil.getOpenId( AppContext.getContext() );
                            PersonalSkillCreatJsonBean creatJsonBean = response.body();
                            // The returned item is mapped with the current open id before the code
                            // is checked. When the server sends no item, getCommandBean gives an
                            // empty bean.
                            CommandBean bean = getCommandBean( creatJsonBean.getData(), openId );
                            // Code 20006 stops uploads in syncPersonalCommands until a delete
                            // succeeds, and code 20007 shows a toast. Both still reach callBack
                            // with that code.
                            if ( response.body().getCode() == 20006 ) {
                                PreferenceUtil.putValue( AppContext.getContext(), "learned_command_ULTRA_LIMIT", false );
                            } else if ( response.body().getCode() == 20007 ) {
                                ToastUtil2.showToast( AppContext.getContext(), R.string.teaching_create_message3, 0 );
                            }

                            if ( callBack != null ) {
                                callBack.onResponse( creatJsonBean.getCode(), creatJsonBean.getMsg(), bean );
                            }
                        } else {
                            VLog2.debug( TAG, "onResponse uploadPersonalCommand " + response );
                            if ( callBack != null ) {
                                callBack.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onFailure( Call<PersonalSkillCreatJsonBean> call, Throwable throwable ) {
                        VLog2.error( TAG, "uploadPersonalCommand onFailure :" + throwable );
                        if ( callBack != null ) {
                            callBack.onFailure();
                        }
                    }
                } );
    }

    /**
     * Deletes the server copy of the command with this id. Success needs a body with code 0; then
     * uploads are allowed again and onDataDeleted gets 1. Every other outcome calls
     * onDataDeleteFail. deleteCallback must not be null.
     */
    public static void deletePersonalCommand(String id, final ModelManager.DeleteCallback deleteCallback) {
        VLog2.debug( TAG, "deletePersonalCommand start" );
        new Retrofit.Builder().baseUrl(DeviceInfoHelper.baseUrl).addConverterFactory(GsonConverterFactory.create())
                .client(getOKHttpClient()).build().create(PersonalSkillInterface.class).deleteCommand(DeviceInfoHelper.getDeviceParams(AppContext.getContext(), true), id).
                enqueue( new Callback<UpdateJsonBean>() {
                    @Override
                    public void onResponse( Call<UpdateJsonBean> call, Response<UpdateJsonBean> response ) {
                        VLog2.debug( TAG, "deletePersonalCommand onResponse :" );
                        // Unlike uploadPersonalCommand, a body with a non-zero code counts as
                        // failure here.
                        if (response == null || response.body() == null || response.body().getCode() != 0) {
                            deleteCallback.onDataDeleteFail();
                            return;
                        }
                        UpdateJsonBean bean = response.body();

                        if ( bean != null && bean.getCode() == 0) {
                            VLog2.debug( TAG, "deletePersonalCommand success :" );
                            // Turns back on the uploads that code 20006 turned off.
                            PreferenceUtil.putValue( AppContext.getContext(), "learned_command_ULTRA_LIMIT", true );
                            deleteCallback.onDataDeleted( 1 );
                        }
                    }

                    @Override
                    public void onFailure( Call<UpdateJsonBean> call, Throwable throwable ) {
                        deleteCallback.onDataDeleteFail();
                        VLog2.debug( TAG, "deletePersonalCommand onFailure :" + throwable.getStackTrace() );
                        for ( StackTraceElement stackTraceElement : throwable.getStackTrace() ) {
                            VLog2.debug( TAG, "File :" + stackTraceElement.getFileName() + ", Method:" + stackTraceElement.getMethodName()
                                    +  "LineNumber :" + stackTraceElement.getLineNumber() );
                        }
                    }
                } );

    }

    static int plazaPageNum = 0;


    /**
     * Runs on threadExecutor. Each run keeps its own page counter, starting at 0. Plaza commands
     * go through getResultList with a null open id, so their flag comes from their age. The total
     * count is saved in plaza_command_count before the local insert.
     */
    public static void getAllPlazaCommands() {
        threadExecutor.execute( new Runnable() {
            @Override
            public void run() {
                int plazaPageNum = 0;
                VLog2.debug( TAG, "getAllPlazaCommands " );
                // Plaza pages use device parameters built with false, and their items are mapped
                // with a null open id, so each flag comes from the item's creation time.
                CommandJsonBean.Data result = getPlazaCommands( plazaPageNum * 20, 20 );
                if ( result != null ) {
                    List<CommandBean> resultList = new ArrayList<>();
                    List<String> pckgs = new ArrayList<>();
                    getResultList( result, resultList, pckgs, null );
                    if ( result != null ) {
                        VLog2.debug( TAG, "getAllPlazaCommands result.isHasNext()" + result.isHasNext() );
                    }
                    // Unlike the personal sync there is no page cap and no in-progress guard. The
                    // loop runs while the server reports more pages, and a failed page ends it
                    // with earlier pages kept.
                    while ( result != null && result.isHasNext() ) {
                        plazaPageNum++;
                        result = getPlazaCommands( plazaPageNum * 20, 20 );
                        if ( result != null ) {
                            getResultList( result, resultList, pckgs, null );
                        }
                    }
                    if ( !ListUtils.isEmpty( resultList ) ) {
                        PreferenceUtil.putValue( AppContext.getContext(), "plaza_command_count", resultList.size() );
                        // Icons are looked up only after a non-null insert result.
                        // updatePlazaCommandIcon takes the icon before the package.
                        ModelManager.getInstance().addPlazaCommands( resultList, new ModelManager.AddCallback() {
                            @Override
                            public <T> void onDataAdded( T data ) {
                                if (data == null) {
                                    return;
                                }
                                getAppinfo( pckgs, "packageName,iconUrl", "zh_CN", new ModelManager.LoadCallback() {
                                    @Override
                                    public <T> void onDataLoaded( T data ) {
                                        if (data == null) {
                                            return;
                                        }
                                        List<AppInfo2> list = (List<AppInfo2>) data;
                                        if ( ListUtils.isEmpty( list ) ) {
                                            return;
                                        }
                                        for ( AppInfo2 appInfo : list ) {
                                            VLog2.debug( TAG, "getAppinfo onDataLoaded appinfo:" + appInfo );
                                            ModelManager.getInstance().updatePlazaCommandIcon( appInfo.getAppIcon(), appInfo.getPackageName(), null );
                                        }
                                    }

                                    @Override
                                    public void onDataLoadFail() {

                                    }
                                } );
                            }

                            @Override
                            public void onDataAddFail() {

                            }
                        } );
                    }
                }
            }
        } );
    }


    /**
     * Fetches one plaza command by id and reports it as a one-item list. Every failure reports
     * onDataLoaded(null) and never onDataLoadFail, so callers must treat null as failure. On
     * success the command is also stored with addPlazaCommand, after the callback.
     */
    public static void getPlazaCommandById( final String id, final DataManager.LoadedCallBack loadCallback ) {
        OkHttpClient okHttpClient = getOKHttpClient();
        PersonalSkillInterface personalSkillInterface = new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() ).client( okHttpClient ).build()
                .create( PersonalSkillInterface.class );

        Call<PlazaDetailJsonBean> call = null;
        // skillId carries the requested id next to the device parameters built with false.
        Map<String, String> params = DeviceInfoHelper.getDeviceParams(AppContext.getContext(),false);
        params.put( "skillId", id );
        call = personalSkillInterface.getPlazaDetailById( params );
        call.enqueue( new Callback<PlazaDetailJsonBean>() {
            @Override
            public void onResponse( Call<PlazaDetailJsonBean> call, Response<PlazaDetailJsonBean> response ) {
                VLog2.debug( TAG, " getPlazaCommandById onResponse " );
                // A missing body, a non-zero code and missing data all end in onDataLoaded(null).
                if ( response != null && response.body() != null && response.body().getCode() == 0 ) {
                    PlazaDetailJsonBean data = response.body();
                    List<CommandBean> resultList = new ArrayList<>();
                    if ( data.getData() == null ) {
                        if ( loadCallback != null ) {
                            loadCallback.onDataLoaded( null );
                        }
                        return;
                    }
                    // The empty open id makes getCommandBean take the age-based flag path, as for
                    // the other plaza commands.
                    CommandBean commandBean = getCommandBean( data.getData(), "" );
                    if ( commandBean != null ) {
                        // An installed app's icon is loaded from the device now. Commands for
                        // other apps are passed on with no icon set.
                        if ( AppInfoUtils.getInstance().isPackageInstalled( commandBean.getPackageName() ) ) {
                            Drawable appIcon = AppInfoUtils.getInstance().getAppIcon( commandBean.getPackageName() );
                            commandBean.setAppIcon( appIcon );
                        }
                        resultList.add( commandBean );
                        if ( loadCallback != null ) {
                            loadCallback.onDataLoaded( resultList );
                        }
                        // Stored after the callback and with no result callback, so a failed
                        // insert goes unnoticed here.
                        ModelManager.getInstance().addPlazaCommand( commandBean, null );
                    } else {
                        if ( loadCallback != null ) {
                            loadCallback.onDataLoaded( null );
                        }
                    }
                } else {
                    if ( loadCallback != null ) {
                        loadCallback.onDataLoaded( null );
                    }
                }
            }

            @Override
            public void onFailure( Call<PlazaDetailJsonBean> call, Throwable throwable ) {
                VLog2.debug( TAG, "getPlazaCommandById onFailure :" + throwable.getStackTrace() );
                if ( loadCallback != null ) {
                    loadCallback.onDataLoaded( null );
                }
                for ( StackTraceElement stackTraceElement : throwable.getStackTrace() ) {
                    VLog2.debug( TAG, "File :" + stackTraceElement.getFileName() + ", Method:" + stackTraceElement.getMethodName()
                            +  "LineNumber :" + stackTraceElement.getLineNumber() );
                }
            }
        } );
    }

    /**
     * Every Retrofit service in this class except the two demo requests uses the client from
     * OkHttpClientManager.
     */
    @NonNull
    public static OkHttpClient getOKHttpClient() {
        return OkHttpClientManager.getInstance().getOKHttpClient();
    }

    /**
     * Blocking fetch of one page of plaza commands with device parameters built with false; it
     * must run off the main thread. A missing body or data, or any exception, resets
     * plaza_commands_update_time to 0 and returns null.
     */
    public static CommandJsonBean.Data getPlazaCommands( int offset, int limit ) {
        try {
            VLog2.debug( TAG, "getPlazaCommands offset" + offset + ", limit :" + limit );
            PersonalSkillInterface personalSkillInterface = new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                    .create( PersonalSkillInterface.class );

            Call<CommandJsonBean> getPlazaData = null;
            Map<String, String> params = DeviceInfoHelper.getDeviceParams(AppContext.getContext(),false);
            params.put( "offset", offset + "" );
            params.put( "limit", limit + "" );
            getPlazaData = personalSkillInterface.getPlazaData( params );
            CommandJsonBean data = getPlazaData.execute().body();
            if ( data != null && data.getData() != null ) {
                return data.getData();
            } else {
                // A single bad page, including one that comes after good ones, resets the stored
                // plaza update time.
                PreferenceUtil.putValue( AppContext.getContext(), "plaza_commands_update_time", 0l );
                return null;
            }
        } catch ( Exception e ) {
            PreferenceUtil.putValue( AppContext.getContext(), "plaza_commands_update_time", 0l );
            return null;
        }
    }

    /**
     * Flattens grouped official skills. Each group's classify name becomes the classifyName of
     * every skill in it, and every skill is typed NORMAL_SKILL. Uninstalled packages are recorded
     * once in pckgs for the icon lookup. A group with no skills adds nothing.
     */
    private static void getSkillResultList( OfficalSkillJsonBean.NormalOfficialData result, final List<SkillBean> resultList, List<String> pckgs ) {
        if ( result != null ) {
            VLog2.debug( TAG, "getSkillResultList start ");
            List<OfficalSkillJsonBean.OfficalData> list = result.getList();
            if ( !ListUtils.isEmpty( list ) ) {
                String classifyId = null;
                for ( OfficalSkillJsonBean.OfficalData officalData : list ) {
                    // classifyId holds the group's classify name, not an id, and every skill in
                    // the group is labelled with it.
                    classifyId = officalData.getClassifyName();
                    LogUtils2.logDebug( TAG, "getSkillResultList classifyName :" + classifyId );
                    List<OfficalSkillJsonBean.OfficalData.Recommend> skillList = officalData.getSkills();
                    if ( !ListUtils.isEmpty( skillList ) ) {
                        for ( OfficalSkillJsonBean.OfficalData.Recommend recommend : skillList ) {
                            SkillBean skillBean = new SkillBean();
                            skillBean.setSkillType( SkillBean.NORMAL_SKILL );
                            skillBean.setvType( recommend.getVerticalType() );
                            skillBean.setAppName( recommend.getAppName() );
                            skillBean.setPrefixContent( recommend.getPrefixContent() );
                            skillBean.setPackageName( recommend.getPackageName() );
                            skillBean.setContent( recommend.getContent() );
                            skillBean.setIsProcess( recommend.getIsProcess() );
                            skillBean.setClassifyName( classifyId );

                            // The contains test runs first, so a package already recorded skips
                            // the installed-app lookup.
                            if ( !pckgs.contains( recommend.getPackageName() ) && !AppInfoUtils.getInstance().isPackageInstalled( recommend.getPackageName() ) ) {
                                pckgs.add( recommend.getPackageName() );
                            }
                            resultList.add( skillBean );
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches official skills for a comma-separated package list in pages of 100, blocking; it
     * must run off the main thread. An empty pkgs, or a failed first page, returns without calling
     * callBack. Otherwise callBack gets the full list, which may be empty, once addSkills has been
     * started.
     */
    private static void getAllOfficialSkills( String pkgs, final ModelManager.LoadCallback callBack ) {
        if ( TextUtils.isEmpty( pkgs ) ) {
            return;
        }
        VLog2.debug( TAG, "getAllOfficialSkills pkgs :" + pkgs );
        int limit = 100;
        int offset = 0;
        // offset counts pages and limit*offset is the item offset, giving 0, 100, 200 and so on.
        // There is no page cap; a failed page ends the loop.
        OfficalSkillJsonBean.NormalOfficialData result = getOfficialSkills( pkgs, limit * offset, limit );
        if ( result != null ) {
            List<SkillBean> resultList = new ArrayList<>();
            List<String> pckgs = new ArrayList<>();
            getSkillResultList( result, resultList, pckgs );
            while ( result != null && result.isHasNext() ) {
                offset++;
                result = getOfficialSkills( pkgs, limit * offset, limit );
                if ( result != null ) {
                    getSkillResultList( result, resultList, pckgs );
                }
            }
            if ( !ListUtils.isEmpty( resultList ) ) {
                // addSkills is called with false and NORMAL_SKILL. Icons for uninstalled packages
                // are fetched only after the insert reports non-null data.
                ModelManager.getInstance().addSkills( false, SkillBean.NORMAL_SKILL, resultList, new ModelManager.AddCallback() {
                    @Override
                    public <T> void onDataAdded( T data ) {
                        if (data == null) {
                            return;
                        }
                        getAppinfo( pckgs, "packageName,iconUrl", "zh_CN", new ModelManager.LoadCallback() {
                            @Override
                            public <T> void onDataLoaded( T data ) {
                                if (data == null) {
                                    return;
                                }
                                List<AppInfo2> list = (List<AppInfo2>) data;
                                if ( ListUtils.isEmpty( list ) ) {
                                    return;
                                }
                                for ( AppInfo2 appInfo : list ) {
                                    ModelManager.getInstance().updateSkillIcon( appInfo.getAppIcon(), appInfo.getPackageName(), null );
                                }
                            }

                            @Override
                            public void onDataLoadFail() {

                            }
                        } );
                    }

                    @Override
                    public void onDataAddFail() {

                    }
                } );
            }
            // The callback does not wait for addSkills or the icon lookup. For a batched caller it
            // fires once for each batch whose first page arrived.
            if ( callBack != null ) {
                callBack.onDataLoaded( resultList );
            }
        }
    }

    /**
     * Reconciles local official skills with the server's map of package to command modify time, on
     * threadExecutor. Local skills whose package is absent from the map are deleted. A package
     * whose stored navigation entry has a different update time has its skills deleted and
     * refetched. A package with no stored entry is fetched, and one with an equal time is left
     * alone. replaceNavi must come last, because findNaviByPackage reads the old update times;
     * replacing first would make every package look unchanged.
     */
    private static void checkUpdateOfficialSkills( final HashMap<String, Long> officialSkillMap, final List<OfficialSkillsBean> beanList ) {
        // A null or empty map returns without touching local skills or the navigation list.
        if ( officialSkillMap == null || officialSkillMap.isEmpty() ) {
            return;
        }
        threadExecutor.execute( new Runnable() {
            @Override
            public void run() {
                List<String> tempPkgList = new ArrayList<>();
                Object prevtime = PreferenceUtil.getValue( AppContext.getContext(), "offical_skill_update_time", -1l );
                VLog2.debug( TAG, " prevtime :" + ( prevtime != null ? ( (Long) prevtime ).longValue() : -1l ) );
                // Local skills are read on the pool thread, and deleteNormalSkills below changes
                // the same data.
                List<SkillBean> localSkills = ModelManager.getInstance().getSkills();
                if ( !ListUtils.isEmpty( localSkills ) ) {
                    for ( SkillBean skillBean : localSkills ) {
                        // get returns null both for a package missing from the map and for a null
                        // time, and in either case that package's skills are deleted.
                        if (officialSkillMap.get(skillBean.getPackageName()) == null) {
                            ModelManager.getInstance().deleteNormalSkills( skillBean.getPackageName() );
                        }
                    }
                }
                for ( Map.Entry<String, Long> entry : officialSkillMap.entrySet() ) {
                    VLog2.debug( TAG, "key :" + entry.getKey() + ", value:" + entry.getValue() );
                    String pkg = entry.getKey();
                    long lastupate = entry.getValue();
                    OfficialSkillsBean bean = ModelManager.getInstance().findNaviByPackage( pkg );
                    VLog2.debug( TAG, "bean :" + bean );
                    if ( bean != null ) {
                        // Example: a stored time of 1700 against a server time of 1800 deletes the
                        // package's skills and queues it for refetch. 1800 against 1800 keeps the
                        // local rows.
                        if ( bean.getUpdateTime() != lastupate ) {
                            ModelManager.getInstance().deleteNormalSkills( pkg );
                            tempPkgList.add( pkg );
                        }
                    } else {
                        tempPkgList.add( pkg );
                    }

                }
                // Runs blocking on this pool thread, so every changed package has been fetched
                // before replaceNavi saves the new list.
                getOfficialSkillsByPackageName( tempPkgList );
                ModelManager.getInstance().replaceNavi( beanList );
            }
        } );
    }

    /**
     * Blocking variant. Splits packages into groups of 10, joins each group with commas and
     * fetches each through getAllOfficialSkills on the calling thread. Example: 23 packages make
     * three requests, for 10, 10 and 3 packages. A group [a, b, c] becomes "a,b,c" with no
     * trailing comma. An empty or null list does nothing.
     */
    public static void getOfficialSkillsByPackageName( List<String> pkgList ) {
        VLog2.debug( TAG, "getOfficialSkillsByPackageName :" );

        if ( !ListUtils.isEmpty( pkgList ) ) {
            List<List<String>> lists = divider( pkgList, 10 );
            for ( List<String> list : lists ) {
                StringBuilder stringBuilder = new StringBuilder();
                if ( !ListUtils.isEmpty( list ) ) {
                    for ( int i = 0; i < list.size(); i++ ) {
                        String pkgName = list.get( i );
                        stringBuilder.append( pkgName );
                        if ( i < ( list.size() - 1 ) ) {
                            stringBuilder.append( "," );
                        }
                    }
                }
                getAllOfficialSkills( stringBuilder.toString(), null );
            }
        }
    }

    /**
     * Same batching, but on threadExecutor. loadedCallBack is called once for each batch that
     * returns a first page, with that batch's skills only; no combined list is built.
     */
    public static void getOfficialSkillsByPackageName( final List<String> pkgList, final ModelManager.LoadCallback loadedCallBack ) {
        VLog2.debug( TAG, "getOfficialSkillsByPackageName :" );
        threadExecutor.execute( new Runnable() {
            @Override
            public void run() {
                if ( !ListUtils.isEmpty( pkgList ) ) {
                    List<List<String>> lists = divider( pkgList, 10 );
                    for ( List<String> list : lists ) {
                        StringBuilder stringBuilder = new StringBuilder();
                        if ( !ListUtils.isEmpty( list ) ) {
                            for ( int i = 0; i < list.size(); i++ ) {
                                String pkgName = list.get( i );
                                stringBuilder.append( pkgName );
                                if ( i < ( list.size() - 1 ) ) {
                                    stringBuilder.append( "," );
                                }
                            }
                        }
                        getAllOfficialSkills( stringBuilder.toString(), loadedCallBack );
                    }
                }
            }
        } );

    }


    /**
     * Blocking fetch of one page for the joined package list. Success writes the constant 1 to
     * offical_skill_update_time, and failure or any exception writes 0; neither is a server time.
     */
    private static OfficalSkillJsonBean.NormalOfficialData getOfficialSkills( String pckgs, int offset, int limit ) {
        try {
            VLog2.debug( TAG, "getOfficialSkills offset:" + offset + ", limit :" + limit );
            OfficialSkillInterface officialSkillInterface = new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() )
                    .client( getOKHttpClient() ).build().create( OfficialSkillInterface.class );
            Call<OfficalSkillJsonBean> call = null;
            Map<String, String> params = DeviceInfoHelper.getDeviceParams(AppContext.getContext(),false);
            params.put( "offset", offset + "" );
            params.put( "limit", limit + "" );
            params.put( "pkgs", pckgs );
            call = officialSkillInterface.getSkillList( params );
            OfficalSkillJsonBean data = call.execute().body();
            if ( data != null && data.getData() != null ) {
                PreferenceUtil.putValue( AppContext.getContext(), "offical_skill_update_time", 1l );
                return data.getData();
            } else {
                PreferenceUtil.putValue( AppContext.getContext(), "offical_skill_update_time", 0l );
                return null;
            }

        } catch ( Exception e ) {
            VLog2.debug( TAG, "getOfficialSkills error!!", e );
            PreferenceUtil.putValue( AppContext.getContext(), "offical_skill_update_time", 0l );
            return null;
        }
    }

    //热门指令
    public static void getHotSkillList() {
        // Starts getRandomData first, as a separate request. The hot list is stored with
        // addSkills(true, HOT_SKILL, ...). Nothing is reported to any caller, and failures are
        // only logged.
        getRandomData();
        new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl )
                .addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( OfficialSkillInterface.class ).getHotSkillList( DeviceInfoHelper.getDeviceParams(AppContext.getContext(),false) )
                .enqueue( new Callback<OfficialHotJsonBean>() {
                    @Override
                    public void onResponse( Call<OfficialHotJsonBean> call, Response<OfficialHotJsonBean> response ) {
                        VLog2.debug( TAG, " getHotSkillList onResponse response.body() " + response.body() );
                        // Only a body with code 0 is handled. On failure the stored hot skills
                        // stay as they were, and hot_skill_update_time keeps the new time that
                        // updateOnlineData saved.
                        if ( response != null && response.body() != null && response.body().getCode() == 0 ) {
                            VLog2.debug( TAG, "11 getHotSkillList onResponse " );
                            OfficialHotJsonBean hotJsonBean = response.body();
                            List<SkillBean> resultList = new ArrayList<>();
                            if ( hotJsonBean != null ) {
                                List<OfficalSkillJsonBean.OfficalData.Recommend> list = hotJsonBean.getData();
                                if ( list != null ) {
                                    for ( OfficalSkillJsonBean.OfficalData.Recommend recommend : list ) {
                                        VLog2.info( TAG, "getHotSkillList onResponse recommend :" + recommend );
                                        // A recommend with positions gives one bean per position,
                                        // each with the position as its classifyName. Without
                                        // positions it gives a single bean with no classifyName.
                                        // Example: positions [1, 4] give two otherwise identical
                                        // beans labelled "1" and "4".
                                        List<Integer> listPosition = recommend.getPositions();
                                        if ( !ListUtils.isEmpty( listPosition ) ) {
                                            for ( Integer position : listPosition ) {
                                                SkillBean skillBean = new SkillBean();
                                                // An empty vertical type, package name or app name
                                                // falls back to the literal hot, in both branches.
                                                if ( TextUtils.isEmpty( recommend.getVerticalType() ) ) {
                                                    skillBean.setvType( "hot" );
                                                } else {
                                                    skillBean.setvType( recommend.getVerticalType() );
                                                }
                                                if ( TextUtils.isEmpty( recommend.getPackageName() ) ) {
                                                    skillBean.setPackageName( "hot" );
                                                } else {
                                                    skillBean.setPackageName( recommend.getPackageName() );
                                                }
                                                skillBean.setContent( recommend.getContent() );
                                                skillBean.setPrefixContent( recommend.getPrefixContent() );
                                                if ( TextUtils.isEmpty( recommend.getAppName() ) ) {
                                                    skillBean.setAppName( "hot" );
                                                } else {
                                                    skillBean.setAppName( recommend.getAppName() );
                                                }
                                                skillBean.setSkillType( SkillBean.HOT_SKILL );
                                                // The position is stored as a decimal string, so
                                                // position 4 becomes "4".
                                                skillBean.setClassifyName( position + "" );
                                                resultList.add( skillBean );
                                            }
                                        } else {
                                            SkillBean skillBean = new SkillBean();
                                            if ( TextUtils.isEmpty( recommend.getVerticalType() ) ) {
                                                skillBean.setvType( "hot" );
                                            } else {
                                                skillBean.setvType( recommend.getVerticalType() );
                                            }
                                            if ( TextUtils.isEmpty( recommend.getPackageName() ) ) {
                                                skillBean.setPackageName( "hot" );
                                            } else {
                                                skillBean.setPackageName( recommend.getPackageName() );
                                            }
                                            skillBean.setContent( recommend.getContent() );
                                            skillBean.setPrefixContent( recommend.getPrefixContent() );
                                            if ( TextUtils.isEmpty( recommend.getAppName() ) ) {
                                                skillBean.setAppName( "hot" );
                                            } else {
                                                skillBean.setAppName( recommend.getAppName() );
                                            }
                                            skillBean.setSkillType( SkillBean.HOT_SKILL );
                                            resultList.add( skillBean );
                                        }
                                    }
                                    // Called even when the list is empty, as long as data was
                                    // present.
                                    ModelManager.getInstance().addSkills( true, SkillBean.HOT_SKILL, resultList, null );
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure( Call<OfficialHotJsonBean> call, Throwable throwable ) {
                        VLog2.debug( TAG, "getHotSkillList onFailure :" + throwable.getStackTrace() );
                        for ( StackTraceElement stackTraceElement : throwable.getStackTrace() ) {
                            VLog2.debug( TAG, "File :" + stackTraceElement.getFileName() + ", Method:" + stackTraceElement.getMethodName()
                                    + "LineNumber :" + stackTraceElement.getLineNumber() );
                        }
                    }
                } );
    }


    /**
     * Splits the collection into consecutive chunks of at most number items, in iteration order. A
     * new chunk starts whenever the running index is a multiple of number, so for 10 the indexes
     * 0, 10, 20 open chunks and 25 items give sizes 10, 10 and 5. An empty collection gives an
     * empty list. number must be positive, since 0 makes the modulo throw ArithmeticException.
     */
    public static List<List<String>> divider( Collection<String> collection, int number ) {
        List<List<String>> lists = new ArrayList<>();
        List<String> list = null;
        int i = 0;
        for ( String str : collection ) {
            if ( i % number == 0 ) {
                list = new ArrayList<>();
                lists.add( list );
            }
            if ( list != null ) {
                list.add( str );
            }
            i++;
        }
        return lists;
    }


    /**
     * Finds names and icon URLs for packages that are not installed, on threadExecutor. Each
     * uninstalled package is looked up in the local app table first, and only misses go online, in
     * batches of 10. Installed packages are skipped, so they never appear in the result. callBack
     * is called exactly once with the list gathered, which may be empty, and must not be null.
     */
    public static void getAppinfo( final List<String> list, final String params, final String lang, final ModelManager.LoadCallback callBack ) {
        threadExecutor.execute( new Runnable() {
            @Override
            public void run() {
                List<AppInfo2> appInfos = new ArrayList<>();
                List<String> pckgs = new ArrayList<>();
                for ( String pckg : list ) {
                    if ( !AppInfoUtils.getInstance().isPackageInstalled( pckg ) ) {
                        // A package stored by an earlier lookup costs no request, and only the
                        // first stored row is used.
                        List<AppInfo2> appInfoList = ModelManager.getInstance().queryAppByPackage( pckg );
                        if ( !ListUtils.isEmpty( appInfoList ) ) {
                            appInfos.add( appInfoList.get( 0 ) );
                            VLog2.debug( TAG, "local exist, appInfos:" + appInfoList );
                            continue;
                        }
                        // This package is never queried online; getOnlineIcon refuses it the same
                        // way.
                        if ( !"com.sie.mp".equals( pckg ) ) {
                            pckgs.add( pckg );
                            VLog2.debug( TAG, "online exist, appInfos:" + appInfoList );
                        }
                    }
                }
                // If every package was installed or found locally, no request is made.
                if ( !ListUtils.isEmpty( pckgs ) ) {
                    List<List<String>> lists = divider( pckgs, 10 );
                    for ( List<String> pcks : lists ) {
                        StringBuilder sb = new StringBuilder();
                        for ( String pckg : pcks ) {
                            // Each package is followed by a comma, so the joined string ends with
                            // one: [a, b] sends "a,b,", unlike the join in
                            // getOfficialSkillsByPackageName.
                            sb.append( pckg ).append( "," );
                        }
                        // A blocking request, which is acceptable here because this runs on a pool
                        // thread. A failed batch gives an empty list and does not stop the others.
                        List<AppInfo2> localList = getOnlineIconSync( sb.toString(), params, lang );
                        appInfos.addAll( localList );
                    }
                } else {
                    VLog2.debug( TAG, "local exist, no need online query!" );
                }
                // Called once after all batches, on the pool thread, not on the main thread.
                callBack.onDataLoaded( appInfos );
            }
        } );
    }

    /**
     * Blocking lookup of app names and icon URLs for a comma-separated package list. Any body with
     * data is used, whatever its code. Entries without an icon URL are dropped, and the rest are
     * saved with saveApps before being returned. Any exception returns the entries gathered so
     * far, so the result is never null.
     */
    public static List<AppInfo2> getOnlineIconSync( String pckgs, String params, final String lang ) {
        VLog2.debug( TAG, "getOnlineIconSync pkgs :" + pckgs );
        List<AppInfo2> appInfos = new ArrayList<>();
        try {
            AppinfoInterface appinfoInterface = new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                    .create( AppinfoInterface.class );
            Map<String, String> map = DeviceInfoHelper.getDeviceParams(AppContext.getContext(),false);
            map.put( "pkgs", pckgs );
            map.put( "params", params );
            map.put( "lang", lang );
            Call<AppinfoJsonBean> call = appinfoInterface.getAppInfo( map );
            AppinfoJsonBean appinfoJsonBean = call.execute().body();
            if ( appinfoJsonBean != null ) {
                List<AppinfoJsonBean.MyAppinfo> data = appinfoJsonBean.getData();
                if ( !ListUtils.isEmpty( data ) ) {
                    for ( AppinfoJsonBean.MyAppinfo appinfo : data ) {
                        if ( !TextUtils.isEmpty( appinfo.getIconUrl() ) ) {
                            AppInfo2 appInfo2 = new AppInfo2();
                            appInfo2.setAppIcon( appinfo.getIconUrl() );
                            appInfo2.setPackageName( appinfo.getPackageName() );
                            appInfo2.setAppName( appinfo.getName() );
                            appInfos.add( appInfo2 );
                        }
                    }
                    // Saving happens only for a non-empty data list. The saved rows are what
                    // getAppinfo finds locally next time.
                    ModelManager.getInstance().saveApps( appInfos, null );
                }
            }
        } catch ( Exception e ) {
        }
        return appInfos;
    }

    /**
     * Asynchronous lookup for a single caller. An empty argument, or the excluded package, fails
     * at once with no request. Success needs code 0 and a non-empty data list. Entries that have
     * icon URLs are saved and passed on, so callBack can get an empty list when none had one.
     * callBack may be null.
     */
    public static void getOnlineIcon( final String pckgs, final String params, final String lang, final DataManager.LoadedCallBack callBack ) {
        // The equals test comes first; TextUtils.isEmpty also covers null.
        if ( "com.sie.mp".equals( pckgs ) || TextUtils.isEmpty( pckgs ) ) {
            if (callBack != null) {
                callBack.onDataLoadFail();
            }
            return;
        }
        AppinfoInterface appinfoInterface = new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).
                addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build().create( AppinfoInterface.class );
        Map<String, String> map = DeviceInfoHelper.getDeviceParams(AppContext.getContext(),false);
        map.put( "pkgs", pckgs );
        map.put( "params", params );
        map.put( "lang", lang );
        appinfoInterface.getAppInfo( map ).enqueue( new Callback<AppinfoJsonBean>() {
            @Override
            public void onResponse( Call<AppinfoJsonBean> call, Response<AppinfoJsonBean> response ) {
                if (response == null || response.body() == null || response.body().getCode() != 0) {
                    if (callBack != null) {
                        callBack.onDataLoadFail();
                    }
                } else {
                    AppinfoJsonBean data = response.body();
                    final List<AppInfo2> appInfos = new ArrayList<>();
                    List<AppinfoJsonBean.MyAppinfo> data1 = data.getData();
                    // A code-0 reply with no apps is reported to the caller as a failure.
                    if ( ListUtils.isEmpty( data1 ) ) {
                        if (callBack != null) {
                            callBack.onDataLoadFail();
                        }
                        return;
                    }
                    for ( AppinfoJsonBean.MyAppinfo appinfo : data1 ) {
                        if ( !TextUtils.isEmpty( appinfo.getIconUrl() ) ) {
                            AppInfo2 appInfo2 = new AppInfo2();
                            appInfo2.setAppName( appinfo.getName() );
                            appInfo2.setAppIcon( appinfo.getIconUrl() );
                            appInfo2.setPackageName( appinfo.getPackageName() );
                            appInfos.add( appInfo2 );
                        }
                        VLog2.debug( TAG, "appinfo :" + appinfo );
                    }
                    // The save result is ignored, and callBack is called whatever it was.
                    ModelManager.getInstance().saveApps( appInfos, new ModelManager.AddCallback() {
                        @Override
                        public <T> void onDataAdded( T object ) {
                        }

                        @Override
                        public void onDataAddFail() {

                        }
                    } );
                    if ( callBack != null ) {
                        callBack.onDataLoaded( appInfos );
                    }
                }
            }

            @Override
            public void onFailure( Call<AppinfoJsonBean> call, Throwable throwable ) {
                VLog2.debug( TAG, "getAppinfo onFailure :" + throwable.getStackTrace() );
                if (callBack != null) {
                    callBack.onDataLoadFail();
                }
                for ( StackTraceElement stackTraceElement : throwable.getStackTrace() ) {
                    VLog2.debug( TAG, "File :" + stackTraceElement.getFileName() + ", Method:" + stackTraceElement.getMethodName()
                            +  "LineNumber :" + stackTraceElement.getLineNumber() );
                }
            }
        });
    }


    /**
     * Loads the user's chosen appellation. On success it is cached under agent_appellation and
     * reported. Every failure reports onDataLoaded(null), never onDataLoadFail, and loadCallback
     * must not be null.
     */
    public static void getAppellation( final ModelManager.LoadCallback loadCallback ) {
        new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( AppellationInterface.class ).getUserSetting( DeviceInfoHelper.getDeviceParams(AppContext.getContext(),true) ).
                enqueue( new Callback<AppellationJsonBean>() {
                    @Override
                    public void onResponse( Call<AppellationJsonBean> call, Response<AppellationJsonBean> response ) {
                        if (response == null || response.body() == null || response.body().getCode() !=0) {
                            loadCallback.onDataLoaded(null);
                        } else {
                            AppellationJsonBean data = response.body();
                            LogUtils2.logVerbose( TAG, "getAppellation onResponse code :" + data.getCode());
                            if ( data != null && data.getData() != null ) {
                                LogUtils2.logVerbose( TAG, "getAppellation onResponse data :" + data.getData().toString());
                                String appellation = data.getData().getAppellation();
                                PreferenceUtil.putValue(AppContext.getContext(), "agent_appellation", (Object) appellation);
                                loadCallback.onDataLoaded( appellation );
                            } else {
                                loadCallback.onDataLoaded( null );
                            }
                        }
                    }

                    @Override
                    public void onFailure( Call<AppellationJsonBean> call, Throwable throwable ) {
                        // Transport failure is reported as null data, the same as a server
                        // rejection.
                        loadCallback.onDataLoaded( null );
                        VLog2.debug( TAG, "getAppellation onFailure :" + throwable.getStackTrace() );
                        for ( StackTraceElement stackTraceElement : throwable.getStackTrace() ) {
                            VLog2.debug( TAG, "File :" + stackTraceElement.getFileName() + ", Method:" + stackTraceElement.getMethodName()
                                    +  "LineNumber :" + stackTraceElement.getLineNumber() );
                        }
                    }
                } );
    }


    /**
     * Sends the new appellation as a user setting. Any body, whatever its code, goes to
     * onDataUpdated as the raw AppellationJsonBean, so callers must check getCode themselves. Only
     * a missing body or a transport error calls onDataUpdateFail(-1). The cached agent_appellation
     * is not updated here.
     */
    public static void updateAppellation( final String appellation, final DataManager.UpdatedCallBack updateCallback ) {
        AppellationInterface appellationInterface = new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( AppellationInterface.class );
        Map<String, String> params = new HashMap<>();
        params.put( "appellation", appellation );
        appellationInterface.updateUserSetting( DeviceInfoHelper.getDeviceParams(AppContext.getContext(),true), params ).
                enqueue( new Callback<AppellationJsonBean>() {
                    @Override
                    public void onResponse( Call<AppellationJsonBean> call, Response<AppellationJsonBean> response ) {
                        if (response == null || response.body() == null) {
                            updateCallback.onDataUpdateFail( -1 );
                        } else {
                            AppellationJsonBean data = response.body();
                            VLog2.debug( TAG, "updateAppellation onResponse code :" + data.getCode());
                            // Only logs; the callback below runs whatever this test finds.
                            if ( data.getCode() ==0 && data != null && data.getData() != null ) {
                                VLog2.debug( TAG, "updateAppellation onResponse data :" + data.getData().toString());
                            }
                            updateCallback.onDataUpdated( response.body() );
                        }

                    }

                    @Override
                    public void onFailure( Call<AppellationJsonBean> call, Throwable throwable ) {
                        VLog2.debug( TAG, "updateAppellation onFailure :" + throwable.getStackTrace() );
                        updateCallback.onDataUpdateFail( -1 );
                        for ( StackTraceElement stackTraceElement : throwable.getStackTrace() ) {
                            VLog2.debug( TAG, "File :" + stackTraceElement.getFileName() + ", Method:" + stackTraceElement.getMethodName()
                                    +  "LineNumber :" + stackTraceElement.getLineNumber() );
                        }

                    }
                } );
    }


    /**
     * Blocking fetch of one page of the app white list; it must run off the main thread. On
     * missing data or any exception it resets offical_plugin_list_update_time to 0. A later
     * updateOnlineData reply with a nonzero time then differs from the stored value and starts a
     * full reload.
     */
    public static AppWhiteListJsonBean.Data getAppWhiteList( int offset, int limit ) {
        try {
            VLog2.debug( TAG, " getAppWhiteList offset :" + offset + ", limit :" + limit );
            AppinfoInterface appinfoInterface = new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                    .create( AppinfoInterface.class );
            Call<AppWhiteListJsonBean> call;
            Map<String, String> params = DeviceInfoHelper.getDeviceParams(AppContext.getContext(),false);
            call = appinfoInterface.getAppWhiteList( params );

            params.put( "offset", offset + "" );
            params.put( "limit", limit + "" );

            AppWhiteListJsonBean data = call.execute().body();
            if ( data != null && data.getData() != null ) {
                return data.getData();
            } else {
                PreferenceUtil.putValue( AppContext.getContext(), "offical_plugin_list_update_time", 0l );
                return null;
            }

        } catch ( Exception e ) {
            VLog2.debug( TAG, "getAppWhiteList error!!", e );
            PreferenceUtil.putValue( AppContext.getContext(), "offical_plugin_list_update_time", 0l );
            PreferenceUtil.putValue( AppContext.getContext(), "offical_plugin_list_update_time", 0l );
            return null;
        }
    }

    /**
     * Runs on threadExecutor. Pages hold 50 entries and there is no page cap. Each run keeps its
     * own page counter, starting at 0.
     */
    public static void getAppWhiteList() {
        threadExecutor.execute( new Runnable() {
            @Override
            public void run() {
                int appNum = 0;
                AppWhiteListJsonBean.Data result = getAppWhiteList( appNum * 50, 50 );

                if ( result != null ) {
                    List<AppWhiteListBean> whiteList = new ArrayList<>();
                    getAppWhitListResult( result, whiteList );
                    // A failed page ends the loop but keeps earlier pages. The list is stored only
                    // when it is non-empty, so a complete failure leaves the stored white list as
                    // it was.
                    while ( result != null && result.hasNext() ) {
                        appNum++;
                        result = getAppWhiteList( appNum * 50, 50 );
                        if ( result != null ) {
                            getAppWhitListResult( result, whiteList );
                        }
                    }
                    if ( !ListUtils.isEmpty( whiteList ) ) {
                        VLog2.debug( TAG, "whiteList : " + whiteList.size() );
                        ModelManager.getInstance().addWhiteList( whiteList, null );
                    }
                }
            }
        } );
    }

    /**
     * Copies each field of every white-listed app into a new local bean and appends it. result
     * must not be null; the paging loop checks this before each call.
     */
    private static void getAppWhitListResult( AppWhiteListJsonBean.Data result, List<AppWhiteListBean> whiteList ) {
        List<AppWhiteListJsonBean.WhiteApp> list = result.getList();
        if ( !ListUtils.isEmpty( list ) ) {
            for ( AppWhiteListJsonBean.WhiteApp whiteApp : list ) {
                VLog2.debug( TAG, "getAppWhitListResult onResponse whiteApp :" + whiteApp );
                AppWhiteListBean appWhiteListBean = new AppWhiteListBean();
                appWhiteListBean.setAppIcon( whiteApp.getAppIcon() );
                appWhiteListBean.setAppName( whiteApp.getAppName() );
                appWhiteListBean.setPluginName( whiteApp.getPluginName() );
                appWhiteListBean.setAppType( whiteApp.getAppType() );
                appWhiteListBean.setIntent( whiteApp.getIntent() );
                appWhiteListBean.setQuickApp( whiteApp.getQuickAppPackage() );
                appWhiteListBean.setSupportType( whiteApp.getSupportType() );
                appWhiteListBean.setPackageName( whiteApp.getPackageName() );
                appWhiteListBean.setIsRecommend( whiteApp.getIsRecommend() );
                appWhiteListBean.setSortNo( whiteApp.getSortNo() );
                appWhiteListBean.setSortPriority( whiteApp.getSortPriority() );
                whiteList.add( appWhiteListBean );
            }
        }
    }

    /**
     * Not used by getAppWhiteList, which keeps a page counter local to each run.
     */
    private static int appNum = 0;

    /**
     * Sends the local plugin list as the JSON array text of localAppPlugins in the list parameter,
     * which must not be null. On code 0 the server's data is passed on. Every failure, including a
     * null code, gives onDataLoaded(null). loadedCallBack may be null.
     */
    public static void updatePlugins( JSONArray localAppPlugins, final DataManager.LoadedCallBack loadedCallBack ) {
        Map<String, String> params = DeviceInfoHelper.getDeviceParams(AppContext.getContext(), false);
        params.put( "list", localAppPlugins.toString());
        new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( PluginUpdateInterface.class ).updatePlugin(params).
                enqueue( new Callback<PluginUpdateJsonBean>() {
                    @Override
                    public void onResponse( Call<PluginUpdateJsonBean> call, Response<PluginUpdateJsonBean> response ) {
                        // getCode can return null here, so it is tested before the comparison,
                        // which would otherwise unbox null and throw.
                        if (response == null || response.body() == null || response.body().getCode() == null || response.body().getCode() != 0) {
                            if ( loadedCallBack != null ) {
                                loadedCallBack.onDataLoaded( null );
                            }
                        }else {
                            if ( loadedCallBack != null ) {
                                loadedCallBack.onDataLoaded( response.body().getData() );
                            }
                        }
                    }

                    @Override
                    public void onFailure( Call<PluginUpdateJsonBean> call, Throwable throwable ) {
                        if ( loadedCallBack != null ) {
                            loadedCallBack.onDataLoaded( null );
                        }
                        VLog2.debug( TAG, "updatePlugin onFailure :" + throwable.getStackTrace() );
                        for ( StackTraceElement stackTraceElement : throwable.getStackTrace() ) {
                            VLog2.debug( TAG, "File :" + stackTraceElement.getFileName() + ", Method:" + stackTraceElement.getMethodName()
                                    +  "LineNumber :" + stackTraceElement.getLineNumber() );
                        }
                    }
                } );
    }

    /**
     * Throttled entry point, the same as updateOnlineData(true, null).
     */
    public static void updateOnlineData() {
        updateOnlineData(true);
    }

    public static void updateOnlineData( boolean isDelay ) {
        updateOnlineData(isDelay, null);
    }

    /**
     * Asks the server for each content area's modify time and compares it with the stored time for
     * each known key. On any difference it stores the new time first, then starts that area's
     * refresh. With isDelay true, a call within 200 ms of the last accepted one is dropped before
     * any request.
     */
    public static void updateOnlineData( boolean isDelay, final String uuid) {
        if ( isDelay && updateOnlineDataDelay( 200 ) ) {
            return;
        }
        VLog2.debug( TAG, "updateOnlineData start " );
        new Retrofit.Builder().baseUrl(DeviceInfoHelper.baseUrl).
                addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( UpdateInfoInterface.class ).getUpdateTime( DeviceInfoHelper.getDeviceParams(AppContext.getContext(),false) ).
                enqueue( new Callback<UpdateTimeJsonBean>() {
                    @Override
                    public void onResponse( Call<UpdateTimeJsonBean> call, Response<UpdateTimeJsonBean> response ) {
                        VLog2.debug( TAG, "onResponse updateOnlineData ");
                        // A failed reply changes no stored times, so nothing is refreshed until
                        // the next call.
                        if (response == null || response.body() == null || response.body().getCode() != 0) {
                            VLog2.debug( TAG, "onResponse updateOnlineData failed!" );
                        }else {
                            UpdateTimeJsonBean updateInfoInterface = response.body();
                            List<UpdateTimeJsonBean.UpdateTimeData> list = updateInfoInterface.getData();
                            if ( !ListUtils.isEmpty( list ) ) {
                                // Each key is handled on its own, and each may start its own
                                // refresh, so several loads can run at once.
                                for ( UpdateTimeJsonBean.UpdateTimeData updateTimeData : list ) {
                                    String key = updateTimeData.getContentKey();
                                    // Times are only tested for equality, so a server time that
                                    // goes backwards also starts a reload.
                                    long time = updateTimeData.getModifyTime();
                                    VLog2.debug( TAG, "updateOnlineData key " + key + ", time :" + time );
                                    if ( UpdateTimeJsonBean.KEY_PLUG_MAP.equals( key ) ) {
                                        // The stored time defaults to -1, so the first reply
                                        // always starts a load. getAppWhiteList resets this key to
                                        // 0 on failure, so the next nonzero server time retries.
                                        // Example: stored 0 after a failure and server 1700 gives
                                        // 1700 != 0, so 1700 is stored and the list reloads.
                                        long prevtime = (Long) PreferenceUtil.getValue( AppContext.getContext(), "offical_plugin_list_update_time", -1l );
                                        VLog2.debug( TAG, "updateOnlineData KEY_PLUG_MAP onResponse prevtime :" + prevtime );
                                        // The new time is saved before the load is known to
                                        // succeed, so a lasting failure depends on the loader
                                        // resetting the key.
                                        if ( time != prevtime ) {
                                            PreferenceUtil.putValue( AppContext.getContext(), "offical_plugin_list_update_time", time );
                                            getAppWhiteList();
                                        }
                                    } else if ( UpdateTimeJsonBean.KEY_HOT_SKILL.equals( key ) ) {
                                        // Hot skills: getHotSkillList does not reset this key on
                                        // failure, and it also starts getRandomData.
                                        long prevtime = (Long) PreferenceUtil.getValue( AppContext.getContext(), "hot_skill_update_time", -1l );
                                        VLog2.debug( TAG, "updateOnlineData KEY_HOT_SKILL onResponse prevtime :" + prevtime );
                                        if ( time != prevtime ) {
                                            PreferenceUtil.putValue( AppContext.getContext(), "hot_skill_update_time", time );
                                            getHotSkillList();
                                        }
                                    } else if ( UpdateTimeJsonBean.KEY_OFFICIAL_CLASSIFY.equals( key ) ) {
                                        // The classify list: getOfficialSkillsByVertical resets
                                        // this key to 0 on failure or on an empty list.
                                        long prevtime = (Long) PreferenceUtil.getValue( AppContext.getContext(), "offical_skill_classify_update_time", -1l );
                                        VLog2.debug( TAG, "updateOnlineData KEY_OFFICIAL_CLASSIFY onResponse prevtime :" + prevtime );
                                        if ( time != prevtime ) {
                                            PreferenceUtil.putValue( AppContext.getContext(), "offical_skill_classify_update_time", time );
                                            // null is passed, so the loaded list is only saved and
                                            // reconciled, with nothing reported.
                                            getOfficialSkillsByVertical(null);
                                        }
                                    } else if ( "piont-cfg".equals( key ) ) {
                                        // Points: getPoint resets this key to 0 on failure or on
                                        // an empty list.
                                        long prevtime = (Long) PreferenceUtil.getValue(AppContext.getContext(), "point_update_time", -1l);
                                        VLog2.debug( TAG, "updateOnlineData PREFRENCE_POINT_UPDATE_TIME onResponse prevtime :" + prevtime );
                                        if ( time != prevtime ) {
                                            PreferenceUtil.putValue(AppContext.getContext(), "point_update_time", time);
                                            getPoint();
                                        }
                                    } else if ( "float-window".equals( key ) ) {
                                        // Floating window content: getContentOperationData does
                                        // not reset this key on failure.
                                        long prevtime = (Long) PreferenceUtil.getValue(AppContext.getContext(), "float_window_update_time", -1l);
                                        VLog2.debug( TAG, "updateOnlineData PREFRENCE_FLOAT_UPDATE_TIME onResponse prevtime :" + prevtime );
                                        if ( time != prevtime ) {
                                            PreferenceUtil.putValue(AppContext.getContext(), "float_window_update_time", time);
                                            getContentOperationData();
                                        }
                                    } else if ( "card-title".equals(key)) {
                                        // Card titles: getCardData does not reset this key on
                                        // failure. The literal keys in this chain must match the
                                        // server's content keys exactly; unknown keys are skipped.
                                        long prevtime = (Long) PreferenceUtil.getValue(AppContext.getContext(), "card_title_update_time", -1l);
                                        VLog2.debug( TAG, "updateOnlineData PREFRENCE_CARD_TITLE_UPDATE_TIME onResponse prevtime :" + prevtime );
                                        if ( time != prevtime ) {
                                            PreferenceUtil.putValue(AppContext.getContext(), "card_title_update_time", time);
                                            getCardData();
                                        }
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure( Call<UpdateTimeJsonBean> call, Throwable throwable ) {
                        VLog2.debug( TAG, "updateOnlineData onFailure :" + throwable.getStackTrace() );

                        for ( StackTraceElement stackTraceElement : throwable.getStackTrace() ) {
                            VLog2.debug( TAG, "File :" + stackTraceElement.getFileName() + ", Method:" + stackTraceElement.getMethodName()
                                    +  "LineNumber :" + stackTraceElement.getLineNumber() );
                        }
                    }
                } );
    }

    /**
     * Downloads url into a file that FileUtil2 creates in outputDir and checks its MD5 against
     * md5. The body is read in a task handed to SchedulerUtil, not in the Retrofit callback.
     * loadedCallBack gets the file path when the digest matches, and onDataLoadFail on a mismatch,
     * a missing body or a transport error. md5 must not be null and must use the text form that
     * bytesToHex produces.
     */
    public static void downloadFile( final String url, final String md5, final String fileName, final String fileType, final File outputDir, final DataManager.LoadedCallBack loadedCallBack ) {
        new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl).
                addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( DownloadInterface.class ).downloadFile( url ).
                enqueue( new Callback<ResponseBody>() {
                    @Override
                    public void onResponse( Call<ResponseBody> call, Response<ResponseBody> response ) {
                        VLog2.info( TAG, "download : " + response );
                        // A null body fails at once, and nothing is retried.
                        if(response == null || response.body() == null) {
                            loadedCallBack.onDataLoadFail();
                        }else {
                            SchedulerUtil.getInstance().scheduleTask( new Runnable() {
                                public void run() {
                                    File file = FileUtil2
                                            .createFile( fileName, fileType, outputDir, AppContext.getContext() );

                                    String path = file.getPath();
                                    ResponseBody body = response.body();
                                    InputStream is = body.byteStream();
                                    long total = body.contentLength();
                                    MessageDigest messageDigest = null;
                                    FileOutputStream fos = null;
                                    try {
                                        messageDigest = MessageDigest.getInstance( "MD5" );
                                        fos = new FileOutputStream( file );
                                        long sum = 0;

                                        // Each chunk of up to 1024 bytes is written and added to
                                        // the digest in the same pass, so the file is hashed
                                        // without being read again.
                                        byte[] buf = new byte[1024];
                                        int len;
                                        while ( ( len = is.read( buf ) ) != -1 ) {
                                            fos.write( buf, 0, len );
                                            messageDigest.update( buf, 0, len );
                                            sum += len;
                                            VLog2.debug( TAG, "process : " + sum );
                                        }

                                        fos.flush();
                                    } catch ( FileNotFoundException e ) {
                                        e.printStackTrace();
                                        // After a write failure path becomes null, and the digest
                                        // covers only the bytes read before it.
                                        path = null;
                                    } catch ( IOException e ) {
                                        e.printStackTrace();
                                        path = null;
                                    } catch ( NoSuchAlgorithmException e ) {
                                        e.printStackTrace();
                                    } finally {
                                        // Closes the body, the file and the input stream whether
                                        // or not the copy succeeded.
                                        if ( body != null ) {
                                            body.close();
                                        }

                                        if ( fos != null ) {
                                            try {
                                                fos.close();
                                            } catch ( IOException e ) {
                                                e.printStackTrace();
                                            }
                                        }

                                        if ( is != null ) {
                                            try {
                                                is.close();
                                            } catch ( IOException e ) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // The 16-byte MD5 digest is turned into text so it can be
                                    // compared with the expected md5 string.
                                    String downloadMd5 = FileUtil2.bytesToHex( messageDigest.digest() );
                                    VLog2.info( TAG, "downloadMd5 : " + downloadMd5 + " ; md5 : " + md5 );
                                    //md5 check
                                    if ( !md5.equals( downloadMd5 ) ) {
                                        // A mismatch reports failure and passes no path.
                                        loadedCallBack.onDataLoadFail();
                                    } else {
                                        loadedCallBack.onDataLoaded( path );
                                    }
                                }

                            } );
                        }
                    }

                    @Override
                    public void onFailure( Call<ResponseBody> call, Throwable throwable ) {
                        throwable.printStackTrace();
                        loadedCallBack.onDataLoadFail();
                    }
                } );
    }

    /**
     * Loads the vertical categories and their apps, and turns them into one flat navigation list.
     * Each category adds an entry built with (1, false), each of its apps one built with (2,
     * installed), and one built with (3, false) goes between categories. App package names and
     * icon URLs are saved, and checkUpdateOfficialSkills reconciles local skills in the
     * background. Failures reset offical_skill_classify_update_time to 0 so updateOnlineData
     * retries.
     */
    public static void getOfficialSkillsByVertical( final ModelManager.LoadCallback loadedCallBack ) {
        new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() )
                .client( getOKHttpClient() ).build().create( OfficialSkillInterface.class )
                .getSkillByVertical( DeviceInfoHelper.getDeviceParams(AppContext.getContext(),false) ).
                enqueue( new Callback<SkillVerTypeJsonBean>() {
                    @Override
                    public void onResponse( Call<SkillVerTypeJsonBean> call, Response<SkillVerTypeJsonBean> response ) {
                        VLog2.debug( TAG, "onResponse getOfficialSkillsByVertical ");
                        // Any failure resets the key, so the next update reply with a nonzero time
                        // reloads.
                        if (response == null || response.body() == null || response.body().getCode() != 0){
                            PreferenceUtil.putValue( AppContext.getContext(), "offical_skill_classify_update_time", 0l );
                            if ( loadedCallBack != null ) {
                                loadedCallBack.onDataLoadFail();
                            }
                        } else {
                            SkillVerTypeJsonBean ckillVerTypeJson = response.body();
                            VLog2.debug( TAG, "onResponse getOfficialSkillsByVertical success" );
                            List<SkillVerTypeJsonBean.Datum> skillVerTypeList = ckillVerTypeJson.getData();
                            if ( !ListUtils.isEmpty( skillVerTypeList ) ) {
                                List<OfficialSkillsBean> list = new ArrayList<>();
                                HashMap<String, Long> officialSkillMap = new HashMap<>();
                                List<AppInfo2> appInfo2s = new ArrayList<>();

                                // Example: two categories with 2 and 1 apps give 1, 2, 2, 3, 1, 2,
                                // which is six entries with no trailing separator.
                                for ( int i = 0; i < skillVerTypeList.size(); i++ ) {
                                    SkillVerTypeJsonBean.Datum datum = skillVerTypeList.get( i );
                                    VLog2.debug( TAG, "datum :" + datum );
                                    if ( datum != null ) {
                                        // One entry per category, holding its class name and
                                        // vertical type.
                                        OfficialSkillsBean officialSkillsBean = new OfficialSkillsBean( 1, false );
                                        officialSkillsBean.setAppClass( datum.getClassifyName() );
                                        officialSkillsBean.setVerticalType( datum.getVerticalType() );
                                        list.add( officialSkillsBean );
                                        List<SkillVerTypeJsonBean.AppInfo> appList = datum.getAppInfos();
                                        if ( !ListUtils.isEmpty( appList ) ) {
                                            for ( SkillVerTypeJsonBean.AppInfo appInfo : appList ) {
                                                AppInfo2 appInfo2 = new AppInfo2();
                                                appInfo2.setPackageName( appInfo.getPackageName() );
                                                appInfo2.setAppIcon( appInfo.getIconUrl() );
                                                appInfo2s.add( appInfo2 );
                                                // A package listed under two categories keeps the
                                                // time from the last one, because put overwrites.
                                                officialSkillMap.put( appInfo.getPackageName(), appInfo.getCommandMt() );
                                                // Whether the app is installed decides if the row
                                                // gets a device icon now; an uninstalled app keeps
                                                // only its icon URL.
                                                boolean isAppExist = AppInfoUtils.getInstance().isPackageInstalled( appInfo.getPackageName() );
                                                //新的item
                                                OfficialSkillsBean officialSkillsBean2 = new OfficialSkillsBean(2, isAppExist);
                                                officialSkillsBean2.setAppContent(appInfo.getCommandShow());
                                                officialSkillsBean2.setAppName(appInfo.getName());
                                                officialSkillsBean2.setPackageName(appInfo.getPackageName());
                                                officialSkillsBean2.setVerticalType(datum.getVerticalType());
                                                officialSkillsBean2.setAppIcon(appInfo.getIconUrl());
                                                officialSkillsBean2.setUpdateTime(appInfo.getCommandMt());
                                                officialSkillsBean2.setSortNum(appInfo.getTopSortNo());
                                                officialSkillsBean2.setNaviWord(appInfo.getNavigateWord());

                                                if (isAppExist) {
                                                    Drawable icon = AppInfoUtils.getInstance().getAppIcon(appInfo.getPackageName());
                                                    officialSkillsBean2.setAppDrawable(icon);
                                                }
                                                list.add( officialSkillsBean2 );
                                                VLog2.debug( TAG, "appInfo :" + appInfo );
                                            }
                                        }
                                    }

                                    // separator between vertical groups
                                    if ( i < ( skillVerTypeList.size() - 1 ) ) {
                                        list.add( new OfficialSkillsBean( 3, false ) );
                                    }
                                }
                                // These AppInfo2 rows hold only package and icon URL, with no
                                // name, and the save result is ignored.
                                ModelManager.getInstance().saveApps( appInfo2s, new ModelManager.AddCallback() {
                                    @Override
                                    public <T> void onDataAdded( T data ) {

                                    }

                                    @Override
                                    public void onDataAddFail() {

                                    }
                                } );
                                // The reconciliation runs on threadExecutor and may still be
                                // running when the callback gets the list.
                                checkUpdateOfficialSkills( officialSkillMap, list );
                                if ( loadedCallBack != null ) {
                                    loadedCallBack.onDataLoaded( list );
                                }
                            } else {
                                // A code-0 reply with no categories counts as a failure and also
                                // resets the key.
                                PreferenceUtil.putValue( AppContext.getContext(), "offical_skill_classify_update_time", 0l );
                                if ( loadedCallBack != null ) {
                                    loadedCallBack.onDataLoadFail();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure( Call<SkillVerTypeJsonBean> call, final Throwable throwable ) {
                        VLog2.debug( TAG, "getOfficialSkillsByVertical onFailure :" + throwable.getStackTrace() );
                        PreferenceUtil.putValue( AppContext.getContext(), "offical_skill_classify_update_time", 0l );
                        if ( loadedCallBack != null ) {
                            loadedCallBack.onDataLoadFail();
                        }

                        for ( StackTraceElement stackTraceElement : throwable.getStackTrace() ) {
                            VLog2.debug( TAG, "File :" + stackTraceElement.getFileName() + ", Method:" + stackTraceElement.getMethodName()
                                    +  "LineNumber :" + stackTraceElement.getLineNumber() );
                        }
                    }
                } );
    }

    /**
     * Fetches point values by type and caches type 3 under point_thumbs_up and type 4 under
     * point_learned_command. Types 1 and 2 are read but not stored, and other types are ignored.
     * Any failure, or an empty list, resets point_update_time to 0 so the next updateOnlineData
     * fetches again.
     */
    public static void getPoint() {
        new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( PointInterface.class ).getData( DeviceInfoHelper.getDeviceParams(AppContext.getContext(),false) ).
                enqueue( new Callback<PointJsonBean>() {
                    @Override
                    public void onResponse( Call<PointJsonBean> call, Response<PointJsonBean> response ) {
                        VLog2.debug( TAG, "onResponse getPoint ");
                        // Both failure branches reset the key in the same way; they differ only in
                        // the log line.
                        if (response == null || response.body() == null || response.body().getCode() != 0){
                            if (response == null || response.body() == null) {
                                PreferenceUtil.putValue( AppContext.getContext(), "point_update_time", 0l );
                                VLog2.debug( TAG, "onResponse getPoint ERROR!!" );
                            } else {
                                PreferenceUtil.putValue( AppContext.getContext(), "point_update_time", 0l );
                                VLog2.debug( TAG, "onResponse getPoint error code :" + response.body().getCode());
                            }
                            return;
                        }
                        PointJsonBean data = response.body();
                        VLog2.debug( TAG, "onResponse getPoint success" );
                        List<PointJsonBean.PointItem> list = data.getData();
                        if ( !ListUtils.isEmpty( list ) ) {
                            for ( PointJsonBean.PointItem pointItem : list ) {
                                VLog2.debug( TAG, "onResponse getPoint success pointItem :" + pointItem );
                                if ( pointItem.getType() == 1 || pointItem.getType() == 2 ) {
                                    // nothing is stored for these point types
                                } else if ( pointItem.getType() == 3 ) {
                                    PreferenceUtil.putValue( AppContext.getContext(), "point_thumbs_up", pointItem.getPoint() );
                                } else if ( pointItem.getType() == 4 ) {
                                    PreferenceUtil.putValue( AppContext.getContext(), "point_learned_command", pointItem.getPoint() );
                                }
                            }
                        } else {
                            PreferenceUtil.putValue( AppContext.getContext(), "point_update_time", 0l );
                            VLog2.debug( TAG, "onResponse getPoint list is null!!" );
                        }
                    }

                    @Override
                    public void onFailure( Call<PointJsonBean> call, Throwable throwable ) {
                        PreferenceUtil.putValue( AppContext.getContext(), "point_update_time", 0l );
                        VLog2.debug( TAG, "getPoint onFailure :" + throwable.getStackTrace() );

                        for ( StackTraceElement stackTraceElement : throwable.getStackTrace() ) {
                            VLog2.debug( TAG, "File :" + stackTraceElement.getFileName() + ", Method:" + stackTraceElement.getMethodName()
                                    +  "LineNumber :" + stackTraceElement.getLineNumber() );
                        }
                    }
                } );
    }

    /**
     * Caches the floating window's content and link. Failures return quietly and leave the cached
     * values and float_window_update_time as they were.
     */
    public static void getContentOperationData() {
        new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( UpdateInfoInterface.class ).getContentOperationData( DeviceInfoHelper.getDeviceParams(AppContext.getContext(),false) ).
                enqueue( new Callback<ContentOperationJsonBean>() {
                    @Override
                    public void onResponse( Call<ContentOperationJsonBean> call, Response<ContentOperationJsonBean> response ) {

                        if (response == null || response.body() == null || response.body().getCode() != 0){
                            return;
                        }

                        ContentOperationJsonBean data = response.body();

                        ContentOperationJsonBean.OperationData operationData = data.getData();
                        LogUtils2.logDebug(TAG, "operationData :" + operationData);
                        if ( operationData != null ) {
                            String content = operationData.getContent();
                            String link = operationData.getLinkUrl();
                            PreferenceUtil.putValue( AppContext.getContext(), "float_window_content", (Object) content );
                            PreferenceUtil.putValue( AppContext.getContext(), "float_window_link", (Object) link );
                        } else {
                            // A code-0 reply without data clears both content and link to empty
                            // strings.
                            PreferenceUtil.putValue( AppContext.getContext(), "float_window_content", (Object) "" );
                            PreferenceUtil.putValue( AppContext.getContext(), "float_window_link", (Object) "" );
                        }

                    }

                    @Override
                    public void onFailure( Call<ContentOperationJsonBean> call, Throwable throwable ) {

                    }
                } );
    }

    /**
     * Loads recommended quick commands through the two-step flow in getCdnData. On success the
     * callback gets the stored QuickCommandBean list.
     */
    public static void getRecommendQuickCommandList(final DataManager.LoadedCallBack callBack) {
        getCdnData(RECOMMEND_QUICK_COMMAND, callBack);
    }

    /**
     * Loads skill slot data through the same flow. After the insert, the callback is answered by
     * DataManager.getAllVerticals.
     */
    public static void getOfficialSkillSlots(final DataManager.LoadedCallBack callBack) {
        getCdnData(SLOT_OFFICIAL_SKILL, callBack);
    }

    /**
     * Two steps: first asks the server for the URL of this type's data file, then getFile
     * downloads and parses it. A failed first step calls onDataLoadFail. callBack must not be null
     * anywhere in this flow.
     */
    public static void getCdnData( final String  type, final DataManager.LoadedCallBack callBack ) {
        UpdateInfoInterface updateInfoInterface = new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl )
                .addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() )
                .build().create( UpdateInfoInterface.class );
        Map<String, String> params = DeviceInfoHelper.getDeviceParams(AppContext.getContext(),false);
        params.put( "type", type );
        updateInfoInterface.getCdnData( params ).
                enqueue( new Callback<CdnJsonBean>() {
                    @Override
                    public void onResponse( Call<CdnJsonBean> call, Response<CdnJsonBean> response ) {
                        if (response == null || response.body() == null ||  response.body().getCode() != 0) {
                            callBack.onDataLoadFail();
                        }else {
                            CdnJsonBean cdnJsonBean = response.body();
                            CdnJsonBean.CdnData data = cdnJsonBean.getData();
                            LogUtils2.logDebug(TAG, "cdnData: " + data);
                            // With code 0 but no data, neither callback method is called.
                            if ( data != null ) {
                                String url = data.getUrl();
                                getFile(type, url, callBack);
                            }
                        }
                    }

                    @Override
                    public void onFailure( Call<CdnJsonBean> call, Throwable throwable ) {
                        callBack.onDataLoadFail();
                    }
                } );
    }

    /**
     * Downloads url with no converter, since the body is read raw as text, then parses it on
     * threadExecutor according to command. For slot data, each entry's slot info and target app
     * are stored as JSON strings, and the callback then depends on getAllVerticals. For other
     * types, the stored type-1 quick commands are replaced and reported. Read and parse errors
     * call onDataLoadFail, and the body is closed on every path.
     */
    private static void getFile( final String command, final String url, final DataManager.LoadedCallBack callBack ) {
        LogUtils2.logDebug( TAG, "getFile: " + url );
        new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl )
                .client( getOKHttpClient() ).build().create( UpdateInfoInterface.class )
                .downloadFile( url ).
                enqueue( new Callback<ResponseBody>() {
                    @Override
                    public void onResponse( Call<ResponseBody> call, final Response<ResponseBody> response ) {
                        // Parsing and database writes move to threadExecutor, off the thread where
                        // Retrofit delivers callbacks, which on Android is the main thread.
                        threadExecutor.execute( new Runnable() {
                            @Override
                            public void run() {
                                if(response == null) {
                                    callBack.onDataLoadFail();
                                    return;
                                }

                                ResponseBody responseBody = response.body();

                                try {
                                    if(responseBody == null) {
                                        callBack.onDataLoadFail();
                                        return;
                                    }

                                    // string() reads the whole body and uses it up, so it can be
                                    // read only once.
                                    String str = new String(responseBody.string());
                                    if(TextUtils.isEmpty(str)) {
                                        callBack.onDataLoadFail();
                                        return;
                                    }

                                    LogUtils2.logError(TAG, "getFile string :" + str);
                                    Gson gson = new Gson();
                                    if ( SLOT_OFFICIAL_SKILL.equals( command ) ) {
                                        List<OfficialSkillSlotJsonBean> list = gson.fromJson( str, new TypeToken<List<OfficialSkillSlotJsonBean>>() {
                                        }.getType() );
                                        // An empty slot list calls neither callback method.
                                        if ( !ListUtils.isEmpty( list ) ) {
                                            List<SkillSlotBean> skillSlotBeans = new ArrayList<>();
                                            for (OfficialSkillSlotJsonBean recommend : list) {
                                                SkillSlotBean skillSlotBean = new SkillSlotBean();
                                                skillSlotBean.setSkillId(recommend.getSkillId());
                                                skillSlotBean.setContent(recommend.getContent());
                                                skillSlotBean.setSlotInfor(gson.toJson(recommend.getSlotInfo()).toString());
                                                skillSlotBean.setTargetApp(gson.toJson(recommend.getTargetApp()).toString());
                                                skillSlotBean.setVerticalType(recommend.getVerticalType());
                                                skillSlotBean.setVerticalName(recommend.getVerticalName());
                                                skillSlotBean.setIsRecommend(recommend.getIsRecommend());
                                                skillSlotBeans.add(skillSlotBean);
                                            }
                                            DataManager.getInstance().addAllSlotInfor(skillSlotBeans, new ModelManager.AddCallback() {
                                                @Override
                                                public <T> void onDataAdded(T data) {
                                                    // Both insert outcomes lead to getAllVerticals,
                                                    // which answers the caller from what is stored.
                                                    DataManager.getInstance().getAllVerticals(callBack);
                                                }

                                                @Override
                                                public void onDataAddFail() {
                                                    DataManager.getInstance().getAllVerticals(callBack);
                                                }
                                            });
                                        }
                                    } else {
                                        List<RecommendQuickCommandJsonBean> list = gson.fromJson( str, new TypeToken<List<RecommendQuickCommandJsonBean>>() {
                                        }.getType() );
                                        if ( !ListUtils.isEmpty( list ) ) {
                                            List<QuickCommandBean> quickCommandBeans = new ArrayList<>();
                                            for (RecommendQuickCommandJsonBean recommend : list) {
                                                QuickCommandBean bean = new QuickCommandBean();
                                                bean.setSkillId(recommend.getSkillId());
                                                // The content list is kept twice: as JSON text for
                                                // storage and as the list itself. Steps go to JSON
                                                // and are parsed back, which turns the server's step
                                                // objects into CommandStepBean by matching field
                                                // names.
                                                bean.setContent(gson.toJson(recommend.getContent()));
                                                bean.setStep(gson.toJson(recommend.getSteps()));
                                                bean.setContentList(recommend.getContent());
                                                bean.setType(1);
                                                List<CommandStepBean> commandStepBeans = gson.fromJson( gson.toJson(recommend.getSteps()), new TypeToken<List<CommandStepBean>>() {
                                                }.getType() );
                                                bean.setStepBeanList(commandStepBeans);
                                                quickCommandBeans.add(bean);
                                            }
                                            // Deleting before adding replaces the whole set.
                                            // Entries from this feed are type 1, while
                                            // getQuickCommandResult stores the user's synced
                                            // commands as type 2.
                                            ModelManager.getInstance().deleteQuickCommandsByType( 1 );
                                            ModelManager.getInstance().addQuickCommands( quickCommandBeans );
                                            callBack.onDataLoaded( quickCommandBeans );
                                        }else {
                                            // An empty list fails without deleting the existing
                                            // type-1 entries.
                                            callBack.onDataLoadFail();
                                        }
                                    }

                                }
                                catch ( IOException e ) {
                                    // Read errors and malformed JSON both report onDataLoadFail,
                                    // and the finally block still closes the body.
                                    callBack.onDataLoadFail();
                                } catch ( JsonParseException e ) {
                                    callBack.onDataLoadFail();
                                } finally {
                                    if(responseBody != null) {
                                        responseBody.close();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure( Call<ResponseBody> call, Throwable throwable ) {
                        callBack.onDataLoadFail();
                    }
                } );
    }

    /**
     * skillId is sent only when it is already set. content and step are always put, even when
     * null.
     */
    private static Map<String, String> getQuickCommandParams(QuickCommandBean quickCommandBean) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(quickCommandBean.getSkillId())) {
            params.put( "skillId", quickCommandBean.getSkillId() );
        }
        params.put( "content", quickCommandBean.getContent() );
        params.put( "step", quickCommandBean.getStep() );

        return params;
    }

    /**
     * Sends a server delete for each quick command waiting for deletion; nothing is created or
     * uploaded here.
     */
    public static void uploadQuickCommand() {
        ModelManager.getInstance().queryPendingDeleteQuickCommands( new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded( T data ) {
                if (data == null) {
                    return;
                }
                List<QuickCommandBean> list = (List<QuickCommandBean>) data;
                if ( ListUtils.isEmpty( list ) ) {
                    return;
                }
                for ( QuickCommandBean quickCommandBean : list ) {
                    deleteQuickCommand(quickCommandBean);
                }
            }

            @Override
            public void onDataLoadFail() {

            }
        } );
    }

    /**
     * Creates a quick command on the server. On code 0 with data, the bean gets the server skill
     * id and sync state 1, but only in memory, so the caller must store it. callback gets
     * response.body(), which may be null or carry a non-zero code, and gets null on a transport
     * failure.
     */
    public static void createQuickCommand(final QuickCommandBean quickCommandBean, final ModelManager.LoadCallback callback) {
        LogUtils2.logDebug(TAG, "uploadQuickCommand :" + quickCommandBean);
        Map<String, String> params = getQuickCommandParams(quickCommandBean);

        new Retrofit.Builder().baseUrl(DeviceInfoHelper.baseUrl).addConverterFactory(GsonConverterFactory.create()).client(getOKHttpClient()).build()
                .create(QuickCommandInterface.class).uploadQuickCommand( DeviceInfoHelper.getDeviceParams(AppContext.getContext(),true), params ).
                enqueue( new Callback<CreatQuickCommandJsonBean>() {
                    @Override
                    public void onResponse( Call<CreatQuickCommandJsonBean> call, Response<CreatQuickCommandJsonBean> response ) {
                        if (response != null && response.body() != null && response.body().getCode() == 0) {
                            CreatQuickCommandJsonBean creatJsonBean = response.body();
                            CreatQuickCommandJsonBean.CreatQuickCommandData dataBean = creatJsonBean.getData();
                            LogUtils2.logDebug(TAG, "dataBean :" + dataBean);
                            if (dataBean != null) {
                                quickCommandBean.setSkillId(dataBean.getSkillId());
                                quickCommandBean.setSyncState(1);
                            }
                        }
                        if (callback != null) {
                            callback.onDataLoaded(response.body());
                        }

                    }

                    @Override
                    public void onFailure( Call<CreatQuickCommandJsonBean> call, Throwable throwable ) {
                        VLog2.debug(TAG, "uploadQuickCommand onFailure :" + throwable.getStackTrace());
                        if (callback != null) {
                            callback.onDataLoaded(null);
                        }
                    }
                });
    }

    /**
     * Deletes on the server by skill id. Only on code 0 is the local row removed, by its local id;
     * failures leave the row queued for the next uploadQuickCommand.
     */
    public static void deleteQuickCommand(final QuickCommandBean quickCommandBean) {
        new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( QuickCommandInterface.class ).deleteCommand(DeviceInfoHelper.getDeviceParams(AppContext.getContext(),true), quickCommandBean.getSkillId()).
                enqueue( new Callback<UpdateJsonBean>() {
                    @Override
                    public void onResponse( Call<UpdateJsonBean> call, Response<UpdateJsonBean> response ) {
                        if (response != null && response.body() != null && response.body().getCode() == 0) {
                            ModelManager.getInstance().deleteQuickCommandById(quickCommandBean.getId(), null);
                        }
                    }

                    @Override
                    public void onFailure( Call<UpdateJsonBean> call, Throwable throwable ) {
                    }
                });
    }

    /**
     * Turns the user's quick commands into synced type-2 beans and skips those with empty content.
     * noSenseContent is the JSON form of the content after FileUtil2.removeSpecialCharsLowerCase,
     * a normalized copy stored next to it.
     */
    private static void getQuickCommandResult( QuickCommandJsonBean.QuickCommandData result, final List<QuickCommandBean> resultList) {
        if ( result != null ) {
            List<QuickCommandJsonBean.QuickCommandDataBean> list = result.getList();
            Gson gson = new Gson();
            if ( !ListUtils.isEmpty( list ) ) {
                for ( QuickCommandJsonBean.QuickCommandDataBean quickCommandDataBean : list ) {
                    if ( !TextUtils.isEmpty( quickCommandDataBean.getContent() ) ) {
                        QuickCommandBean quickCommandBean = new QuickCommandBean();
                        quickCommandBean.setSyncState(1);
                        quickCommandBean.setSkillId(quickCommandDataBean.getSkillId());
                        quickCommandBean.setStep(quickCommandDataBean.getStep());
                        quickCommandBean.setContent(quickCommandDataBean.getContent());
                        quickCommandBean.setType(2);
                        String noSenseContent = FileUtil2.removeSpecialCharsLowerCase(gson.toJson(quickCommandDataBean.getContent()));
                        quickCommandBean.setNoSenseContent(noSenseContent);
                        resultList.add(quickCommandBean);
                    }
                }
            }
        }
    }

    /**
     * Same paging scheme and guard style as getAllPersonalCommands, using
     * quick_command_sync_state: up to 25 pages of 20, stored in one addQuickCommands call. The
     * guard is checked on the caller's thread and set inside the task. It is cleared when the task
     * ends, and by getQuickCommand on an exception.
     */
    public static void getAllQuickCommandList() {
        VLog2.debug( TAG, "getAllQuickCommandList :" );
        boolean isSyncingSkills = (Boolean) PreferenceUtil.getValue( AppContext.getContext(), "quick_command_sync_state", false );
        if ( isSyncingSkills ) {
            return;
        }
        threadExecutor.execute( new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.putValue( AppContext.getContext(), "quick_command_sync_state", true );
                int pageIndex = 0;
                QuickCommandJsonBean.QuickCommandData result = getQuickCommand( pageIndex * 20, 20 );
                if ( result != null ) {
                    List<QuickCommandBean> resultList = new ArrayList<>();
                    getQuickCommandResult( result, resultList );
                    // pageIndex stops at 24, so at most 25 pages of 20 are fetched. A failed page
                    // ends the loop and keeps earlier pages.
                    while ( result != null && result.isHasNext() && pageIndex < 24 ) {
                        pageIndex++;
                        result = getQuickCommand( pageIndex * 20, 20 );
                        if ( result != null ) {
                            getQuickCommandResult( result, resultList );
                        }
                    }
                    if ( !ListUtils.isEmpty( resultList ) ) {
                        VLog2.debug( TAG, "getAllQuickCommandList resultList size:" + resultList.size() );
                        ModelManager.getInstance().addQuickCommands( resultList );
                    }
                }
                // Released even when the first page failed, so the next call can start a new sync.
                PreferenceUtil.putValue( AppContext.getContext(), "quick_command_sync_state", false );
            }
        } );
    }

    /**
     * Blocking fetch of a single page with device parameters built with true. Returns null on
     * missing data or any exception; an exception also clears the sync guard.
     */
    public static QuickCommandJsonBean.QuickCommandData getQuickCommand( int offset, int limit ) {
        try {
            QuickCommandInterface quickCommandInterface = new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl )
                    .addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                    .create( QuickCommandInterface.class );
            Call<QuickCommandJsonBean> getData;
            Map<String, String> params = DeviceInfoHelper.getDeviceParams(AppContext.getContext(),true);
            params.put( "offset", offset + "" );
            params.put( "limit", limit + "" );
            getData = quickCommandInterface.getMyQuickCommand( params );
            QuickCommandJsonBean data = getData.execute().body();
            if ( data != null && data.getData() != null ) {
                return data.getData();
            } else {
                return null;
            }
        } catch ( Exception e ) {
            VLog2.error( TAG, "getPersonalCommands error", e );
            PreferenceUtil.putValue( AppContext.getContext(), "quick_command_sync_state", false );
            return null;
        }
    }


    //getRandomData
    public static void getRandomData() {
        // Caches show_max_perday and show_probility from a code-0 reply with data. Failures keep
        // the earlier values.
        new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( OfficialSkillInterface.class ).getRandomData( DeviceInfoHelper.getDeviceParams(AppContext.getContext(),false) ).
                enqueue( new Callback<RandomJsonBean>() {
                    @Override
                    public void onResponse( Call<RandomJsonBean> call, Response<RandomJsonBean> response ) {
                        if (response != null && response.body() != null && response.body().getCode() == 0) {
                            RandomJsonBean randomJsonBean = response.body();
                            RandomJsonBean.RandomData data = randomJsonBean.getData();
                            LogUtils2.logError(TAG, "randomData :" + data);
                            if (data != null) {
                                PreferenceUtil.putValue( AppContext.getContext(), "show_max_perday", data.getShowMaxPerDay());
                                PreferenceUtil.putValue( AppContext.getContext(), "show_probility", data.getShowProbability());
                            }
                        }
                    }

                    @Override
                    public void onFailure( Call<RandomJsonBean> call, Throwable throwable ) {
                    }
                } );
    }

    //getCardData
    public static void getCardData() {
        // Caches card titles by card type: 1 under full_page_head, 2 under hot_command_head, 3
        // under offical_skill_head, 4 under command_square_head. Any of the four that is missing
        // from a code-0 reply is cleared to an empty string, so a card removed on the server loses
        // its title here. Failed replies change nothing, and when a type appears twice the last
        // title wins.
        new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( BannerInterface.class ).getCardTitle( DeviceInfoHelper.getDeviceParams(AppContext.getContext(),false) ).
                enqueue( new Callback<CardJsonBean>() {
                    @Override
                    public void onResponse( Call<CardJsonBean> call, Response<CardJsonBean> response ) {
                        if (response != null && response.body() != null && response.body().getCode() == 0) {
                            CardJsonBean cardJsonBeanData = response.body();
                            List<CardJsonBean.CardJsonData> list = cardJsonBeanData.getData();
                            boolean isPmexistHotSkill = false;
                            boolean isPmexistOfficialSkill = false;
                            boolean isPmexistPlazaSkill = false;
                            boolean isPmexistPm = false;
                            if ( !ListUtils.isEmpty( list ) ) {
                                for ( CardJsonBean.CardJsonData cardJsonData : list ) {
                                    if (cardJsonData.getCardType() == 2) {
                                        isPmexistHotSkill = true;
                                        PreferenceUtil.putValue( AppContext.getContext(), "hot_command_head", (Object) cardJsonData.getCardTitle() );
                                    } else if (cardJsonData.getCardType() == 3) {
                                        isPmexistOfficialSkill = true;
                                        PreferenceUtil.putValue( AppContext.getContext(), "offical_skill_head", (Object) cardJsonData.getCardTitle() );
                                    } else if (cardJsonData.getCardType() == 4) {
                                        isPmexistPlazaSkill = true;
                                        PreferenceUtil.putValue( AppContext.getContext(), "command_square_head", (Object) cardJsonData.getCardTitle() );
                                    } else if (cardJsonData.getCardType() == 1) {
                                        isPmexistPm = true;
                                        PreferenceUtil.putValue( AppContext.getContext(), "full_page_head", (Object) cardJsonData.getCardTitle() );
                                    }
                                }
                            }
                            if (!isPmexistPm) {
                                PreferenceUtil.putValue( AppContext.getContext(), "full_page_head", (Object) "" );
                            }
                            if (!isPmexistHotSkill) {
                                PreferenceUtil.putValue( AppContext.getContext(), "hot_command_head", (Object) "" );
                            }
                            if (!isPmexistOfficialSkill) {
                                PreferenceUtil.putValue( AppContext.getContext(), "offical_skill_head", (Object) "" );
                            }
                            if (!isPmexistPlazaSkill) {
                                PreferenceUtil.putValue( AppContext.getContext(), "command_square_head", (Object) "" );
                            }
                        }
                    }

                    @Override
                    public void onFailure( Call<CardJsonBean> call, Throwable throwable ) {
                    }
                } );
    }

    /**
     * Fetches one recommended quick command and builds a bean with its content and steps, each in
     * list and JSON form as getFile does, but does not store it. An empty skillId, a transport
     * failure and a non-zero code all report null. callBack must not be null.
     */
    public static void getRecommendQuickCommandBySkillId(String skillId, final DataManager.LoadedCallBack callBack) {
        if (TextUtils.isEmpty(skillId)) {
            callBack.onDataLoaded( null );
            return;
        }

        QuickCommandInterface quickCommandInterface = new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( QuickCommandInterface.class );
        Map<String, String> params = DeviceInfoHelper.getDeviceParams(AppContext.getContext(), false);
        params.put("id", skillId);
        quickCommandInterface.getRecommendQuickCommandBySkillId( params ).
                enqueue( new Callback<RecommendQuickCommandDataJsonBean>() {
                    @Override
                    public void onResponse( Call<RecommendQuickCommandDataJsonBean> call, Response<RecommendQuickCommandDataJsonBean> response ) {
                        if (response == null || response.body() == null || response.body().getCode() != 0) {
                            callBack.onDataLoaded( null );
                        } else {
                            RecommendQuickCommandDataJsonBean recommendQuickCommandDataJsonBean = response.body();
                            if (recommendQuickCommandDataJsonBean != null) {
                                Gson gson = new Gson();
                                RecommendQuickCommandJsonBean recommend = recommendQuickCommandDataJsonBean.getData();
                                QuickCommandBean bean = new QuickCommandBean();
                                bean.setSkillId(recommend.getSkillId());
                                bean.setContentList(recommend.getContent());
                                bean.setContent(gson.toJson(recommend.getContent()));
                                // The JSON round trip turns the server's step objects into
                                // CommandStepBean objects.
                                List<CommandStepBean> commandStepBeans = gson.fromJson( gson.toJson(recommend.getSteps()), new TypeToken<List<CommandStepBean>>() {
                                }.getType() );
                                bean.setStepBeanList(commandStepBeans);
                                bean.setStep(gson.toJson(recommend.getSteps()));
                                callBack.onDataLoaded( bean );
                            } else {
                                callBack.onDataLoaded( null );
                            }
                        }
                    }

                    @Override
                    public void onFailure( Call<RecommendQuickCommandDataJsonBean> call, Throwable throwable ) {
                        callBack.onDataLoaded( null );
                    }
                } );
    }

    /**
     * Posts content as a JSON body to the given url with a fixed channel header. It uses a new
     * OkHttpClient made for this call, so the settings from getOKHttpClient do not apply, and the
     * OkHttp callback gets the raw response.
     */
    public static void getQuickApps(String url, String content, okhttp3.Callback callback) {
        OkHttpClient client = new OkHttpClient();
        client.newBuilder().connectTimeout( 10, TimeUnit.SECONDS).build();
        final RequestBody body = RequestBody.create(JSON, content); //content为json格式的数据
        client.newCall(new Request.Builder().header("channel", "AiAgent").header("Content-Type", "application/json")
                .url(url).post(body).build()).enqueue(callback);
    }

    /**
     * Adds the package name to the device parameters and hands the raw Retrofit response to
     * callback.
     */
    public static void getDownloadAppInfo(String packageName, Callback<DownloadAppInfoJsonBean> callback) {
        DownloadAppInfoInterface downloadAppInfoInterface = new Retrofit.Builder().baseUrl( DeviceInfoHelper.baseUrl ).addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( DownloadAppInfoInterface.class );
        Map<String, String> params = DeviceInfoHelper.getDeviceParams(AppContext.getContext(), false);
        params.put("packageName", packageName);
        downloadAppInfoInterface.getDownloadAppInfo(params).enqueue(callback);
    }


    /**
     * Blocking query to the content server by package name; it must run off the main thread.
     * Always returns a QuickAppBean. On code 0 with data it holds the minimum platform version and
     * status; otherwise it is empty.
     */
    public static QuickAppBean getQuickAppInfor(String pkg) {
        QuickAppBean appBean = new QuickAppBean();
        QuickAppInterface appInterface = new Retrofit.Builder().baseUrl(DeviceInfoHelper.contentBaseUrl)
                .addConverterFactory(GsonConverterFactory.create()).client(getOKHttpClient()).build().create(QuickAppInterface.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packageName", pkg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<QuickAppJsonBean> call = appInterface.getQuickAppInfo(RequestBody.create(JSON, jsonObject.toString()));
        try {
            Response<QuickAppJsonBean> response = call.execute();
            // Non-zero codes and IO errors both give the empty bean.
            if ( response != null && response.body() != null && response.body().getCode() == 0) {
                QuickAppJsonBean data = response.body();
                QuickAppJsonBean.QuickAppData appData = data.getData();
                if ( appData == null ) {
                    return appBean;
                }
                appBean.setMinPlatformVersion(appData.getMinPlatformVersion());
                appBean.setStatus(appData.getStatus());
                return appBean;
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils2.logException( TAG, "ERROR!!", e );
        }
        return appBean;
    }

    /**
     * Two blocking lookups. The app detail gives a comma-separated rpk id list, and the first id
     * is queried with getQuickAppInfoById. Example: "12,34" queries 12. Returns null when pkg is
     * empty or there is no id list.
     */
    public static QuickAppBean getQuickAppInfoByPkg(String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            AppinfoDetailJsonBean appInfoDetailJsonBean = getAppInfoDetailByPkg(pkg);
            if (appInfoDetailJsonBean != null && appInfoDetailJsonBean.getData() != null
                    && !TextUtils.isEmpty(appInfoDetailJsonBean.getData().getRpkIdList())) {
                String[] rpkIdList = appInfoDetailJsonBean.getData().getRpkIdList().split(",");
                return getQuickAppInfoById(rpkIdList[0]);
            }
        }
        return null;
    }

    /**
     * Like getQuickAppInfor but keyed by rpk id, and it also fills in the rpk package. Failures
     * give an empty bean.
     */
    public static QuickAppBean getQuickAppInfoById(String id) {
        QuickAppBean appBean = new QuickAppBean();
        QuickAppInterface appInterface = new Retrofit.Builder().baseUrl(DeviceInfoHelper.contentBaseUrl)
                .addConverterFactory(GsonConverterFactory.create()).client(getOKHttpClient()).build().create(QuickAppInterface.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rpkId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<QuickAppJsonBean> call = appInterface.getQuickAppInfoById(RequestBody.create(JSON, jsonObject.toString()));
        try {
            Response<QuickAppJsonBean> response = call.execute();
            if ( response != null && response.body() != null && response.body().getCode() == 0) {
                QuickAppJsonBean data = response.body();

                QuickAppJsonBean.QuickAppData appData = data.getData();
                appBean.setMinPlatformVersion(appData.getMinPlatformVersion());
                appBean.setStatus(appData.getStatus());
                appBean.setRpkPackage(appData.getRpkPackage());
                return appBean;
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils2.logException( TAG, "ERROR!!", e );
        }
        return appBean;
    }

    /**
     * Never returns null. On failure it returns an empty AppinfoDetailJsonBean, so callers test
     * getData instead.
     */
    public static AppinfoDetailJsonBean getAppInfoDetailByPkg(String pkg) {
        AppinfoDetailJsonBean appinfoJsonBean = new AppinfoDetailJsonBean();
        AppInfoDetailInterface infoDetailInterface = new Retrofit.Builder().baseUrl(DeviceInfoHelper.contentBaseUrl)
                .addConverterFactory(GsonConverterFactory.create()).client(getOKHttpClient()).build().create(AppInfoDetailInterface.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packageName", pkg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<AppinfoDetailJsonBean> call = infoDetailInterface.getAppInfoByPkg(RequestBody.create(JSON, jsonObject.toString()));
        try {
            Response<AppinfoDetailJsonBean> response = call.execute();
            if ( response != null && response.body() != null && response.body().getCode() == 0) {
                // On code 0 the server's bean replaces the empty default.
                appinfoJsonBean = response.body();
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils2.logException( TAG, "ERROR!!", e );
        }
        return appinfoJsonBean;
    }

    /**
     * Sends the recognition parameters to the NLU server with identity fields added. user_id falls
     * back from the open id to the IMEI to the eMMC id, skipping empty values and the two
     * placeholder literals checked below. If none is usable, the fixed string 0123456 is sent.
     */
    public static void sendASRMessage( RecognizeParam params, final CallBack callBack ) {
        Map<String, String> map = params.getParams();
        String openId = SettingEngine.getInstance().getOpenId();
        String imei = SettingEngine.getInstance().getIMEI();
        String emmcId = DeviceUtils2.getEmmcId( AppContext.getContext());
        if (TextUtils.isEmpty( openId )) {
            if ( TextUtils.isEmpty( imei ) || "012345678987654".equals( imei )) {
                if ( TextUtils.isEmpty( emmcId ) || "emmcId".equals( emmcId )) {
                    openId = "";
                } else {
                    openId = emmcId;
                }
            } else {
                openId = imei;
            }
        }
        // Example: an empty open id, the placeholder IMEI and an empty eMMC id leave openId empty,
        // so user_id is sent as 0123456.
        map.put( "user_id", TextUtils.isEmpty( openId ) ? "0123456" : openId );
        // open_id is the raw SettingEngine value, even when user_id fell back to a device id.
        map.put( "open_id", SettingEngine.getInstance().getOpenId());
        map.put( "token", SettingEngine.getInstance().getToken() );
        // putAll runs after the identity fields, so SettingEngine parameters with the same names
        // replace them.
        if (SettingEngine.getInstance().getParams() != null && SettingEngine.getInstance().getParams().size() != 0) {
            map.putAll(SettingEngine.getInstance().getParams());
        }
        // This request goes to getServerBaseUrl, not the baseUrl used by the other calls.
        new Retrofit.Builder()
                .baseUrl( DeviceInfoHelper.getServerBaseUrl()).
                addConverterFactory( GsonConverterFactory.create() ).client( getOKHttpClient() ).build()
                .create( NLURequestInterface.class ).getNLUData(map).
                enqueue( new Callback<NLUJsonBean>() {
                    @Override
                    public void onResponse( Call<NLUJsonBean> call, Response<NLUJsonBean> response ) {
                        LogUtils2.logVerbose(TAG,"onResponse of nlu request");
                        // A null body, as for a non-2xx reply, goes to onFailure. A body with a
                        // non-zero code still goes to onResponse.
                        if ( response.body() == null ) {
                            LogUtils2.logError( TAG, "onResponse nlu request null: " + response);
                            if (callBack != null) {
                                callBack.onFailure();
                            }

                        } else {
                            NLUJsonBean bean = response.body();
                            // A non-null callBack gets the body's code and message, and the whole
                            // body as data.
                            if (callBack != null && bean != null) {
                                callBack.onResponse( bean.getCode(), bean.getMessage(), bean);
                            } else {
                                LogUtils2.logError( TAG, "get nlu response null" );
                            }
                        }
                    }

                    @Override
                    public void onFailure( Call<NLUJsonBean> call, Throwable throwable ) {
                        LogUtils2.logError( TAG, "get nlu data onFailure :" + throwable );
                        if ( callBack != null ) {
                            callBack.onFailure();
                        }
                    }
                });
    }
}
