/*
 * Starts JavaFX and shows a CalendarFXMainVBox as the whole scene of the primary stage, in a
 * window titled for the calendar.
 */
package application;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Main
 * CalendarFXMainVBoxを画面に表示するアプリケーション
 */
public class Main extends Application {
	@Override
	public void start(Stage primaryStage) {
		primaryStage.setScene(new Scene(new CalendarFXMainVBox()));
		primaryStage.setTitle("カレンダー");
		primaryStage.show();
	}

	public static void main(String[] args) {
		launch(args);
	}
}
