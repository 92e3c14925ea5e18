/*
 * Input filter for a text field that accepts only whole numbers from 1 to 999 written without a
 * leading zero. For each edit it builds the text the field would hold afterwards and checks it. A
 * rejected edit returns the span being replaced, which leaves the field as it was, and an accepted
 * edit returns the typed source unchanged.
 */
package com.cyvirel.zzyzj.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class NumRangeInputFilter implements InputFilter {

    public static final int MAX_VALUE = 999;//最大输入值

    private static final String REGEX = "([0-9])*";//正则
    private static final String POINTER = ".";//小数点
    private static final int POINTER_LENGTH = 0;//小数点后应存在的位数
    private static final String ZERO_ZERO = "0";//首位不能存在的数字

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        //source :即将输入的文本
        String sourceText = source.toString();
        //dest : 原先已显示的文本
        String destText = dest.toString();
        //当输入删除时，放行
        if (TextUtils.isEmpty(sourceText)) {
            // Deletions have an empty source and are always allowed.
            return "";
        }
        //整个文本变化后的结果
        String result = destText.substring(0, dstart)
                + sourceText.substring(start, end)
                + destText.substring(dend, dest.length());

        //不能输入除数字以外的数
        if (!result.matches(REGEX)) {
            // Any character other than a digit rejects the whole edit.
            return dest.subSequence(dstart, dend);
        }
        //如果有小数点
        if (result.contains(POINTER)) {
            //        第一位不能是点
            if (result.startsWith(POINTER)) {
                return dest.subSequence(dstart, dend);
            }
            //几个小数点
            if (result.indexOf(POINTER) != result.lastIndexOf(POINTER)) {
                return dest.subSequence(dstart, dend);
            }
        }
        //范围不能超过参数最大值
        if (Double.parseDouble(result) > MAX_VALUE) {
            // With "999" shown, typing another "9" gives 9999, which is above 999, so the old text
            // stays.
            return dest.subSequence(dstart, dend);
        }
        //小数点后位数不超过设定值
        if (result.contains(POINTER)) {
            //'.'后不能有多余数字
            if (!result.endsWith(POINTER)) {
                String[] resultArray = result.split("\\.");
                if (resultArray[1].length() > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            }
        } else {//        首位不能是点或0
            if (result.startsWith(POINTER)
                    || result.startsWith(ZERO_ZERO)) {
                // Rejects a leading zero, so "0" and "05" cannot be entered, while "50" can.
                return dest.subSequence(dstart, dend);
            }
        }
        return source;
    }
}
