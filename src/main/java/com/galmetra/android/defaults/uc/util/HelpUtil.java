/*
 * Collects the drawable ids of the numbered guide images new_guide_1, new_guide_2 and so on. The
 * scan is capped at ten and stops at the first missing number. The result holds only the
 * contiguous run found from 1.
 */
package com.galmetra.android.defaults.uc.util;

import android.content.res.Resources;

import com.galmetra.android.defaults.MainApplication;

public class HelpUtil {
	public static Integer[] getWelcomeImageRes() {
		// The fixed length caps the guide at ten images.
		Integer[] imageResIds = new Integer[10];
		// when every slot is filled, all found images are returned
		Integer[] tempIds = imageResIds;
		for (int i = 0; i < imageResIds.length; i++) {
			Resources resources = MainApplication.getInstance().getResources();
			// With a fully qualified "package:drawable/name" string, getIdentifier returns 0 when
			// the image is absent.
			int welcomeSrc = resources.getIdentifier(getWelcomeImagePath() + (i + 1), null, null);
			if (welcomeSrc > 0) {
				imageResIds[i] = welcomeSrc;
			} else {
				// Trims to the images found so far. If 1–3 exist and 4 is missing, a length-3
				// array is returned; if new_guide_1 is missing, the array is empty.
				tempIds = new Integer[i];
				for (int j = 0; j < i; j++) {
					tempIds[j] = imageResIds[j];
				}
				break;
			}
		}
		return tempIds;
	}

	private static String getWelcomeImagePath() {
		return MainApplication.getInstance().getPackageName() + ":drawable/new_guide_";
	}

}
