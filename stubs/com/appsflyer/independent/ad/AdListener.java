// Stand-in for the publishing SDK's ad listener: the same six callbacks as app.ads.AdEventListener.
package com.appsflyer.independent.ad;

import app.ads.AdEventListener;

public interface AdListener extends AdEventListener {
}
