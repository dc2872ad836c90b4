/*
 * Industry node with an id and a name. Its children list holds ChildrenModel entries with the same
 * two strings, giving a two-level tree.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;
import java.util.List;

public class WorkModel implements Serializable {

    public String id;
    public String indusName;

    public static class ChildrenModel implements Serializable {
        public String id;
        public String indusName;

        /**
         * Builds a child entry directly from its id and name.
         */
        public ChildrenModel(String id, String indusName) {
            this.id = id;
            this.indusName = indusName;
        }
    }

    public List<ChildrenModel> children;
}
