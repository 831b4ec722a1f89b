/*
 * Wraps one table row as a description property plus one ObjectProperty per cell, so each value
 * can be observed or changed by column index; ObjectRowVectors builds one per matrix row.
 */
package application;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

/**
 * クラスObject Row Vectorでは、
 * カレンダーの行にある日　から土まで７つを行ベクトルとして取り扱う
 * アイテムとして行に対応するオブジェクトが割り当てられている
 */
public class ObjectRowVector {

	private ObjectProperty<Object> rowDescription = 
			new SimpleObjectProperty<Object>();
	private ObjectProperty<Object>[] objectValues;

	@SuppressWarnings("unchecked")
	public ObjectRowVector(final Object rowDescription, Object[] data) {
		this.rowDescription.set(rowDescription);
		// Java cannot create a generic array directly, so a raw array is cast, which is why the
		// unchecked warning is suppressed.
		objectValues = (ObjectProperty<Object>[])new ObjectProperty[data.length];
		for (int j = 0; j < data.length; j++) {
			objectValues[j] = new SimpleObjectProperty<Object>();
			objectValues[j].set(data[j]);
		}
	}
	/**
	 * 行の説明と値を並べた文字列を返す
	 */
	@Override
	public String toString() {
		// Calls toString on the description and every value, so a null among them throws
		// NullPointerException.
		String retVal = "(" + rowDescription.get().toString();
		for (int i = 0; i < objectValues.length; i++)
			retVal += (", " + objectValues[i].get().toString());
		retVal += (")");
		return retVal;
	}
	public ObjectProperty<Object> rowDescriptionProperty() {
		return rowDescription;
	}
	public void setRowDescription(Object object) {
		rowDescription.set(object);
	}
	public Object getRowDescription() {
		return rowDescription.get();
	}
	public ObjectProperty<Object> objectValuesProperty(
			int j) {
		return objectValues[j];
	}
	public void setObjectValue(int j, Object obj) {
		objectValues[j].set(obj);
	}
	public Object getObjectValue(int j) {
		return objectValues[j].get();
	}
	public Object[] getObjectValues() {
		Object[] data = new Object[objectValues.length];
		for (int i = 0; i < data.length; i++) 
			data[i] = objectValues[i].get();
		return data;
	}
}
