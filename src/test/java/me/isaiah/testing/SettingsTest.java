/*
 * Feeds single source lines to Settings.minify and compares the exact output, pinning down which
 * spaces it removes and where it leaves them alone.
 */
package me.isaiah.testing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsTest {

	@Test
	public void bracesAndKeywordParentheses() {
		// The space after an opening brace survives, while the one before the closing brace is
		// removed.
		assertEquals("if(a){ b();}", Settings.minify("if (a) { b(); }"));
		assertEquals("while(x){", Settings.minify("while (x) {"));
		assertEquals("for(;;){", Settings.minify("for (;;) {"));
	}

	@Test
	public void operators() {
		assertEquals("a=b+c-d<e||f;", Settings.minify("a = b + c - d < e || f;"));
		assertEquals("f(\"a\",\"b\");", Settings.minify("f(\"a\", \"b\");"));
		// Text inside double and single quotes, including escaped quotes and braces, keeps its
		// inner spaces.
		assertEquals("c='\"'+\" = {\\\" }\"+'a';", Settings.minify("c = '\"' + \" = {\\\" }\" + 'a';"));
	}

	@Test
	public void colonOnlyInForLines() {
		assertEquals("for(String s:list){", Settings.minify("for (String s : list) {"));
		// Outside a for header the spaces around a colon stay, so ternaries are untouched.
		assertEquals("x ? a : b;", Settings.minify("x ? a : b;"));
	}

	@Test
	public void greaterThanOnlyWithReturnOrAssignment() {
		assertEquals("return a>b;", Settings.minify("return a > b;"));
		assertEquals("c=a>b;", Settings.minify("c = a > b;"));
		// The > operator loses its spaces only on return or assignment lines; inside an if
		// condition it keeps them.
		assertEquals("if(a > b){", Settings.minify("if (a > b) {"));
	}

	@Test
	public void stringMatchingLinesStayUnchanged() {
		// Any line calling one of these String methods comes back exactly as given.
		for(String line : new String[] { "if (s.contains(\"a\")) {", "x = s.startsWith(a) + 1;",
				"x = s.endsWith(a) || b;", "s = s.replace(a, b);" }) {
			assertEquals(line, Settings.minify(line));
		}
	}
}
