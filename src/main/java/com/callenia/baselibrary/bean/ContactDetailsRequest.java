package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Request body that is only passed through to the service.
 */
public class ContactDetailsRequest implements Serializable {

    @Override
    public String toString() {
        return "ContactDetailsRequest{}";
    }
}
