/*
 * Builds Android view animations by name, using the screen size from the Display passed at
 * construction. getAnimation compares the name with the string constants and returns a new
 * Animation with its duration set, or null when no constant matches. The display size is read on
 * each call, so the scale and Rotate pivots sit at the screen's current centre.
 */
package com.bratavan.embiggen.helpers;

import android.view.Display;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {
	public static final String ScaleIn = "ScaleIn";
	public static final String ScaleOut = "ScaleOut";	
	public static final String SlideInLeft = "SlideInLeft";
	public static final String SlideInTop = "SlideInTop";
	public static final String FadeIn = "FadeIn";
	public static final String Rotate = "Rotate";
	public static final String Swivel = "Swivel";
	
	Display _display;
	
	public AnimationFactory(Display display){
		_display = display;
	}
			
	/**
	 * Uses equals on the argument, so a null name throws NullPointerException; an unknown name
	 * falls through and returns null.
	 */
	public Animation getAnimation(String animationName) {
		Animation animation = null;
		if (animationName.equals(ScaleIn)){
			animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, _display.getWidth() / 2.0F, _display.getHeight() / 2.0F);
			animation.setDuration(2000);
		} else if (animationName.equals(ScaleOut)){
			// Starts at five times full size and shrinks back to normal about the screen centre.
			animation = new ScaleAnimation(5.0F, 1.0F, 5.0F, 1.0F, _display.getWidth() / 2.0F, _display.getHeight() / 2.0F);
			animation.setDuration(2000);
		} else if (animationName.equals(SlideInLeft)){
			// Starts one full display width to the left, e.g. width 480 starts at x offset -480,
			// and slides to its laid-out position.
			animation = new TranslateAnimation(_display.getWidth() * -1, 0.0F, 0.0F, 0.0F);
			animation.setDuration(2000);
		}	else if (animationName.equals(SlideInTop)){
			animation = new TranslateAnimation(0.0F, 0.0F, _display.getHeight() * -1, 0.0F);
			animation.setDuration(2000);
		} else if (animationName.equals(FadeIn)){
			animation = new AlphaAnimation(0.0F, 1.0F);
			animation.setDuration(3000);
		} else if (animationName.equals(Rotate)){
			animation = new RotateAnimation(0, 360, _display.getWidth() / 2.0F, _display.getHeight() / 2.0F);
			animation.setDuration(2500);
		} else if (animationName.equals(Swivel)){
			// With no pivot given, the quarter turn from 270 to 360 degrees pivots on the view's
			// top-left corner.
			animation = new RotateAnimation(270, 360);
			animation.setDuration(2000);
		}
		
		return animation;
	}

	
}
