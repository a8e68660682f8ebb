/*
 * Collects product results into one recommendation bean with typeId 3004 and serializes them as a
 * single JSON object. parseProducts and parseImageGroup each take another RecommendBean and accept
 * it only when SdkUtils.isRetryableCode approves its typeId. They then parse its JSON:
 * parseProducts appends a ProductSlot to a growing list, and parseImageGroup replaces the single
 * ProductGroup. toJsonObject writes the group first and then the slots, in insertion order, under
 * "products". ProductItem holds one product's fields and is used only inside ProductGroup.
 */
package com.vivo.aisdk.ir.product;

import android.text.TextUtils;

import com.vivo.aisdk.textanalyse.RecommendBean;
import com.vivo.aisdk.support.AiLogger;
import com.vivo.aisdk.support.SdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductsRecResult extends RecommendBean {

    /**
     * Created on the first accepted slot, so null means no slot has been accepted yet.
     */
    private List<ProductSlot> products;

    /**
     * Only one image group is kept; each accepted parseImageGroup call overwrites the previous
     * one.
     */
    private ProductGroup imageGroup;

    public ProductsRecResult() {
        // typeId is inherited from RecommendBean, and toJsonObject writes it into the output.
        typeId = "3004";
    }

    /**
     * 是否有商品结果
     */
    public final boolean isSpecialType() {
        // An image group with no items still counts, because only its presence is checked.
        return (products != null && products.size() != 0) || imageGroup != null;
    }

    public final void parseProducts(RecommendBean recommendBean) {
        // A bean whose typeId fails the check is ignored without any log.
        if (recommendBean == null || !SdkUtils.isRetryableCode(recommendBean.getTypeId())){
            return;
        }
        JSONObject  jsonObject = recommendBean.toJsonObject();
        if (jsonObject == null) {
            return;
        }
        // The slot's source is the first non-empty "source" among its product objects, so a slot
        // whose products all lack it is dropped below.
        ProductSlot productSlot = new ProductSlot(jsonObject);
        if (productSlot.products == null || productSlot.products.length() == 0 || TextUtils.isEmpty(productSlot.source)) {
            AiLogger.debugWithTag("ProductsRecResult", "product is invalid !!");
            return;
        }
        if (products == null) {
            products = new ArrayList<>();
        }
        products.add(productSlot);
    }

    @Override
    public final JSONObject toJsonObject() {
        if (!isSpecialType()) {
            // Returns an empty object rather than null, so nothing collected means no typeId key
            // at all.
            return new JSONObject();
        }
        JSONObject object = new JSONObject();
        try {
            object.put("typeId", typeId);
            JSONArray jsonArray = new JSONArray();
            if (imageGroup != null) {
                // The group goes first, so with a group and two slots the array is [group, slot1,
                // slot2], and the slots start at index 1.
                jsonArray.put(imageGroup.toJson());
            }
            if (products != null && products.size() != 0) {
                for (int i = 0; i < products.size(); i++) {
                    JSONObject productObject = products.get(i).toJson();
                    jsonArray.put(productObject);
                }
            }
            object.put("products", jsonArray);
        } catch (JSONException e) {
            // On a put failure the partly built object is still returned.
            AiLogger.errorWithTagAndThrowable("ProductsRecResult", "json build error !!", e);
        }
        return object;
    }


    public final void parseImageGroup(RecommendBean recommendBean) {
        if (recommendBean == null || !SdkUtils.isRetryableCode(recommendBean.getTypeId())){
            return;
        }
        JSONObject  jsonObject = recommendBean.toJsonObject();
        if (jsonObject == null) {
            return;
        }
        // Unlike parseProducts, there is no validity check: any JSON object from the bean becomes
        // the group, even one without items.
        imageGroup = new ProductGroup(jsonObject);
    }

    /**
     * One product parsed from a JSON object; a null object leaves every field null.
     */
    private static final class ProductItem {
        private String thumbnail;

        private String order;

        private String detailToH5;

        private String detailToApp;

        private String title;

        private String price;

        private String tag;

        private String storeName;

        private String itemId;

        private String sold;

        private String address;

        private String packageName;

        private JSONObject productDto;

        private ProductItem(JSONObject object) {
            if (object == null) {
                return;
            }
            thumbnail = object.optString("thumbnail");
            order = object.optString("order");
            detailToH5 = object.optString("detailToH5");
            detailToApp = object.optString("detailToApp");
            // "url" is read only when detailToH5 is empty: {url:"u"} gives "u", while
            // {detailToH5:"h", url:"u"} keeps "h".
            if (TextUtils.isEmpty(detailToH5)) {
                detailToH5 = object.optString("url");
            }
            title = object.optString("title");
            // "name" is used when "title" is missing or empty.
            if (TextUtils.isEmpty(title)) {
                title = object.optString("name");
            }
            price = object.optString("price");
            tag = object.optString("tag");
            storeName = object.optString("storeName");
            itemId = object.optString("itemId");
            sold = object.optString("sold");
            address = object.optString("address");
            packageName = object.optString("packageName");
            productDto = object.optJSONObject("productDto");
        }

        private JSONObject toJson() {
            // Empty fields are left out rather than written as empty strings, so a consumer must
            // treat every key as optional.
            JSONObject object = new JSONObject();
            try {
                if (!TextUtils.isEmpty(thumbnail)) {
                    object.put("thumbnail", thumbnail);
                }
                if (!TextUtils.isEmpty(itemId)) {
                    object.put("itemId", itemId);
                }
                if (!TextUtils.isEmpty(price)) {
                    object.put("price", price);
                }
                if (!TextUtils.isEmpty(sold)) {
                    object.put("sold", sold);
                }
                if (!TextUtils.isEmpty(address)) {
                    object.put("address", address);
                }
                if (!TextUtils.isEmpty(order)) {
                    object.put("order", order);
                }
                if (!TextUtils.isEmpty(detailToH5)) {
                    object.put("detailToH5", detailToH5);
                }
                if (!TextUtils.isEmpty(detailToApp)) {
                    object.put("detailToApp", detailToApp);
                }
                // title
                if (!TextUtils.isEmpty(title)) {
                    object.put("title", title);
                }
                // 标签
                if (!TextUtils.isEmpty(tag)) {
                    object.put("tag", tag);
                }
                // 店铺名
                if (!TextUtils.isEmpty(storeName)) {
                    object.put("storeName", storeName);
                }
                if (!TextUtils.isEmpty(packageName)) {
                    object.put("packageName", packageName);
                }
                if (productDto != null) {
                    object.put("productDto", productDto);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }
    }

    /**
     * One image with its list of products, serialized with a fixed source value.
     */
    private static final class ProductGroup {

        private String imageKey;

        private String imageUrl;

        private int position;

        private List<ProductItem> items;

        private ProductGroup(JSONObject object) {
            imageKey = object.optString("imageKey");
            imageUrl = object.optString("imageUrl");
            position = object.optInt("position");
            JSONArray array = object.optJSONArray("items");
            // With a missing or empty "items" array, items stays null and toJson writes an empty
            // array.
            if (array == null || array.length() == 0) {
                return;
            }
            items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                ProductItem product = new ProductItem(array.optJSONObject(i));
                if (product.title != null) {
                    items.add(product);
                }
            }
        }

        private JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("imageKey", imageKey);
                object.put("imageUrl", imageUrl);
                object.put("position", position);
                JSONArray array = new JSONArray();
                for (int i = 0; items != null && i < items.size(); i++) {
                    ProductItem item = items.get(i);
                    if (item == null || item.title == null) {
                        continue;
                    }
                    array.put(item.toJson());
                }
                object.put("items", array);
                // The source is fixed here rather than read from the input, unlike ProductSlot,
                // which takes it from its products.
                object.put("source", "tb");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }
    }

    /**
     * A positioned batch of product objects, kept as the original JSONArray and written out
     * unchanged.
     */
    private static final class ProductSlot {

        private int position;

        private JSONArray products;

        private String source;

        private ProductSlot(JSONObject object) {
            position = object.optInt("position");
            products = object.optJSONArray("products");
            if (products == null || products.length() == 0) {
                return;
            }
            // Stops at the first element with a non-empty source; otherwise source ends as the
            // last object's empty value, or null if no element is an object.
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.optJSONObject(i);
                if (product == null) {
                    continue;
                }
                source = product.optString("source");
                if (TextUtils.isEmpty(source)) {
                    continue;
                }
                break;
            }
        }

        private JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("position", position);
                // The array goes under "items", not "products", the same key ProductGroup uses.
                object.put("items", products);
                object.put("source", source);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }
    }
}
