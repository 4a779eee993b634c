/*
 * Works out what GridAgFunction.getValue returns. Each call builds a GridView over Row beans, adds
 * to it a function with the given type and converter that reads property "v", and returns the
 * function's value. Integer values sum to a BigInteger, while a decimal value makes the result a
 * BigDecimal. Averages have ten decimal places, dates allow only min, max and count, and the other
 * cases give "N/A". A converter formats the result, but a date converter formats only dates.
 */
package com.lorvotor.faces.grid.component;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.faces.convert.Converter;
import javax.faces.convert.DateTimeConverter;
import javax.faces.convert.NumberConverter;
import javax.faces.model.ListDataModel;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Test;

/** What an aggregate function computes over its grid's rows, and how it is converted. */
public class GridAgFunctionTest extends AbstractJsfTestCase {

	/**
	 * Its one property, v, is the property that setApplyOn("v") names.
	 */
	public static class Row {
		private final Object v;

		Row(Object v) {
			this.v = v;
		}

		public Object getV() {
			return v;
		}
	}

	/**
	 * The function is added as a child of the grid before getValue is called; the test without a
	 * grid shows that a function with no grid gives "N/A".
	 */
	private Object aggregate(String type, Converter converter, Object... values) {
		List<Row> rows = new ArrayList<Row>();
		for (Object v : values)
			rows.add(new Row(v));
		GridView grid = new GridView();
		grid.setDataSource(new ListDataModel(rows));
		GridAgFunction function = new GridAgFunction();
		function.setType(type);
		function.setApplyOn("v");
		function.setConverter(converter);
		grid.getChildren().add(function);
		return function.getValue();
	}

	private Object aggregate(String type, Object... values) {
		return aggregate(type, null, values);
	}

	@Test
	public void integersAndDecimalsMix() {
		assertEquals(BigInteger.valueOf(3), aggregate("sum", 1, BigInteger.valueOf(2)));
		// 3 + 4 + 0.5 = 7.5; one decimal value makes the result a BigDecimal, while 1 + 2 stays a
		// BigInteger.
		assertEquals(new BigDecimal("7.5"), aggregate("sum", 3, 4L, 0.5));
		// The sum prints as exactly 0.3, not as the binary double sum of 0.1 and 0.2.
		assertEquals("0.3", aggregate("sum", 0.1, 0.2).toString());
		assertEquals("5.35", aggregate("sum", new BigDecimal("1.25"), 4, 0.1).toString());
		assertEquals("2.5", aggregate("min", 9, 7, 2.5).toString());
		assertEquals("0.1", aggregate("min", 0.3, 0.1).toString());
	}

	@Test
	public void averageDividesByTheCountOfValuesToTenPlaces() {
		assertEquals("1.5000000000", aggregate("average", 1, 2).toString());
		// (2 + 0 + 0) / 3 = 0.666…, rounded at the tenth place to 0.6666666667; zeros are counted
		// as values.
		assertEquals("0.6666666667", aggregate("average", 2, 0, 0).toString());
		// The null is not counted, so this is 4 / 1 = 4.0000000000.
		assertEquals("4.0000000000", aggregate("average", 4, null).toString());
		assertEquals("1.2500000000", aggregate("average", new BigDecimal("1.5"), 1).toString());
	}

	@Test
	public void datesHaveMinMaxAndCountOnly() {
		Date a = new Date(1000), b = new Date(5000), c = new Date(3000);
		assertEquals(a, aggregate("min", b, a, c));
		assertEquals(b, aggregate("max", b, a, c));
		// Five values give 3: the empty string and the null are not counted.
		assertEquals(BigInteger.valueOf(3), aggregate("count", b, a, "", c, null));
		assertEquals("N/A", aggregate("sum", b, a));
	}

	@Test
	public void emptyDataUnknownTypeOrNoGridGiveNA() {
		assertEquals(BigInteger.ZERO, aggregate("count"));
		assertEquals("N/A", aggregate("sum"));
		// Types are matched with case, so "Sum" is unknown.
		assertEquals("N/A", aggregate("Sum", 1, 2));
		GridAgFunction alone = new GridAgFunction();
		alone.setApplyOn("v");
		assertEquals("N/A", alone.getValue());
	}

	@Test
	public void dateConvertersFormatDatesOnlyOtherConvertersEveryResult() {
		NumberConverter number = new NumberConverter();
		number.setPattern("#,##0.00");
		assertEquals("1,234.50", aggregate("sum", number, new BigDecimal("1000.5"), 234));
		// An unknown type gives "N/A" as it is, without the number format.
		assertEquals("N/A", aggregate("median", number, 1));
		DateTimeConverter date = new DateTimeConverter();
		date.setPattern("yyyy-MM-dd");
		date.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertEquals("1970-01-02", aggregate("max", date, new Date(0), new Date(86400000)));
		// A date converter leaves a number result alone, so the sum comes back as the BigInteger
		// 3.
		assertEquals(BigInteger.valueOf(3), aggregate("sum", date, 1, 2));
	}
}
