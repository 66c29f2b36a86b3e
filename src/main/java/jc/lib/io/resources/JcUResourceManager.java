package jc.lib.io.resources;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class JcUResourceManager {

	/**
	 * Reads the image resource pName that lies beside pClass.
	 */
	public static BufferedImage getImage(Class<?> pClass, String pName) throws IOException {
		final URL url = pClass.getResource(pName);
		if (url == null) throw new FileNotFoundException("Resource " + pName + " not found beside " + pClass.getName());
		return ImageIO.read(url);
	}

}
