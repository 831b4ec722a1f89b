module calendarFX {
	exports application to javafx.graphics;
	requires javafx.graphics;
	requires javafx.controls;
	requires javafx.fxml;
	requires javafx.base;
	requires java.desktop;
	requires java.base;
	// FXMLLoader sets the private @FXML fields and calls initialize() by reflection, which needs
	// this package opened.
	opens application to javafx.graphics, javafx.fxml;
}
