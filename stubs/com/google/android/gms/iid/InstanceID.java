/* Stand-in for Google Play services' InstanceID (a push service that no registry serves here): makes a new token for each sender id. */
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class InstanceID {

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        // A new token on every call, while the real InstanceID reuses its cached one.
        return authorizedEntity + ":" + scope + ":" + UUID.randomUUID();
    }
}
