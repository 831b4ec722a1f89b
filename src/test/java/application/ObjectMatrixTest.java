/*
 * Checks that ObjectMatrix pads shorter rows with empty strings to the longest row and turns null
 * into one empty cell.
 */
package application;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class ObjectMatrixTest {

	@Test
	void rowsOfDifferentLengthsArePaddedAndNoRowsGiveOneEmptyCell() {
		assertArrayEquals(new Object[][] {{1, "", ""}, {2, 3, 4}},
				new ObjectMatrix(new Object[][] {{1}, {2, 3, 4}}).getData());
		assertArrayEquals(new Object[][] {{""}}, new ObjectMatrix((Object[][]) null).getData());
	}
}
