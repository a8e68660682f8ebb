/*
 * Keeps a fixed device uuid and an ordered list of MatterEndpoint entries for that device, added
 * one at a time.
 */
package com.vivo.vhome.matter.bean.endpoint;

import java.util.ArrayList;
import java.util.List;

public class MatterEndpointList {
	private final String deviceUuid;
	private List<MatterEndpoint> matterEndpointList;

	public MatterEndpointList(String deviceUuid) {
		this.deviceUuid = deviceUuid;
		matterEndpointList = new ArrayList<>();
	}

	public String getDeviceUuid() {
		return deviceUuid;
	}

	public List<MatterEndpoint> getMatterEndpointList() {
		return matterEndpointList;
	}

	/**
	 * Null endpoints are skipped, so this method never adds a null entry.
	 */
	public void addMatterEndpointList(MatterEndpoint matterEndpoint) {
		if (matterEndpoint != null) {
			this.matterEndpointList.add(matterEndpoint);
		}
	}
}
