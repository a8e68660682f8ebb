/*
 * Masks the middle of strings, keeping a few characters at each end.
 */
package com.vivo.connect.center.utils;

import android.text.TextUtils;

import com.vivo.connectcenter.common.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class DataSecUtils {

    /**
     * Null or empty input gives "". Up to 4 characters come back unchanged. Strings of 5 to 8
     * characters keep two at each end, so "abcdef" becomes "ab**ef". Longer strings keep four at
     * each end, so "0123456789" becomes "0123**6789".
     */
    public static String getDesensitized(String sensitiveData){
        if(TextUtils.isEmpty(sensitiveData)){
            return "";
        }
        if(sensitiveData.length() <= 4){
            return sensitiveData;

        }
        else if(sensitiveData.length() <= 8){
            return maskStr(sensitiveData,2,sensitiveData.length()-2);

        }else{
            return maskStr(sensitiveData,4,sensitiveData.length() - 4);
        }


    }

    /**
     * A null or empty list is returned as the same reference, not a new list. Any exception while
     * masking also returns the original list unmasked.
     */
    public static List<String> getDesensitizedList(List<String> sensitiveDataList){
        List<String> desensitizedList = new ArrayList<>();
        if (CollectionUtil.isEmpty(sensitiveDataList)) {
            return sensitiveDataList;
        }
        try {
            for(String sensitiveData : sensitiveDataList){
                desensitizedList.add(getDesensitized(sensitiveData));
            }
            return desensitizedList;

        } catch (Exception e) {

            return sensitiveDataList;
        }
    }



    /**
     * 脱敏 为字符串设置成*号
     * @param origin 原始字符串
     * @param start 开始位置
     * @param end 结束位置
     * @return 脱敏后的字符串
     */
    private static String maskStr(String origin, int start, int end) {
        // Clamps start to 0 and end to the length, swaps them if reversed, then stars out the
        // characters from start up to but not including end.
        int len = origin.length();
        if(start<0){
            start = 0;
        }
        if(end>len){
            end = len;
        }

        if(start>end){
            int tmp = end;
            end = start;
            start = tmp;
        }
        try {
            char[] cs = origin.toCharArray();
            for (int i = start; i < end; i++) {
                cs[i] = '*';
            }
            return new String(cs);
        }catch (Exception e){
            return origin;
        }

    }

}
