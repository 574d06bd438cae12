/*
 * Loads typefaces from app assets into a cache keyed by family and style, held by a singleton. It
 * maps the user's font preference to a typeface or to an asset file name. `loadBaseFonts` fills
 * only Roboto and Roboto Condensed. `loadAllFonts` fills all seven families and replaces those two
 * maps with fuller ones, so lookups for the other five families need `loadAllFonts` first. The
 * preference value is compared with the app's font name string resources; a value that matches
 * none gives null, and "robc" is the default when nothing is stored.
 */
package com.zalnolin.sums.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.zalnolin.sums.R;

import java.util.HashMap;
import java.util.Map;

public class FontManager {

	private static FontManager instance = new FontManager();

	public static FontManager getInstance() {
		return instance;
	}

	/**
	 * The outer key is the family and the inner key is the style. The load methods replace each
	 * family's map as a whole and never merge it with the old one.
	 */
	private Map<FontFamily, Map<FontStyle, Typeface>> fonts = new HashMap<>();

	private FontManager() {
	}

	/**
	 * Returns a path without extension for the matched font name, or null when no name matches.
	 * `bold` affects only the last three families; for Source Sans Pro, bold picks the regular
	 * file and non-bold picks the light one.
	 */
	private String resolveFontFileName(Context ctx, boolean bold, String fontName) {
		String fileName = null;
		if (ctx.getResources().getString(R.string.font_bebasneue).equals(fontName)) {
			fileName = "fonts/bebasneue-regular";
		} else if (ctx.getResources().getString(R.string.font_bodonicondensed).equals(fontName)) {
			fileName = "fonts/bodonicondensed-regular";
		} else if (ctx.getResources().getString(R.string.font_din).equals(fontName)) {
			fileName = "fonts/din-regular";
		} else if (ctx.getResources().getString(R.string.font_montserrat).equals(fontName)) {
			fileName = "fonts/montserrat-regular";
		} else if (ctx.getResources().getString(R.string.font_roboto).equals(fontName)) {
			fileName = bold ? "fonts/roboto-bold" : "fonts/roboto-regular";
		} else if (ctx.getResources().getString(R.string.font_robotocondensed).equals(fontName)) {
			fileName = bold ? "fonts/roboto-condensed-bold" : "fonts/roboto-condensed-regular";
		} else if (ctx.getResources().getString(R.string.font_sourcesanspro).equals(fontName)) {
			fileName = bold ? "fonts/sourcesanspro-regular" : "fonts/sourcesanspro-light";
		}
		return fileName;
	}
	
	/**
	 * Reads the font preference, defaulting to "robc", and passes it to `resolveTypeface`.
	 */
	public Typeface getTypeface(Context ctx, boolean bold) {
		SharedPreferences settings = GamePreferences.getInstance().getSharedPreferences();
		return resolveTypeface(ctx, bold, settings.getString(ctx.getResources().getString(R.string.preferences_font_key), "robc"));
	}

	/**
	 * Every branch looks up through `getTypeface(family, style)`, so the family's map must be
	 * loaded first. After only `loadBaseFonts`, Roboto and Roboto Condensed with `bold` set give
	 * null, because neither base map has a BOLD entry.
	 */
	public Typeface resolveTypeface(Context ctx, boolean bold, String fontName) {
		Typeface font = null;
		if (ctx.getResources().getString(R.string.font_bebasneue).equals(fontName)) {
			font = getTypeface(FontFamily.BEBAS_NEUE, FontStyle.REGULAR);
		} else if (ctx.getResources().getString(R.string.font_bodonicondensed).equals(fontName)) {
			font = getTypeface(FontFamily.BODONI_CONDENSED, FontStyle.REGULAR);
		} else if (ctx.getResources().getString(R.string.font_din).equals(fontName)) {
			font = getTypeface(FontFamily.DIN, FontStyle.REGULAR);
		} else if (ctx.getResources().getString(R.string.font_montserrat).equals(fontName)) {
			font = getTypeface(FontFamily.MONTSERRAT, FontStyle.REGULAR);
		} else if (ctx.getResources().getString(R.string.font_roboto).equals(fontName)) {
			font = getTypeface(FontFamily.ROBOTO, bold ? FontStyle.BOLD : FontStyle.REGULAR);
		} else if (ctx.getResources().getString(R.string.font_robotocondensed).equals(fontName)) {
			font = getTypeface(FontFamily.ROBOTO_CONDENSED, bold ? FontStyle.BOLD : FontStyle.REGULAR);
		} else if (ctx.getResources().getString(R.string.font_sourcesanspro).equals(fontName)) {
			// For Source Sans Pro the non-bold case maps to THIN, which `loadAllFonts` fills with
			// the light face.
			font = getTypeface(FontFamily.SOURCE_SANS_PRO, bold ? FontStyle.REGULAR : FontStyle.THIN);
		}
		return font;
	}

