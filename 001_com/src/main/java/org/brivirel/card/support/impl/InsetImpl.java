/*
 * Inset card that adds no behaviour of its own: both constructors hand the activity, engine mode
 * and optional action straight to CardImpl.
 */
package org.brivirel.card.support.impl;

import android.app.Activity;

import org.brivirel.card.api.Inset;
import org.brivirel.vcard.runtime.HapEngine;

public class InsetImpl  extends CardImpl  implements Inset {


	 InsetImpl(Activity activity, HapEngine.Mode mode) {
		super(activity, mode);
	}

	InsetImpl(Activity activity, String action, HapEngine.Mode mode) {
		super(activity, action, mode);
	}
}
