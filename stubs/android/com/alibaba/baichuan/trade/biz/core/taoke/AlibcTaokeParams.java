// Stand-in for Alibaba Baichuan's AlibcTaokeParams (the affiliate ids sent with a trade)
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {
    public String pid, subPid;
    public Map<String, String> extraParams;
}
