/*
 * Shows a month calendar in a VBox that serves as both root and controller of an FXML file loaded
 * in the constructor. After loading, initialize fills the era, year and month combo boxes from
 * today's date, draws the month, and only then attaches listeners and button handlers. Every
 * redraw goes through showMonth, which reads the combos, lets checkGengo switch the era when the
 * month lies outside it, updates the labels and button states, and rebuilds the day grid. The year
 * combo holds Western years, and NengoConverter shows them as era years for the current type.
 */
package application;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

/**
 * 
 * CalendarFXMainVBox
 * 西暦・和暦で年月を指定して月のカレンダーを表示するVBox
 * CalendarFXMainVBox.fxmlを読み込み、このクラスをルート兼コントローラーとして対応づける
 */
public class CalendarFXMainVBox extends VBox {
	//FXMLファイルで定義されたコンポーネント
	@FXML
	private ComboBox<String> comboBoxGengo; //暦の種類を設定すれば連動して年の範囲が変更されるものである
	@FXML
	private ComboBox<Integer> comboBoxYear;
	@FXML
	private ComboBox<Integer> comboBoxMonth;
	@FXML
	private Button buttonShow;//指定した年月の暦が画面表示される
	@FXML
	private Label labelYearInWestern; //当該月の暦の西暦が表示される
	@FXML
	private Label labelMonth; //指定された月が表示される
	@FXML
	private Button buttonPreviousYear;//前の年を表示
	@FXML
	private Button buttonPreviousMonth;//前の月を表示
	@FXML
	private AnchorPane anchorPaneTable;//フレームの中核データを表示
	@FXML
	private Button buttonFollowingMonth;//次の月を表示
	@FXML
	private Button buttonFollowingYear;//次の年を表示
		
			
			/**
			 * Western-year bounds of the eras; each era starts in the year the previous one ends,
			 * so a changeover year such as 1926 is listed under both Taisho and Showa.
			 */
			private static final int startYearInWestern = 1850;//開始年
			private static final int endYearInWestern = 2052;//2019+33=2052
			private static final int startYearOfMeiji = 1868;	//明治改元1868	
			private static final int endYearOfMeiji = 1912;//大正改元1912
			private static final int startYearOfTaisho = endYearOfMeiji;	//大正1912
			private static final int endYearOfTaisho = 1926;	//昭和改元1926
			private static final int startYearOfShowa = endYearOfTaisho;
			private static final int endYearOfShowa = 1989;//平成改元1989
			private static final int startYearOfHeisei = endYearOfShowa;
			private static final int endYearOfHeisei = 2019;//令和改元2019
			private static final int startYearOfReiwa = endYearOfHeisei;		
			/**
			 * Converts between the Western years stored in comboBoxYear and the era years shown,
			 * using offsets at the current value of type.
			 */
			private class NengoConverter extends StringConverter<Integer> {
				/**
				 * 和暦の年を西暦に変換する
				 * @param yearInGengo 和暦の年
				 * @return 西暦
				 */
			    @Override
			    public Integer fromString(String yearInGengo) {
			    	// Integer.valueOf throws NumberFormatException for text that is not a number.
			    	return Integer.valueOf(yearInGengo) + offsets[type];
			    }
				/**
				 * 西暦を和暦の年に変換する
				 * @param yearInWestern 西暦
				 * @return 和暦の年
				 */
			    @Override
			    public String toString(Integer yearInWestern) {
			        if (yearInWestern == null) {
			            return null;
			        }
			        // For example with type 3 the offset is 1925, so 1945 is shown as 20.
			        int year = yearInWestern - offsets[type];
			        return year + "";
			    }
			}
	/**
	 * 暦の種類ごとの開始年・開始月・終了年と、西暦からのオフセット
	 */
	
