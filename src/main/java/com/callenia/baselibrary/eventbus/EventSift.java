package com.callenia.baselibrary.eventbus;

import java.util.List;

/**
 * The filter of a home tab was confirmed: the chosen ids, whether they changed and the filter
 * state.
 */
public class EventSift {
    private int tabId;
    private boolean hasChange;
    private int checkState;
    private List<Integer> resultList;

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public boolean isHasChange() {
        return hasChange;
    }

    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    public int getCheckState() {
        return checkState;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public List<Integer> getResultList() {
        return resultList;
    }

    public void setResultList(List<Integer> resultList) {
        this.resultList = resultList;
    }
}
