/*
 * Builds preset xUtils ImageOptions for loading images into ImageViews, and each call returns a
 * new options object.
 */
package com.welmenix.base.params;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

public final class BaseImageOptions {
	
	//圆形头像
	public final static ImageOptions defaultOptions(){
		// A 120dp square with a 60dp corner radius, half the side, so the cropped image is drawn
		// as a circle.
		return new ImageOptions.Builder()
		.setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
		.setRadius(DensityUtil.dip2px(60))
		.setCrop(true)
		.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
		.build();
	} 
	
	//方形图片
	public final static ImageOptions headerOptions(int id){
		// Fades the image in over 1000 ms and shows the given drawable id both while loading and
		// on failure, with no fixed size.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(1000);
		return new ImageOptions.Builder()
		.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
		.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
		.setLoadingDrawableId(id)
		.setFailureDrawableId(id)
		.setAnimation(alphaAnimation)
		.build();
	}
	
	//渐变方形头像
		public final static ImageOptions alphaAnimationOptions(){
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(1000);
			// Radius 0 keeps square corners; otherwise it is the same 120dp crop as defaultOptions
			// plus the fade.
			return new ImageOptions.Builder()
			.setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
			.setRadius(DensityUtil.dip2px(0))
			.setCrop(true)
			.setAnimation(alphaAnimation)
			.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
			.build();
		} 
}
