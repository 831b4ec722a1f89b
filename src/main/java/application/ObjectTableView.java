/*
 * Shows an ObjectMatrix in a JavaFX table: each matrix row becomes an ObjectRowVector item, with
 * an optional gray row-description column on the left and one value column per matrix column. The
 * constructor stores its settings and calls init, which fills the item list, creates the cell
 * factories, adds the columns, fixes the row height, binds the preferred height to the item count
 * and selects the top-left cell. updateTable rebuilds items and columns from a new matrix and
 * restores the previous selection, clamped to the new size. A committed edit writes to both the
 * row vector and the matrix, then increments cellUpdated so listeners can react.
 */
package application;

import javafx.beans.binding.Bindings;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.util.Callback;

public class ObjectTableView extends TableView<ObjectRowVector> {
	
	private ObjectMatrix objectMatrix = null; 
	private TableColumn<ObjectRowVector,Object>   columnRowDescription = null;
	/**
	 * Value columns in matrix column order; the selection getters and setSelectedCell map between
	 * column objects and indexes through this array, and setColumnValues replaces it on every
	 * rebuild.
	 */
	private TableColumn<ObjectRowVector,Object>[] columnValues         = null;
	private ObservableList<ObjectRowVector>       data                 = null;
	private Callback<TableColumn<ObjectRowVector,Object>, TableCell<ObjectRowVector,Object>> 
	   columnValueFactory = null;
	private Callback<TableColumn<ObjectRowVector,Object>, TableCell<ObjectRowVector,Object>> 
	   columnRowDescriptionFactory = null;
	private boolean showRowDescription = true; 
	private double prefCellWidth = 60;
	private int addedHeight = 54; 
	private boolean isEditable = true; 
	private Object[] rowDescriptions = null; 	
	private String[] columnValueNames = null; 
	private String rowDescriptionTitle = null;
	/**
	 * Counter of committed edits; only its changes matter, so callers listen to
	 * cellUpdatedProperty rather than read a meaningful value.
	 */
	private IntegerProperty cellUpdated = new SimpleIntegerProperty(0);

