/*
 * Shares one console progress bar, created on first request with an unknown total, so callers set
 * the maximum, step it once per finished item, and close it.
 */
package main;

import me.tongfei.progressbar.ProgressBar;

public class ProgressDialog {
	private static ProgressDialog instance;
	private ProgressBar progressBar = null;
	
	public static synchronized ProgressDialog getInstance(){
		if(instance == null){
			instance = new ProgressDialog();
		}
		return instance;
	}
	
	private ProgressDialog(){
		progressBar = new ProgressBar("Downloading...", 0);
	}
	
	public synchronized void addOne(){
		progressBar.step();
	}
	
	public synchronized void setMax(int max){
		progressBar.maxHint(max);
	}
	
	public synchronized void close(){
		progressBar.close();
	}
}
