/*
 * Signals that a plugin SDK download has ended, tagged with the manufacturer id given to the
 * constructor, which cannot change afterwards.
 */
package com.vivo.vhome.component.rx.event;

import com.vivo.vhome.component.rx.RxConstants;

public class PluginSdkDownloadEndEvent extends NormalEvent {
	
	private String manufacturerId = "";

	public PluginSdkDownloadEndEvent(String manufacturerId) {
		super(RxConstants.EVENT_PLUGIN_SDK_DOWNLOAD_END);

		this.manufacturerId = manufacturerId;
	}

	public String getManufacturerId(){
		return manufacturerId;
	}

}
