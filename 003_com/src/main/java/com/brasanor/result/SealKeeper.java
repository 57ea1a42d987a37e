package com.brasanor.result;

import java.io.Serializable;

/**
 * A person who keeps GB seals; keeperId is the user id the seal service knows.
 */
public class SealKeeper implements Serializable {

    private static final long serialVersionUID = 1L;
    private String keeperId;
    private String keeperName;

    public String getKeeperId() {
        return keeperId;
    }

    public void setKeeperId(String keeperId) {
        this.keeperId = keeperId;
    }

    public String getKeeperName() {
        return keeperName;
    }

    public void setKeeperName(String keeperName) {
        this.keeperName = keeperName;
    }
}
