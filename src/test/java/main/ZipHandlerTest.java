/*
 * Builds small zips in a temporary folder and checks ZipHandler, directly and through Main, by
 * what ends up in the output folder and whether each source zip survives.
 */
package main;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipHandlerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	//writes a zip with the given entries; names ending in / are folders
	private File zip(String name, String... entries) throws IOException {
		File file = new File(tmp.getRoot(), name);
		try(ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))){
			for(String entry : entries){
				out.putNextEntry(new ZipEntry(entry));
				if(!entry.endsWith("/")){
					// Each file's content is its own name, so no file entry is empty.
					out.write(entry.getBytes("UTF-8"));
				}
				out.closeEntry();
			}
		}
		return file;
	}

	@Test
	public void mainMovesDemFilesOfEveryZipToOutputRoot() throws Exception {
		File out = tmp.newFolder("out");
		File a = zip("a.zip", "A/", "A/DEM/", "A/DEM/a.tif");
		// The DEM folder then exists only inside the entry path, not as an entry of its own.
		File b = zip("b.zip", "B/DEM/b.tif"); //no folder entries
		Main.main(new String[]{out.getPath(), a.getPath(), b.getPath()});
		String[] names = out.list();
		// File.list gives no order, and the two zips are handled concurrently.
		java.util.Arrays.sort(names);
		assertArrayEquals(new String[]{"a.tif", "b.tif"}, names);
		assertFalse(a.exists());
		assertFalse(b.exists());
	}

	@Test
	public void zipWhoseTopFolderLeavesOutputIsRefused() throws Exception {
		File out = tmp.newFolder("out");
		// The top folder resolves to a sibling of out, one level above it.
		File zip = zip("evil.zip", "../outside/", "../outside/DEM/", "../outside/DEM/x.tif");
		new ZipHandler(zip, out).run();
		assertEquals(0, out.list().length);
		// A refused zip is left in place, not deleted.
		assertTrue(zip.exists());
	}

	@Test
	public void zipWithoutDemFolderIsKept() throws Exception {
		File zip = zip("plain.zip", "readme.txt");
		new ZipHandler(zip, tmp.newFolder("out")).run();
		assertTrue(zip.exists());
	}
}
