/*
 * Builds the mental-health home screen. onCreate lays out the views and then loads local test
 * results, which feed three independent loads: the exam list, the featured articles and, when
 * music is enabled, recommended music. Each load's callback copies its data into a field list and
 * posts UI work through runOnUiThread, checking isFinishing before and after the post. The exam
 * load alone calls showLoadResult, which dismisses the loading dialog and switches between the
 * error layout and the refresh layout. Scene-model cards are rebuilt locally whenever
 * authorization changes, and music play/pause icons are driven by taps and by commands on a
 * MusicControlBus channel.
 */
package com.vivo.vhome.mentalHealth;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.vivo.vhome.R;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.mentalHealth.manager.ExamDataManager;
import com.vivo.vhome.mentalHealth.manager.ExamLocalRecordCallback;
import com.vivo.vhome.mentalHealth.manager.MentalArticleManager;
import com.vivo.vhome.mentalHealth.manager.MusicDataManager;
import com.vivo.vhome.mentalHealth.manager.PaperResultManager;
import com.vivo.vhome.mentalHealth.article.MentalArticleActivity;
import com.vivo.vhome.mentalHealth.bean.ExamData;
import com.vivo.vhome.mentalHealth.bean.MentalArticle;
import com.vivo.vhome.mentalHealth.bean.MentalPaperResult;
import com.vivo.vhome.mentalHealth.bean.ModelData;
import com.vivo.vhome.mentalHealth.bean.MusicData;
import com.vivo.vhome.mentalHealth.musicRecommend.MusicControlBus;
import com.vivo.vhome.mentalHealth.musicRecommend.MusicItemLayout;
import com.vivo.vhome.mentalHealth.musicRecommend.MusicPlayerHelper;
import com.vivo.vhome.mentalHealth.musicRecommend.MusicRecommendService;
import com.vivo.vhome.server.ExamApi;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.ui.BaseActivity;
import com.vivo.vhome.ui.widget.ErrorLayout;
import com.vivo.vhome.ui.widget.MentalAuthRemindLayout;
import com.vivo.vhome.ui.widget.MentalStatusBar;
import com.vivo.vhome.ui.widget.NoContentLayout;
import com.vivo.vhome.ui.widget.funtouch.VivoTitleView;
import com.vivo.vhome.ui.widget.funtouch.FuntouchDialog;
import com.vivo.vhome.utils.AccountUtils;
import com.vivo.vhome.utils.AppContext;
import com.vivo.vhome.utils.DialogUtils;
import com.vivo.vhome.utils.DimenUtils;
import com.vivo.vhome.utils.ImageLoader2;
import com.vivo.vhome.utils.LogUtils2;
import com.vivo.vhome.utils.NavigationUtils;
import com.vivo.vhome.utils.NetworkUtils;
import com.vivo.vhome.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 心理健康
 */
public class MentalHealthActivity extends BaseActivity implements LifecycleOwner {

    private static final String TAG = "MentalHealthActivity";

    private NoContentLayout noContentLayout = null;
    private ErrorLayout errorLayout = null;
    private j refreshLayout;
    /**
     * Holds the same view found at R.id.refreshLayout as refreshLayout, under its
     * SmartRefreshLayout type; showLoadResult uses it to hide or show the content when the network
     * is down.
     */
    private SmartRefreshLayout smartRefreshLayout;
    // 场景模型适配器
    private ArrayList<ModelData> modelList = new ArrayList<>();
    /**
     * Shows a fixed set of scene-model cards built by refreshModelList; it is disabled, not
     * focusable and cannot scroll vertically.
     */
    private RecyclerView modelRecyclerView = null;
    private ExamListAdapter modelAdapter = null;
    // 场景模型测试
    private ExamData modelExam = null;
    // 测试适配器
    private ArrayList<ExamData> examList = new ArrayList<>();
    /**
     * Backs the two-column grid of non-model exams; ExamListAdapter also backs the model and
     * article lists, and each list stamps its items with its own item type (5, 1 or 3) before
     * setData.
     */
    private ExamListAdapter examAdapter;
    private RecyclerView examRecyclerView;
    // 精选文章
    private TextView articleMoreTv;
    private RecyclerView articleRecyclerView;
    private ExamListAdapter mentalArticleAdapter;
    /**
     * Replaced as a whole on each non-null article result and handed to mentalArticleAdapter on
     * the UI thread.
     */
    private List<MentalArticle> articles = new ArrayList<>();
    // 模型
    private ImageView modelExamImage;
    private MentalStatusBar statusBar;
    private TextView examMoreTv;
    private MentalAuthRemindLayout authRemindLayout;
    private View modelAuthLayout;
    private View modelTrainLayout;

