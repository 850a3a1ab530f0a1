// Stand-in for Alibaba Baichuan's OpenType (how a page opens)
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, H5, Native
}
