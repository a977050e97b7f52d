/*
 * A deferred call that toggles the lock state of one category at a list position, with kind
 * choosing live, VOD or series handling.
 */
package com.torvotra.netplay.activities.tv;

import com.torvotra.netplay.interfaces.CategoryListener;
import com.torvotra.netplay.models.LiveCategory;
import com.torvotra.netplay.models.SeriesCategory;
import com.torvotra.netplay.models.VodCategory;

public final class CategoryTask implements Runnable {
    public final int kind;
    public final CategoryListener listener;
    /**
     * Held as Object so that one task type can carry any of the three category models; run casts
     * it to match kind.
     */
    public final Object category;
    public final int position;

    public CategoryTask(CategoryListener listener, Object category, int position, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.category = category;
        this.position = position;
    }

    @Override
    public final void run() {
        // kind, listener and category must agree. Kind 0 needs ParentalControlActivityTV$4 with a
        // LiveCategory, kind 1 needs ParentalControlActivityTV$5 with a VodCategory, and any other
        // value needs ParentalControlActivityTV$6 with a SeriesCategory.
        switch (this.kind) {
            case 0:
                ParentalControlActivityTV$4.toggleCategoryLock((ParentalControlActivityTV$4) this.listener, (LiveCategory) this.category, this.position);
                return;
            case 1:
                ParentalControlActivityTV$5.toggleCategoryLock((ParentalControlActivityTV$5) this.listener, (VodCategory) this.category, this.position);
                return;
            default:
                ParentalControlActivityTV$6.toggleCategoryLock((ParentalControlActivityTV$6) this.listener, (SeriesCategory) this.category, this.position);
                return;
        }
    }
}
