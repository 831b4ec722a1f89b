/*
 * Tests ObjectTableView's inline editing and table replacement on the JavaFX thread. edit shows
 * the table in a stage once, starts editing a cell and returns it, and press sends a key to that
 * cell's editor. The tests check that commits reach both the row objects and the backing
 * ObjectMatrix and raise a cell-updated count. They also check that Escape restores the old text
 * and that updateTable keeps the selection inside the new size.
 */
package application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import javafx.scene.Scene;
import javafx.scene.control.TableCell;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class ObjectTableViewTest {

	/**
	 * 表をウィンドウに表示して、指定したセルの編集を始める
	 * @return 編集中のセル
	 */
	private static TableCell<?, ?> edit(ObjectTableView table, int row, int column) {
		if (table.getScene() == null) {
			Stage stage = new Stage();
			stage.setScene(new Scene(table));
			stage.show();
		}
		// Matrix column 0 is edited through table column 1, so the default table has one leading
		// column before the matrix columns.
		table.edit(row, table.getColumns().get(column + 1));
		// 次のパルスを待たずにエディターのスキンを作る
		table.applyCss();
		// After table.edit, only the target cell should be editing, so the first editing cell
		// found is returned. get throws if no edit started.
		return (TableCell<?, ?>) table.lookupAll(".table-cell").stream()
				.filter(node -> ((TableCell<?, ?>) node).isEditing()).findFirst().get();
	}

	private static void press(TableCell<?, ?> cell, KeyCode key) {
		// The key goes to the editor graphic, the TextField, which handles Enter and Escape.
		cell.getGraphic().fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", key, false, false, false, false));
	}

	@Test
	void enterWritesTheTextIntoTheRowAndTheMatrix() throws Exception {
		FxThread.run(() -> {
			ObjectMatrix matrix = new ObjectMatrix(new Object[][] {{"a", 1}, {"b", 2}});
			ObjectTableView table = new ObjectTableView(matrix);
			assertEquals("1", table.getItems().get(0).getRowDescription());
			assertEquals("2", table.getItems().get(1).getRowDescription());

			TableCell<?, ?> cell = edit(table, 1, 0);
			((TextField) cell.getGraphic()).setText("x");
			press(cell, KeyCode.ENTER);
			assertEquals("x", table.getItems().get(1).getObjectValue(0));
			assertEquals("x", matrix.getValue(1, 0));
			// One commit raises the updated-cell count from zero to one.
			assertEquals(1, table.getCellUpdated());
			assertFalse(cell.isEditing());
		});
	}

	@Test
	void leavingTheFieldCommitsEscapeCancelsAndOnlyStringsGetAnEditor() throws Exception {
		FxThread.run(() -> {
			ObjectMatrix matrix = new ObjectMatrix(new Object[][] {{"a", 1}, {"b", null}});
			ObjectTableView table = new ObjectTableView(matrix);

			TableCell<?, ?> cell = edit(table, 0, 0);
			((TextField) cell.getGraphic()).setText("left");
			// Moving focus to the table makes the field lose focus, which commits its text just as
			// Enter would.
			table.requestFocus();
			assertEquals("left", matrix.getValue(0, 0));
			assertEquals(1, table.getCellUpdated());

			cell = edit(table, 1, 0);
			((TextField) cell.getGraphic()).setText("cancelled");
			press(cell, KeyCode.ESCAPE);
			assertFalse(cell.isEditing());
			assertEquals("b", cell.getText());
			assertEquals("b", matrix.getValue(1, 0));
			// The count stays at 1, since Escape committed nothing.
			assertEquals(1, table.getCellUpdated());

			// Column 1 holds an integer and a null, so neither gets a TextField editor, and
			// cancelling on the null cell leaves its text null.
			assertNull(edit(table, 0, 1).getGraphic());
			cell = edit(table, 1, 1);
			cell.cancelEdit();
			assertNull(cell.getText());
		});
	}

	@Test
	void updateTableKeepsTheSelectionClampedToTheNewSize() throws Exception {
		FxThread.run(() -> {
			ObjectTableView table = new ObjectTableView(new ObjectMatrix(new Object[][] {{"a", "b"}, {"c", "d"}}));
			// Selecting cell (1,1) and then shrinking to a 1x1 matrix pulls both indices to 0.
			// Afterwards, (-1,-1) clears the selection.
			table.setSelectedCell(1, 1);
			table.updateTable(new ObjectMatrix(new Object[][] {{"e"}}));
			assertEquals("e", table.getItems().get(0).getObjectValue(0));
			assertEquals(1, table.getItems().size());
			assertEquals(0, table.getSelectedRowIndex());
			assertEquals(0, table.getSelectedColumnIndex());

			table.setSelectedCell(-1, -1);
			assertEquals(-1, table.getSelectedRowIndex());

			// A table built with the eight-argument constructor and one header still accepts a
			// taller matrix, and the second row's value lands in row 1.
			table = new ObjectTableView(new ObjectMatrix(new Object[][] {{"a"}}), true, 60, 54, true, new Object[] {"A"}, null, null);
			table.updateTable(new ObjectMatrix(new Object[][] {{"b"}, {"c"}}));
			assertEquals("c", table.getItems().get(1).getObjectValue(0));
		});
	}
}
