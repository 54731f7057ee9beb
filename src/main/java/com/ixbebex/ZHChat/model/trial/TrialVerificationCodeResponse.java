/*
 * Plain holder for three verification strings: a key, a valid ID and a validation code ID.
 */
package com.ixbebex.ZHChat.model.trial;

public class TrialVerificationCodeResponse {
    private String key;
    private String validId;
    private String validationCodeID;

    public String getKey() {
        return key;
    }

    public String getValidId() {
        return validId;
    }

    /**
     * The accessor pair uses "Id" while the field is spelled "ID", so field-based and
     * accessor-based mapping see different names.
     */
    public String getValidationCodeId() {
        return validationCodeID;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValidId(String validId) {
        this.validId = validId;
    }

    public void setValidationCodeId(String validationCodeId) {
        this.validationCodeID = validationCodeId;
    }
}
