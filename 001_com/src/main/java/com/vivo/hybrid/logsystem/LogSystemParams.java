/*
 * Holds the quick-app package details attached to each error report. They are set once in the
 * constructor and read through getters.
 */
package com.vivo.hybrid.logsystem;

public class LogSystemParams {
    //当前堆栈的页面
    private String mRpkCurrentPage;
    //rpk包名
    private String mRpkPkgName;
    //rpk包自定义版本
    private String mRpkPkgVerName;
    //rpk版本
    private int mRpkPkgVerCode;
    //获取精简堆栈信息，解析堆栈，去除无效行
    private boolean mNeedRemoveLines;

    /**
     * Values are stored exactly as given, with no checks on nulls or ranges.
     */
    public LogSystemParams(String currentPage, String packageName,
                           String pkgVerName, int pkgVerCode, boolean isNeedRemoveLines) {
        mRpkCurrentPage = currentPage;
        mRpkPkgName = packageName;
        mRpkPkgVerName = pkgVerName;
        mRpkPkgVerCode = pkgVerCode;
        mNeedRemoveLines = isNeedRemoveLines;
    }

    public String getRpkCurrentPage() {
        return mRpkCurrentPage;
    }

    public String getRpkPkgName() {
        return mRpkPkgName;
    }

    public String getRpkPkgVerName() {
        return mRpkPkgVerName;
    }

    public int getRpkPkgVerCode() {
        return mRpkPkgVerCode;
    }

    /**
     * When true, ErrorStackHelper drops the second and third lines of the full stack trace before
     * it is reported.
     */
    public boolean isNeedRemoveLines() {
        return mNeedRemoveLines;
    }
}
