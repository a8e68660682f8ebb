package com.vivo.agentsdk.web.json;

import java.util.List;

/**
 * Answer of the point request: one item per point type.
 */
public class PointJsonBean {

    private int code;
    private List<PointItem> data;

    public int getCode() {
        return code;
    }

    public List<PointItem> getData() {
        return data;
    }

    public class PointItem {
        private int type;
        private int point;

        public int getType() {
            return type;
        }

        public int getPoint() {
            return point;
        }

        @Override
        public String toString() {
            return "PointItem{type=" + type + ", point=" + point + "}";
        }
    }
}
