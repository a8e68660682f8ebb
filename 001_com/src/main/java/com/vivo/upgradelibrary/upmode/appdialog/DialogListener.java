package com.vivo.upgradelibrary.upmode.appdialog;

/**
 * Set by the host through UpgradeModleBuilder.Builder.setDialogListener to follow the upgrade
 * dialog.
 */
public interface DialogListener {
}
