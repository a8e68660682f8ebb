/*
 * Declares how package info and call rules are recorded per caller package, with deletes that take
 * only the caller package to remove its entries.
 */
package com.vivo.hook;

import android.content.pm.PackageInfo;
import android.os.Bundle;

public interface HybridPackageHook {

	void insertPackageInfo(String caller_pkg, PackageInfo packageinfo);

	void deletePackageInfo(String caller_pkg);

	void insertActionRule(String target_pkg, String target_cls, String caller_pkg, String caller_cls, String callMetod,
			Bundle bundle);

	void insertRule(String target_pkg, String target_cls, String caller_pkg, String call_g);

	void deleteRule(String caller_pkg);

}
