// Stand-in for the Baidu search SDK's SuggestionResult (com.baidu.mapapi.search.sug): the places
// suggested for a typed keyword.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * No error field here, unlike Baidu's SuggestionResult, which reports search failures through one.
 */
public class SuggestionResult {
    private List<SuggestionInfo> suggestionList = new ArrayList<>();

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestionList;
    }

    public void setSuggestionInfo(List<SuggestionInfo> suggestions) {
        suggestionList = suggestions;
    }

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
        public String uid;
        public String address;

        public String getKey() {
            return key;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public LatLng getPt() {
            return pt;
        }
    }
}
