/*
 * Carries a list of search keywords; the list is held by reference, so later changes the caller
 * makes to it show through getKeywordList.
 */
package de.ixlario.xkcdme.domain.dto;

import java.util.List;

public class SearchKeywords {

    private List<String> mKeywordList;

    public SearchKeywords(List<String> keywordList) {
        mKeywordList = keywordList;
    }

    public List<String> getKeywordList() {
        return mKeywordList;
    }

    public void setKeywordList(List<String> mKeywordList) {
        this.mKeywordList = mKeywordList;
    }

}
