// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; ProGuard name j.d_2; not served):
// the refresh listener, called when a pull starts a refresh.
package com.scwang.smartrefresh.layout.j;

public interface d_2 {
    void a(com.scwang.smartrefresh.layout.e.i refreshLayout);
}
