package com.telbeza.fourinarow;

import android.app.Application;
import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.ClientFactory;
import com.google.android.gms.ads.internal.client.ClientFactoryHolder;
import com.google.android.gms.ads.internal.client.MobileAdsSettings;
import com.google.android.gms.ads.internal.util.client.AdLogger;

/**
 * Aplicación.
 */
public class FourInARowApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Context applicationContext = this.getApplicationContext();
		// Inicializa el SDK de anuncios con el id de la aplicación.
		MobileAdsSettings mobileAdsSettings = MobileAdsSettings.getInstance();
		// Runs once per process under the lock; a later call finds settingManager already set and
		// skips the block. A null context throws, while a RemoteException is only logged and
		// startup goes on.
		synchronized (MobileAdsSettings.LOCK) {
			if (mobileAdsSettings.settingManager == null) {
				if (applicationContext == null) {
					throw new IllegalArgumentException("Context cannot be null.");
				}
				try {
					ClientFactory clientFactory = ClientFactoryHolder.getFactory();
					mobileAdsSettings.settingManager = ClientFactory.createSettingManager(applicationContext, false,
							new ClientFactory.SettingManagerCall(clientFactory, applicationContext));
					mobileAdsSettings.settingManager.initialize();
					mobileAdsSettings.settingManager.setApplicationCode("ca-app-pub-0000000000000000~0000000000");
				} catch (RemoteException e) {
					AdLogger.warn(
							"Fail to initialize or set applicationCode on mobile ads setting manager", e);
				}
			}
		}
	}
}