    /**
     * Authorization state seen at the last onResume; it starts false, so the first resume with an
     * authorized account rebuilds the model cards a second time after initViews did, then stores
     * true.
     */
    private boolean authorized;

    /**
     * Gates service binding, the lifecycle registry, music view visibility, the music tap
     * listeners, music loading and the control-channel subscription; it starts false here.
     */
    private boolean musicEnabled = false;

    private int playingIndex = -1;

    private FuntouchDialog loadingDialog;
    private LinearLayout musicTitleLayout;
    private LinearLayout changeSongsLayout;
    private MusicItemLayout firstMusicItem;
    /**
     * Id returned by the last MusicPlayerHelper.togglePlayback call; 0 means no track is selected,
     * and the change-songs button resets it to 0.
     */
    private long currentMusicId = 0;
    private List<MusicData> musicList = new ArrayList<>();
    private MusicItemLayout secondMusicItem;
    /**
     * Flip on repeated taps of the same music item, so its icon alternates between play and pause;
     * secondPlaying does the same for the second item.
     */
    private AtomicBoolean firstPlaying = new AtomicBoolean(false);
    private AtomicBoolean secondPlaying = new AtomicBoolean(false);

    private MusicRecommendService musicService;
    private MusicRecommendService.MusicServiceBinder serviceBinder;
    private LifecycleRegistry lifecycleRegistry;

    /**
     * On connect, keeps the binder and its service and hands the service to MusicPlayerHelper; on
     * disconnect, clears all three so neither this activity nor the helper keeps the lost service.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = (MusicRecommendService.MusicServiceBinder)service;
            musicService = serviceBinder.getService();

            MusicPlayerHelper.setService(musicService);

            Log.d(TAG, "[onServiceConnected] " + "Service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBinder = null;
            musicService = null;

            MusicPlayerHelper.clearService();
        }
    };

    /**
     * Channel "mental_health_control" from MusicControlBus, carrying the play and pause commands
     * handled in subscribeMusicControl.
     */
    private MusicControlBus.ControlChannel<String> controlChannel;

