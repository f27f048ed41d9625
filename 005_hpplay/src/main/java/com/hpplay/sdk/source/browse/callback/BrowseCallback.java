/*
 * Adapters report the receivers they find, lose or confirm as reachable through these three calls.
 */
package com.hpplay.sdk.source.browse.callback;

import com.hpplay.sdk.source.browse.data.BrowseInfo;

public interface BrowseCallback {
    void serviceAdded(BrowseInfo info);

    void serviceRemoved(BrowseInfo info);

    void serviceAlive(BrowseInfo info);
}
