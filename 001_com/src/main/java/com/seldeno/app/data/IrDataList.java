package com.seldeno.app.data;

import java.util.ArrayList;
import java.util.List;

public class IrDataList {
    private List<IrData> irDataList = new ArrayList<IrData>();

    public List<IrData> getIrDataList() {
        return irDataList;
    }

    public void setIrDataList(List<IrData> irDataList) {
        this.irDataList = irDataList;
    }
}
