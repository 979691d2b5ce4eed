package me.isaiah.testing;

public class Settings {

	/**
	 * Removes spaces around braces, keyword parentheses and some operators in one trimmed line.
	 * Each rule fires only when contains() allows it, so lines using contains, startsWith,
	 * endsWith or replace stay as they are.
	 */
	public static String minify(String line) {
		if(contains(line, " {")) { line = line.replace(" {", "{"); }
		if(contains(line, " }")) { line = line.replace("} ", "}"); }
		
		if(contains(line, "for")) { if(line.contains(" : ")) { line = line.replace(" : ", ":"); } }
		
		if(contains(line, "while (")) { line = line.replace("while (", "while("); }
		if(contains(line, "for (")) { line = line.replace("for (", "for("); }
		if(contains(line, "if (")) { line = line.replace("if (", "if("); }
		if(contains(line, " + ")) { line = line.replace(" + ", "+"); }
		if(contains(line, " || ")) { line = line.replace(" || ", "||"); }
		if(contains(line, "\", \"")) { line = line.replace("\", \"", "\",\""); }
		if(contains(line, " - ")) { line = line.replace(" - ", "-"); }
		if(contains(line, " = ")) { line = line.replace(" = ", "="); }
		if(contains(line, " < ")) { line = line.replace(" < ", "<"); }
		if(contains(line, " > ")) { 
			if(line.contains("return") || line.contains("=")) {
				line = line.replace(" > ", ">"); 
			}
		}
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
