// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; ProGuard name e.i; not served):
// the refresh layout as its listener sees it.
package com.scwang.smartrefresh.layout.e;

public interface i {
    /** Ends the refresh now. */
    i b();

    /** Ends the refresh after the given delay in milliseconds. */
    i b(int delayed);
}
