/*
 * Records a chosen position as a row index and an item index, both plain ints with no range
 * checks.
 */
package com.velnerel.wochu.beans.optional;

/**
 * 可选项选取实体
 * 
 */
public class OptionalSelectedEntity {

	private int selectedRow;
	private int selectedItem;

	public OptionalSelectedEntity(int selectedRow, int selectedItem) {
		this.selectedRow = selectedRow;
		this.selectedItem = selectedItem;
	}

	public int getSelectedRow() {
		return selectedRow;
	}

	public void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}

	@Override
	public String toString() {
		// Prints both indices; for example, row 2 and item 5 give
		// OptionalSelectedEntity{selectedRow=2, selectedItem=5}.
		return "OptionalSelectedEntity{" +
				"selectedRow=" + selectedRow +
				", selectedItem=" + selectedItem +
				'}';
	}
}
