package com.solvito;

import java.io.File;
import java.util.Properties;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs a test on one flavour of the app: the resource package "<flavour>.ap_" that the build writes beside the one
 * the test config names (pom.xml: wantiku.ap_, and wannengku.ap_ made with aapt's --rename-manifest-package
 * com.solvito.wannengku, so the application id, which the code reads the flavour from, is com.solvito.wannengku).
 * The flavour is the system property "flavour" (start.sh passes it), else the config's own package (wantiku);
 * {@link Wannengku} always runs wannengku.
 */
public class FlavourRunner extends RobolectricTestRunner {
	private final String flavour;

	public FlavourRunner(Class<?> testClass) throws InitializationError {
		this(testClass, System.getProperty("flavour", "wantiku"));
	}

	protected FlavourRunner(Class<?> testClass, String flavour) throws InitializationError {
		super(testClass);
		this.flavour = flavour;
	}

	@Override
	protected Properties getBuildSystemApiProperties() {
		Properties properties = new Properties();
		properties.putAll(super.getBuildSystemApiProperties());
		if (!"wantiku".equals(flavour)) {
			File apk = new File(properties.getProperty("android_resource_apk"));
			properties.setProperty("android_resource_apk", new File(apk.getParentFile(), flavour + ".ap_").getPath());
		}
		return properties;
	}

	/** The wannengku flavour (application id com.solvito.wannengku). */
	public static class Wannengku extends FlavourRunner {
		public Wannengku(Class<?> testClass) throws InitializationError {
			super(testClass, "wannengku");
		}
	}
}
