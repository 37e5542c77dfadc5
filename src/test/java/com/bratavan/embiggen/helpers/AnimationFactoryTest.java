/*
 * Checks that AnimationFactory, built from the default display, returns an animation for each of
 * its seven name constants and null for a name it does not match.
 */
package com.bratavan.embiggen.helpers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationFactoryTest {

	@Test
	public void everyNameGivesAnAnimationAndOthersGiveNull() {
		AnimationFactory factory = new AnimationFactory(((WindowManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
		for (String name : new String[] { AnimationFactory.ScaleIn, AnimationFactory.ScaleOut,
				AnimationFactory.SlideInLeft, AnimationFactory.SlideInTop, AnimationFactory.FadeIn,
				AnimationFactory.Rotate, AnimationFactory.Swivel }) {
			assertNotNull(name, factory.getAnimation(name));
		}
		// An unmatched name gives null rather than a default animation.
		assertNull(factory.getAnimation("scalein"));
	}
}
