package com.hpplay.sdk.source.common.cloud;

/**
 * Stand-in for the casting cloud's licence server client. There is no licence server here, so every
 * authentication is refused: the SDK's verified flag is never set and browsing stays refused.
 */
public class AuthSDK {
    /** Status of the last authentication: 0 none yet, 401 refused. */
    public int mAuthStatusCode;
    private static final AuthSDK INSTANCE = new AuthSDK();

    public static AuthSDK getInstance() {
        return INSTANCE;
    }

    public boolean authSDK(String appId, String appSecret) {
        mAuthStatusCode = 401;
        return false;
    }
}
