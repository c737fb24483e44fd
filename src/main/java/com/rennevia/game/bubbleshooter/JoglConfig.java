/*
 * Desktop Config whose load and update methods do nothing, so settings are neither read nor saved.
 */
package com.rennevia.game.bubbleshooter;

import com.melnolia.lib.base.Config;

public class JoglConfig extends Config {

	@Override
	public void load() {
		
	}

	@Override
	public void updateSoundOn(boolean soundOn) {
		
	}

	@Override
	public void updateGradeAndLevel(String mode, int level) {
		
	}

}
