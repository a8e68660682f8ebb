/*
 * Single process-wide entry point for offline image features. It routes recognition and model
 * requests to an IrServiceConnection and shopping-guide requests to a PltServiceConnection. Both
 * connections are created together in init, which every request path reaches through
 * ensureInitialized, so the first request or bindService sets them up lazily and a call after
 * release builds fresh ones. Each request method sends its name to the matching connection and
 * passes the returned code to handleErrorCode, which maps it to a callback error, an exception or
 * nothing. init, release, ensureInitialized and the connection getters all synchronize on the
 * instance, so initialization and release do not interleave.
 */
package com.vivo.aisdk.ir.offline;

import com.vivo.aisdk.base.request.CallbackWrapper;
import com.vivo.aisdk.compatibility.IPCJsonConstants;
import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.exception.PendingException;
import com.vivo.aisdk.fbe.FbeCompat;
import com.vivo.aisdk.ir.online.ImageAnalyzer;
import com.vivo.aisdk.ir.online.ImageDispatcher;
import com.vivo.aisdk.service.ServiceConnector;
import com.vivo.aisdk.support.AiLogger;

/**
 * 离线图像识别管理，主要管理服务的关系
 */
public class OfflineIrManager implements ImageDispatcher, ImageAnalyzer {
    private IrServiceConnection irConnection;

    private PltServiceConnection pltConnection;

    /**
     * Guards against creating connections twice; release resets it so a later init makes new ones.
     */
    private volatile boolean initialized;

    /**
     * Double-checked locking in getInstance relies on this being volatile so other threads do not
     * see a partly constructed manager.
     */
    private static volatile OfflineIrManager instance;

    private static final String TAG = "OfflineIR";

