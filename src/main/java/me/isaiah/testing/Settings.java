package me.isaiah.testing;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Settings {

	// A string or char literal on one line, escapes included
	private static final Pattern LITERAL = Pattern.compile("\"(\\\\.|[^\"\\\\])*\"|'(\\\\.|[^'\\\\])*'");

	/**
	 * Removes spaces around braces, keyword parentheses and some operators in one trimmed line.
	 * Each rule fires only when contains() allows it, so lines using contains, startsWith,
	 * endsWith or replace stay as they are. String and char literals are emptied while the rules
	 * run and put back after, so their text stays as written.
	 */
	public static String minify(String line) {
		ArrayList<String> literals = new ArrayList<String>();
		StringBuffer masked = new StringBuffer();
		Matcher m = LITERAL.matcher(line);
		while(m.find()) {
			literals.add(m.group());
			m.appendReplacement(masked, m.group().substring(0, 1) + m.group().substring(0, 1));
		}
		line = m.appendTail(masked).toString();
		if(contains(line, " {")) { line = line.replace(" {", "{"); }
		if(contains(line, " }")) { line = line.replace(" }", "}"); }
		
		if(contains(line, "for")) { if(line.contains(" : ")) { line = line.replace(" : ", ":"); } }
		
		if(contains(line, "while (")) { line = line.replace("while (", "while("); }
		if(contains(line, "for (")) { line = line.replace("for (", "for("); }
		if(contains(line, "if (")) { line = line.replace("if (", "if("); }
		if(contains(line, " + ")) { line = line.replaceAll("(?<!\\+) \\+ (?!\\+)", "+"); }
		if(contains(line, " || ")) { line = line.replace(" || ", "||"); }
		if(contains(line, "\", \"")) { line = line.replace("\", \"", "\",\""); }
		if(contains(line, " - ")) { line = line.replaceAll("(?<!-) - (?!-)", "-"); }
		if(contains(line, " = ")) { line = line.replace(" = ", "="); }
		if(contains(line, " < ")) { line = line.replace(" < ", "<"); }
		if(contains(line, " > ")) { 
			if(line.contains("return") || line.contains("=")) {
				line = line.replace(" > ", ">"); 
			}
		}
		StringBuffer restored = new StringBuffer();
		m = LITERAL.matcher(line);
		for(int i = 0; m.find(); i++) { m.appendReplacement(restored, Matcher.quoteReplacement(literals.get(i))); }
		line = m.appendTail(restored).toString();
		return line;
	}
	
	// True if the line contains every given string, but never for lines that do string matching or replacing
	private static boolean contains(String line, String... strings) {
		for(String s : strings) {
			if(!line.contains(s)) {
				return false;
			}
			if(line.contains("contains") || line.contains("startsWith") || line.contains("endsWith") || line.contains("replace")) {
				return false;
			}
		}
		return true;
	}

}
