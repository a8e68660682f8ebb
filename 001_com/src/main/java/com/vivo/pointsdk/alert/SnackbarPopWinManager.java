/*
 * Shows and dismisses popup-window snackbars anchored to an activity's views, and keeps at most
 * one registered snackbar per anchor in a concurrent map keyed by the anchor's toString(). The
 * public show and dismiss entry points run the work inline only on the main thread (and, for show,
 * only with no delay); otherwise they hand it to TaskExecutor.postDelayed2. A shown snackbar is
 * registered, told it was shown, reported, and given a 5-second scheduled dismiss. Dismissing
 * cancels that schedule, closes both popup windows, stops the animations, removes the map entry
 * and notifies the snackbar.
 */
package com.vivo.pointsdk.alert;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.vivo.pointsdk.R;
import com.vivo.pointsdk.utils.CommUtils;
import com.vivo.pointsdk.utils.DataReporter;
import com.vivo.pointsdk.utils.PointLog;
import com.vivo.pointsdk.utils.SafeRunnable;
import com.vivo.pointsdk.utils.TaskExecutor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SnackbarPopWinManager {
    private static final String TAG = "SnackBarPopWinManager";
    private static SnackbarPopWinManager instance;
    private final Handler mainHandler = new Handler( Looper.getMainLooper() );
    /**
     * Keyed by anchorView.toString(), so while one snackbar is showing on an anchor a new one for
     * that anchor is refused; the entry is removed on dismiss.
     */
    private final Map<String, PopWinSnackBar> popWins = new ConcurrentHashMap<>();

    /**
     * The second null check inside the class-level lock keeps concurrent first calls from both
     * constructing an instance.
     */
    public static SnackbarPopWinManager getInstance() {
        if ( instance == null ) {
            synchronized ( SnackbarPopWinManager.class ) {
                if ( instance == null ) {
                    instance = new SnackbarPopWinManager();
                }
            }
        }
        return instance;
    }

    private void dismissSnackBarPopWinNow( PopWinSnackBar popWin ) {
        if ( popWin == null ) {
            return;
        }
        // Cancels the timer armed by scheduleDismiss when the snackbar was shown.
        popWin.cancelDelayedDismiss();

        PopupWindow popWindow = popWin.getPopWindow();
        PopupWindow animPopWindow = popWin.getAnimPopWindow();
        AnimatorSet animatorSet = popWin.getAnimatorSet();
        AnimationDrawable animationDrawable = popWin.getAnimationDrawable();
        AnimationDrawable coinDrawable = popWin.getCoinDrawable();
        if ( popWindow != null ) {
            popWindow.dismiss();
        }
        if ( animPopWindow != null ) {
            animPopWindow.dismiss();
        }
        if ( animatorSet != null ) {
            animatorSet.cancel();
        }
        // setVisible(false, false) hides the drawable without asking it to restart its animation.
        if ( animationDrawable != null ) {
            animationDrawable.stop();
            animationDrawable.setVisible( false, false );
        }
        if ( coinDrawable != null ) {
            coinDrawable.stop();
            coinDrawable.setVisible( false, false );
        }

        // The map entry, references and dismiss callback are released even if the activity is gone
        // or finishing.
        Activity activity = popWin.getActivity();
        if ( activity == null || activity.isFinishing() ) {
            PointLog.info( TAG, "target activity is null or finishing, releasing snackbar." );
        }
        // The map key comes from the anchor, so the entry can only be removed when an anchor is
        // present.
        View anchorView = popWin.getAnchorView();
        if ( anchorView != null ) {
            popWins.remove( anchorView.toString() );
        }
        // The snackbar's references are released with reset before the dismiss callback fires.
        popWin.reset();
        popWin.notifyDismissed();
    }

    private void showSnackBarPopWinNow( PopWinSnackBar snackBarPopWin ) {
        if ( snackBarPopWin == null ) {
            PointLog.info( TAG, "snackBarPopWin is null " );
            return;
        }
        try {
            Activity activity = snackBarPopWin.getActivity();
            // A missing or finishing activity ends here without notifyCanceled, unlike the refusal
            // paths below.
            if ( activity == null || activity.isFinishing() ) {
                PointLog.info( TAG, "target activity is null " );
                return;
            }
            PopupWindow popWindow = snackBarPopWin.getPopWindow();
            View anchorView = snackBarPopWin.getAnchorView();
            if ( anchorView != null ) {
                // A null window token means the anchor is not attached to a window, so the show is
                // abandoned and reported as cancelled.
                if ( anchorView.getWindowToken() == null ) {
                    PointLog.warn( TAG, "activity may already destroyed before try to show popwin." );
                    snackBarPopWin.notifyCanceled();
                    return;
                }
                PopWinSnackBar popWin = popWins.get( anchorView.toString() );
                // The snackbar already showing wins, and the new one is cancelled instead of
                // replacing it.
                if ( popWin != null && popWin.isShowing() ) {
                    PointLog.warn( TAG, "has snackbar showing in this view currently, cancel showing the new one." );
                    snackBarPopWin.notifyCanceled();
                    return;
                }
                Resources resources = activity.getResources();
                int xOff = 0;
                // The distance from the bottom is the CommUtils offset for the anchor plus the
                // pointsdk_margin_bottom_snackbar dimension in pixels. For example, an offset of
                // 120 and a 48 px dimension place the snackbar 168 px up, centred horizontally.
                int bottomMargin = CommUtils.getSnackBarHeightOffset( anchorView ) + resources.getDimensionPixelSize( R.dimen.pointsdk_margin_bottom_snackbar );
                popWindow.showAtLocation( anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, xOff, bottomMargin );
                // The coin animation starts 500 ms after the window appears, through the main
                // handler.
                mainHandler.postDelayed( new SafeRunnable() {
                    @Override
                    public void execute() {
                        AnimationDrawable coinDrawable = snackBarPopWin.getCoinDrawable();
                        if ( coinDrawable != null ) {
                            coinDrawable.start();
                        }
                    }
                }, 500 );
                snackBarPopWin.scheduleDismiss( 5 * 1000 );
                // Registration comes only after showAtLocation succeeds. If that call throws, no
                // map entry is left and the catch cancels the snackbar.
                popWins.put( anchorView.toString(), snackBarPopWin );
                snackBarPopWin.notifyShown();
                DataReporter.reportUiExposed( 2, snackBarPopWin.getReportType(), snackBarPopWin.reportSlot, snackBarPopWin.getAlertId2(), snackBarPopWin.getAlertId() );
                PointLog.info( TAG, "show popwin snackbar. in view: " + anchorView );
            } else {
                snackBarPopWin.notifyCanceled();
            }
        } catch ( Throwable throwable ) {
            // A throwable while showing is logged and turned into a cancel notification instead of
            // propagating.
            PointLog.error( TAG, "error in show popwin", throwable );
            snackBarPopWin.notifyCanceled();
        }
    }

    private void dismissViewPopWins( View anchorView ) {
        if ( anchorView != null ) {
            dismissSnackBarPopWin( popWins.get( anchorView.toString() ) );
            // The entry is removed here without waiting for dismissSnackBarPopWin, which only
            // posts the dismissal when not on the main thread.
            popWins.remove( anchorView.toString() );
        }
    }

    public void dismissPopWinsInView( final View view ) {
        if ( view != null ) {
            PointLog.debug( TAG, "dismissPopWinInView: dismiss popWins in view: " + view.toString() );
            // Off the main thread the work goes to TaskExecutor.postDelayed2 with no delay; on it,
            // it runs at once.
            if ( Thread.currentThread() != Looper.getMainLooper().getThread() ) {
                TaskExecutor.postDelayed2( new SafeRunnable() {
                    @Override
                    public void execute() {
                        dismissViewPopWins( view );
                    }
                }, 0 );
            } else {
                dismissViewPopWins( view );
            }
        }
    }

    public void dismissSnackBarPopWin( final PopWinSnackBar popWin ) {
        if ( popWin != null ) {
            PointLog.debug( TAG, "dismissSnackBarPopWin: dismiss popwin snackbar: " + popWin );
            if ( Thread.currentThread() != Looper.getMainLooper().getThread() ) {
                TaskExecutor.postDelayed2( new SafeRunnable() {
                    @Override
                    public void execute() {
                        dismissSnackBarPopWinNow( popWin );
                    }
                }, 0 );
            } else {
                dismissSnackBarPopWinNow( popWin );
            }
        }
    }

    public void showSnackBarPopWin( final PopWinSnackBar snackBarPopWin, int delay ) {
        if ( snackBarPopWin != null ) {
            if ( delay < 0 ) {
                delay = 0;
            }
            // The delay is clamped to 0..5000 ms, so -200 becomes 0 and 8000 becomes 5000.
            int delayTime = Math.min( delay, 5 * 1000 );
            // Any positive delay is posted even on the main thread; only a zero delay on the main
            // thread shows synchronously.
            if ( Thread.currentThread() != Looper.getMainLooper().getThread() || delayTime > 0 ) {
                TaskExecutor.postDelayed2( new SafeRunnable() {
                    @Override
                    public void execute() {
                        showSnackBarPopWinNow( snackBarPopWin );
                    }
                }, delayTime );
            } else {
                showSnackBarPopWinNow( snackBarPopWin );
            }
        }
    }

    /**
     * Lets callers cancel runnables they queued through postDelayed on the same main-thread
     * handler.
     */
    public void removeCallbacks( SafeRunnable runnable ) {
        if ( runnable != null ) {
            mainHandler.removeCallbacks( runnable );
        }
    }

    public void postDelayed( SafeRunnable runnable, long delayMillis ) {
        if ( runnable != null ) {
            mainHandler.postDelayed( runnable, delayMillis );
        }
    }
}
