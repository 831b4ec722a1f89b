/*
 * Drives a CalendarFXMainVBox through its node tree on the JavaFX thread, using FxThread.run. Each
 * test builds a fresh box and finds its controls by fx:id with lookup. It then sets the era, year
 * and month combo boxes, fires buttons, and checks the combo boxes, the labels and the day table.
 * The year combo stores Western years, and its converter turns them into era years for display, so
 * assertShown checks the stored value and the displayed text separately. open must run first in
 * each test, because every helper reads the fields it sets.
 */
package application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.layout.AnchorPane;

import org.junit.jupiter.api.Test;

/**
 * 画面のコントロールをfx:idで探し、ボタンを押してカレンダーを操作する
 */
class CalendarFXMainVBoxTest {
	private CalendarFXMainVBox box;
	private ComboBox<String> comboBoxGengo;
	private ComboBox<Integer> comboBoxYear;
	private ComboBox<Integer> comboBoxMonth;

	@SuppressWarnings("unchecked")
	private void open() {
		box = new CalendarFXMainVBox();
		comboBoxGengo = (ComboBox<String>) box.lookup("#comboBoxGengo");
		comboBoxYear = (ComboBox<Integer>) box.lookup("#comboBoxYear");
		comboBoxMonth = (ComboBox<Integer>) box.lookup("#comboBoxMonth");
	}

	private Button button(String id) {
		return (Button) box.lookup("#" + id);
	}

	private ObjectTableView table() {
		// The day table is taken as the first child of the pane with fx:id anchorPaneTable, so the
		// box must keep it there.
		return (ObjectTableView) ((AnchorPane) box.lookup("#anchorPaneTable")).getChildren().get(0);
	}

	/**
	 * Sets era, Western year and month in that order, then presses the show button. The box may
	 * then swap the era for the one that holds the date, as the tests check.
	 */
	private void show(String gengo, int yearInWestern, int month) {
		comboBoxGengo.setValue(gengo);
		comboBoxYear.setValue(yearInWestern);
		comboBoxMonth.setValue(month);
		button("buttonShow").fire();
	}

	/**
	 * 暦の種類、年のコンボボックスに表示される年、ラベルの西暦と月を確かめる
	 */
	private void assertShown(String gengo, String yearShown, int yearInWestern, int month) {
		assertEquals(gengo, comboBoxGengo.getValue());
		assertEquals(yearShown, comboBoxYear.getConverter().toString(comboBoxYear.getValue()));
		assertEquals(yearInWestern + "", ((Label) box.lookup("#labelYearInWestern")).getText());
		assertEquals(month + "", ((Label) box.lookup("#labelMonth")).getText());
	}

	/**
	 * @return 1日がある列、日曜日が0
	 */
	private int columnOfFirstDay() {
		// The first table row holds the first week. indexOf(1) finds the cell holding the integer
		// 1, and gives -1 if that row has no day 1.
		return List.of(table().getItems().get(0).getObjectValues()).indexOf(1);
	}

	@Test
	void startsOnTodaysMonth() throws Exception {
		FxThread.run(() -> {
			open();
			LocalDate today = LocalDate.now();
			assertShown("西暦", today.getYear() + "", today.getYear(), today.getMonthValue());
			assertEquals(today.getMonthValue(), comboBoxMonth.getValue());
			assertEquals(1850, comboBoxYear.getItems().get(0));
			assertEquals(2052, comboBoxYear.getItems().get(comboBoxYear.getItems().size() - 1));
			assertEquals(List.of("日", "月", "火", "水", "木", "金", "土"),
					table().getColumns().stream().map(TableColumn::getText).toList());
			// DayOfWeek numbers Monday 1 to Sunday 7, so % 7 maps Sunday to 0, matching the
			// Sunday-first columns. For example, a month starting on Saturday gives 6.
			assertEquals(today.withDayOfMonth(1).getDayOfWeek().getValue() % 7, columnOfFirstDay());
		});
	}

	@Test
	void showsTheChosenMonthInTheEraThatHoldsIt() throws Exception {
		FxThread.run(() -> {
			open();
			show("西暦", 1912, 6);
			assertShown("西暦", "1912", 1912, 6);
			// June 1, 1912 was a Saturday, so it sits in column 6, and June's 30 days then span
			// six rows. April 1, 2019 was a Monday, so it sits in column 1.
			assertEquals(6, columnOfFirstDay());
			assertEquals(6, table().getItems().size());
			show("西暦", 2019, 4);
			assertEquals(1, columnOfFirstDay());

			// A date outside the chosen era moves to the era that holds it. March 1912 is still
			// Meiji 45, and May 2019 is Reiwa 1, not Heisei.
			show("大正", 1912, 3);
			assertShown("明治", "45", 1912, 3);
			show("平成", 2019, 5);
			assertShown("令和", "1", 2019, 5);
		});
	}

