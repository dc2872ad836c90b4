package com.cyvilin.xiangyucustomer.model;

/**
 * Tab entry identified by a name and an id, both set once by the constructor. equals and hashCode
 * compare both fields and treat null as a value, so tabs work as keys in hashed collections and in
 * list lookups.
 */
public class MoreTabModel {
    public String tabName;
    public String tabId;

    public MoreTabModel(String tabName, String tabId) {
        this.tabName = tabName;
        this.tabId = tabId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MoreTabModel)) return false;
        MoreTabModel that = (MoreTabModel) o;
        // Two nulls count as equal; a null on only one side makes the tabs differ.
        return (tabName == null ? that.tabName == null : tabName.equals(that.tabName))
                && (tabId == null ? that.tabId == null : tabId.equals(that.tabId));
    }

    @Override
    public int hashCode() {
        // Matches equals: it uses the same two fields, counts null as 0 and combines them with the
        // usual multiplier 31.
        return 31 * (tabName == null ? 0 : tabName.hashCode()) + (tabId == null ? 0 : tabId.hashCode());
    }

    @Override
    public String toString() {
        return "MoreTabModel{tabName='" + tabName + "', tabId='" + tabId + "'}";
    }
}
