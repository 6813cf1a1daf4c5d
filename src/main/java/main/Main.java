/*
 * Runs one ZipHandler per zip argument on a pool sized to the processor count, sets the progress
 * maximum to the number of zips, and closes the dialog once all handlers finish.
 */
package main;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class Main {
	//args[0] is the output folder, every further argument a downloaded tile zip
	public static void main(String[] args) throws InterruptedException {
		File output = new File(args[0]);
		ProgressDialog.getInstance().setMax(args.length - 1);
		ExecutorService pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		for(int i = 1; i < args.length; i++){
			pool.execute(new ZipHandler(new File(args[i]), output));
		}
		// Shutdown must come first, otherwise awaitTermination would never return because the pool
		// would keep accepting tasks.
		pool.shutdown();
		pool.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
		ProgressDialog.getInstance().close();
	}
}
