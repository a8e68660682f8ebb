/*
 * Click listener for cluster list entries that passes the MatterBaseCluster behind the tapped
 * item.
 */
package com.vivo.vhome.matter.listener;

import com.vivo.vhome.matter.cluster.MatterBaseCluster;

/**
 * @Desc: Matter表项点击监听
 */
public interface MatterClusterItemClickListener {

    void onClusterClick(MatterBaseCluster matterCluster);
}
