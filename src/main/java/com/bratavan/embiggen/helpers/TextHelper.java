/*
 * Splits a phrase into candidate line layouts and builds a shortcut intent carrying the phrase.
 * getLineCombinations calls groupLines once per space-separated word, so an n-word text yields
 * layouts asked for 1 to n lines. groupLines fills lines in word order until each reaches about an
 * even share of the text's characters.
 */
package com.bratavan.embiggen.helpers;

import android.content.Context;
import android.content.Intent;

import com.bratavan.embiggen.R;
import com.bratavan.embiggen.models.Line;

import java.util.ArrayList;
import java.util.List;

public class TextHelper {

	final int _maxLines = 3;

	public TextHelper() { }

	public static Intent getShortcutIntent(String text, Context context){
		// The inner intent carries the phrase under the "Text" extra; the outer one wraps it with
		// the shortcut name and icon as extras.
		Intent shortcutIntent = new Intent("com.bratavan.embiggen.intent.action.BigWords");
		Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(context, R.mipmap.icon);
		shortcutIntent.putExtra("Text", text);

		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, text);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		return intent;
	}
	
	/** Splits the text into 1 to n lines, one grouping per line count. */
	public List<List<Line>> getLineCombinations(String text){
		List<List<Line>> lineCombinations = new ArrayList<List<Line>>();
		// Splitting on single spaces makes repeated spaces produce empty words, which still add a
		// layout.
		String[] words = text.split(" ");
		
		for (int i = 0; i < words.length; i++){
			List<Line> lines = groupLines(text, i + 1);
			lineCombinations.add(lines);
		}
		
		return lineCombinations;		
	}
	
	/** Divides up the text equally into n number of lines, trying to preserve word
	 * order as well.
	 */
	public List<Line> groupLines(String text, int totalLines){
		List<Line> lines = new ArrayList<Line>();
		String[] words = text.split(" ");
		
		// A single word gives one trimmed line whatever totalLines asks for.
		if (words.length == 1){
			Line line = new Line();
			line.Text = text.trim();
			lines.add(line);
		} else if (words.length == totalLines){
			for (int i = 0; i < words.length; i++){
				if (words[i].length() > 0){
					Line line = new Line();
					line.Text = words[i];
					lines.add(line);
				}
			}
		} else {
			int totalLength = text.length();
			int count = 0;
			for (int i = 0; i < totalLines; i++){
				String lineText = "";
				// Target is an even share of characters, e.g. "the quick brown fox" (19) over 3
				// lines gives 6: "the " is under 6 so "quick " is added, then "brown " reaches 6
				// alone, then "fox".
				int lineLength = totalLength / totalLines;
				
				// Adds at least one word per line while words remain, so a line can pass the
				// target by one word; once words run out, later lines are empty and skipped below.
				do {	
					if (words.length > count){
						lineText += words[count] + " ";
						count += 1;
					}
				} while ((lineText.length() < lineLength) && (words.length > count));
				
				if (lineText.trim().length() > 0){
					Line line = new Line();
					line.Text = lineText.trim();
					lines.add(line);
				}			
			}
		}
		
		return lines;
	}
	
}
