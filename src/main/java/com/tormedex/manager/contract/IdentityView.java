/*
 * BaseView extension with two abstract methods, both taking an IdentityVerificationL: one for
 * verification data, one for the result.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.instantService.IdentityVerificationL;

public interface IdentityView extends BaseView {
    void showIdentityVerification(IdentityVerificationL verification);
    void showIdentityResult(IdentityVerificationL result);
}
