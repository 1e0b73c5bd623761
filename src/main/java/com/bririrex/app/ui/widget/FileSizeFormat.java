/*
 * NumberFormat that renders numbers through FileUtils.formatFileSize; parse always returns null.
 */
package com.bririrex.app.ui.widget;

import com.bririrex.app.sdk.utils.FileUtils;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * 以文件大小的形式格式化数值，不支持解析
 */
public class FileSizeFormat extends NumberFormat {
    @Override
    public StringBuffer format(double value, StringBuffer buffer,
            FieldPosition position) {
        // Zero and negative values print as "0"; the result is always a fresh StringBuffer, so the
        // caller's buffer and position are left untouched.
        if (value <= 0) {
            return new StringBuffer("0");
        }

        // The cast truncates toward zero, so 1536.9 is formatted as 1536.
        return new StringBuffer(FileUtils.formatFileSize((long) value));
    }

    @Override
    public StringBuffer format(long value, StringBuffer buffer,
            FieldPosition position) {
        if (value <= 0) {
            return new StringBuffer("0");
        }

        return new StringBuffer(FileUtils.formatFileSize(value));
    }

    @Override
    public Number parse(String string, ParsePosition position) {
        return null;
    }

}