			private static final int[] startYears = 
				{startYearInWestern, startYearOfMeiji, startYearOfTaisho, startYearOfShowa, startYearOfHeisei, startYearOfReiwa};			
			/**
			 * First month belonging to each era within its start year, e.g. 8 for index 2;
			 * checkGengo never reads the -1 entries at indexes 0 and 1.
			 */
			private static final int[] startMonths = 
				{-1, -1, 8, 12, 2, 5};	
			/**
			 * Not static because the last entry is a placeholder that initialize replaces with the
			 * current year; it must be filled before type 5 builds a year list.
			 */
			private int[] endYears = 
				{endYearInWestern, endYearOfMeiji, endYearOfTaisho, endYearOfShowa, endYearOfHeisei, -1};			
			/**
			 * Start year minus one, so an era's first year converts to 1, e.g. 1989 minus 1988
			 * gives Heisei 1.
			 */
			private static final int[] offsets = 
					{0, startYearOfMeiji-1, startYearOfTaisho-1, startYearOfShowa-1, startYearOfHeisei-1, startYearOfReiwa-1};	
			
			private static final String[] gengos = 
				{"西暦", "明治", "大正", "昭和", "平成", "令和"};
			/**
			 * type indexes gengos, startYears, startMonths, endYears and offsets alike and follows
			 * the era combo; realType is the era of the month last drawn.
			 */
			private int type = 0;
			private int realType = 0;
			private Calendar cal = Calendar.getInstance();	//カレンダー設定
			private Date date = new Date();
			/**
			 * thisMonth keeps Calendar's 0-based month, while showingMonth is 1-based like
			 * comboBoxMonth.
			 */
			private int thisYear = 0;
			private int thisMonth = 0;
			private int showingYearInWestern = 0;
			private int showingMonth = 0;
			private NengoConverter nengoConverter = new NengoConverter();
			private Object[][] objectMatrixData = null;
			private ObjectTableView objectTableView = null;
			/**
			 * Starts on Sunday to match Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7.
			 */
			private static String[] columnNames = {
					"日", "月","火","水","木","金","土"};

