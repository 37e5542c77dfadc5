/*
 * Plain JUnit tests of TextHelper. groupLines splits text by words into at most a given number of
 * lines, and getLineCombinations gives every grouping of a text. The texts helper reduces each
 * Line to its Text field so lists can be compared.
 */
package com.bratavan.embiggen.helpers;

import static org.junit.Assert.assertEquals;

import com.bratavan.embiggen.models.Line;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextHelperTest {
	private final TextHelper _textHelper = new TextHelper();

	private static List<String> texts(List<Line> lines) {
		List<String> texts = new ArrayList<String>();
		for (Line line : lines) {
			texts.add(line.Text);
		}
		return texts;
	}

	@Test
	public void groupLinesSplitsByWordsAndLength() {
		// Asking for more lines than there are words gives one line per word: "Hello" with 3 gives
		// one line.
		assertEquals(Arrays.asList("Hello"), texts(_textHelper.groupLines("Hello", 3)));
		assertEquals(Arrays.asList("How", "are", "you?"), texts(_textHelper.groupLines("How are you?", 3)));
		// 23 characters over 2 lines: words are added until a line reaches 11.
		assertEquals(Arrays.asList("one two three", "four five"),
				texts(_textHelper.groupLines("one two three four five", 2)));
	}

	@Test
	public void getLineCombinationsGivesOneGroupingPerWord() {
		// For three words the groupings have one, two and then three lines, so index i holds i+1
		// lines.
		List<List<Line>> combinations = _textHelper.getLineCombinations("one two three");
		assertEquals(3, combinations.size());
		assertEquals(Arrays.asList("one two three"), texts(combinations.get(0)));
		assertEquals(Arrays.asList("one two", "three"), texts(combinations.get(1)));
		assertEquals(Arrays.asList("one", "two", "three"), texts(combinations.get(2)));
	}
}
