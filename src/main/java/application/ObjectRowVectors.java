/*
 * Converts the logical rows of an ObjectMatrix into ObjectRowVector objects, each paired with a
 * row description, numbered from 1 by default.
 */
package application;

/**
 * ObjectMatrixの各行をObjectRowVectorとしてまとめたもの
 * タイトルと内容データの表示に使用する
 */
public class ObjectRowVectors {
	private ObjectRowVector[] objectRowVectors;

	public ObjectRowVectors(ObjectMatrix oMatrix) {

		this(getDefaultRowDescriptions(oMatrix.getNumberOfRows()), 
				oMatrix);
	}
	
	private static String[] getDefaultRowDescriptions(int length) {
		String[] retVal = new String[length];
		for (int i = 0; i < length; i++) 
			retVal[i] = (i+1)+"";
		return retVal;
	}
	public ObjectRowVectors(Object[] rowDescriptions, ObjectMatrix oMatrix) {
		// On null input or too few descriptions it prints a message and returns, leaving
		// objectRowVectors null for getObjectRowVectors; extra descriptions are ignored.
		if (rowDescriptions == null || oMatrix == null) {
			System.out.println("ObjectRowVectors(rowDescriptions, oMatrix): "
					+ "rowDescriptions and oMatrix should not to be null!");
			return;
		} 
		Object[][] data = oMatrix.getData();
		
		if (rowDescriptions.length < data.length) {
			System.out.println("ObjectRowVectors(rowDescriptions, oMatrix): "
					+ "rowDescriptions should not be shorter than oMatrix!");
			return;			
		}

		int numberOfRows = data.length;
		objectRowVectors = 
				new ObjectRowVector[numberOfRows];
		for (int i = 0; i < numberOfRows; i++) 
			//data[i]はオブジェクトリストを構成
			objectRowVectors[i] = 
					new ObjectRowVector(rowDescriptions[i],data[i]);

	}
	public ObjectRowVector[] getObjectRowVectors() {
		return objectRowVectors;
	}
}
