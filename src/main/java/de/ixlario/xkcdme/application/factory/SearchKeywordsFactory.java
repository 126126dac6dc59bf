/*
 * Turns typed search text into a SearchKeywords holding its whitespace-separated words in their
 * typed order; the string given to the constructor is only read when createObject runs.
 */
package de.ixlario.xkcdme.application.factory;

import de.ixlario.xkcdme.domain.dto.SearchKeywords;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the typed search text into its keywords, dropping empty words.
 */
public class SearchKeywordsFactory {

    private String mSearchString;

    public SearchKeywordsFactory(String searchString) {
        mSearchString = searchString;
    }

    public SearchKeywords createObject() {
        List<String> keywordList = new ArrayList<String>();
        // Trimming first keeps a leading space from producing an empty first word, so "  bobby
        // tables " becomes "bobby" and "tables"; a null search string fails here with a
        // NullPointerException.
        for (String keyword : mSearchString.trim().split("\\s+")) {
            // A blank or empty text still splits into one empty word, which this check drops,
            // leaving an empty list.
            if (!keyword.isEmpty()) {
                keywordList.add(keyword);
            }
        }
        return new SearchKeywords(keywordList);
    }
}
