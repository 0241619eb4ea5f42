// Stand-in for the Baidu Location SDK (com.baidu.location.BDLocationListener), as StoreListActivity implements it.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
