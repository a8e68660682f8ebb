/*
 * Declares the abstract fragment contract a host uses to drive a time-scene list: modes,
 * selection, expired tasks and size.
 */
package com.vivo.agentsdk.view.activities;

import android.app.Fragment;

public abstract class TimeSceneFragment extends Fragment {
	public abstract void commutSettings();

	public abstract void switchEditMode();

	public abstract void checkExpiredTask();

	public abstract void switchNormalMode();

	public abstract void selectAll();

	public abstract void cancelAll();

	public abstract int getListSize();

}
