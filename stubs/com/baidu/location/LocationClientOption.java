// Stand-in for the Baidu Location SDK (com.baidu.location.LocationClientOption). The stand-in client takes its
// fix from settings, so these options change nothing.
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setIsNeedLocationDescribe(boolean needDescribe) {
    }

    public void setScanSpan(int millis) {
    }
}
