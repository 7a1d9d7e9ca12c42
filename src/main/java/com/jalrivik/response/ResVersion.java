/*
 * Response holding a single VersionBean under version; it stays null until setVersion is called.
 */
package com.jalrivik.response;

import com.jalrivik.model.VersionBean;

public class ResVersion extends ResponseBase {
    VersionBean version;

    public VersionBean getVersion() {
        return version;
    }

    public void setVersion(VersionBean version) {
        this.version = version;
    }
}
