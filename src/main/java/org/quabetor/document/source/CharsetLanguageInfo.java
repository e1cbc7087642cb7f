/*
 * Builds two fixed tables of charsets once, when the enum constant is first used: one maps region
 * to language to charsets, the other maps category to charsets. Linked maps keep insertion order,
 * so entries come out in the order put here.
 */
package org.quabetor.document.source;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The charsets offered for reading a source file, grouped by region and language and by category.
 * The keys are resource keys of the structure document wizard.
 */
public enum CharsetLanguageInfo {

	SINGLETON;

	private Map<String, Map<String, List<Charset>>> regionLanguageCharsetMapping =
			new LinkedHashMap<String, Map<String, List<Charset>>>();
	private Map<String, List<Charset>> categoryCharsetMapping = new LinkedHashMap<String, List<Charset>>();

	private CharsetLanguageInfo() {
		Map<String, List<Charset>> westernEurope = new LinkedHashMap<String, List<Charset>>();
		westernEurope.put("charset.language.english", charsets("US-ASCII", "ISO-8859-1", "windows-1252"));
		westernEurope.put("charset.language.german", charsets("ISO-8859-1", "ISO-8859-15", "windows-1252"));
		westernEurope.put("charset.language.french", charsets("ISO-8859-1", "ISO-8859-15", "windows-1252"));
		regionLanguageCharsetMapping.put("charset.region.westernEurope", westernEurope);

		Map<String, List<Charset>> easternEurope = new LinkedHashMap<String, List<Charset>>();
		easternEurope.put("charset.language.polish", charsets("ISO-8859-2", "windows-1250"));
		easternEurope.put("charset.language.russian", charsets("ISO-8859-5", "KOI8-R", "windows-1251"));
		regionLanguageCharsetMapping.put("charset.region.easternEurope", easternEurope);

		// Plain UTF-16 decodes by its byte order mark and reads big-endian when there is none.
		categoryCharsetMapping.put("charset.category.unicode", charsets("UTF-8", "UTF-16", "UTF-16BE", "UTF-16LE"));
	}

	/**
	 * Charset.forName throws for an unknown or unsupported name, which would fail the enum's
	 * initialisation. Stream.toList returns an unmodifiable list.
	 */
	private static List<Charset> charsets(String... names) {
		return Arrays.stream(names).map(Charset::forName).toList();
	}

	/**
	 * Returns the live map, not a copy, so a change by one caller is seen by every later caller.
	 */
	public Map<String, Map<String, List<Charset>>> getRegionLanguageCharsetMapping() {
		return regionLanguageCharsetMapping;
	}

	public Map<String, List<Charset>> getCategoryCharsetMapping() {
		return categoryCharsetMapping;
	}
}
