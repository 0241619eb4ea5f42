// Stand-in for Rong IM's user info (io.rong.imlib.model.UserInfo), built by helper/RongConnector.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

    private final String name;

    /**
     * Ignores userId and portraitUri, which Rong IM keeps.
     */
    public UserInfo(String userId, String name, Uri portraitUri) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
