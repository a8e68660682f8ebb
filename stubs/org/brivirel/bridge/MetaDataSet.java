package org.brivirel.bridge;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the quick-app engine's metadata set (the engine is not part of this tree): the
 * features, modules and widgets the bridge knows, by name.
 */
public abstract class MetaDataSet {
    public abstract ExtensionMetaData getFeatureMetaData(String name);

    public abstract Map<String, ExtensionMetaData> getFeatureMetaDataMap();

    public abstract boolean isInResidentWhiteSet(String name);

    public abstract boolean isInResidentNormalSet(String name);

    public abstract boolean isInResidentImportantSet(String name);

    public abstract ExtensionMetaData getModuleMetaData(String name);

    public abstract Map<String, ExtensionMetaData> getModuleMetaDataMap();

    public abstract ExtensionMetaData getWidgetMetaData(String name);

    public abstract Map<String, ExtensionMetaData> getWidgetMetaDataMap();

    public abstract List<Widget> getWidgetList();
}
