/*
 * Draws a phrase as large as it fits on the screen. The constructor reads colours from the default
 * shared preferences, gets every line layout from TextHelper, sizes each line by binary search
 * against the display width and a share of its height, and keeps the layout with the largest
 * summed text-bound area. onDraw stacks that layout's lines centred; getBitmap renders the view
 * through its drawing cache. The shared _textPaint's size changes while measuring, so onDraw sets
 * it again per line.
 */
package com.bratavan.embiggen.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.bratavan.embiggen.helpers.TextHelper;
import com.bratavan.embiggen.models.Line;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class BigWordsView extends View {
	static final String TAG = "BigWordsView";

	String _text;
	Paint _textPaint;
	TextHelper _textService;
	Display _display;
	int _backgroundColor = Color.TRANSPARENT;
	/**
	 * Chosen once in the constructor; onDraw reads every line's Bounds, which the constructor's
	 * sizing loop fills for each line.
	 */
	List<Line> _bestLineCombo;
	Bitmap _bitmap;

	@SuppressWarnings("deprecation")
	public BigWordsView(Context context, String text) {
		super(context);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		int textColor = preferences.getInt("textColor", Color.WHITE);
		_backgroundColor = preferences.getInt("backgroundColor", Color.BLACK);
		
		_textPaint = new Paint();
		_textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

		_textPaint.setColor(textColor);
		_textPaint.setAntiAlias(true);
		_textPaint.setStrokeWidth(5.0F);
		_textPaint.setStrokeCap(Paint.Cap.ROUND);
		_textPaint.setTextAlign(Paint.Align.CENTER);
		_textPaint.setTextSize(64.0F); // need a default

		_text = text;
		_textService = new TextHelper();
		_display = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		// Trimmed, so that text of only spaces still gives one (blank) line.
		List<List<Line>> linesCollection = _textService.getLineCombinations(_text.trim());		
		
		// Index starts at 0, so the one-line layout is kept if no layout scores above zero.
		int bestAreaTotal = 0;
		int bestLineCombo = 0;
		int currentLineCombo = 0;
		
		for (List<Line> lines : linesCollection){
			int maxHeight = _display.getHeight();
			// Integer division runs before scaling: height 800 over 3 lines gives 266 * .99 =
			// 263.34.
			double lineHeight = (_display.getHeight() / lines.size()) * .99;
			
			for(Line line : lines){								
				// maxHeight shrinks by each measured line, so a line gets the smaller of its even
				// share and the height left above it.
				int textSize = getLargestTextSize(line, _display.getWidth(), (int)Math.min(lineHeight, maxHeight));
				line.TextSize = textSize;
				if (line.Bounds != null){
					maxHeight -= line.Bounds.height();
				}				
			}
			
			int areaTotal = getAreaTotal(lines);
			// Strict comparison keeps the earlier, fewer-line layout on a tie.
			if (areaTotal > bestAreaTotal) {
				bestAreaTotal = areaTotal;
				bestLineCombo = currentLineCombo;
			}			
			currentLineCombo++;
		}
		
		// Never empty: split returns at least one word, so there is at least one layout.
		_bestLineCombo = linesCollection.get(bestLineCombo);
		setDrawingCacheEnabled(true); 		
	}
	
	private Dictionary<String, Rect> buildLineBoundsDictionary(List<Line> lines){
		Dictionary<String, Rect> boundsDictionary = new Hashtable<String, Rect>();
		
		return boundsDictionary;
	}
	
	/**
	 * Sums width times height of each measured line; lines without bounds add nothing.
	 */
	private int getAreaTotal(List<Line> lines){
		int areaTotal = 0;
		
		for(Line line : lines) {
			if (line.Bounds != null){
				int area = line.Bounds.width() * line.Bounds.height();
				areaTotal += area;									
			}
		}
		
		return areaTotal;
	}

	// binary search for the largest text size that fits the display width and the given height
	private int getLargestTextSize(Line line, int maxWidth, int maxHeight) {
		// A new Rect per call, because it is stored on the line and must not be shared.
		Rect bounds = new Rect();
		int minTextSize = 1;
		// Search keeps min as a size that fits and max as one too big, halving until they are
		// adjacent; 1 to 10000 takes about 14 passes, and the final midpoint equals min.
		int maxTextSize = 10000;
		int textSize = (minTextSize + maxTextSize) / 2;
		int iterationCount = 0;
		
		do {
			_textPaint.setTextSize(textSize);
			_textPaint.getTextBounds(line.Text, 0, line.Text.length(), bounds);
			int textHeight = bounds.height(); 
			boolean sizeTooBig = bounds.width() > _display.getWidth() || textHeight > maxHeight;
			
			if (sizeTooBig) {
				maxTextSize = textSize;
			} else {
				minTextSize = textSize;
			}
			
			textSize = (minTextSize + maxTextSize) / 2;
			iterationCount += 1;			
		} while (minTextSize + 1 < maxTextSize);
		
		// The last size measured may have been rejected, so the bounds are taken at the size returned.
		_textPaint.setTextSize(textSize);
		_textPaint.getTextBounds(line.Text, 0, line.Text.length(), bounds);
		line.Bounds = bounds;
		Log.d(TAG, "Iteration count: " + iterationCount);
		return textSize;
	}

	// try to put a margin around the bounds
	private void addMarginToBounds(Rect bounds, String text) {
		bounds.left = (int) (bounds.left - bounds.left * .1);
		bounds.top = (int) (bounds.top + bounds.top * .1);
		bounds.bottom = (int) (bounds.bottom + bounds.bottom * .1);
		bounds.right = (int) (bounds.right + bounds.right * .1);		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Fills the background before any text is drawn.
		canvas.drawColor(_backgroundColor);
		int totalTextHeight = 0;
		int y = 0;
		int screenHeight = _display.getHeight();
		
		for(Line line : _bestLineCombo) {
			totalTextHeight += line.Bounds.height();
			
			if (y == 0) {
				y = line.Bounds.bottom;
			}
		} 
		
		// Gap that centres the block vertically, e.g. screen 800 and lines totalling 600 leaves
		// 100 above.
		int centeringBuffer = (screenHeight - totalTextHeight) / 2;
		
		Log.d(TAG, "total line height: " + totalTextHeight);
		Log.d(TAG, "screen height: " + screenHeight);
		
		if (_bestLineCombo.size() > 1){
			for(Line line : _bestLineCombo) {				
				Rect bounds = line.Bounds;
				int textHeight = bounds.height();
				// buffer is a ratio of the text height relative to the sum total text height				
				double buffer = textHeight / Double.valueOf(totalTextHeight);
				buffer = buffer * _display.getHeight() / 2;				
				// Bounds top is negative above the baseline, so its magnitude is the ascent;
				// drawing at that plus the running offset puts the glyph tops at the offset, which
				// then grows by each line's height.
				y = Math.abs(bounds.top);
				int x = _display.getWidth() / 2;
				_textPaint.setTextSize(line.TextSize);
				canvas.drawText(line.Text, x, y + centeringBuffer, _textPaint);	
				centeringBuffer += line.Bounds.height();
			} 
		} else {
			Line line = _bestLineCombo.get(0);
			Rect bounds = line.Bounds;
			int textHeight = bounds.height(); 
			int halfScreenHeight = (int) (_display.getHeight() / 2.0);
			// Puts the bounds' middle at half the screen: with screen 800, top -90, bottom 10 and
			// height 100, y is 440 and the glyphs span 350 to 450.
			y = halfScreenHeight + textHeight / 2 - bounds.bottom; 
			int x = _display.getWidth() / 2;
			_textPaint.setTextSize(line.TextSize);
			canvas.drawText(line.Text, x, y, _textPaint);			
		}
	}
	
	/**
	 * Returns the view's drawing-cache bitmap, also kept in _bitmap.
	 */
	public Bitmap getBitmap(){
		setDrawingCacheEnabled(true);
		buildDrawingCache();
		_bitmap = getDrawingCache(true);
		return _bitmap;		
	}
}
