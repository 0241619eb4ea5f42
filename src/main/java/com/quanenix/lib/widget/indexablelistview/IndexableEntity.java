/*
 * Gives each entity a cached display name and a one-letter index key, either upper-case A-Z or
 * "#", which IndexableStickyListView sorts and groups by. Both values are computed on first use
 * and then kept, so a later change in what initName returns is not seen.
 */
package com.quanenix.lib.widget.indexablelistview;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * 可索引的实体：名称由子类给出，按名称首字母（汉字取拼音首字母）分组
 */
public abstract class IndexableEntity {
	private static Transliterator pinyin;

	// transient: the subclasses are parsed by Gson and parceled, and these are derived values.
	private transient String name;
	private transient String firstChar;

	public abstract String initName();

	public String getName() {
		if (name == null) {
			name = initName();
		}
		return name;
	}

	/**
	 * Upper-case index letter A-Z, or "#" for anything else.
	 */
	public String getFirstChar() {
		if (firstChar == null) {
			firstChar = indexOf(getName());
		}
		return firstChar;
	}

	private static String indexOf(String name) {
		// A null, empty or blank name gets "#"; leading spaces are trimmed first, so " apple"
		// still gives "A" and " 7up" gives "#".
		String trimmed = name == null ? "" : name.trim();
		if (trimmed.isEmpty()) {
			return "#";
		}
		String head = trimmed.substring(0, 1);
		// Only non-ASCII first characters are transliterated, and only from API 29, where
		// android.icu Transliterator exists; on older devices such a character ends up as "#". For
		// example, on API 29 "北京" gives "bei", so "B".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && head.charAt(0) > 0x7f) {
			// The shared transliterator is created lazily, and both its creation and its use
			// happen under the class lock.
			synchronized (IndexableEntity.class) {
				if (pinyin == null) {
					pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
				}
				head = pinyin.transliterate(head);
			}
		}
		char c = head.isEmpty() ? '#' : Character.toUpperCase(head.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}
}
