package zyxd.fish.live.web;

import zyxd.fish.live.data.CacheData;

/**
 * Income records: the web page whose address the Mine tab cached in CacheData.incomeUrl.
 */
public class MyInComeActivity extends MyWebActivity {

    @Override
    protected String getPageUrl() {
        return CacheData.INSTANCE.getIncomeUrl();
    }

    @Override
    protected String getPageTitle() {
        return "我的收益";
    }
}
