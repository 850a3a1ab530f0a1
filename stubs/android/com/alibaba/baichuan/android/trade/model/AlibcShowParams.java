// Stand-in for Alibaba Baichuan's AlibcShowParams (how a page is shown)
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public OpenType openType;
    public boolean isClose;

    public AlibcShowParams(OpenType openType, boolean isClose) {
        this.openType = openType;
        this.isClose = isClose;
    }
}