    /**
     * The order of steps matters: the registry must exist before subscribeMusicControl observes
     * with this activity as owner, and the subscription comes after initViews because its observer
     * writes to the music item views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 布局初始化
        setContentView(R.layout.activity_mental_health);

        if (musicEnabled) {
            Intent intent = new Intent(this, MusicRecommendService.class);
            // Bound through the application context with BIND_AUTO_CREATE; musicService stays null
            // until onServiceConnected runs, so the music tap listeners depend on that callback
            // having arrived.
            getApplicationContext().bindService(intent, serviceConnection, BIND_AUTO_CREATE);

            lifecycleRegistry = new LifecycleRegistry(this);
            // Initialize the lifeCycle status to CREATED
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        }

        initViews();
        loadData();

        if (musicEnabled) {
            subscribeMusicControl();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (musicEnabled) {
            lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean authed = AccountUtils.isAuthorized();
        if (!authed) {
            authRemindLayout.setVisibility(View.VISIBLE);
            DataReportHelper.reportAuthRemindExposure();
        } else {
            authRemindLayout.setVisibility(View.GONE);
        }

        if (authorized != authed) {
            refreshModelList();
            authorized = authed;
        }
    }

    @Override
    protected void onReportExposureDuration(long duration) {
        DataReportHelper.reportExposureDuration(0, duration);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // 获取本地测试记录
        loadPaperResults();

        loadPaperFromIntent(intent);

    }

    private void loadPaperFromIntent(Intent intent) {
        // A missing extra reads as 0 and, like any non-positive id, skips the direct jump to the
        // exam page.
        long testPaperId = intent.getLongExtra("testPaperId", 0);
        if (testPaperId <= 0) {
            return;
        }

        // 根据试卷id, 直接跳转测试详情页
        ExamApi.fetchExamById(testPaperId, new ExamApi.ResponseCallback<ExamData>() {
            @Override
            public void onResponse(final BaseDataResponse<ExamData> response) {
                // Checked once on the callback's thread to avoid posting at all, and again inside
                // the runnable because the activity may start finishing between the post and the
                // run.
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (response != null && response.isSuccess()) {
                            ExamData exam = response.getData();
                            // The requested id is copied onto the returned exam before the exam
                            // page is opened, so the exam page always receives the id that was
                            // asked for.
                            exam.setTestPaperId(testPaperId);
                            NavigationUtils.openExamPage(3, MentalHealthActivity.this, exam);
                        }
                    }
                });
            }
        });
    }

    /**
     * 加载测试结果
     */
    private void loadPaperResults() {
        // The local results are passed to the exam, article and music loaders, which run
        // independently and may finish in any order. Only the exam load affects the loading dialog
        // and error state.
        LogUtils2.d(TAG, "loadMentalPaperResults");
        PaperResultManager.getInstance().loadPaperResults(new ExamLocalRecordCallback.ArticleTypeCallback<List<MentalPaperResult>>() {
            @Override
            public void onResult(List<MentalPaperResult> paperResults) {
                LogUtils2.d(TAG, "onMentalPaperResult, paperResults: " + paperResults);

                // 获取测试试卷
                loadExamList(paperResults);

                // 精选文章
                loadArticles(paperResults);

                if (musicEnabled) {
                    loadMusic(paperResults);
                }

            }
        });
    }

    /**
     * 加载测试试卷列表
     * @param paperResults
     */
    private void loadExamList(List<MentalPaperResult> paperResults) {
        // The exam list is replaced only on success, but showLoadResult runs for both outcomes, so
        // any response dismisses the loading dialog and updates the error view.
        ExamDataManager.getInstance().fetchExams(paperResults,
                new ExamApi.ResponseCallback<List<ExamData>>() {
                    @Override
                    public void onResponse(BaseDataResponse<List<ExamData>> response) {

                        if (response.isSuccess()) {
                            examList.clear();
                            examList.addAll(response.getData());
                            updateExamList();
                        }

                        showLoadResult(response.isSuccess(), response.getCode());
                    }
                });
    }