    public static OfflineIrManager getInstance() {
        if (instance == null) {
            synchronized (OfflineIrManager.class) {
                if (instance == null) {
                    instance = new OfflineIrManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        AiLogger.infoWithTag(TAG, "init offline ir");
        irConnection = new IrServiceConnection();
        pltConnection = new PltServiceConnection();
        // The package and action passed here match each connection's own getPackageName and
        // getAction.
        irConnection.connect(FbeCompat.getGlobalContext(), "com.vivo.aiservice",
                "vivo.intent.action.AI_IR_SERVICE");
        pltConnection.connect(FbeCompat.getGlobalContext(), "com.vivo.aiservice",
                "vivo.intent.action.AI_PLT_SERVICE");
    }

    public void bindService() {
        AiLogger.infoWithTag(TAG,"offline ir start bindService");
        ensureInitialized();
        // irConn and pltConn rerun ensureInitialized, so binding still finds connections if
        // release ran in between.
        irConn().bind();
        pltConn().bind();
    }

    public void unbindService() {
        AiLogger.infoWithTag(TAG,"offline ir start unbindService");
        // Only the flag check and field reads are synchronized. When never initialized, there is nothing to unbind.
        IrServiceConnection ir;
        PltServiceConnection plt;
        synchronized (this) {
            if (!initialized) {
                return;
            }
            ir = irConnection;
            plt = pltConnection;
        }
        ir.unbind();
        plt.unbind();
    }

    @Override
    public void ocr(CallbackWrapper wrapper) {
        // Declared without a throws clause; any PendingException from requestOcr still reaches the
        // caller unchanged.
        requestOcr(wrapper);
    }

    @Override
    public void picAnalysis(CallbackWrapper wrapper) {
        requestPicAnalysis(wrapper);
    }

    @Override
    public void questionAnalysis(CallbackWrapper wrapper) {
        requestQuestion(wrapper);
    }

    @Override
    public void requestOcr(CallbackWrapper wrapper) throws PendingException {
        AiLogger.infoWithTag(TAG,"offline start ocr");
        ensureInitialized();
        // The code from sendRequest decides the outcome: 2 (queued) throws PendingException, while
        // 1000 or any other positive code returns quietly.
        handleErrorCode(wrapper, irConn().sendRequest(wrapper, "ocr"));
    }

    @Override
    public void requestClearMdl(CallbackWrapper wrapper) throws PendingException {
        AiLogger.infoWithTag(TAG,"offline start clearMdl");
        ensureInitialized();
        handleErrorCode(wrapper, irConn().sendRequest(wrapper, "clearMdl"));
    }

    @Override
    public void requestLoadMdl(CallbackWrapper wrapper) throws PendingException {
        AiLogger.infoWithTag(TAG,"offline start loadMdl");
        ensureInitialized();
        handleErrorCode(wrapper, irConn().sendRequest(wrapper, "loadMdl"));
    }

    @Override
    public void requestViewItemDetails(CallbackWrapper wrapper) throws PendingException {
        AiLogger.infoWithTag(TAG,"offline start viewItemDetails");
        ensureInitialized();
        // Shopping-guide requests go to the second connection, whose sendRequest accepts its own
        // set of names.
        handleErrorCode(wrapper, pltConn().sendRequest(wrapper, "viewItemDetails"));
    }

    @Override
    public void requestViewSearchList(CallbackWrapper wrapper) throws PendingException {
        AiLogger.infoWithTag(TAG,"offline start viewSearchList");
        ensureInitialized();
        handleErrorCode(wrapper, pltConn().sendRequest(wrapper, "viewSearchList"));
    }

    @Override
    public void requestSearchSimilarProducts(CallbackWrapper wrapper) throws PendingException {
        AiLogger.infoWithTag(TAG,"offline start searchSimilarProducts");
        ensureInitialized();
        handleErrorCode(wrapper, pltConn().sendRequest(wrapper, "searchSimilarProducts"));
    }

    @Override
    public void requestMdl(CallbackWrapper wrapper) throws PendingException {
        AiLogger.infoWithTag(TAG,"offline start mdl");
        ensureInitialized();
        handleErrorCode(wrapper, irConn().sendRequest(wrapper, "mdl"));
    }

    @Override
    public void requestPicAnalysis(CallbackWrapper wrapper) throws PendingException {
        AiLogger.infoWithTag(TAG,"offline start picAnalysis");
        ensureInitialized();
        handleErrorCode(wrapper, irConn().sendRequest(wrapper, "picAnalysis"));
    }

    @Override
    public void requestQuestion(CallbackWrapper wrapper) throws PendingException {
        AiLogger.infoWithTag(TAG,"offline start picAnalysis");
        ensureInitialized();
        handleErrorCode(wrapper, irConn().sendRequest(wrapper, "question"));
    }

    @Override
    public void requestImageClassify(CallbackWrapper wrapper) throws PendingException {
        AiLogger.infoWithTag(TAG,"offline start imageClassify");
        ensureInitialized();
        handleErrorCode(wrapper, irConn().sendRequest(wrapper, "imageClassify"));
    }

    /**
     * Releases both connections, nulls them and clears the flag, so a later request or bindService
     * goes through init again and creates new connections.
     */
    public synchronized void release() {
        AiLogger.infoWithTag(TAG,"offline ir release");
        if (!initialized) {
            return;
        }
        ServiceConnector irConnection = this.irConnection;
        if (irConnection != null) {
            irConnection.release();
            this.irConnection = null;
        }
        ServiceConnector pltConnection1 = this.pltConnection;
        if (pltConnection1 != null) {
            pltConnection1.release();
            this.pltConnection = null;
        }
        initialized = false;
    }

    /**
     * Maps sendRequest codes: -6 gives onError(403) and -2 throws IllegalUseException. Any other
     * negative code, or 0, throws AISdkInnerException, which the catch turns into onError(400). 2
     * throws PendingException, and every other positive code returns without action. Example: -3
     * from a failed binder call ends as onError(400).
     */
    private static void handleErrorCode(CallbackWrapper wrapper, int code)
            throws PendingException {
        // -6：服务版本过低，不支持离线能力
        if (code == -6) {
            wrapper.onError(403);
            return;
        }
        try {
            AiLogger.info("parseErrorCode code = " + code);
            if (code < 0) {
                if (code == -2) {
                    throw new IllegalUseException(IPCJsonConstants.IpcCallCode2Message(code));
                } else {
                    throw new AISdkInnerException(IPCJsonConstants.IpcCallCode2Message(code));
                }
            } else {
                if (code > 0) {
                    // 2：请求已挂起，等待服务连接
                    if (code == 2) {
                        throw new PendingException();
                    }
                } else {
                    throw new AISdkInnerException("service not handle ir request");
                }
            }
        } catch (AISdkInnerException e) {
            wrapper.onError(400);
        }
    }

    private synchronized void ensureInitialized() {
        if (initialized) {
            return;
        }
        // Repeats the check under the same lock; init also checks the flag itself.
        if (!initialized) {
            init();
        }
    }

    /**
     * Returns a connection even after release, because ensureInitialized rebuilds it first.
     */
    private synchronized IrServiceConnection irConn() {
        ensureInitialized();
        return irConnection;
    }

    private synchronized PltServiceConnection pltConn() {
        ensureInitialized();
        return pltConnection;
    }
}
