/*
 * Subclass of ObjReflect that only passes its three names to the parent constructor.
 */
package com.vivo.iot.sdk.objref;

/**
 * Int 引用类
 */
public class IntegerRef extends ObjReflect {

    public IntegerRef(String clzName, String refObjName, String fieldName) {
        super(clzName, refObjName, fieldName);
    }
}