	public Typeface getTypeface(FontFamily family, FontStyle style) {
		// A missing style returns null, but a family that was never loaded throws
		// `NullPointerException` because the outer lookup returns null.
		return fonts.get(family).get(style);
	}

	/**
	 * Loads just the two default families: Roboto with REGULAR and MEDIUM, and Roboto Condensed
	 * with REGULAR and ITALIC. A later `loadAllFonts` replaces both maps.
	 */
	public void loadBaseFonts(Context ctx) {
		Map<FontStyle, Typeface> roboto = new HashMap<>();
		roboto.put(FontStyle.REGULAR,
				Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Regular.ttf"));
		roboto.put(FontStyle.MEDIUM,
				Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Medium.ttf"));
		fonts.put(FontFamily.ROBOTO, roboto);
		Map<FontStyle, Typeface> robotoCondensed = new HashMap<>();
		robotoCondensed.put(FontStyle.REGULAR,
				Typeface.createFromAsset(ctx.getAssets(), "fonts/RobotoCondensed-Regular.ttf"));
		robotoCondensed.put(FontStyle.ITALIC,
				Typeface.createFromAsset(ctx.getAssets(), "fonts/RobotoCondensed-Italic.ttf"));
		fonts.put(FontFamily.ROBOTO_CONDENSED, robotoCondensed);
	}

	/**
	 * Uses the same preference lookup and default as `getTypeface(ctx, bold)`, but resolves to a
	 * file name instead of a `Typeface`.
	 */
	public String getFontFileName(Context ctx, boolean bold) {
		SharedPreferences settings = GamePreferences.getInstance().getSharedPreferences();
		return resolveFontFileName(ctx, bold, settings.getString(ctx.getResources().getString(R.string.preferences_font_key), "robc"));
	}
	
	/**
	 * Each `createFromAsset` call reads asset data on the calling thread. If one call throws, the
	 * families already put stay cached and the rest are not loaded.
	 */
	public void loadAllFonts(Context context) {
		Map<FontStyle, Typeface> fontsSourceSansPro = new HashMap<>();
		fontsSourceSansPro.put(FontStyle.THIN,
				Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro-Light.ttf"));
		fontsSourceSansPro.put(FontStyle.REGULAR,
				Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro-Regular.ttf"));
		fonts.put(FontFamily.SOURCE_SANS_PRO, fontsSourceSansPro);

		Map<FontStyle, Typeface> fontsBebasNeue = new HashMap<>();
		fontsBebasNeue.put(FontStyle.REGULAR,
				Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue-Regular.ttf"));
		fonts.put(FontFamily.BEBAS_NEUE, fontsBebasNeue);

		Map<FontStyle, Typeface> fontsBodoniCondensed = new HashMap<>();
		fontsBodoniCondensed.put(FontStyle.REGULAR,
				Typeface.createFromAsset(context.getAssets(), "fonts/BodoniCondensed-Regular.ttf"));
		fonts.put(FontFamily.BODONI_CONDENSED, fontsBodoniCondensed);

		Map<FontStyle, Typeface> fontsDinNeue = new HashMap<>();
		fontsDinNeue.put(FontStyle.REGULAR,
				Typeface.createFromAsset(context.getAssets(), "fonts/Din-Regular.ttf"));
		fonts.put(FontFamily.DIN, fontsDinNeue);

		Map<FontStyle, Typeface> fontsMontserrat = new HashMap<>();
		fontsMontserrat.put(FontStyle.REGULAR,
				Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Regular.otf"));
		fonts.put(FontFamily.MONTSERRAT, fontsMontserrat);

		Map<FontStyle, Typeface> fontsRoboto = new HashMap<>();
		fontsRoboto.put(FontStyle.REGULAR,
				Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
		fontsRoboto.put(FontStyle.MEDIUM,
				Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
		fontsRoboto.put(FontStyle.ITALIC,
				Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Italic.ttf"));
		fontsRoboto.put(FontStyle.THIN,
				Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf"));
		fontsRoboto.put(FontStyle.BOLD,
				Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf"));
		fonts.put(FontFamily.ROBOTO, fontsRoboto);

		Map<FontStyle, Typeface> fontsRobotoCondensed = new HashMap<>();
		fontsRobotoCondensed.put(FontStyle.REGULAR, Typeface.createFromAsset(context
				.getAssets(), "fonts/RobotoCondensed-Regular.ttf"));
		fontsRobotoCondensed.put(FontStyle.BOLD, Typeface.createFromAsset(context
				.getAssets(), "fonts/RobotoCondensed-Bold.ttf"));
		fontsRobotoCondensed.put(FontStyle.ITALIC, Typeface.createFromAsset(context
				.getAssets(), "fonts/RobotoCondensed-Italic.ttf"));
		fonts.put(FontFamily.ROBOTO_CONDENSED, fontsRobotoCondensed);
	}

}