	public void setCellUpdated( int cellUpdatedValue ) {
		// Wraps to zero near the top of the int range, e.g. setCellUpdated(Integer.MAX_VALUE - 1)
		// stores 0 instead of that value.
		if ( cellUpdatedValue >= Integer.MAX_VALUE - 1 ) cellUpdated.set(0); 
		else                                             cellUpdated.set( cellUpdatedValue );
	}
	public int getCellUpdated( ) {
		return cellUpdated.get(); 
	}
	public IntegerProperty cellUpdatedProperty( ) {
		return cellUpdated;
	} 
	public ObjectMatrix getObjectMatrix() {
		return objectMatrix;
	}
	/**
	 * Order matters here: data must exist before it is filled, and both factories must exist
	 * before the column builders attach them. The initial selection is skipped without a matrix
	 * because setSelectedCell reads the matrix sizes.
	 */
	private void init() {
		data = FXCollections.observableArrayList();
		clearAndAddAllDataForTableViewFromMatrix();		
		setItems(data);		
		if ( showRowDescription ) {
			columnRowDescription = new TableColumn<>(); 
			columnRowDescriptionFactory = new Callback<TableColumn<ObjectRowVector,Object>, TableCell<ObjectRowVector,Object>>() {
				@Override
				public TableCell<ObjectRowVector,Object> call(TableColumn<ObjectRowVector,Object> param) {
					return new RowDescriptionCell();
				}
			};
		}
		columnValueFactory = new Callback<TableColumn<ObjectRowVector,Object>, TableCell<ObjectRowVector,Object>>() {
			@Override
			public TableCell<ObjectRowVector,Object> call(TableColumn<ObjectRowVector,Object> param) {
				return new ObjectValueCell();
			}
		}; 		
		if ( showRowDescription ) setColumnRowDescription();
		setColumnValues(); 
		getSelectionModel().setCellSelectionEnabled(true);
		setEditable( isEditable ); 
		setCellHeightAutomatically();
		if ( objectMatrix != null )
			setSelectedCell( 0, 0 ); 
	}
	public void updateTable( ObjectMatrix newObjectMatrix, Object[] rowDescriptions, String[] columnValueNames ) {
		// Read before the columns are cleared and rebuilt, while columnValues still holds the old
		// columns the selected cell refers to.
		int rowIndex    = getSelectedRowIndex();
		int columnIndex = getSelectedColumnIndex(); 
		getColumns().clear();
		// A null argument keeps the earlier descriptions or names, which is how the one-argument
		// overload reuses them.
		if ( rowDescriptions != null ) 
			this.rowDescriptions = rowDescriptions; 
		if ( columnValueNames != null ) 
			this.columnValueNames = columnValueNames; 
		objectMatrix = newObjectMatrix; 
		clearAndAddAllDataForTableViewFromMatrix();
       	if ( showRowDescription )   
       		setColumnRowDescription();
       	setColumnValues();
       	setSelectedCell( rowIndex, columnIndex );
	}
	public void updateTable( ObjectMatrix newOMatrix ) {
		updateTable( newOMatrix, null, null ); 
	} 
	public int getSelectedColumnIndex() {
		int columnIndex = -1; 		
		TablePosition cell = getSelectedCell();
		if ( cell == null )
			return columnIndex;
		TableColumn column = cell.getTableColumn();
		// Matches by identity against the current value columns; the row-description column
		// matches none, so selecting it yields -1.
		for ( int j = 0; j < objectMatrix.getNumberOfColumns(); j++ ) {
			if ( column == columnValues[j] ) {
				columnIndex = j;
				break; 
			}				
		}
		return columnIndex;
	}
	public int getSelectedRowIndex() {
		int rowIndex = -1; 
		TablePosition cell = getSelectedCell();
		if ( cell == null )
			return rowIndex;		
		// Sorting is disabled on every column, so the item row index equals the matrix row index.
		rowIndex = cell.getRow();
		return rowIndex; 
	}
	/**
	 * Cell selection is enabled in init, so the first selected cell is the one used.
	 */
	private TablePosition getSelectedCell() {
		TableViewSelectionModel<ObjectRowVector> model = getSelectionModel();
		ObservableList<TablePosition> cells = model.getSelectedCells();
		TablePosition cell = null; 
		if ( ! cells.isEmpty() )
			cell = cells.get(0);
		return cell; 
	}
	private void clearAndAddAllDataForTableViewFromMatrix() {
		// With no matrix the item list is left as it is. Descriptions shorter than the matrix give
		// way to the default numbering.
		if ( objectMatrix != null ) {
			ObjectRowVectors objectRowVectors = 
	           ( rowDescriptions == null || rowDescriptions.length < objectMatrix.getNumberOfRows() )?
	        		new ObjectRowVectors( objectMatrix ) :  
	        	    new ObjectRowVectors( rowDescriptions, objectMatrix ); 
			// setAll replaces the contents of the same list, so the TableView keeps its items and
			// the height binding on the item count follows the new size.
			data.setAll( objectRowVectors.getObjectRowVectors() );
		}
	}
	private void setColumnRowDescription() {
  		if ( rowDescriptionTitle != null )
  			columnRowDescription.setText( rowDescriptionTitle ); 
		columnRowDescription.setCellFactory( columnRowDescriptionFactory );
		// Each description cell shows the row's rowDescriptionProperty, so it redraws when that
		// property changes.
		columnRowDescription.setCellValueFactory (new Callback<TableColumn.CellDataFeatures<ObjectRowVector,Object>, ObservableValue<Object>>() {                
			@Override
			public ObservableValue<Object> call(TableColumn.CellDataFeatures<ObjectRowVector, Object> param) {
				return param.getValue().rowDescriptionProperty(); 
			}
		});                 

 		ObservableList<TableColumn<ObjectRowVector,?>> columns = getColumns();
		columns.add( columnRowDescription );  
		columnRowDescription.setReorderable( false ); 
		columnRowDescription.setSortable( false ); 
	}
	private void setColumnValues( ) { 
		// Column count comes from the matrix, else from the names, else 0; with names but no
		// matrix, the headers appear with no rows.
		int numberOfColumns = 
			( objectMatrix != null )?
		      objectMatrix.getNumberOfColumns() : 	
			  (columnValueNames != null )?
			      columnValueNames.length : 0 ; 
		columnValues = new TableColumn[numberOfColumns]; 
		for ( int j = 0; j < numberOfColumns; j++ ) {
			// Final copy of the loop index for the anonymous classes below, which use it as the
			// matrix column index.
			int jj = j; 
			columnValues[j] = new TableColumn<>(); 
  			if ( columnValueNames != null ) 
  				columnValues[j].setText( columnValueNames[j] ); 
  			columnValues[j].getStyleClass().add( "table-column-" + j ); // per-column style class, usable from css
  			columnValues[j].setCellValueFactory (new Callback<TableColumn.CellDataFeatures<ObjectRowVector,Object>, ObservableValue<Object>>() {                
  				@Override
  				public ObservableValue<Object> call(TableColumn.CellDataFeatures<ObjectRowVector, Object> param) {
  		            return param.getValue().objectValuesProperty(jj); 
  				}
  			});               
  			columnValues[j].setCellFactory( columnValueFactory );
			// A commit takes the row from the edited position and stores the new value at (row,
			// jj) in both the row vector and the matrix. It then bumps the counter directly,
			// without the wrap in setCellUpdated.
			columnValues[j].setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<ObjectRowVector, Object>>() {
				@Override
				public void handle(TableColumn.CellEditEvent<ObjectRowVector, Object> event) {
					int row = event.getTablePosition().getRow();
					Object newObject = event.getNewValue();
					event.getTableView().getItems().get(row).setObjectValue( jj, newObject );
					objectMatrix.setValue( newObject, row, jj ); 
					cellUpdated.set( cellUpdated.get() + 1 ); 
				}
			});	
		} 
	    ObservableList<TableColumn<ObjectRowVector,?>> columns = getColumns();
	    // Added after the description column when that column is present, so descriptions stay
	    // leftmost.
	    columns.addAll(columnValues); 
	    for ( int i = 0; i < numberOfColumns; i++ ) {
  		   	columnValues[i].setReorderable(false);
   		   	columnValues[i].setSortable( false ); 
   		   	columnValues[i].setPrefWidth( prefCellWidth ); 
  		} 
	}
	private void setCellHeightAutomatically() {
		// The preferred height is rows × 24 + addedHeight; for example, 10 rows with the default
		// 54 give 294 pixels, so the table grows with its data.
		setFixedCellSize( 24 );
		prefHeightProperty().bind(Bindings.size(getItems()).multiply( getFixedCellSize()).add( addedHeight )); 
	}
	public void setSelectedCell( int rowIndex, int columnIndex ) {
		TableViewSelectionModel<ObjectRowVector> model = getSelectionModel();
		// Either getter returns -1 when nothing is selected or when the description column is
		// selected; both cases clear the selection.
		if ( rowIndex == -1 || columnIndex == -1) {
			model.clearSelection();  
			return; 
		} 			
        // Clamps a position kept from a larger matrix; for example, a selection at (4, 6) on a new
        // 3×5 matrix becomes (2, 4).
        rowIndex    = Math.min( rowIndex,    objectMatrix.getNumberOfRows() - 1   ); 
		columnIndex = Math.min( columnIndex, objectMatrix.getNumberOfColumns() - 1 );  		
  		model.clearAndSelect( rowIndex, columnValues[columnIndex] );
	}
	public ObjectTableView(ObjectMatrix objectMatrix) {
		// Defaults: description column shown, 60-pixel value columns, 54 pixels of extra height,
		// editable, and no descriptions, names or title.
		this( objectMatrix, true, 60, 54, true, null, null, null );
	} 
	public ObjectTableView( ObjectMatrix     objectMatrix, 
			boolean          showColumnRowDescription,
			double           prefCellWidth,         // 60       
			int              addedHeight,           // 54 
			boolean          isEditable,
			Object[]         rowDescriptions, 
			String[]         columnValueNames,
			String           rowDescriptionTitle ) {
			this.objectMatrix          = objectMatrix ;  
			this.showRowDescription      = showColumnRowDescription ; 
			this.prefCellWidth           = prefCellWidth; 
			this.addedHeight             = addedHeight;      
			this.isEditable              = isEditable; 
			this.rowDescriptions         = rowDescriptions; 
			this.columnValueNames        = columnValueNames; 
			this.rowDescriptionTitle     = rowDescriptionTitle;
			init(); 
	}
    private class RowDescriptionCell extends TableCell<ObjectRowVector,Object> {
        @Override
        public void updateItem(Object newItem, boolean empty) {
            super.updateItem(newItem, empty);
            if (empty) {
                setText(null);
                setGraphic(null);
            } else {
            	// Integer descriptions are right-aligned like numbers, and everything else is
            	// centered; the gray background sets the column apart from the values.
            	if ( newItem instanceof Integer )
            		setAlignment( Pos.CENTER_RIGHT ); 
            	else 
            		setAlignment( Pos.CENTER ); 
            	setStyle("-fx-background-color: lightgray;");
            	setText( newItem.toString() ); 
            	setGraphic(null);
            }
        } 
        
    } 
    private class ObjectValueCell extends TableCell<ObjectRowVector,Object> { 

		private TextField textField; 
		/**
		 * Set when Enter commits, so the focus loss that follows does not commit a second time;
		 * the focus listener resets it.
		 */
		private boolean onActionCalled = false; 
		
		private void startEditForString( ) {
			textField = new TextField();
			// The cast holds because startEdit opens this editor only for String items.
			textField.setText( (String) getItem() ); 
            textField.focusedProperty().addListener(new ChangeListener<Boolean>(){
                @Override
                public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                   // Losing focus without Enter commits the typed text, so clicking elsewhere
                   // keeps the edit.
                   if (newValue == false) {   
                	  if ( onActionCalled ) {
                		  onActionCalled = false;    
                	   } else 
                        commitEdit( textField.getText() ); 
                   }
                }
            });
	        textField.setOnAction(new EventHandler<ActionEvent>() {
	            @Override
	            public void handle(ActionEvent event) {
                    onActionCalled = true;
                    commitEdit( textField.getText() ); 
	            } 
	        });
	        textField.setOnKeyPressed(new EventHandler<KeyEvent>() {
	            @Override
	            public void handle(KeyEvent event) {
	                if (event.getCode() == KeyCode.ESCAPE) {
	                    cancelEdit();
	                }
	            }
	        }); 
	        // While editing, the text is hidden and the field is shown as the graphic; selecting
	        // all and taking focus let typing replace the old value.
	        setText(null);
	        setGraphic(textField);
	        textField.selectAll();
            textField.requestFocus();			
		}
		
		@Override
        public void startEdit() {
			// Empty cells, the rows below the last item, are never edited.
			if ( isEmpty() ) return; 
            super.startEdit();
            Object objectItem = getItem( ); 
            // For non-String items the cell enters the editing state but no text field is shown,
            // so the displayed value stays as it is.
            if ( objectItem instanceof String ) {
            	startEditForString(); 
            } 
        }
 
        @Override
        public void cancelEdit() {
            super.cancelEdit();
            Object object = getItem( ); 
            // Restores the plain text view of the current item, showing nothing for null, and
            // drops the text field.
            String str = object == null ? null : object.toString();
            setText( str );
            setGraphic(null);
        }

        @Override
        public void updateItem( Object newItem, boolean empty ) {
            super.updateItem( newItem, empty );
            if (empty) {
                setText(null);
                setGraphic(null);
            } else {
                // Uses the same alignment rule as the description cells: Integers right-aligned,
                // other values centered.
                if ( newItem instanceof Integer )
            		setAlignment( Pos.CENTER_RIGHT ); 
            	else 
            		setAlignment( Pos.CENTER ); 
            	setText(newItem == null ? null : newItem.toString());
                setGraphic(null);   
            }
        } 
    } 
}
