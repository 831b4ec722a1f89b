/*
 * Holds a grid of objects with a logical size inside a storage array that may be larger, starting
 * at 10 by 10. init sets the size, reallocates storage only when a dimension exceeds it, and
 * clears every stored cell to an empty string; the constructors and the growing paths of the size
 * setters all go through it. getData copies out just the logical region, which is how
 * ObjectRowVectors reads the contents.
 */
package application;

/**
 * 
 * Class ObjectMatrixは表に表示するオブジェクトを行・列で保持する
 */
public class ObjectMatrix {

	private int numberOfRows = 4;
	private int numberOfColumns = 4;
	private int currentRowMax = 10;
	private int currentColumnMax = 10;

	private Object[][] objectData = 
		new Object[currentRowMax][currentColumnMax];
	public ObjectMatrix() {
		init(4, 4);
	}
	public ObjectMatrix(int numberOfRows, int numberOfColumns) {
		init(numberOfRows, numberOfColumns);
	}
	public ObjectMatrix(ObjectMatrix oMatrix) {
		init(oMatrix.numberOfRows, oMatrix.numberOfColumns);
		// Copies the storage area that both matrices hold, including cells beyond the logical size.
		for (int i = 0; i < Math.min(currentRowMax, oMatrix.currentRowMax); i++) 
			for (int j = 0; j < Math.min(currentColumnMax, oMatrix.currentColumnMax); j++)
				objectData[i][j] = oMatrix.objectData[i][j];
	}
	public ObjectMatrix(Object[][] oData) {

		// A null array counts as zero rows and the widest row sets the column count; shorter rows
		// leave their other cells empty, and zero rows or columns give a 1 by 1 matrix.
		int r = oData == null ? 0 : oData.length;
		int c = 0;
		for (int i = 0; i < r; i++)
			c = Math.max(c, oData[i].length);
		init(r, c);
		if (r == 0 || c == 0) return;
		for (int i = 0; i < numberOfRows; i++)
			for (int j = 0; j < oData[i].length; j++)
				objectData[i][j] = oData[i][j];

	}
	/**
	 * 指定した行・列に値を設定する
	 * 範囲外の行または列を指定すると、その行または列の全体に設定する
	 * @param object　設定する値
	 * @param row　行
	 * @param column　列
	 */
	public void setInitialValue(Object object, int row, int column) {
		//TODO エキセプションを検討すること
		int iRangeMin = 0;
		// Ranges default to the whole storage, not the logical size, so an out-of-range row with
		// column 2 fills column 2 of every stored row.
		int iRangeMax = currentRowMax;
		int jRangeMin = 0;
		int jRangeMax = currentColumnMax;
		if (row >= 0 && row < currentRowMax) {
			iRangeMin = row;
			iRangeMax = iRangeMin+1;
		} 
		if (column >= 0 && column < currentColumnMax) {
			jRangeMin = column;
			jRangeMax = jRangeMin+1;
		} 
		for (int i = iRangeMin; i < iRangeMax; i++)
			for (int j = jRangeMin; j < jRangeMax; j++)
				objectData[i][j] = object;
	}
	/**
	 * 行数・列数を設定し、必要なら領域を広げて全要素を空文字で初期化する
	 * 0以下の行数・列数は1として扱う
	 * */
	private void init(int numberOfRows, int numberOfColumns) {

		if (numberOfRows <= 0) numberOfRows = 1;
		if (numberOfColumns <= 0) numberOfColumns = 1;
		// The new array has exactly the requested size, so the other dimension can shrink, e.g. 10
		// by 10 storage with init(12, 4) becomes 12 by 4.
		if (numberOfRows > currentRowMax || 
				numberOfColumns > currentColumnMax) {
			currentRowMax = numberOfRows;
			currentColumnMax = numberOfColumns;
			objectData = 
					new Object[currentRowMax][currentColumnMax];			
		}
		this.numberOfRows = numberOfRows;
		this.numberOfColumns = numberOfColumns;

		for (int i = 0; i < currentRowMax; i++) 
			for (int j = 0; j < currentColumnMax; j++)
				objectData[i][j] = "";
	}
	public void setNumberOfRows(int numberOfRows) {
		if (numberOfRows <= 0) return;

		// init clears everything, so the old array is kept and copied back; without growth only
		// the count changes and hidden cells keep their values.
		if (numberOfRows > currentRowMax) {
			Object[][] tmp = this.objectData;
			int currentNumberOfRows = currentRowMax;
			init(numberOfRows, numberOfColumns);
			for (int i = 0; i < currentNumberOfRows; i++) 
				for(int j = 0; j < numberOfColumns; j++) 
					objectData[i][j] = tmp[i][j];
		} else
			this.numberOfRows = numberOfRows;
	}
	public	void setNumberOfColumns(int numberOfColumns) {
		if (numberOfColumns <= 0) return;

		if (numberOfColumns > currentColumnMax) {
			Object[][] tmp = this.objectData;
			int currentNumberOfColumns = currentColumnMax;
			init(numberOfRows, numberOfColumns);
			for (int i = 0; i < numberOfRows; i++) 
				for(int j = 0; j < currentNumberOfColumns; j++) 
					objectData[i][j] = tmp[i][j];
		} else
			this.numberOfColumns = numberOfColumns;
	}
	public int getNumberOfRows() {
		return numberOfRows;
	}
	public int getNumberOfColumns() {
		return numberOfColumns;
	}
	/**
	 * New outer and inner arrays, but the cell objects are shared.
	 */
	public Object[][] getData() {
		Object[][] retVal = 
			new Object[numberOfRows][numberOfColumns];
		for (int i = 0; i < numberOfRows; i++) 
			for (int j = 0; j < numberOfColumns; j++)
				retVal[i][j] = objectData[i][j];
		return retVal;
	}
	/**
	 * Out-of-storage writes are ignored, while getValue has no check and throws
	 * ArrayIndexOutOfBoundsException there.
	 */
	public void setValue(Object o, int row, int col) {
		if (row >= 0 && row < currentRowMax) 
			if (col >= 0 && col < currentColumnMax) 
				objectData[row][col] = o;
	}
	public Object getValue(int row, int col) {
		return objectData[row][col];
	}
	@Override
	public String toString() {
		String retVal = "(";
		for (int i = 0; i < numberOfRows; i++) {
			for (int j = 0; j < numberOfColumns; j++) {
				retVal += (objectData[i][j]);
				if (j < (numberOfColumns-1))
					retVal += (", ");
			}
			retVal += ("\n");
		}
		retVal += (")");
		return retVal;
	}
}
