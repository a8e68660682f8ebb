/*
 * Shared item type constants; -1 marks an item with no valid type.
 */
package com.vivo.hybrid.common.adapter;

public class ItemType {

	public static final int ITEM_TYPE_INVALID = -1;

}
