/*
 * Shows and hides the soft keyboard for a view, and clears the InputMethodManager's references to
 * views of a window that is going away. Each method fetches the input method service from the
 * VHomeApplication instance and returns quietly when that service is null. The leak-clearing path
 * reads four private InputMethodManager fields by reflection and sets a field to null only when it
 * holds a view from the given window's hierarchy.
 */
package com.vivo.vhome.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.vivo.vhome.VHomeApplication;

import java.lang.reflect.Field;

public final class InputMethodUtils {

    public static void showKeyboard(View view) {
        showKeyboardWithFlags(view, 0);
    }

    private static void showKeyboardWithFlags(View view, int flags) {
        InputMethodManager imm = (InputMethodManager) VHomeApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Focusability is set before requestFocus, because showSoftInput acts on the view that has
        // focus, and a view that cannot take focus would get no keyboard.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, flags);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) VHomeApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void clearInputMethodLeak(Activity activity) {
        Window window = activity.getWindow();
        clearInputMethodLeak(window);
    }

    /**
     * InputMethodManager导致的内存泄露
     */
    public static void clearInputMethodLeak(Window window) {
        String[] arr = new String[]{"mLastSrvView", "mCurRootView", "mServedView", "mNextServedView"};

        InputMethodManager imm = (InputMethodManager) VHomeApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String filed : arr) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(filed);
                if (!field.isAccessible()) field.setAccessible(true);
                Object obj = field.get(imm);
                // Views are matched by root view, so a field holding any view inside this window
                // is cleared, not only the decor view. Views from other windows are left in place.
                if (obj instanceof View && ((View) obj).getRootView() == window.getDecorView().getRootView()) {
                    field.set(imm, null);
                }
            } catch (Throwable e) {
                VHomeLog.logErrorWithTag("KeyboardUtils", e.getMessage());
            }
        }
    }
}
