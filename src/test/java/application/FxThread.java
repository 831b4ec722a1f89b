/*
 * Runs a test body on the JavaFX application thread and waits up to 30 seconds for it. The toolkit
 * is started on first use, and assertion failures, being Errors, are rethrown unwrapped.
 */
package application;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * テストの処理をJavaFXアプリケーションスレッドで実行し、失敗をテストのスレッドに返す
 */
final class FxThread {
	static void run(Runnable task) throws Exception {
		try {
			Platform.startup(() -> {});
		} catch (IllegalStateException alreadyStarted) {
			// 2回目以降のテストでは起動済み
		}
		FutureTask<Void> future = new FutureTask<>(task, null);
		Platform.runLater(future);
		try {
			future.get(30, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw e;
		}
	}
}
