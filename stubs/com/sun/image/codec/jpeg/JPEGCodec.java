// Stand-in for the JDK's removed JPEG codec (com.sun.image.codec.jpeg): only the members that
// gui.Utils.UtilSaveJPEG calls.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out, new JPEGEncodeParam());
	}

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out, JPEGEncodeParam param) {
		return new JPEGImageEncoder(out, param);
	}
}