    /**
     * 加载精选文章
     * @param paperResults
     */
    private void loadArticles(List<MentalPaperResult> paperResults) {
        // Registers a completion callback with MentalArticleManager and requests the articles only
        // once that callback fires.
        MentalArticleManager.getInstance()
                .onComplete(new ExamLocalRecordCallback.SimpleCallback() {
                    @Override
                    public void onComplete() {
                        MentalArticleManager.getInstance()
                                .loadArticles(new ExamLocalRecordCallback.ArticleTypeCallback<List<MentalArticle>>() {
                                    @Override
                                    public void onResult(List<MentalArticle> mentalArticles) {
                                        LogUtils2.d(TAG, "onGetMentalArticles, mentalArticles is null: " + (mentalArticles == null));

                                        // A null result keeps the previous articles on screen,
                                        // while an empty list clears them and reports an empty
                                        // exposure list.
                                        if (mentalArticles != null) {
                                            LogUtils2.d(TAG, mentalArticles.toString());
                                            articles.clear();
                                            articles.addAll(mentalArticles);

                                            List<Long> articleIds = new ArrayList<>();
                                            for (MentalArticle mentalArticle : mentalArticles) {
                                                // Item type 3 is stamped on each article before the
                                                // list reaches the shared ExamListAdapter.
                                                mentalArticle.setItemType(3);
                                                articleIds.add(mentalArticle.getArticleId());
                                            }

                                            // Exposure is reported from the callback's thread with
                                            // every article id, before the adapter is updated on
                                            // the UI thread.
                                            DataReportHelper.reportListExposure(2, articleIds);

                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mentalArticleAdapter.setData(articles);
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Also called with null by the change-songs button. A non-null result replaces musicList even
     * if the activity is finishing; only the UI binding is skipped in that case.
     */
    private void loadMusic(List<MentalPaperResult> paperResults) {
        MusicDataManager.getInstance().loadMusic(new ExamLocalRecordCallback.ArticleTypeCallback<List<MusicData>>() {
            @Override
            public void onResult(List<MusicData> musicData) {
                if (musicData != null) {
                    LogUtils2.d(TAG, musicData.toString());
                    musicList.clear();
                    musicList.addAll(musicData);

                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            // An empty result leaves the item views bound to whatever they showed
                            // before.
                            if (musicList.size() <= 0) {
                                return;
                            }
                            // Binds musicList to the two item views, and both tap listeners read
                            // their track from musicList by position, 0 and 1.
                            MusicPlayerHelper.bindMusicItems(musicList, firstMusicItem, secondMusicItem);
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化视图view
     */
    private void initViews() {
        // Views must be looked up in this order: refreshModelList, called partway through, needs
        // modelAuthLayout, modelTrainLayout and statusBar to be assigned first.
        DimenUtils.adaptStatusBar(getWindow());

        // 修改标题样式
        VivoTitleView mTitleView = getTitleView();
        if (mTitleView != null) {
            mTitleView.setBackgroundColor(ContextCompat.getColor(AppContext.context, R.color.gray_3));
        }

        authRemindLayout = findViewById(R.id.mental_auth_remind_layout);
        // Rebuilds the cards as soon as authorization succeeds, without updating the authorized
        // field, so the next onResume sees a change and rebuilds them again.
        authRemindLayout.setOnAuthListener(new MentalAuthRemindLayout.OnAuthListener() {
            @Override
            public void onAuthorized() {
                refreshModelList();
            }
        });

        modelAuthLayout = findViewById(R.id.mental_health_model_auth_ll);
        modelTrainLayout = findViewById(R.id.mental_health_model_train_ll);

        statusBar = findViewById(R.id.mental_status_progress);

        examMoreTv = findViewById(R.id.exam_more_tv);

        // 模型测试
        modelExamImage = findViewById(R.id.model_exam_iv);
        modelExamImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until updateExamList has picked a model exam from the exam list.
                if (modelExam != null) {
                    DataReportHelper.reportListItemClick(1, 2, modelExam.getTestPaperId());
                    NavigationUtils.openExamPage(1, mContext, modelExam);
                }
            }
        });

        examMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportHelper.reportListItemClick(1, 1, 0);
                NavigationUtils.openExamList(MentalHealthActivity.this);
            }
        });

        noContentLayout = findViewById(R.id.no_content_layout);
        noContentLayout.updateIcon(R.drawable.no_result);
        noContentLayout.updateTips(getString(R.string.no_article));

        // 页面加载出错
        errorLayout = findViewById(R.id.error_layout);
        errorLayout.setRefreshCallback(new ErrorLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the retry only shows a toast; with a network it reruns
                // loadData, and the loading dialog is not shown again.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(MentalHealthActivity.this, R.string.network_error_tips);
                } else {
                    loadData();
                }
            }
        });

        // 场景模型
        modelRecyclerView = findViewById(R.id.mental_health_model_recyclerview);
        modelRecyclerView.setEnabled(false);
        modelRecyclerView.setFocusable(false);
        modelAdapter = new ExamListAdapter();
        modelRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        modelRecyclerView.setAdapter(modelAdapter);
        // Called after modelAdapter is assigned, so the first set of cards reaches the adapter.
        refreshModelList();

        // 测试列表
        examRecyclerView = findViewById(R.id.mental_health_exam_recyclerview);
        examAdapter = new ExamListAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        examRecyclerView.setLayoutManager(gridLayoutManager);
        examRecyclerView.setAdapter(examAdapter);

        // Shown at once and dismissed only in showLoadResult, that is, after the first exam-list
        // response of either outcome.
        loadingDialog = DialogUtils.showLoadingDialog(this, getString(R.string.loading));
        refreshLayout = (j) findViewById(R.id.refreshLayout);
        smartRefreshLayout = (SmartRefreshLayout) refreshLayout;
        refreshLayout.n(false);
        refreshLayout.o(false);
        refreshLayout.l(false);

        musicTitleLayout = findViewById(R.id.mental_health_music_title_ll);

        firstMusicItem = findViewById(R.id.music_item_first);

        secondMusicItem = findViewById(R.id.music_item_second);

        changeSongsLayout = findViewById(R.id.change_songs_layout);

        // With music disabled the music views are hidden and none of the listeners below are
        // attached.
        musicTitleLayout.setVisibility(musicEnabled ? View.VISIBLE : View.GONE);
        firstMusicItem.setVisibility(musicEnabled ? View.VISIBLE : View.GONE);
        secondMusicItem.setVisibility(musicEnabled ? View.VISIBLE : View.GONE);
        if (musicEnabled) {
            changeSongsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting to 0 makes the next tap on either item take the "nothing selected"
                    // path before new music is loaded.
                    currentMusicId = 0;

                    loadMusic(null);
                }
            });

            firstMusicItem.getBtnIv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (musicList.size() <= 0) {
                        return;
                    }
                    // A focus result of 0 or less drops the tap without changing icons or
                    // playback.
                    int focusIndex = musicService.requestAudioFocus();
                    if (focusIndex <= 0) {
                        return;
                    }
                    final MusicData musicData = musicList.get(0);

                    // Icons are chosen by three cases. With nothing selected (id 0), this item
                    // shows pause. If this track is already current, firstPlaying alternates, so
                    // the first repeat tap shows play and the next shows pause. If the other track
                    // is current, this item shows pause and the second shows play. togglePlayback
                    // then decides the new currentMusicId.
                    synchronized (this) {
                        if (currentMusicId == 0) {
                            // 默认状态
                            firstMusicItem.getBtnIv().setImageResource(R.drawable.ic_music_pause_button);
                        } else if (currentMusicId == musicData.getMusicId()) {
                            // 当前播放
                            if (!firstPlaying.getAndSet(true)) {
                                firstMusicItem.getBtnIv().setImageResource(R.drawable.ic_music_play_button);
                            } else {
                                firstMusicItem.getBtnIv().setImageResource(R.drawable.ic_music_pause_button);
                                firstPlaying.set(false);
                            }
                        } else if (currentMusicId != musicData.getMusicId()) {
                            // 当前播放二
                            firstMusicItem.getBtnIv().setImageResource(R.drawable.ic_music_pause_button);
                            secondMusicItem.getBtnIv().setImageResource(R.drawable.ic_music_play_button);
                        }

                        currentMusicId = MusicPlayerHelper.togglePlayback(currentMusicId, musicData);
                    }
                }
            });

