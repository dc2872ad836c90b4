// Stand-in for LitePal 2.x's LitePalSupport (org.litepal.crud): a model saved to and deleted from its
// SQLite table through org.litepal.LitePal.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    private long baseObjId;

    /**
     * Inserts the row, or updates it once the model has been saved; the id is set on the model.
     */
    public boolean save() {
        try {
            LitePal.saveModel(this);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = LitePal.delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    public void assignBaseObjId(long id) {
        baseObjId = id;
    }
}
