/*
 * Contract that turns a device's extra info into the PathSlot list to query for it.
 */
package com.vivo.vhome.matter.model;

import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.repo.bean.PathSlot;

import java.util.List;

public interface IQueryPathSlotTransform {

    List<PathSlot> toPathSlotList(VivoMatterExtraInfo vivoMatterExtraInfo);
}
