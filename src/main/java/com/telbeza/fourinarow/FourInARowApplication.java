package com.telbeza.fourinarow;

import android.app.Application;
import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.aa;
import com.google.android.gms.ads.internal.client.h;
import com.google.android.gms.ads.internal.client.z;
import com.google.android.gms.ads.internal.client.z$5;

/**
 * Aplicación.
 */
public class FourInARowApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Context applicationContext = this.getApplicationContext();
		// Inicializa el SDK de anuncios con el id de la aplicación.
		h settingsManager = h.a();
		// Runs once per process under the lock; a later call finds b already set and skips the
		// block. A null context throws, while a RemoteException is only logged and startup goes
		// on.
		synchronized (h.a) {
			if (settingsManager.b == null) {
				if (applicationContext == null) {
					throw new IllegalArgumentException("Context cannot be null.");
				}
				try {
					z clientFactory = aa.b();
					settingsManager.b = z.a(applicationContext, false, new z$5(clientFactory, applicationContext));
					settingsManager.b.a();
					settingsManager.b.a("ca-app-pub-0000000000000000~0000000000");
				} catch (RemoteException e) {
					com.google.android.gms.ads.internal.util.client.b.c(
							"Fail to initialize or set applicationCode on mobile ads setting manager", e);
				}
			}
		}
	}
}
