package com.pellalix.device;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising id through Play services. Blocks, so it is called off the main thread;
 * throws where Play services is absent.
 */
public class IdClient {
    public static Info getInfo(Context context) throws Exception {
        return new Info(AdvertisingIdClient.getAdvertisingIdInfo(context).getId());
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
