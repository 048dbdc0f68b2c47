// Stand-in for the JDK's removed JPEG codec (com.sun.image.codec.jpeg): only the members that
// gui.Utils.UtilSaveJPEG calls.
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

	private float quality = 0.75f;

	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}

	float getQuality() {
		return quality;
	}
}
