package jc.lib.io.resources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.stream.Stream;

public class JcUResourceExtractor {

	/**
	 * Copies every resource below the folder pFolder beside pClass, from a class folder or a jar,
	 * into the temp dir's folder pAppTitle/pTargetSubFolder.
	 *
	 * @param pOverwrite
	 *            false keeps files that were extracted before
	 * @return the folder the resources were copied into
	 */
	public static File extractData(Class<?> pClass, String pFolder, String pTargetSubFolder, String pAppTitle, boolean pOverwrite) throws IOException, URISyntaxException {
		final URL url = pClass.getResource(pFolder);
		if (url == null) throw new FileNotFoundException("Resource folder " + pFolder + " not found beside " + pClass.getName());
		final File targetDir = new File(new File(System.getProperty("java.io.tmpdir"), pAppTitle), pTargetSubFolder);
		final URI uri = url.toURI();
		try (FileSystem jarFs = "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Collections.emptyMap()) : null) {
			final Path source = Path.of(uri);
			try (Stream<Path> files = Files.walk(source)) {
				for (final Path p : (Iterable<Path>) files::iterator) {
					final Path target = targetDir.toPath().resolve(source.relativize(p).toString());
					if (Files.isDirectory(p)) Files.createDirectories(target);
					else if (pOverwrite || !Files.exists(target)) Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		return targetDir;
	}

}
