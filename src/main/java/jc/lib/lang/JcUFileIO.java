package jc.lib.lang;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class JcUFileIO {

	public static String[] readLines(File pFile) throws IOException {
		return Files.readAllLines(pFile.toPath(), StandardCharsets.UTF_8).toArray(new String[0]);
	}

	public static void writeString(String pText, File pFile) throws IOException {
		Files.writeString(pFile.toPath(), pText, StandardCharsets.UTF_8);
	}

}
