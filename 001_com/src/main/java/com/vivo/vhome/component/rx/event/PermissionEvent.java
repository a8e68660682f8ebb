/*
 * Describes a permission request's outcome: which permission was asked for, whether it was
 * granted, and whether a rationale should be shown. All three fields are filled through setters
 * after construction.
 */
package com.vivo.vhome.component.rx.event;

import com.vivo.vhome.component.rx.RxConstants;

public class PermissionEvent extends NormalEvent  {

	/**
	 * Starts as an empty string, so getPermission returns "" until setPermission is called.
	 */
	private String mPermission = "";
	private boolean mGranted = false;
	private boolean mShowPermissionRationable = false;

	public PermissionEvent() {
		super(RxConstants.EVENT_PERMISSION);
	}

	public String getPermission() {
		return mPermission;
	}

	public void setPermission(String permission) {
		mPermission = permission;
	}

	public boolean isGranted() {
		return mGranted;
	}

	public void setGranted(boolean granted) {
		mGranted = granted;
	}

	public boolean isShowPermissionRationable() {
		return mShowPermissionRationable;
	}

	public void setShowPermissionRationable(boolean showPermissionRationable) {
		mShowPermissionRationable = showPermissionRationable;
	}
}
