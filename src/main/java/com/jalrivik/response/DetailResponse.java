/*
 * Response wrapping one CsInfo object, null until setDetail runs.
 */
package com.jalrivik.response;

import com.jalrivik.model.CsInfo;

public class DetailResponse extends BaseResponse {

    CsInfo detail;

    public CsInfo getDetail() {
        return detail;
    }

    public void setDetail(CsInfo detail) {
        this.detail = detail;
    }
}
