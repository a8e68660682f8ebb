package com.vivo.upgradelibrary.upmode.appdialog;

/**
 * The host's own upgrade dialog, set as UpgradeModelBuilder.appDialog; told of the upgrade
 * dialog's clicks and dismissal.
 */
public interface AppDialog extends ClickCallback {
}
