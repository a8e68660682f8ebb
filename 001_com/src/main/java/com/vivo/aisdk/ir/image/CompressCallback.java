/*
 * Turns the outcome of an online call made by ImageCompressRequest into a success or error
 * notification on that request, dropping it once the request is no longer valid. A null success is
 * reported as "{}". Most api types forward the result's string form. Api type 219 regroups
 * recommendation beans before sending JSON. Api type 299 stores a remote ModelConfig into
 * ConfigManager2 and answers "{}".
 */
package com.vivo.aisdk.ir.image;

import android.text.TextUtils;

import com.vivo.aisdk.base.Callback2;
import com.vivo.aisdk.config.ConfigManager2;
import com.vivo.aisdk.ir.product.ModelConfig;
import com.vivo.aisdk.ir.product.ProductsRecResult;
import com.vivo.aisdk.ir.product.rule.PreClassConfig;
import com.vivo.aisdk.support.SdkUtils;
import com.vivo.aisdk.textanalyse.RecommendBean;
import com.vivo.aisdk.textanalyse.RecommendResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

final class CompressCallback implements Callback2<Object> {

    final ImageCompressRequest request;

    CompressCallback(ImageCompressRequest request) {
        this.request = request;
    }

    @Override
    public final void onError(int errorCode) {
        if (!request.isValid()) return;
        request.notifyError(errorCode);
    }

    @Override
    public final void onSuccess(Object t) {
        if (!request.isValid()) return;

        if (t == null) {
            request.notifySuccessResponse("{}");
            return;
        }

        // Each result is sent through notifySuccessResponse except 214, which uses notifySuccess.
        switch (request.apiType) {
            case 205:
            case 1001:
            case 220:
            case 213:
            case 215:
            case 216:
            case 217: {
                request.notifySuccessResponse(t.toString());
            }

            break;
            case 214: {
                String response = t.toString();
                request.notifySuccess(response);
                break;
            }
            case 219: {
                // Beans whose typeId passes SdkUtils.isRetryableCode are taken out of the list and
                // merged into one ProductsRecResult. A bean with no imageUrl is parsed as
                // products, and one with an imageUrl as an image group.
                RecommendResult result = (RecommendResult) t;

                if (result != null) {
                    List<RecommendBean> data = result.getData();

                    if (data != null && data.size() != 0) {
                        ProductsRecResult products = new ProductsRecResult();

                        Iterator<RecommendBean> dataIterator = data.iterator();

                        while (dataIterator.hasNext()) {
                            RecommendBean bean = dataIterator.next();

                            if (bean != null && SdkUtils.isRetryableCode(bean.getTypeId())) {
                                JSONObject json = bean.toJsonObject();

                                if (json != null) {
                                    if (TextUtils.isEmpty(json.optString("imageUrl"))) {
                                        products.parseProducts(bean);
                                    } else {
                                        products.parseImageGroup(bean);
                                    }
                                }

                                // Removing through the iterator keeps the loop valid while the
                                // list shrinks.
                                dataIterator.remove();
                            }
                        }

                        // The merged entry is appended only if isSpecialType holds; otherwise the
                        // removed beans are simply gone from the response.
                        if (products.isSpecialType()) {
                            data.add(products);
                            result.setData(data);
                        }
                    }
                }

                request.notifySuccessResponse(result.toJson().toString());
            }

            break;
            case 299: {
                // just for remote config
                if (t instanceof ModelConfig) {
                    boolean needUpdate = false;

                    ModelConfig config = ((ModelConfig) t);
                    List<PreClassConfig> classConfigs = config.getConfigs();

                    // A zero document confidence is treated as unset and leaves the stored value
                    // alone.
                    if (config.getDocumentConfidence() != 0) {
                        ConfigManager2.getInstance().setDocumentConfidence(config.getDocumentConfidence());
                        needUpdate = true;
                    }

                    if (classConfigs != null && classConfigs.size() != 0) {
                        HashMap<Integer, Integer> typeMap = new HashMap<>();

                        // Maps each preClass to its request mode; a repeated preClass keeps the
                        // last mode.
                        for (PreClassConfig tmp : classConfigs) {
                            typeMap.put(tmp.getPreClass(), tmp.getRequestMode());
                        }

                        // update category mode
                        ConfigManager2.getInstance().setRequestModes(typeMap);
                        needUpdate = true;
                    }

                    // Upload mode and NLP order are written on every config, but the sync time
                    // only moves when confidence or modes changed.
                    ConfigManager2.getInstance().setUploadMode(config.getUploadMode());
                    ConfigManager2.getInstance().setNlpOrder(config.getNlpOrder());

                    if (needUpdate) {
                        ConfigManager2.getInstance().updateLastSyncTime();
                    }
                }

                // Answers "{}" even when t is not a ModelConfig.
                request.notifySuccessResponse("{}");
            }

            break;
        }
    }
}
