/*
 * Loads a word list from the classpath resource word.data into 26 hash tables, one per first
 * letter a to z, and answers whether a string is in that list. Each line is lowercased and
 * trimmed, and lines not starting with a to z are dropped. init must run before isWord.
 */
package com.sohu.blackword;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class WordManager {

	JianceManager manager;

	protected WordManager(JianceManager manager) {
		this.manager = manager;
	}

	private static HashMap[] map = new HashMap[26];
	static Class wordClass ;

	public static final String word_file = "word.data";

	public void init() {
		HashMap<String, String>[] newMap = new HashMap[26];
		for (int i = 0; i < newMap.length; i++) {
			newMap[i] = new HashMap<String, String>();
		}
		
		// load from file
	   	BufferedReader in = new BufferedReader(new InputStreamReader(WordManager.class.getClassLoader().getResourceAsStream(word_file)));
		String s = null;
		try {
			while ((s = in.readLine()) != null) {
				s = s.toLowerCase().trim();
				try {
					if (s != null && s.length() > 0 && s.charAt(0) >= 'a' && s.charAt(0) <= 'z'){
						newMap[s.charAt(0) - 'a'].put(s, "");
					}
				} catch (Exception ee) {
					manager.getLoger().exception("skip exception",ee);
				}
			}
			// The new tables replace the old ones only after the whole file has been read without
			// an IOException, so a failed reload keeps the previous words.
			map = newMap;
		} catch (IOException e) {
			manager.getLoger().exception(e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public boolean isWord(String s) {
		if (s == null || s.length() <= 1) {
			return false;
		}
		// isWord does not lowercase its input, so "Abc" is always rejected here.
		if (s.charAt(0) < 'a' || s.charAt(0) > 'z') {
			return false;
		}
		return map[s.charAt(0) - 'a'].containsKey(s);
	}

}
