package com.vivo.vhome.server.response;

import java.util.List;

/**
 * A device category of the supported-devices list, with its models.
 */
public class SupportClassBean {
    private String typeName;
    private String typeImageUrl;
    private List<SupportModelBean> modelList;

    public String getTypeName() {
        return typeName;
    }

    public String getTypeImageUrl() {
        return typeImageUrl;
    }

    public List<SupportModelBean> getModelList() {
        return modelList;
    }
}
