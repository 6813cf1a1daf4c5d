/*
 * Extracts a downloaded zip into the output folder, moves the files in the DEM folder under the
 * archive's top folder up into the output folder, then deletes that extracted folder and the zip.
 * Runs as a task that steps the shared progress bar on success; any failure is printed and the bar
 * is not stepped.
 */
package main;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipFile;

import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.io.FileUtils;

public class ZipHandler implements Runnable{

	private File input;
	private File output;
	
	public ZipHandler(File input, File output){
		this.input = input;
		this.output = output;
	}
	
	private void copyDEMtoRoot() throws IOException {
		ZipFile zip =  new ZipFile(this.input);
		Enumeration<?> entries = zip.entries();
		// Uses the first entry's name up to its first slash, so tiles/DEM/a.tif gives
		// output/tiles; an empty archive throws NoSuchElementException here.
		File extractedFolder = new File(this.output.getPath() + File.separator + entries.nextElement().toString().split("/")[0]); //top folder of the first entry
		zip.close();
		// Rejects a top folder such as .. that resolves outside the output folder.
		ensureInsideOutput(extractedFolder);
		
		File tifLocation = new File(extractedFolder.getPath() + File.separator	+ "DEM");
		String[] tifFilePaths = tifLocation.list();
		if(tifFilePaths == null){
			throw new IOException("No DEM folder in " + this.input.getPath());
		}
		for(String tifFilePath : tifFilePaths){
			File tif = new File(tifLocation + File.separator	+ tifFilePath);
			tif.renameTo(new File(this.output.getPath() + File.separator+ tif.getName()));
		}
		FileUtils.deleteDirectory(extractedFolder); //remove extracted folder
		FileUtils.forceDelete(input); //remove downloaded zip
	}
	
	private void ensureInsideOutput(File file) throws IOException {
		String base = this.output.getCanonicalPath();
		String target = file.getCanonicalPath();
		// The trailing separator stops a sibling like out2 passing for base out.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!target.startsWith(prefix)) {
			throw new IOException("Entry is outside of the target directory: " + file.getPath());
		}
	}
	
	@Override
	public void run() {
		try {
			this.unzip();
			this.copyDEMtoRoot();
			ProgressDialog.getInstance().addOne();
		} catch (ZipException | IOException e) {
			e.printStackTrace();
		}
	}
	
	private void unzip() throws ZipException {
		net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(this.input);
		zipFile.extractAll(this.output.getPath());
	}
}