	@Test
	void changingTheEraSetsItsYearsAndKeepsOrClampsTheShownYear() throws Exception {
		FxThread.run(() -> {
			open();
			show("西暦", 1989, 6);
			int thisYear = LocalDate.now().getYear();
			// Each expected value is the shown year 1989 clamped into that era's range, not the
			// value the previous row left. For example, Taisho expects 1926 although Meiji left
			// 1912, while Showa, Heisei and Western keep 1989.
			Object[][] expected = {
				// 暦, 最初の年, 最後の年, 年のコンボボックスの値, その表示
				{"明治", 1868, 1912, 1912, "45"},
				{"大正", 1912, 1926, 1926, "15"},
				{"昭和", 1926, 1989, 1989, "64"},
				{"平成", 1989, 2019, 1989, "1"},
				{"令和", 2019, thisYear, 2019, "1"},
				{"西暦", 1850, 2052, 1989, "1989"}};
			for (Object[] e : expected) {
				comboBoxGengo.setValue((String) e[0]);
				List<Integer> years = comboBoxYear.getItems();
				assertEquals(e[1], years.get(0), (String) e[0]);
				assertEquals(e[2], years.get(years.size() - 1), (String) e[0]);
				assertEquals(e[3], comboBoxYear.getValue(), (String) e[0]);
				assertEquals(e[4], comboBoxYear.getConverter().toString(comboBoxYear.getValue()));
			}
		});
	}

	@Test
	void stepsByMonthAcrossYearsAndEras() throws Exception {
		FxThread.run(() -> {
			open();
			// December to January rolls the year forward, and stepping back rolls it back.
			show("西暦", 2020, 12);
			button("buttonFollowingMonth").fire();
			assertShown("西暦", "2021", 2021, 1);
			button("buttonPreviousMonth").fire();
			assertShown("西暦", "2020", 2020, 12);

			// Stepping back from Reiwa 1, May reaches April 2019, which belongs to Heisei 31.
			show("令和", 2019, 5);
			button("buttonPreviousMonth").fire();
			assertShown("平成", "31", 2019, 4);

			// January 1850 and December 2052 are the ends of the Western range, so the buttons
			// that would leave it are disabled while the opposite ones stay enabled.
			show("西暦", 1850, 1);
			assertTrue(button("buttonPreviousYear").isDisabled());
			assertTrue(button("buttonPreviousMonth").isDisabled());
			assertFalse(button("buttonFollowingMonth").isDisabled());
			show("西暦", 2052, 12);
			assertTrue(button("buttonFollowingYear").isDisabled());
			assertTrue(button("buttonFollowingMonth").isDisabled());
			assertFalse(button("buttonPreviousMonth").isDisabled());
		});
	}

	@Test
	void stepsByYearIntoTheNeighbouringEra() throws Exception {
		FxThread.run(() -> {
			open();
			// A year step keeps the month and takes the era holding the new date. May 2018 is
			// Heisei 30, June 1913 is Taisho 2, March 1927 is Showa 2, and September 1911 is Meiji
			// 44.
			show("令和", 2019, 5);
			button("buttonPreviousYear").fire();
			assertShown("平成", "30", 2018, 5);

			show("明治", 1912, 6);
			button("buttonFollowingYear").fire();
			assertShown("大正", "2", 1913, 6);
			show("大正", 1926, 3);
			button("buttonFollowingYear").fire();
			assertShown("昭和", "2", 1927, 3);

			show("大正", 1912, 9);
			button("buttonPreviousYear").fire();
			assertShown("明治", "44", 1911, 9);
		});
	}

	@Test
	void leavesMeijiAndReiwaForTheWesternCalendar() throws Exception {
		FxThread.run(() -> {
			open();
			// Stepping out of Meiji's first month, or past December of this year in Reiwa,
			// switches to the Western calendar, so 1867 and next year show as Western years.
			show("明治", 1868, 1);
			button("buttonPreviousMonth").fire();
			assertShown("西暦", "1867", 1867, 12);

			int thisYear = LocalDate.now().getYear();
			show("令和", thisYear, 12);
			button("buttonFollowingMonth").fire();
			assertShown("西暦", (thisYear + 1) + "", thisYear + 1, 1);
		});
	}
}
