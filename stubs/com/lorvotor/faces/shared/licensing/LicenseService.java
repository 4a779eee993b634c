/*
 * STAND-IN: the maker's licence service cannot be had here. This class stands in for it so that the
 * library builds, and it ALWAYS REFUSES: no key, setting, date, parameter or product name makes it
 * grant a licence. BaseHtmlRenderer.checkLicense asks it before every full render of a component.
 */
package com.lorvotor.faces.shared.licensing;

public final class LicenseService {

	private LicenseService() {
	}

	/**
	 * Asks whether the product is licensed. The stand-in answers no, always.
	 */
	public static boolean isLicensed(String product) {
		return false;
	}
}
