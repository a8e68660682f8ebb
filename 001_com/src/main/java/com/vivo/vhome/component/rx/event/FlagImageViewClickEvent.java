/*
 * Carries the context an image-view click came from and the item info it concerns, sent under the
 * EVENT_NULL type constant rather than a type of its own.
 */
package com.vivo.vhome.component.rx.event;

import android.content.Context;

import com.vivo.vhome.component.rx.RxConstants;
import com.vivo.vhome.db.BaseInfo;

public class FlagImageViewClickEvent extends NormalEvent {
	
	private Context mFromContext = null;
	private BaseInfo mItemInfo = null;
	
	public FlagImageViewClickEvent(Context fromContext, BaseInfo itemInfo) {
		super(RxConstants.EVENT_NULL);
		mFromContext = fromContext;
		mItemInfo = itemInfo;
	}
	
	public Context getFromContext(){
		return mFromContext;
	}

	public BaseInfo getItemInfo(){
		return mItemInfo;
	}
}
