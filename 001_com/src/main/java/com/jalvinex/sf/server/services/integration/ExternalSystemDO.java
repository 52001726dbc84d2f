/*
 * Holds an external system's adapter parameters as one settable NamedValues; the field is null
 * until setAdapterParams is called, and the getter returns the same object.
 */
package com.jalvinex.sf.server.services.integration;

import com.jalvinex.sf.server.types.NamedValues;

import java.io.Serializable;

/**
 * The data of an external system.
 */
public class ExternalSystemDO implements Serializable {
    private static final long serialVersionUID = 7180049342702513434L;

    private NamedValues mAdapterParams;

    public NamedValues getAdapterParams() {
        return mAdapterParams;
    }

    public void setAdapterParams(NamedValues adapterParams) {
        mAdapterParams = adapterParams;
    }
}