            secondMusicItem.getBtnIv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (musicList.size() <= 0) {
                        return;
                    }

                    int focusIndex = musicService.requestAudioFocus();
                    if (focusIndex <= 0) {
                        return;
                    }

                    // Reads index 1, so this listener relies on musicList holding at least two
                    // entries, as bound by bindMusicItems.
                    final MusicData musicData = musicList.get(1);
                    // The same three cases as the first item apply here, mirrored: with the first
                    // track current, the first icon shows play and this one shows pause.
                    synchronized (this) {
                        if (currentMusicId == 0) {
                            // 默认状态
                            secondMusicItem.getBtnIv().setImageResource(R.drawable.ic_music_pause_button);
                        } else if (currentMusicId == musicData.getMusicId()) {
                            // 当前播放
                            if (!secondPlaying.getAndSet(true)) {
                                secondMusicItem.getBtnIv().setImageResource(R.drawable.ic_music_play_button);
                            } else {
                                secondMusicItem.getBtnIv().setImageResource(R.drawable.ic_music_pause_button);
                                secondPlaying.set(false);
                            }
                        } else if (currentMusicId != musicData.getMusicId()) {
                            // 当前播放一
                            firstMusicItem.getBtnIv().setImageResource(R.drawable.ic_music_play_button);
                            secondMusicItem.getBtnIv().setImageResource(R.drawable.ic_music_pause_button);
                        }

                        currentMusicId = MusicPlayerHelper.togglePlayback(currentMusicId, musicData);
                    }
                }
            });
        }


        initArticleViews();
    }

    /**
     * 更新模型单元列表
     */
    private void refreshModelList() {
        boolean authed = AccountUtils.isAuthorized();
        modelAuthLayout.setVisibility(authed ? View.GONE: View.VISIBLE);
        modelTrainLayout.setVisibility(authed ? View.VISIBLE : View.GONE);

        statusBar.setScore(0);

        modelList.clear();
        // Index i takes the values 0 to 3, giving four cards: life, loss, feeling and stable, in
        // that order.
        for (int i = 0; i < 4; i++) {
            ModelData modelData = new ModelData();
            modelData.setItemType(5);
            if (i == 0) {
                modelData.setImg(R.drawable.mental_model_life);
                modelData.setScore(0);
                modelData.setStatus(getString(authed ? R.string.mental_health_model_training:
                        R.string.mental_health_auth_no));
                modelData.setTitle(getString(R.string.mental_health_model_life));
            } else if (i == 1) {
                modelData.setImg(R.drawable.mental_model_loss);
                modelData.setScore(0);
                modelData.setStatus(getString(authed ? R.string.mental_health_model_training:
                        R.string.mental_health_auth_no));
                modelData.setTitle(getString(R.string.mental_health_model_loss));
            } else if (i == 2) {
                modelData.setImg(R.drawable.mental_model_feeling);
                modelData.setScore(0);
                modelData.setStatus(getString(authed ? R.string.mental_health_model_training:
                        R.string.mental_health_auth_no));
                modelData.setTitle(getString(R.string.mental_health_model_feeling));
            } else if (i == 3) {
                modelData.setImg(R.drawable.mental_model_stable);
                modelData.setScore(0);
                modelData.setStatus(getString(authed ? R.string.mental_health_model_training:
                        R.string.mental_health_auth_no));
                modelData.setTitle(getString(R.string.mental_health_model_stable));
            } else if (i == 4) {
                modelData.setImg(R.drawable.mental_model_pressure);
                modelData.setScore(0);
                modelData.setStatus(getString(authed ? R.string.mental_health_model_training:
                        R.string.mental_health_auth_no));
                modelData.setTitle(getString(R.string.mental_health_model_pressure));
            }

            modelList.add(modelData);
        }

        // The same modelList instance is passed on every call, after it has been cleared and
        // refilled.
        if (modelAdapter != null) {
            modelAdapter.setData(modelList);
        }
    }

    /**
     * 初始化文章界面
     */
    private void initArticleViews() {
        // Articles are shown in a list that cannot scroll vertically; the more link reports a
        // click and opens MentalArticleActivity.
        articleMoreTv = (TextView) findViewById(R.id.article_more_tv);

        articleRecyclerView = findViewById(R.id.mental_articles);
        articleRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        }
        );

        mentalArticleAdapter = new ExamListAdapter();
        articleRecyclerView.setAdapter(mentalArticleAdapter);

        articleMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportHelper.reportListItemClick(2, 1, 0);
                NavigationUtils.startActivity(MentalHealthActivity.this,
                        new Intent(MentalHealthActivity.this, MentalArticleActivity.class));
            }
        });
    }

    /**
     * Splits examList on the UI thread. The first model exam becomes the banner and later model
     * exams are dropped; the others get item type 1 and go to the grid. For example, [modelA, x,
     * modelB, y] gives banner modelA, grid [x, y] and exposure ids [A, x, y]. Null entries are
     * skipped.
     */
    private void updateExamList() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // Cleared first so that a refresh without any model exam hides the banner instead
                // of keeping the old one.
                modelExam = null;
                List<Long> ids = new ArrayList<>();

                List<ExamData> othersData = new ArrayList<>();
                for (int i = 0; i < examList.size(); i++) {
                    ExamData examData = examList.get(i);

                    if (examData == null) {
                        continue;
                    }

                    if (examData.isModelExam()) {
                        if (modelExam == null) {
                            modelExam = examData;
                            ids.add(modelExam.getTestPaperId());
                        }
                    } else {
                        examData.setItemType(1);
                        othersData.add(examData);
                        ids.add(examData.getTestPaperId());
                    }
                }

                DataReportHelper.reportListExposure(1, ids);

                if (examAdapter != null) {
                    examAdapter.setData(othersData);
                }


                boolean hasModel = false;
                if (modelExam != null) {
                    hasModel = true;
                    modelExamImage.setVisibility(View.VISIBLE);
                    loadBanner(modelExam);
                } else {
                    modelExamImage.setVisibility(View.GONE);
                }

                // The more link is hidden only when there are neither grid exams nor a banner
                // exam.
                if (othersData.isEmpty() && !hasModel) {
                    examMoreTv.setVisibility(View.GONE);
                } else {
                    examMoreTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadBanner(ExamData modelExam) {
        // The banner image is requested only when the exam has a non-empty banner URL; otherwise
        // the image view keeps what it showed before.
        if (!TextUtils.isEmpty(modelExam.getBannerImgUrl()) && modelExam != null) {
            ImageLoader2.displayImage(modelExam.getBannerImgUrl(), modelExamImage,
                    true, 12,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                if (modelExamImage != null) {
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }
    }

    /**
     * 显示加载结果
     * @param success
     * @param code
     */
    private void showLoadResult(final boolean success, final int code) {
        if (isFinishing()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (refreshLayout != null) {
                    // Passes the fetch result to the refresh layout's completion call.
                    refreshLayout.k(success);
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    errorLayout.setErrorMsg(NetworkUtils.getNetworkErrorMessage(0));
                    errorLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setVisibility(View.GONE);
                } else {
                    errorLayout.setVisibility(View.GONE);
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                }
                if (!success) {
                    ToastUtils.showToast(MentalHealthActivity.this,
                            NetworkUtils.getNetworkErrorMessage(code));
                }
            }
        });
    }

    /**
     * The observer maps "play" to the pause icon and "pause" to the play icon on whichever item
     * holds currentMusicId, checking index 0 before index 1; other commands, or an id matching
     * neither item, change nothing.
     */
    private void subscribeMusicControl() {
        controlChannel = MusicControlBus.getInstance().with("mental_health_control",
                String.class);

        // Observes with this activity as lifecycle owner, so delivery follows the registry states
        // set in onCreate and onStart.
        controlChannel.observe(this, true, new Observer<String>() {
            @Override
            public void onChanged(String command) {

                switch (command) {
                    case "play":
                        if (currentMusicId == musicList.get(0).getMusicId()) {
                            firstMusicItem.getBtnIv().setImageResource(R.drawable.ic_music_pause_button);
                        } else if (currentMusicId == musicList.get(1).getMusicId()) {
                            secondMusicItem.getBtnIv().setImageResource(R.drawable.ic_music_pause_button);
                        }
                        break;
                    case "pause":
                        if (currentMusicId == musicList.get(0).getMusicId()) {
                            firstMusicItem.getBtnIv().setImageResource(R.drawable.ic_music_play_button);
                        } else if (currentMusicId == musicList.get(1).getMusicId()) {
                            secondMusicItem.getBtnIv().setImageResource(R.drawable.ic_music_play_button);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }
}
