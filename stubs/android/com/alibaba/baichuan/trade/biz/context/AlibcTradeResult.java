// Stand-in for Alibaba Baichuan's AlibcTradeResult (what a finished trade reports: its kind and the paid order ids)
package com.alibaba.baichuan.trade.biz.context;

import java.util.List;

public class AlibcTradeResult {
    public enum AlibcResultType { TYPEPAY }

    public static class AlibcPayResult {
        public List<String> paySuccessOrders;
    }

    public AlibcResultType resultType;
    public AlibcPayResult payResult = new AlibcPayResult();
}
