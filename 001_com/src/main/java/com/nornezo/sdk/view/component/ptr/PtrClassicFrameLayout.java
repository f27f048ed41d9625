/*
 * Extends PtrFrameLayout so that each constructor installs a PtrClassicDefaultHeader. That header
 * is set as the header view and also registered as a UI handler, so it is both shown and notified
 * by the layout. The two setters forward their values to the header.
 */
package com.nornezo.sdk.view.component.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicDefaultHeader header;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    public PtrClassicDefaultHeader getHeader(){
        return header;
    }
    
    public void setLastUpdateTimeKey(String key) {
        // header is a public field that can be reassigned, so the call is skipped when it is null.
        if (header != null) {
            header.setLastUpdateTimeKey(key);
        }
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        if (header != null) {
            header.setLastUpdateTimeRelateObject(object);
        }
    }

    public final void initHeader(){
        // This runs after the super constructor, so getContext() is already available for the
        // header.
        header = new PtrClassicDefaultHeader(getContext());
        setHeaderView(header);
        // Registering the header as a UI handler lets it react to the layout's callbacks as well
        // as being displayed.
        addPtrUIHandler(header);
    }
}
