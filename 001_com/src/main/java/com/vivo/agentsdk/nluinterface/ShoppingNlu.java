/*
 * Holds the two shopping intent names and the three slot keys they use; the type slot takes one of
 * the four values listed last.
 */
package com.vivo.agentsdk.nluinterface;

public final class ShoppingNlu {
    public static final String INTENT_OPEN_PAGE = "shopping.open_page";
    public static final String INTENT_ITEM_SEARCH = "shopping.item_search";

    public static final String SLOT_APP = "app";
    public static final String SLOT_TYPE = "type";
    public static final String SLOT_CONTENT = "content";

    /**
     * These four are values of the type slot, not slot keys.
     */
    public static final String SLOT_TYPE_VALUE_CART = "cart"; // 展示清单
    public static final String SLOT_TYPE_VALUE_ORDER = "order"; // 展示订单
    public static final String SLOT_TYPE_VALUE_PINUP = "pin_up"; // 提起（购物车）
    public static final String SLOT_TYPE_VALUE_FAVORITE = "favorite"; // 收藏夹
}