	public CalendarFXMainVBox() {
		//CalendarFXMainVBox.fxmlを読み込み、このクラスをルートとコントローラーに設定する
		FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("CalendarFXMainVBox.fxml"));		
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);		
		try {
			fxmlLoader.load();
		} catch (IOException exception) {
			throw new RuntimeException(exception);
		}
   
	}


		@FXML
		private void initialize() {//FXMLの読み込み後に呼ばれる
			//①先ず年月を決める
			cal.setTime(date);		
			thisYear = cal.get(Calendar.YEAR);//Calendar.YEAR yearに配置　for global
			thisMonth = cal.get(Calendar.MONTH);	//monthに配置
			
			// Reiwa's range ends at the current year; this must come before any year list for type
			// 5.
			endYears[5] = thisYear;
			
			//ComboBox<String> gengoComboBoxの初期化を行う
			comboBoxGengo.getItems().setAll(gengos);
			type = 0;

			// No listener fires here yet, since setListeners runs only after the first showMonth.
			comboBoxGengo.setValue(gengos[type]);
			
			//ComboBox<Integer> yearComboBoxの初期化を行う
			comboBoxYear.setConverter(nengoConverter);
			// With type 0 the list runs from 1850 to 2052, and the current year is selected if
			// inside, otherwise the nearer end.
			setComboBoxYear(thisYear);			
			//ComboBox<Integer> monthComboBoxの初期化を行う
			comboBoxMonth.getItems().setAll(getAllMonths());
			//Calendar.MONTHは0始まりなので1を足す
			comboBoxMonth.setValue(thisMonth+1);
						
			//アプリケーションが起動した時点で、今年の年月が表示されるように初期化する。
			showMonth();
			//リスナーの設定で画面が更新される
			setListeners();
			//ハンドラーの設定でイベントが反映される
			setHandlers();
						
		}
		private void setHandlers() {
			//指定した年月を表示
			buttonShow.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					showMonth();
				}
			});
			//前の年へ
			buttonPreviousYear.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					showPreviousFollowingYearMonth(-1, 0);
				}
			});
			//次の年へ
			buttonFollowingYear.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					showPreviousFollowingYearMonth(1, 0);
				}
			});
			//前の月へ
			buttonPreviousMonth.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					showPreviousFollowingYearMonth(0, -1);
				}
			});
			//次の月へ
			buttonFollowingMonth.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					showPreviousFollowingYearMonth(0, 1);
				}
			});
		}
		/**
		 * 暦の種類が変更されたら年のコンボボックスを更新する
		 */
		private void setListeners() {
			// Fires when the user or checkGengo changes the era; the year list is rebuilt around
			// the shown Western year, clamped to the new era's range.
			comboBoxGengo.getSelectionModel().selectedIndexProperty().addListener(
				new ChangeListener<Number>() {
					@Override
			        public void changed(ObservableValue<? extends Number> ov, Number oldValue, Number newValue) {
			        	type = newValue.intValue();
			        	setComboBoxYear(showingYearInWestern);
			        }
				}
			);
		}
		/**
		 * 現在の暦の種類で選択できる年（西暦）の一覧
		 * @return 開始年から終了年までの西暦
		 */		
		private Integer[] getAllYears() {		
			int start = startYears[type];
			int end = endYears[type];

			// Both ends are inclusive, e.g. type 2 gives 1912 to 1926, 15 entries.
			Integer[] retVal = new Integer[end-start+1];
			for (int i = 0, j = start; j <= end; j++) 
				retVal[i++] = j;
			return retVal;
		}
		/**
		 * 年の設定
		 * @param year 西暦
		 */
		private void setComboBoxYear(int year) {
			// Items are replaced first so the value chosen below lies in the new list; e.g. 2000
			// under Meiji snaps to 1912.
			comboBoxYear.getItems().setAll(getAllYears());
			//current type is leaved as before
			if (year >= startYears[type] && year <= endYears[type]) 
				comboBoxYear.setValue(year);		
			else if (year < startYears[type])
				comboBoxYear.setValue(startYears[type]);
			else
				comboBoxYear.setValue(endYears[type]);
		}
		/**
		 * 
		 * @return　1から12までの月
		 */
		private Integer[] getAllMonths() {
			Integer[] retVal = new Integer[12];
			for (int j = 0; j < 12; j++) 
				retVal[j] = j+1;
			return retVal;
		}
		/**
		 * 前・次の年または月を表示する
		 * @param incYear
		 * @param incMonth
		 */
		private void showPreviousFollowingYearMonth(int incYear, int incMonth) {
			// Only one of the two steps may be nonzero; a call with both set does nothing.
			if (incYear*incMonth != 0) return;
			// Works from the era of the month on screen rather than an era picked in the combo but
			// not yet shown.
			type = realType;
			if (incYear == 1) {
				comboBoxYear.setValue(showingYearInWestern + 1);
				showMonth();
			} else if (incYear == -1) {
				comboBoxYear.setValue(showingYearInWestern - 1);
				showMonth();
			} else if (incMonth == 1) {
				// December plus one month wraps to January of the next year.
				if (showingMonth < 12) {
					comboBoxMonth.setValue(showingMonth + 1);
					showMonth();
				}
				else {
					comboBoxYear.setValue(showingYearInWestern + 1);
					comboBoxMonth.setValue(1);
					showMonth();
				}	
			} else if (incMonth == -1) {
				// January minus one month wraps to December of the previous year.
				if (showingMonth > 1) {
					comboBoxMonth.setValue(showingMonth - 1);
					showMonth();
				}
				else {
					comboBoxYear.setValue(showingYearInWestern - 1);
					comboBoxMonth.setValue(12);
					showMonth();
				}	
			}
		}
		/**
		 * 当該月を表示する
		 */
		private void showMonth() {
			// Year and month come from the combo selections, so callers set the combos before
			// calling this.
			showingYearInWestern = 
					comboBoxYear.getSelectionModel().getSelectedItem();	
			showingMonth = comboBoxMonth.getSelectionModel().getSelectedItem();
			// May switch the era combo, whose listener rebuilds the year list; realType is read
			// afterwards so it records the adjusted era.
			checkGengo();
			realType = comboBoxGengo.getSelectionModel().getSelectedIndex();
			labelYearInWestern.setText(showingYearInWestern+"");
			labelMonth.setText(showingMonth+"");
			checkPreviousFollowingButtons();
			// Calendar months are 0-based, so month 1 is passed as 0.
			cal.set(showingYearInWestern, showingMonth-1, 1);

			int start = cal.get(Calendar.DAY_OF_WEEK);
			int maxDay = cal.getActualMaximum(Calendar.DATE);
			// n is the blank cells before day 1 plus the days; rows is n over 7 rounded up, e.g. a
			// 31-day month starting Wednesday (start 4) gives n 34 and 5 rows, one starting
			// Saturday gives 37 and 6 rows.
			int n = start-1+maxDay;
			int numberOfRows = n/7 + (n%7 > 0 ? 1 : 0);
			
			Object[] data = new Object[7*numberOfRows];
			for (int k = 0; k < data.length; k++)	
				data[k] = "";

			// Day k goes to index k+start-2, so day 1 of a Wednesday month lands at index 3, the
			// Wednesday column.
			for (int k = 1; k <= maxDay; k++) 
				data[k+start-2] = k;

			// Row i takes flat indexes 7i to 7i+6.
			objectMatrixData = new Object[numberOfRows][7];
			for (int i = 0; i < numberOfRows; i++)
				for (int j = 0; j < 7; j++)
					objectMatrixData[i][j] = data[7*i+j];
			
			// The table is built and added on the first call only; later calls pass it a new
			// matrix, so the pane holds a single table.
			if (objectTableView == null) {
				//row height = 40;
				objectTableView = new ObjectTableView(new ObjectMatrix(
						objectMatrixData), false, 40.0,
						54, false, null,
						columnNames, null);
				objectTableView.setSelectedCell(-1, -1);
				objectTableView.setColumnResizePolicy(
						TableView.CONSTRAINED_RESIZE_POLICY);
				anchorPaneTable.getChildren().add(objectTableView);
				AnchorPane.setLeftAnchor(objectTableView, 5.0);
				AnchorPane.setRightAnchor(objectTableView, 5.0);
			} else
				objectTableView.updateTable(
						new ObjectMatrix(objectMatrixData));
		}

		//表示する年月が改元をまたぐ場合に暦の種類を前後に切り替える
		private void checkGengo() {
			// inc of -1 or +1 moves to the previous or next era when the shown month lies outside
			// the current one. Under Taisho, 1911 and 1912 before August give Meiji, and 1926
			// December and 1927 give Showa.
			int inc = 0;
			// Case 0, the Western calendar, has no branch, so inc stays 0 and the era is left as
			// is.
			switch (type) {
			case 1:
				// Meiji steps back to the Western calendar only for 1867, and steps forward from
				// 1912 once the month reaches startMonths[2].
				if (showingYearInWestern == (startYears[type]-1))
					inc--;
				if (showingYearInWestern >= endYears[type])
					if (showingYearInWestern > endYears[type] || showingMonth >= startMonths[type+1])
						inc++;
				break;
			case 2:
			case 3:
			case 4:
				// A year before the era, or its start year before startMonths[type], steps back; a
				// later year, or the end year from the next era's start month, steps forward.
				if (showingYearInWestern <= startYears[type]) {
					if (showingYearInWestern < startYears[type] || showingMonth < startMonths[type]) 
						inc--;
				} else if (showingYearInWestern >= endYears[type]) {
					if (showingYearInWestern > endYears[type] || showingMonth >= startMonths[type+1])
						inc++;
				}

				break;
			case 5:
				if (showingYearInWestern <= startYears[type]) {
					if (showingYearInWestern < startYears[type] || showingMonth < startMonths[type]) 
						inc--;
				} 
				// The year after endYears[5], the current year, steps forward to the Western
				// calendar through the wraparound below.
				if (showingYearInWestern == (endYears[type]+1)) {
					inc++;
				} 
				break;
			}		
			// The modulo maps 5 plus 1 to index 0; setting the value fires the era listener when
			// the index changes.
			comboBoxGengo.setValue(gengos[(type+inc)%gengos.length]);
		}
		/**
		 * Limits use the Western range 1850 to 2052 whatever the era: year buttons disable at a
		 * bound, month buttons only in January 1850 or December 2052.
		 */
		private void checkPreviousFollowingButtons() {
			buttonPreviousYear.setDisable(
				showingYearInWestern <= startYears[0]);
			buttonPreviousMonth.setDisable(
					(showingYearInWestern <= startYears[0])
					&& (showingMonth <= 1));
			buttonFollowingYear.setDisable(
				showingYearInWestern >= endYears[0]);
			buttonFollowingMonth.setDisable(
					(showingYearInWestern >= endYears[0])
					&& (showingMonth >= 12));					
		}
}
